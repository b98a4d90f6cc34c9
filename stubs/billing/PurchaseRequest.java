package billing;

/** Stand-in for the billing client's product-details query: the product asked for. */
public final class PurchaseRequest {
    public final String productId;

    public PurchaseRequest(String productId) {
        this.productId = productId;
    }
}
