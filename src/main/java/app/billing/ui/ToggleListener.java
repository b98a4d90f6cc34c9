/*
 * Handles the main screen's switches, chosen by kind. They start and stop the control service,
 * save three options to preferences, set a full-version-only notification option and enable the
 * quick settings tile service. Options that affect a running service send an intent to it again
 * through MainActivity.startControlService. Calling setChecked on the switch from inside this
 * listener calls it again with the new value, so undoing a refused change also runs the false
 * branch.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.Control_service;
import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.QSTService;
import quavero.controlthescreenorientation.R;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    // Selects which switch of the main screen this listener serves.
    public final int kind;

    public ToggleListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                final Intent serviceIntent = new Intent(activity, Control_service.class);
                if (isChecked) {
                    // Example: checking the switch without the overlay permission shows the error
                    // dialog, and setChecked(false) re-enters this method with false, which
                    // reaches stopService.
                    if (!Settings.canDrawOverlays(activity)) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                        SpannableString text = new SpannableString(activity.getResources().getString(R.string.error));
                        text.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        adb.setTitle(text);
                        adb.setPositiveButton(R.string.allow, new SettingsDialogListener(activity, 1));
                        adb.setNegativeButton(R.string.cancel, null);
                        adb.setMessage(R.string.no_draw_permission_start_failed);
                        adb.setCancelable(false);
                        adb.show();
                        buttonView.setChecked(false);
                        return;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !Settings.System.canWrite(activity)) {
                        activity.requestWriteSettings();
                        buttonView.setChecked(false);
                        return;
                    } else {
                        MainActivity.startControlService(activity, serviceIntent);
                        return;
                    }
                }
                // Unchecking the switch stops the service.
                activity.stopService(serviceIntent);
                return;
            }
            case 1: {
                SharedPreferences.Editor editor = activity.prefs.edit();
                // This key comes from a string resource, unlike the literal keys of the other
                // cases.
                editor.putBoolean(activity.getResources().getString(R.string.show_as_notification_pref_key), isChecked);
                editor.apply();
                // When the service is running, checking sends a plain start intent and unchecking
                // sends the STOP_FOREGROUND command under COMMANDS_KEY; when it is not running,
                // only the preference changes.
                if (Control_service.isRunning) {
                    if (isChecked) {
                        MainActivity.startControlService(activity, new Intent(activity, Control_service.class));
                        return;
                    }
                    Intent stopForegroundIntent = new Intent(activity, Control_service.class);
                    stopForegroundIntent.putExtra("COMMANDS_KEY", "STOP_FOREGROUND_COMMAND");
                    MainActivity.startControlService(activity, stopForegroundIntent);
                    return;
                }
                return;
            }
            case 2: {
                SharedPreferences.Editor editor = activity.prefs.edit();
                // Only stored here; nothing is sent to the service.
                editor.putBoolean("AUTO_START_AFTER_BOOT_BOOLEAN_PREF_KEY", isChecked);
                editor.apply();
                return;
            }
            case 3: {
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putBoolean(activity.getResources().getString(R.string.ADD_CLOSE_BUTTON_BOOLEAN_PREF_KEY), isChecked);
                editor.apply();
                // A running service gets the start intent again after the setting is saved; a
                // stopped one is left alone.
                if (Control_service.isRunning) {
                    MainActivity.startControlService(activity, new Intent(activity, Control_service.class));
                    return;
                }
                return;
            }
            case 4: {
                final MainActivity mainActivity2 = activity;
                // Trace: checking without the full version shows the notice, and setChecked(false)
                // re-enters with false, which passes this test and stores false. Unchecking is
                // always allowed.
                if (isChecked && !MainActivity.isFullVersion(mainActivity2.billingManager, mainActivity2.prefs)) {
                    mainActivity2.showFullVersionRequired();
                    buttonView.setChecked(false);
                    return;
                }
                SharedPreferences.Editor editor = mainActivity2.prefs.edit();
                editor.putBoolean("KEEP_NOTIFICATION_AFTER_STOPPING_SERVICE_BOOLEAN_PREF_KEY", isChecked);
                editor.apply();
                return;
            }
            default: {
                MainActivity mainActivity3 = activity;
                if (isChecked && !MainActivity.isFullVersion(mainActivity3.billingManager, mainActivity3.prefs)) {
                    mainActivity3.showFullVersionRequired();
                    // Here tileSwitch is cleared directly rather than buttonView; if this listener
                    // is attached to it, the re-entered call disables the tile service component.
                    mainActivity3.tileSwitch.setChecked(false);
                    return;
                }
                PackageManager pm = mainActivity3.getPackageManager();
                ComponentName componentName = new ComponentName(mainActivity3, QSTService.class);
                if (isChecked) {
                    // DONT_KILL_APP keeps the app process alive while the component state changes;
                    // enabling or disabling QSTService decides whether the tile service is
                    // available to the system.
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    return;
                } else {
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    return;
                }
            }
        }
    }
}
