/*
 * Reacts to billing-client callbacks. A successful setup starts the connection and an async
 * product query. A purchase result updates the manager's pending state and the app state stored in
 * default shared preferences, then broadcasts the change. handlePurchases scans the purchases for
 * the "fullversion" product and stops at the first one whose b() is 1 or 2. Only when none matches
 * does it fall through and reset the stored state to 2.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class BillingEventListener implements store.SetupListener {
    public final BillingManager manager;

    public BillingEventListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(store.BillingResponse result) {
        // The response code is recorded before the check, so the manager keeps the latest setup
        // result even when setup failed.
        manager.lastErrorCode = result.responseCode;
        if (result.responseCode == 0) {
            manager.startConnection();
            manager.queryProductDetailsAsync(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Does nothing when the response code is nonzero, leaving the pending state and preferences
     * untouched. purchases arrives as a raw List and is cast to Purchase elements in the loop.
     */
    public void handlePurchases(store.BillingResponse result, List purchases) {
        BillingManager mng = manager;
        Context context = mng.appContext;
        AtomicInteger pendingState = mng.pendingState;

        if (result.responseCode == 0) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                ArrayList products = purchase.a();
                JSONObject json = purchase.c;

                // Purchases for other products are skipped, so only "fullversion" can change the
                // state.
                if (!products.contains("fullversion")) {
                    continue;
                }

                if (purchase.b() == 1) {
                    // Paid - mark full version
                    pendingState.set(2);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    int requestCode = MainActivity.requestCode;
                    // -20 is the fallback when K_1 was never written. The alert flag is set only
                    // when isFullVersion returns false for the stored value, so the alert is
                    // queued only if the stored value did not already count as full version.
                    int prefState = sharedPreferences.getInt("K_1", -20);
                    boolean fullVersion = MainActivity.isFullVersion(prefState);
                    if (!fullVersion) {
                        sharedPreferences.edit().putBoolean("SHOW_NEW_STATE_ALERT_B_PREF_KEY", true).apply();
                    }
                    MainActivity.saveState(sharedPreferences, 3);
                    mng.sendAppStateBroadcast();

                    // Acknowledge if required
                    if (!json.optBoolean("acknowledged", true)) {
                        // Reached only when the JSON's acknowledged field is present and false,
                        // because optBoolean defaults to true. The "token" key is tried first,
                        // with "purchaseToken" as the fallback value.
                        String token = json.optString("token", json.optString("purchaseToken"));
                        if (token == null) {
                            androidx.transition.c_2.b("Purchase token must be set");
                            return;
                        }
                        store.AcknowledgeParams ackParams = new store.AcknowledgeParams();
                        ackParams.purchaseToken = token;
                        // The manager itself is passed as the listener for the acknowledgement
                        // result.
                        mng.billingClient.acknowledgePurchase(ackParams, mng);
                    }
                    // Returning here means later purchases in the list are not examined, and the
                    // reset below is skipped.
                    return;
                }
                // A b() of 2 only records pending state 3 and leaves preferences and broadcasts
                // untouched.
                if (purchase.b() == 2) {
                    // Pending purchase
                    pendingState.set(3);
                    return;
                }
            }

            // No purchased or pending full version found - reset state
            pendingState.set(1);
            // Reached only when the list holds no "fullversion" purchase with b() of 1 or 2,
            // including when the list is empty. The pending state becomes 1 and the stored state
            // 2.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            MainActivity.saveState(prefs, 2);
            mng.sendAppStateBroadcast();
        }
    }
}
