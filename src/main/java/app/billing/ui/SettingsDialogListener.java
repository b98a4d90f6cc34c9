package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.R;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Dialog button handler of the main screen, chosen by kind: 1 opens the overlay-permission
 * settings, 2 rates the app, 3 puts the rating off, any other value buys the full version.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final int kind;

    public SettingsDialogListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
                return;
            case 2:
                // The rating dialog is not shown again once the user went to rate.
                activity.prefs.edit().putBoolean("NEW_CAN_SHOW_RATING_DIALOG_BOOLEAN_PREF_KEY", false).apply();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.no_app_suitable_for_completing_this_action, Toast.LENGTH_LONG).show();
                }
                return;
            case 3:
                // Later: the launch count starts again, so the dialog returns after 20 more.
                activity.prefs.edit().putInt("NEW_LAUNCHES_NUMBER_INT_PREF_KEY", 0).apply();
                activity.finish();
                return;
            default:
                activity.billingManager.purchaseFullVersion();
        }
    }
}
