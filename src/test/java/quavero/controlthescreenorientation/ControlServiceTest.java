/*
 * Robolectric tests of Control_service and its helpers. They check that codes passed through
 * MainActivity.applyOrientationMode reach the overlay window, that the close action and the
 * foreground command act on the notification, and that destruction broadcasts and keeps or clears
 * the notification by preference. They also check that the boot receiver starts the service only
 * when enabled. Started services are taken from the shadow application and fed back to the
 * ServiceController by hand, because Robolectric records a start without running it.
 */
package quavero.controlthescreenorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ControlServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void reset() {
        // isRunning is static, so a value left by one test would carry into the next.
        Control_service.isRunning = false;
    }

    private int overlayOrientation() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        // The service adds one view, its overlay, so the first registered view is that overlay;
        // the type check confirms it.
        View overlay = windowManager.getViews().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        return ((WindowManager.LayoutParams) overlay.getLayoutParams()).screenOrientation;
    }

    private ServiceController<Control_service> startService() {
        // The built intent carries no extras, so this start only goes foreground and keeps the
        // saved or default orientation.
        return Robolectric.buildService(Control_service.class).create().startCommand(0, 1);
    }

    @Test
    public void applyOrientationModeHoldsEachChosenCode() {
        ServiceController<Control_service> service = startService();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, overlayOrientation());
        // "l" and "rp" are the landscape and reverse-portrait codes this test expects from
        // Orients. Each started intent is replayed into the same service, as a real start would
        // deliver it.
        MainActivity.applyOrientationMode(app, "l");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, overlayOrientation());
        MainActivity.applyOrientationMode(app, "rp");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, overlayOrientation());
        // "or" must match Orients' preference key for the saved orientation.
        assertEquals("rp", prefs.getString("or", null));
        service.destroy();
    }

    @Test
    public void notificationShowsItsCloseActionUntilStopForeground() throws Exception {
        prefs.edit().putBoolean(app.getString(R.string.ADD_CLOSE_BUTTON_BOOLEAN_PREF_KEY), true).commit();
        ServiceController<Control_service> service = startService();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.close), notification.actions[0].title.toString());
        assertEquals(Orentation_select.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The close action stops the service.
        notification.actions[0].actionIntent.send();
        // Sending the action only records a service start. Replaying that intent runs
        // onStartCommand, which sees the stop command and calls stopSelf.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        service = startService();
        // After the foreground command the notification is gone but isRunning stays true, so the
        // service goes on holding the orientation.
        service.withIntent(new Intent().putExtra("COMMANDS_KEY", "STOP_FOREGROUND_COMMAND")).startCommand(0, 2);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(Control_service.isRunning);
        service.destroy();
    }

    @Test
    public void destroyBroadcastsAndKeepsTheNotificationOnlyWhenAsked() {
        List<String> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_CONTROL_SERVICE_DESTROYED"), Context.RECEIVER_NOT_EXPORTED);

        // One destroy sends exactly one destroyed broadcast, and with the default preference
        // stopForeground removes the notification.
        startService().destroy();
        MainScreenTest.idle();
        assertEquals(1, received.size());
        assertFalse(Control_service.isRunning);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        prefs.edit().putBoolean("KEEP_NOTIFICATION_AFTER_STOPPING_SERVICE_BOOLEAN_PREF_KEY", true).commit();
        // With the keep preference set, stopForeground detaches instead, so one notification
        // stays.
        startService().destroy();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenTheSwitchIsOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        app.sendBroadcast(boot);
        MainScreenTest.idle();
        assertNull(shadowOf(app).getNextStartedService());
        // This literal key must equal DefaultPrefValues' auto-start key for BootReceiver to see
        // it.
        prefs.edit().putBoolean("AUTO_START_AFTER_BOOT_BOOLEAN_PREF_KEY", true).commit();
        app.sendBroadcast(boot);
        MainScreenTest.idle();
        assertEquals(Control_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
