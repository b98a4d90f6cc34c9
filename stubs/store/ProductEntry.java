package store;

/** Stand-in for the billing client's product details. */
public final class ProductEntry {
    public final String productId;

    public ProductEntry(String productId) {
        this.productId = productId;
    }
}
