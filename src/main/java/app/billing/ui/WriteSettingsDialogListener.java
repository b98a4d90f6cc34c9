/*
 * Dialog button handler for Orentation_select's write-settings prompt. Action 0 finishes the
 * activity, and any other action opens the system screen for granting write-settings access. If no
 * activity handles that intent, a rounded dialog tells the user to allow the permission from app
 * info instead.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.Orentation_select;
import quavero.controlthescreenorientation.R;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

public final class WriteSettingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Orentation_select activity;

    public WriteSettingsDialogListener(Orentation_select activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only 0 is checked, so every nonzero action opens the settings screen.
        if (this.action == 0) {
            activity.finish();
        } else {
            try {
                // The intent carries no package URI, so the system's general write-settings screen
                // opens rather than this app's own entry.
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                activity.startActivity(intent);
            } catch (Exception e) {
                // Exceptions other than ActivityNotFoundException are caught and dropped without
                // any feedback to the user.
                if (e instanceof ActivityNotFoundException) {
                    String message = activity.getString(R.string.open_failed_go_to_app_info_to_allow_write);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.roundedDialogTheme);
                    builder.setMessage(message);
                    // The OK button has no listener, so pressing it only closes the dialog.
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
            }
        }
    }
}
