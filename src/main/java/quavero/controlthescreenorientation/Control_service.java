/*
 * Keeps the screen orientation fixed by adding a zero-sized, untouchable overlay window and
 * setting the orientation it requests, which the system follows. onCreate reads the saved
 * orientation code and adds the overlay, onStartCommand applies a new code passed as an extra and
 * handles the stop commands, and onDestroy removes the overlay. The static isRunning flag and the
 * created and destroyed broadcasts let the main screen and the tile follow the service's state.
 */
package quavero.controlthescreenorientation;

import app.billing.ui.NotificationUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

/**
 * Holds the screen in the chosen orientation through an invisible overlay window whose requested
 * orientation the system follows, and shows the foreground notification.
 */
public class Control_service extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; code in the same process, such as the main screen
     * and the tile, reads it instead of asking the system.
     */
    public static boolean isRunning;

    private static final int NOTIFICATION_ID = 1;
    private final Orients orients = new Orients();
    private final DefaultPrefValues defaults = new DefaultPrefValues();
    private SharedPreferences prefs;
    private WindowManager windowManager;
    private View overlay;
    private WindowManager.LayoutParams params;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        windowManager = getSystemService(WindowManager.class);
        overlay = new View(this);
        // The window is 0 by 0 pixels and neither focusable nor touchable, so it takes no space
        // and passes all input to the apps below it.
        params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // With no saved code the sensor default applies, which screenOrientationFor maps to
        // SCREEN_ORIENTATION_SENSOR.
        params.screenOrientation = screenOrientationFor(prefs.getString(orients.ORIENTATION_STRING_PREF_KEY, orients.SENSOR));
        windowManager.addView(overlay, params);
        sendBroadcast(new Intent("ACTION_CONTROL_SERVICE_CREATED").setPackage(getPackageName()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service, so both extras are read
        // behind null checks.
        String code = intent == null ? null : intent.getStringExtra(orients.NEW_ORIENT_STRING_INTENT_EXTRA_KEY);
        if (code != null) {
            params.screenOrientation = screenOrientationFor(code);
            // The new orientation takes effect only through updateViewLayout; changing params
            // alone does not reach the window.
            windowManager.updateViewLayout(overlay, params);
        }
        String command = intent == null ? null : intent.getStringExtra("COMMANDS_KEY");
        if ("STOP_SERVICE_COMMAND".equals(command)) {
            // Returns before startForeground, so the close action never posts the notification
            // again; onDestroy then removes the overlay.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Started with startForegroundService, so it goes foreground on every start.
        startForeground(NOTIFICATION_ID, buildNotification());
        // The service keeps running without a notification when the foreground command arrives or
        // the show-as-notification switch is off. The notification was posted just above, so it is
        // removed right away.
        if ("STOP_FOREGROUND_COMMAND".equals(command)
                || !prefs.getBoolean(getString(R.string.show_as_notification_pref_key), defaults.default_show_notification)) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The overlay must be removed before the service ends, or the window and its forced
        // orientation would stay.
        windowManager.removeView(overlay);
        isRunning = false;
        boolean keep = prefs.getBoolean("KEEP_NOTIFICATION_AFTER_STOPPING_SERVICE_BOOLEAN_PREF_KEY", false);
        // DETACH leaves the last notification on screen after the service ends, while REMOVE
        // clears it.
        stopForeground(keep ? STOP_FOREGROUND_DETACH : STOP_FOREGROUND_REMOVE);
        sendBroadcast(new Intent("ACTION_CONTROL_SERVICE_DESTROYED").setPackage(getPackageName()));
        super.onDestroy();
    }

    /**
     * Each of the six Orients codes maps to its ActivityInfo constant. The sensor code, and any
     * code that matches none of the six, such as "x", gives SCREEN_ORIENTATION_SENSOR.
     */
    int screenOrientationFor(String code) {
        if (orients.PORTRAIT.equals(code)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orients.REVERSE_PORTRAIT.equals(code)) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (orients.SENSOR_PORTRAIT.equals(code)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else if (orients.LANDSCAPE.equals(code)) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (orients.REVERSE_LANDSCAPE.equals(code)) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orients.SENSOR_LANDSCAPE.equals(code)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    private Notification buildNotification() {
        // The channel is created again on every build; creating a channel whose id already exists
        // does not add a second one.
        NotificationChannel channel = NotificationUtils.createChannel(getString(R.string.app_name));
        NotificationUtils.disableLights(channel);
        NotificationUtils.disableSound(channel);
        NotificationUtils.disableVibration(channel);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);

        Intent select = new Intent(this, Orentation_select.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = new Notification.Builder(this, channel.getId())
                .setSmallIcon(android.R.drawable.ic_menu_rotate)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tap_to_choose_orientation))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, Orentation_select.requestCode, select, PendingIntent.FLAG_IMMUTABLE));
        // The close action is a service intent that carries the stop command. Tapping it arrives
        // in onStartCommand and ends in stopSelf.
        if (prefs.getBoolean(getString(R.string.ADD_CLOSE_BUTTON_BOOLEAN_PREF_KEY), defaults.default_add_close_button)) {
            Intent close = new Intent(this, Control_service.class).putExtra("COMMANDS_KEY", "STOP_SERVICE_COMMAND");
            builder.addAction(new Notification.Action.Builder(null, getString(R.string.close),
                    PendingIntent.getService(this, 0, close, PendingIntent.FLAG_IMMUTABLE)).build());
        }
        return builder.build();
    }
}
