package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.billing.ui.AnimationTask;
import app.billing.ui.BillingManager;
import app.billing.ui.PurchaseUpdateHandler;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stand-in for the Play billing client; billing is a store service that is not rebuilt here.
 * It sells the one product "fullversion" and owns nothing: every user is unpaid unless a test's
 * own call of recordPurchase makes it own the product. Answers arrive on the main thread.
 */
public final class BillingConnector {
    private static final String PRODUCT_ID = "fullversion";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BiConsumer<store.BillingResponse, List> purchasesUpdated;
    private final List<JSONObject> owned = new ArrayList<>();
    private boolean ready;

    public BillingConnector(BiConsumer<store.BillingResponse, List> purchasesUpdated) {
        this.purchasesUpdated = purchasesUpdated;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(store.SetupListener listener) {
        ready = true;
        handler.post(() -> listener.onBillingSetupFinished(new store.BillingResponse(0)));
    }

    public void queryPurchasesAsync(BiConsumer<store.BillingResponse, List> listener) {
        handler.post(() -> listener.accept(new store.BillingResponse(ready ? 0 : -1), purchases()));
    }

    public void queryProductDetailsAsync(PurchaseRequest request, PurchaseUpdateHandler listener) {
        handler.post(new AnimationTask(this, request, listener, 1));
    }

    /** Answers a product query: -1 while not connected, else the requested product if it is sold. */
    public static void handlePurchaseRequest(BillingConnector connector, PurchaseRequest request, PurchaseUpdateHandler listener) {
        if (!connector.ready) {
            listener.handlePurchasesResult(new store.BillingResponse(-1), null);
            return;
        }
        List<store.ProductEntry> found = PRODUCT_ID.equals(request.productId)
                ? Collections.singletonList(new store.ProductEntry(request.productId))
                : Collections.emptyList();
        listener.handlePurchasesResult(new store.BillingResponse(0), new query.ProductQueryResult(found));
    }

    /** There is no purchase screen here: the flow completes no purchase. 7 when already owned. */
    public store.BillingResponse launchBillingFlow(Activity activity, store.ProductEntry product) {
        if (!ready) {
            return new store.BillingResponse(-1);
        }
        for (JSONObject purchase : owned) {
            if (purchase.optJSONArray("productIds").optString(0).equals(product.productId)) {
                return new store.BillingResponse(7);
            }
        }
        return new store.BillingResponse(0);
    }

    public void acknowledgePurchase(store.AcknowledgeParams params, BillingManager manager) {
        handler.post(new AnimationTask(this, new BillingRequest(params.purchaseToken), manager, 2));
    }

    /** Marks the purchase with the request's token acknowledged; 8 when no such purchase is owned. */
    public static void handleRequest(BillingConnector connector, BillingRequest request, BillingManager manager) {
        for (JSONObject purchase : connector.owned) {
            if (purchase.optString("purchaseToken").equals(request.purchaseToken)) {
                put(purchase, "acknowledged", true);
                manager.onAcknowledgePurchaseResponse(new store.BillingResponse(0));
                return;
            }
        }
        manager.onAcknowledgePurchaseResponse(new store.BillingResponse(8));
    }

    /**
     * For tests only: the account buys the product (purchaseState 1) or starts paying for it (2),
     * and the purchase update is delivered as the store would.
     */
    public void recordPurchase(String productId, int purchaseState) {
        JSONObject purchase = new JSONObject();
        put(purchase, "productIds", new JSONArray().put(productId));
        put(purchase, "purchaseState", purchaseState);
        put(purchase, "purchaseToken", "token-" + (owned.size() + 1));
        put(purchase, "acknowledged", false);
        owned.add(purchase);
        handler.post(() -> purchasesUpdated.accept(new store.BillingResponse(0), purchases()));
    }

    private List<Purchase> purchases() {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject purchase : owned) {
            try {
                list.add(new Purchase(purchase.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
