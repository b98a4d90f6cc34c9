/*
 * Keeps MainActivity in step with broadcasts. The control service's created and destroyed actions
 * set the service switch. An app-state change either removes the ad panel for the full version or
 * shows the purchase offer and loads the ad.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

public final class ServiceStateReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public ServiceStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is ignored.
        if (action == null) {
            return;
        }
        if (action.equals("ACTION_CONTROL_SERVICE_CREATED")) {
            // The listener is detached while the switch is set, because ToggleListener kind 0
            // would otherwise start or stop the service again in response to this change; a fresh
            // listener is attached afterwards.
            activity.serviceSwitch.setOnCheckedChangeListener(null);
            activity.serviceSwitch.setChecked(true);
            activity.serviceSwitch.setOnCheckedChangeListener(new ToggleListener(activity, 0));
        } else if (action.equals("ACTION_CONTROL_SERVICE_DESTROYED")) {
            activity.serviceSwitch.setOnCheckedChangeListener(null);
            activity.serviceSwitch.setChecked(false);
            activity.serviceSwitch.setOnCheckedChangeListener(new ToggleListener(activity, 0));
        } else {
            if (action.equals("ACTION_APP_STATE_CHANGED")) {
                final MainActivity mainActivity3 = activity;
                if (MainActivity.isFullVersion(mainActivity3.billingManager, mainActivity3.prefs)) {
                    AdPanel adPanel = mainActivity3.adPanel;
                    if (adPanel.thread != null) {
                        // The interrupt makes the animation's next sleep throw, and join waits
                        // until the thread has exited, so it posts nothing new once the panel is
                        // hidden.
                        adPanel.thread.interrupt();
                        try {
                            adPanel.thread.join();
                        } catch (Exception e) {
                        }
                    }
                    // Clearing the reference lets loadAd start a new animation if the app later
                    // returns to the free state.
                    adPanel.thread = null;
                    adPanel.view.setVisibility(View.GONE);
                    // The success dialog appears once, because the flag is cleared right after it
                    // is shown.
                    if (mainActivity3.prefs.getBoolean("SHOW_NEW_STATE_ALERT_B_PREF_KEY", false)) {
                        mainActivity3.showMessageDialog(null, mainActivity3.getString(R.string.full_version_succsfully_activated));
                        SharedPreferences prefs = mainActivity3.prefs;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("SHOW_NEW_STATE_ALERT_B_PREF_KEY", false);
                        editor.apply();
                        return;
                    }
                    return;
                }
                // offerShown limits the offer to one showing per activity instance, and loadAd
                // returns at once if an animation thread is already running.
                if (!mainActivity3.offerShown) {
                    mainActivity3.offerShown = true;
                    mainActivity3.showOffer(mainActivity3.buildOfferContent(), mainActivity3.getString(R.string.buy_full_version));
                }
                mainActivity3.adPanel.loadAd();
            }
        }
    }
}
