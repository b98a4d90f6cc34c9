/*
 * Robolectric tests that drive MainActivity's screen: its switches, the service broadcasts, the ad
 * panel, the back-press rating flow, window-insets padding and the licences menu. Every test gets
 * a new activity from launch and releases it in close. Many effects are posted to the main looper,
 * so tests call idle before asserting on them. The static helpers idle and dialogMessage are also
 * used by the other test classes in this package.
 */
package quavero.controlthescreenorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // isRunning is static, so a value set by an earlier test in the same JVM would carry over;
        // clearing it before setup starts each test from a stopped service as far as this flag
        // goes.
        Control_service.isRunning = false;
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any test touches them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during setup, such as dialogs or billing answers, before the test
        // body starts.
        idle();
    }

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * The main looper is paused under Robolectric, so posted tasks such as broadcast deliveries
     * and dialog callbacks run only when it is idled; this runs every task due so far.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest dialog while it shows, else null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the alert dialog's message view. A dismissed dialog yields null,
        // which lets a test assert that no dialog is left open.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private SwitchCompat switchOf(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void serviceSwitchStartsTheServiceOnlyWithOverlayPermission() {
        // With no overlay permission, checking the switch must show the failure dialog, undo the
        // check and start no service.
        activity.serviceSwitch.setChecked(true);
        assertEquals(activity.getString(R.string.no_draw_permission_start_failed), dialogMessage());
        assertFalse(activity.serviceSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStartedService());

        // Makes Settings.canDrawOverlays report true, so the same switch now starts
        // Control_service.
        ShadowSettings.setCanDrawOverlays(true);
        activity.serviceSwitch.setChecked(true);
        assertEquals(Control_service.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void plainSwitchesSaveTheirPreferences() {
        // Each getBoolean default below is the opposite of the value set here, so a write that
        // never happened fails its assertion.
        switchOf(R.id.notification_switch).setChecked(false);
        switchOf(R.id.boot_switch).setChecked(true);
        switchOf(R.id.close_button_switch).setChecked(true);
        assertFalse(activity.prefs.getBoolean(activity.getString(R.string.show_as_notification_pref_key), true));
        assertTrue(activity.prefs.getBoolean("AUTO_START_AFTER_BOOT_BOOLEAN_PREF_KEY", false));
        assertTrue(activity.prefs.getBoolean(activity.getString(R.string.ADD_CLOSE_BUTTON_BOOLEAN_PREF_KEY), false));
    }

    @Test
    public void fullVersionSwitchesRefuseWithoutTheFullVersion() {
        String required = activity.getString(R.string.this_option_available_only_in_full_version);
        SwitchCompat keep = switchOf(R.id.keep_notification_switch);
        keep.setChecked(true);
        assertEquals(required, dialogMessage());
        assertFalse(keep.isChecked());
        assertFalse(activity.prefs.getBoolean("KEEP_NOTIFICATION_AFTER_STOPPING_SERVICE_BOOLEAN_PREF_KEY", false));

        // Dismissed so the next dialogMessage can only pass if the tile switch shows its own
        // dialog; otherwise the keep dialog, with the same text, would still be showing.
        ShadowDialog.getLatestDialog().dismiss();
        activity.tileSwitch.setChecked(true);
        assertEquals(required, dialogMessage());
        assertFalse(activity.tileSwitch.isChecked());
        // Compared against ENABLED rather than the default state, because a component that was
        // never touched reports COMPONENT_ENABLED_STATE_DEFAULT.
        int state = activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, QSTService.class));
        assertFalse(state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    @Test
    public void serviceBroadcastsSetTheSwitchWithoutStartingOrStopping() {
        // setPackage limits the broadcast to this app, and idle delivers it. The switch must
        // follow the service's state without its listener starting or stopping the service.
        activity.sendBroadcast(new Intent("ACTION_CONTROL_SERVICE_CREATED").setPackage(activity.getPackageName()));
        idle();
        assertTrue(activity.serviceSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStartedService());

        activity.sendBroadcast(new Intent("ACTION_CONTROL_SERVICE_DESTROYED").setPackage(activity.getPackageName()));
        idle();
        assertFalse(activity.serviceSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStoppedService());
    }

    @Test
    public void panelShowsTheAdAndItsButtonOffersTheStoreLink() {
        String[] ad = activity.getResources().getStringArray(R.array.ad0_array);
        // Index 0 of the ad array is the title, and the details text must be one of the remaining
        // entries.
        assertEquals(View.VISIBLE, activity.adPanel.view.getVisibility());
        assertEquals(ad[0], activity.adPanel.titleView.getText().toString());
        assertTrue(Arrays.asList(ad).subList(1, ad.length).contains(activity.adPanel.detailsView.getText().toString()));

        activity.adPanel.adsButton.performClick();
        // The button starts a chooser, and the intent it wraps, read from EXTRA_INTENT, carries
        // the panel's store URL as its data.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.adPanel.storeUrl, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void backCountsLaunchesThenAsksForARating() {
        // Seeded at 19, so one back press counts to 20 and only finishes. With the count at 20,
        // the next press shows the rating dialog.
        activity.prefs.edit().putInt("NEW_LAUNCHES_NUMBER_INT_PREF_KEY", 19).commit();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(20, activity.prefs.getInt("NEW_LAUNCHES_NUMBER_INT_PREF_KEY", 0));
        assertTrue(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox never = rating.findViewById(R.id.never_again_checkBox);
        // Checking the box stores the flag at once, before any dialog button is pressed.
        never.setChecked(true);
        assertFalse(activity.prefs.getBoolean("NEW_CAN_SHOW_RATING_DIALOG_BOOLEAN_PREF_KEY", true));
        never.setChecked(false);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.prefs.getBoolean("NEW_CAN_SHOW_RATING_DIALOG_BOOLEAN_PREF_KEY", true));
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // Re-enables the dialog so that its negative button can be tested. The default of -1 tells
        // a stored 0 apart from a missing key.
        activity.prefs.edit().putBoolean("NEW_CAN_SHOW_RATING_DIALOG_BOOLEAN_PREF_KEY", true).commit();
        activity.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, activity.prefs.getInt("NEW_LAUNCHES_NUMBER_INT_PREF_KEY", -1));
    }

    @Test
    public void insetsPadTheToolbarSidesAndBottom() {
        // A 40px cutout on the left; at this density 1dp is 1px.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(40, 50, 0, 30)).build();
        // Insets.of takes left, top, right and bottom, so the system bars cover 40px on the left,
        // 50 on top, 0 on the right and 30 at the bottom.
        ViewCompat.dispatchApplyWindowInsets(activity.findViewById(R.id.root), insets);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The 40px left inset adds to the toolbar's base left padding to give 46. The top takes
        // the full 50. The right inset is 0, so the right padding stays at 12.
        assertEquals(Arrays.asList(46, 50, 12), Arrays.asList(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), toolbar.getPaddingRight()));
        View scroll = activity.findViewById(R.id.scroll);
        // The right padding holds the scroll bar too, as the inside-inset style asks.
        assertEquals(Arrays.asList(40, 40), Arrays.asList(scroll.getPaddingLeft(), scroll.getPaddingRight() - scroll.getVerticalScrollbarWidth()));
        // 34 is the 30px bottom inset plus 4.
        assertEquals(34, activity.findViewById(R.id.bottom).getPaddingBottom());
    }

    @Test
    public void menuOpensTheLicences() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Selects the first toolbar menu item as if tapped. The intent it starts then builds the
        // licences activity, which checks that the intent really reaches that screen.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityLicensesDetails licences = Robolectric.buildActivity(ActivityLicensesDetails.class, intent).setup().get();
        String text = ((TextView) licences.findViewById(R.id.tvLicensesDetails)).getText().toString();
        assertTrue(text.startsWith("Android Support Library (AndroidX)\n"));
        assertTrue(text.contains("\nAndroid SDK\n"));
    }
}
