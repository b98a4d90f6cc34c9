/*
 * Runs a billing outcome against the manager's MainActivity. Mode 0 tells the user the full
 * version is already active, hides the progress view and clears the new-state alert flag. Any
 * other mode hides the progress view and shows a product-details error dialog. Both branches do
 * nothing when the manager holds no activity.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

public final class BillingResultRunnable implements Runnable {
    public final int mode;
    public final BillingManager manager;

    public BillingResultRunnable(BillingManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public void run() {
        // Only 0 is singled out. PurchaseUpdateHandler posts mode 1, which lands in the default
        // branch.
        switch (mode) {
            case 0: {
                BillingManager mgr = manager;
                Context context = mgr.appContext;
                MainActivity activity = mgr.activity;
                if (activity != null) {
                    activity.showMessageDialog(null, context.getString(R.string.you_already_have_full_version_activated));
                    mgr.activity.progressView.setVisibility(View.GONE);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The flag that BillingEventListener sets when entering the full version state
                    // is cleared here, after this dialog has been shown.
                    editor.putBoolean("SHOW_NEW_STATE_ALERT_B_PREF_KEY", false);
                    editor.apply();
                }
                return;
            }
            default: {
                BillingManager mgr = manager;
                Context context = mgr.appContext;
                MainActivity activity = mgr.activity;
                if (activity != null) {
                    activity.progressView.setVisibility(View.GONE);
                    // The progress view is hidden before the error dialog appears, the reverse of
                    // the order in mode 0.
                    mgr.activity.showMessageDialog(
                            context.getString(R.string.error),
                            context.getString(R.string.an_error_occure_while_try_to_get_product_details)
                    );
                }
            }
        }
    }
}
