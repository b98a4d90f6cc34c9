/*
 * Bundles small unrelated jobs into one Runnable, chosen by kind, and each case casts target to
 * the type it needs. The jobs are a permission check for the control service, billing disconnect
 * and timeout handling, a click on a text field's end icon, a guarded background run, a bottom
 * sheet settle step, and connect and sign-out steps for a client holder. If kind and target are
 * paired differently from what the case expects, the cast fails with ClassCastException.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.R;

import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public final class MultiTask implements Runnable {

    public final int kind;
    public final Object target;

    public MultiTask(api.ApiManager manager, billing.PendingCall call) {
        this.kind = 8;
        this.target = call;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // Without the overlay permission, a non-cancelable warning offers to open the
                // setting and the service switch is turned back off.
                if (!Settings.canDrawOverlays(mainActivity)) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(mainActivity);
                    SpannableString text = new SpannableString(mainActivity.getResources().getString(R.string.warrning));
                    // opaque red title
                    text.setSpan(new ForegroundColorSpan(-65536), 0, text.length(), 33);
                    adb.setTitle(text);
                    adb.setPositiveButton(R.string.allow, new PermissionDialogListener(mainActivity, 4));
                    adb.setMessage(R.string.app_dont_have_draw_over_others_permission);
                    adb.setCancelable(false);
                    adb.setNegativeButton(R.string.cancel, new PermissionDialogListener(mainActivity, 5));
                    adb.show();
                    mainActivity.serviceSwitch.setChecked(false);
                    break;
                } else if (Build.VERSION.SDK_INT >= 34 && !Settings.System.canWrite(mainActivity)) {
                    mainActivity.requestWriteSettings();
                    mainActivity.serviceSwitch.setChecked(false);
                    break;
                }
                // With both permissions present, nothing happens.
                break;
            case 1:
                billing.ServiceLink link = (billing.ServiceLink) this.target;
                try {
                    ((billing.ClientCore) link.client).stateListener.onBillingServiceDisconnected();
                } catch (Throwable t) {
                    com.google.android.gms.internal.play_billing.x_2.i("BillingClient", "Exception calling onBillingServiceDisconnected.", t);
                }
                break;
            case 2:
                billing.BillingResponse timeout = billing.Responses.SERVICE_TIMEOUT;
                billing.PendingOperation operation = (billing.PendingOperation) this.target;
                billing.ClientCore client = operation.client;
                // The client state is set to 0 before the SERVICE_TIMEOUT result is logged and
                // delivered to the pending operation.
                client.setState(0);
                client.logResponse(24, operation.listener, timeout);
                operation.deliver(timeout);
                break;
            case 3:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                View endIcon = textInputLayout.e.i;
                endIcon.performClick();
                // Jumping the drawables skips the state-change animation the click would otherwise
                // start.
                endIcon.jumpDrawablesToCurrentState();
                break;
            case 4:
                try {
                    ((Runnable) this.target).run();
                } catch (Exception e) {
                    billing.BillingLog.warn("Executor", "Background execution failure.", e);
                }
                break;
            case 5:
                sheets.SettlingTracker tracker = (sheets.SettlingTracker) this.target;
                // The posted flag is cleared before settling is checked.
                tracker.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                ViewDragHelper viewDragHelper = bottomSheetBehavior.O;
                // While the drag helper is still settling, the tracker is asked to settle to the
                // target state again; otherwise, when N is 2, the target state is passed to l.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    tracker.settleTo(tracker.targetState);
                    break;
                } else if (bottomSheetBehavior.N == 2) {
                    bottomSheetBehavior.l(tracker.targetState);
                    break;
                }
                break;
            case 6:
                ((api.ClientHolder) this.target).connect();
                break;
            case 7:
                com.google.android.gms.common.internal.a_2 gmsClient = ((api.ClientHolder) ((signin.SignOutHandler) this.target).holder).client;
                String name = gmsClient.getClass().getName();
                // The message starts with the client's runtime class name.
                gmsClient.b(name.concat(" disconnecting because it was signed out."));
                break;
            default:
                throw null;
        }
    }

    public MultiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
