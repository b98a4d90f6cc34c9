/*
 * Main screen: binds six switches to preferences and to the service's state, starts the billing
 * connection, and registers one receiver for the service's created and destroyed broadcasts and
 * the app-state broadcast. Static helpers save orientation codes and start Control_service, and
 * the boot receiver, the picker activity and the tile share them. Full-version status combines
 * BillingManager's live pendingState with the state saved under K_1. Dialog helpers show messages
 * and the purchase offer, whose button ends in BillingManager.purchaseFullVersion.
 */
package quavero.controlthescreenorientation;

import app.billing.ui.AdPanel;
import app.billing.ui.BackPressCallback;
import app.billing.ui.BillingManager;
import app.billing.ui.NotificationUtils;
import app.billing.ui.PaddingTarget;
import app.billing.ui.ServiceStateReceiver;
import app.billing.ui.SettingsDialogListener;
import app.billing.ui.ToggleListener;
import app.billing.ui.WindowInsetsUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

public class MainActivity extends AppCompatActivity {

    public static final int requestCode = 1;

    public SharedPreferences prefs;
    public BillingManager billingManager;
    public AdPanel adPanel;
    public SwitchCompat serviceSwitch;
    public SwitchCompat tileSwitch;
    public View progressView;
    public boolean offerShown;
    private ServiceStateReceiver serviceStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        DefaultPrefValues defaults = new DefaultPrefValues();

        // Kinds 0 to 5 select ToggleListener's behavior for each switch. The service switch starts
        // from the static isRunning flag, not from a preference.
        serviceSwitch = bindSwitch(R.id.service_switch, Control_service.isRunning, 0);
        bindSwitch(R.id.notification_switch, prefs.getBoolean(getString(R.string.show_as_notification_pref_key), defaults.default_show_notification), 1);
        bindSwitch(R.id.boot_switch, prefs.getBoolean(defaults.AUTO_START_AFTER_BOOT_BOOLEAN_PREF_KEY, defaults.default_auto_start), 2);
        bindSwitch(R.id.close_button_switch, prefs.getBoolean(getString(R.string.ADD_CLOSE_BUTTON_BOOLEAN_PREF_KEY), defaults.default_add_close_button), 3);
        bindSwitch(R.id.keep_notification_switch, prefs.getBoolean("KEEP_NOTIFICATION_AFTER_STOPPING_SERVICE_BOOLEAN_PREF_KEY", false), 4);
        int tileState = getPackageManager().getComponentEnabledSetting(new ComponentName(this, QSTService.class));
        // The switch is checked only for COMPONENT_ENABLED_STATE_ENABLED; the DEFAULT state, as on
        // a fresh install, leaves the tile switch off.
        tileSwitch = bindSwitch(R.id.tile_switch, tileState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 5);
        progressView = findViewById(R.id.progress);

        adPanel = new AdPanel(findViewById(R.id.ad_panel), this);
        // BillingManager reads this activity's progressView, so it is built after the views are
        // found; startConnection then reports purchases through its event listener.
        billingManager = new BillingManager(this);
        billingManager.startConnection();

        serviceStateReceiver = new ServiceStateReceiver(this);
        IntentFilter filter = new IntentFilter("ACTION_CONTROL_SERVICE_CREATED");
        filter.addAction("ACTION_CONTROL_SERVICE_DESTROYED");
        filter.addAction("ACTION_APP_STATE_CHANGED");
        // From Android 13 on, a receiver registered at runtime must state whether it is exported.
        // The service and BillingManager send their broadcasts with setPackage, so a not-exported
        // receiver still gets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(serviceStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(serviceStateReceiver, filter);
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
        View scroll = findViewById(R.id.scroll);
        WindowInsetsUtils.setupInsets(this, findViewById(R.id.root), toolbar,
                new PaddingTarget[]{new PaddingTarget(scroll, null, 16, true)},
                new PaddingTarget[]{new PaddingTarget(scroll, 16, null, true)},
                findViewById(R.id.bottom));
    }

    private SwitchCompat bindSwitch(int id, boolean checked, int kind) {
        SwitchCompat view = findViewById(id);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(new ToggleListener(this, kind));
        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.licenses).setIntent(new Intent(this, ActivityLicensesDetails.class));
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(serviceStateReceiver);
        // The ad panel's thread is interrupted and dropped so that it stops with the activity.
        if (adPanel.thread != null) {
            adPanel.thread.interrupt();
            adPanel.thread = null;
        }
        super.onDestroy();
    }

    /** 3 is the saved state of the full version. */
    public static boolean isFullVersion(int state) {
        return state == 3;
    }

    /**
     * True if BillingManager's pendingState is 2 or the saved state is 3; the fallback read when
     * K_1 was never saved is not 3, so it never counts as full.
     */
    public static boolean isFullVersion(BillingManager billingManager, SharedPreferences prefs) {
        return billingManager.pendingState.get() == 2 || isFullVersion(prefs.getInt("K_1", -20));
    }

    public static void saveState(SharedPreferences prefs, int state) {
        // apply writes to disk in the background, but a read right after it in this process
        // already sees the new value.
        prefs.edit().putInt("K_1", state).apply();
    }

    /** Saves the orientation code and hands it to the service, which starts if it is not running. */
    public static void applyOrientationMode(Context context, String code) {
        Orients orients = new Orients();
        // The code is saved before the start, so a service created by this intent reads the same
        // code in onCreate, and a running service receives it as the extra.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(orients.ORIENTATION_STRING_PREF_KEY, code).apply();
        Intent intent = new Intent(context, Control_service.class);
        intent.putExtra(orients.NEW_ORIENT_STRING_INTENT_EXTRA_KEY, code);
        startControlService(context, intent);
    }

    public static void startControlService(Context context, Intent intent) {
        NotificationUtils.startForegroundService(context, intent);
    }

    public void showMessageDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** A dialog with the given text whose button starts the full-version purchase. */
    public void showOffer(CharSequence content, String buyLabel) {
        // Kind 4 falls to SettingsDialogListener's default branch, which calls
        // billingManager.purchaseFullVersion; cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton(buyLabel, new SettingsDialogListener(this, 4))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public String buildOfferContent() {
        // The heading string is followed by two lines that each begin with a bullet character.
        return getString(R.string.full_version_adds)
                + "\n\u2022 " + getString(R.string.keep_notification)
                + "\n\u2022 " + getString(R.string.quick_settings_tile);
    }

    public void showFullVersionRequired() {
        showOffer(getString(R.string.this_option_available_only_in_full_version), getString(R.string.buy_full_version));
    }

    public void requestWriteSettings() {
        // Opens the system screen where the user lets this package change system settings; the
        // result is not reported back here.
        startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
    }
}
