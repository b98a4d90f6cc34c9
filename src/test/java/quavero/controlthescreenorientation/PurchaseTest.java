/*
 * Robolectric tests of MainActivity's full-version purchase path through its billingManager and
 * that manager's billing client. The client posts its answers to the main looper, so every step is
 * followed by MainScreenTest.idle before asserting. The tests cover an unpaid first launch with
 * its offer dialog, an owned purchase that activates and is acknowledged, a pending purchase and a
 * product query that fails. fullVersion asks the same static isFullVersion check the activity
 * uses.
 */
package quavero.controlthescreenorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.billing.ui.BillingManager;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the billing connection and queries posted during create; for an unpaid user this
        // shows the offer dialog.
        MainScreenTest.idle();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private boolean fullVersion() {
        return MainActivity.isFullVersion(activity.billingManager, activity.prefs);
    }

    private void buy() {
        // The client completes no purchase in its flow. It answers 0 when the product is not owned
        // and 7 when it is.
        activity.billingManager.purchaseFullVersion();
        MainScreenTest.idle();
    }

    @Test
    public void unpaidSeesTheOfferOnceAndBuyingCompletesNothing() {
        // K_1 reads 2 after this unpaid launch and 3 once an owned purchase is recorded.
        assertEquals(2, activity.prefs.getInt("K_1", 0));
        // pendingState reads 1 for an unpaid user and 3 once a pending purchase arrives.
        assertEquals(1, activity.billingManager.pendingState.get());
        assertEquals(activity.buildOfferContent(), MainScreenTest.dialogMessage());
        assertNotNull(activity.adPanel.thread);
        // A state-change broadcast must not show the offer a second time, so the count of shown
        // dialogs stays 1.
        activity.sendBroadcast(new Intent("ACTION_APP_STATE_CHANGED").setPackage(activity.getPackageName()));
        MainScreenTest.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        assertNull(MainScreenTest.dialogMessage());
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertFalse(fullVersion());
        SwitchCompat keep = activity.findViewById(R.id.keep_notification_switch);
        keep.setChecked(true);
        assertFalse(keep.isChecked());
    }

    @Test
    public void ownedPurchaseActivatesTheFullVersionOnce() {
        // Closes the offer dialog so that the next dialogMessage reads the activation message.
        ShadowDialog.getLatestDialog().dismiss();
        // purchaseState 1 means purchased. recordPurchase posts the purchase update, and idle
        // delivers it to the activity.
        activity.billingManager.billingClient.recordPurchase("fullversion", 1);
        MainScreenTest.idle();
        assertEquals(3, activity.prefs.getInt("K_1", 0));
        assertTrue(fullVersion());
        assertEquals(activity.getString(R.string.full_version_succsfully_activated), MainScreenTest.dialogMessage());
        assertFalse(activity.prefs.getBoolean("SHOW_NEW_STATE_ALERT_B_PREF_KEY", true));
        assertEquals(View.GONE, activity.adPanel.view.getVisibility());
        assertNull(activity.adPanel.thread);
        List<Purchase> owned = new ArrayList<>();
        // Reads the client's own records back; c is the purchase's JSON, which shows that the
        // activity acknowledged the purchase.
        activity.billingManager.billingClient.queryPurchasesAsync((result, purchases) -> owned.addAll(purchases));
        MainScreenTest.idle();
        assertTrue(owned.get(0).c.optBoolean("acknowledged"));

        ShadowDialog.getLatestDialog().dismiss();
        // With the product owned, the flow answers 7 and the activity reports that the full
        // version is already active.
        buy();
        assertEquals(activity.getString(R.string.you_already_have_full_version_activated), MainScreenTest.dialogMessage());
        SwitchCompat keep = activity.findViewById(R.id.keep_notification_switch);
        keep.setChecked(true);
        assertTrue(keep.isChecked());
    }

    @Test
    public void pendingPurchaseIsNotTheFullVersion() {
        // purchaseState 2 is a pending payment, which must not count as the full version.
        activity.billingManager.billingClient.recordPurchase("fullversion", 2);
        MainScreenTest.idle();
        assertEquals(3, activity.billingManager.pendingState.get());
        assertFalse(fullVersion());
    }

    @Test
    public void failedProductQueryShowsTheError() {
        // A manager whose client never connected: the store answers the query with an error.
        BillingManager unconnected = new BillingManager(activity);
        ShadowDialog.getLatestDialog().dismiss();
        // With false the failure shows no dialog; with true it shows the error dialog and records
        // the code in lastErrorCode.
        unconnected.queryProductDetailsAsync(false);
        MainScreenTest.idle();
        assertNull(MainScreenTest.dialogMessage());
        unconnected.queryProductDetailsAsync(true);
        MainScreenTest.idle();
        assertEquals(activity.getString(R.string.an_error_occure_while_try_to_get_product_details), MainScreenTest.dialogMessage());
        assertEquals(-1, unconnected.lastErrorCode);
    }
}
