/*
 * Handles a product-details query result for BillingManager. On success it replaces the manager's
 * product list under a lock. When checkFullVersion is set, it looks for the "fullversion" product
 * and starts its purchase flow, or posts an error dialog to the main thread if the product is
 * missing. On failure it reports the response code, but only when checkFullVersion is set.
 */
package app.billing.ui;

import android.os.Handler;

import java.util.List;

public final class PurchaseUpdateHandler {
    public final BillingManager billing;
    public final boolean checkFullVersion;

    public PurchaseUpdateHandler(BillingManager billing, boolean checkFullVersion) {
        this.billing = billing;
        this.checkFullVersion = checkFullVersion;
    }

    public final void handlePurchasesResult(store.BillingResponse result, query.ProductQueryResult params) {
        BillingManager billingManager = this.billing;
        boolean checkFullVersion = this.checkFullVersion;

        int responseCode = result.responseCode;

        if (responseCode == 0) {
            // Synchronizing on the list keeps clear and addAll together, so code locking on the
            // same list never sees it half filled.
            synchronized (billingManager.products) {
                billingManager.products.clear();
                billingManager.products.addAll((List) params.products);
            }

            // Without checkFullVersion the call only refreshes the cached products, and neither a
            // purchase flow nor an error dialog follows.
            if (!checkFullVersion) {
                return;
            }

            List<store.ProductEntry> list = (List<store.ProductEntry>) params.products;
            store.ProductEntry fullVersionPurchase = null;

            if (list != null) {
                // The first match wins, and product ids are compared exactly, with case mattering.
                for (store.ProductEntry purchase : list) {
                    if (purchase.productId.equals("fullversion")) {
                        fullVersionPurchase = purchase;
                        break;
                    }
                }
            }

            if (fullVersionPurchase != null) {
                billingManager.launchPurchaseFlow(fullVersionPurchase);
                return;
            }

            // Full version product not found: report the error on the main thread.
            Handler handler = new Handler(billingManager.appContext.getMainLooper());
            // Mode 1 makes BillingResultRunnable hide the progress view and show the
            // product-details error. The Handler on the main looper runs that UI work on the main
            // thread.
            handler.post(new BillingResultRunnable(billingManager, 1));
        } else if (checkFullVersion) {
            billingManager.showBillingError(responseCode);
        }
    }
}
