/*
 * Static helpers for notification channels and foreground services. createChannel builds a
 * default-importance channel, and each disable method switches one alert feature off on the
 * channel it is given.
 */
package app.billing.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public abstract class NotificationUtils {

    /**
     * The channel id is fixed, so every call describes the same channel.
     */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("main_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void noop() {
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // Context.startForegroundService and NotificationChannel exist only from API 26, so
        // callers must run on that level or higher.
        context.startForegroundService(intent);
    }

    public static void disableSound(NotificationChannel channel) {
        // Passing null for both the sound URI and the audio attributes leaves the channel silent.
        channel.setSound(null, null);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
