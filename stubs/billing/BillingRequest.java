package billing;

/** Stand-in for the billing client's acknowledge request: the purchase token to acknowledge. */
public final class BillingRequest {
    public final String purchaseToken;

    public BillingRequest(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
