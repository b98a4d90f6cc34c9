/*
 * Reacts only to the boot broadcast and ignores any other action. The start also needs the saved
 * start-after-boot switch, which falls back to DefaultPrefValues' default when it was never saved.
 */
package quavero.controlthescreenorientation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

/** Starts the service after boot when the start-after-boot switch is on. */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DefaultPrefValues defaults = new DefaultPrefValues();
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(defaults.AUTO_START_AFTER_BOOT_BOOLEAN_PREF_KEY, defaults.default_auto_start)) {
            // Uses the same start path as the app, so the service reaches its startForeground
            // call.
            MainActivity.startControlService(context, new Intent(context, Control_service.class));
        }
    }
}
