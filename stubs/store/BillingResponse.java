package store;

/** Stand-in for the billing client's result: 0 ok, -1 not connected, 7 already owned, 8 not owned. */
public final class BillingResponse {
    public final int responseCode;

    public BillingResponse(int responseCode) {
        this.responseCode = responseCode;
    }
}
