package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connects the billing client, follows the "fullversion" purchase and starts its purchase flow.
 * pendingState is 0 until the purchases are known, then as BillingEventListener sets it.
 */
public final class BillingManager {
    public final Context appContext;
    public final MainActivity activity;
    public final billing.BillingConnector billingClient;
    public final AtomicInteger pendingState = new AtomicInteger(0);
    public int lastErrorCode;
    public final List<store.ProductEntry> products = new ArrayList<>();
    private final BillingEventListener eventListener = new BillingEventListener(this);
    private final Handler mainHandler;

    public BillingManager(MainActivity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.mainHandler = new Handler(appContext.getMainLooper());
        this.billingClient = new billing.BillingConnector(eventListener::handlePurchases);
    }

    /** Connects the client; once connected, hands the owned purchases to the event listener. */
    public void startConnection() {
        if (!billingClient.isReady()) {
            billingClient.startConnection(eventListener);
            return;
        }
        billingClient.queryPurchasesAsync(eventListener::handlePurchases);
    }

    public void queryProductDetailsAsync(boolean checkFullVersion) {
        billingClient.queryProductDetailsAsync(new billing.PurchaseRequest("fullversion"), new PurchaseUpdateHandler(this, checkFullVersion));
    }

    /** What the buy button starts: the purchase flow, or the message that the full version is active. */
    public void purchaseFullVersion() {
        activity.progressView.setVisibility(View.VISIBLE);
        if (pendingState.get() == 2) {
            mainHandler.post(new BillingResultRunnable(this, 0));
        } else {
            queryProductDetailsAsync(true);
        }
    }

    public void launchPurchaseFlow(store.ProductEntry product) {
        int responseCode = billingClient.launchBillingFlow(activity, product).responseCode;
        if (responseCode == 7) {
            // 7: the item is already owned.
            mainHandler.post(new BillingResultRunnable(this, 0));
        } else if (responseCode != 0) {
            showBillingError(responseCode);
        } else {
            // The flow is under way; its outcome comes as a purchase update.
            activity.progressView.setVisibility(View.GONE);
        }
    }

    public void showBillingError(int responseCode) {
        lastErrorCode = responseCode;
        mainHandler.post(new BillingResultRunnable(this, 1));
    }

    public void sendAppStateBroadcast() {
        appContext.sendBroadcast(new Intent("ACTION_APP_STATE_CHANGED").setPackage(appContext.getPackageName()));
    }

    public void onAcknowledgePurchaseResponse(store.BillingResponse result) {
        lastErrorCode = result.responseCode;
    }
}
