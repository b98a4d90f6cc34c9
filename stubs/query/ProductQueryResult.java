package query;

import java.util.List;

/** Stand-in for the billing client's product-details answer. */
public final class ProductQueryResult {
    public final List<store.ProductEntry> products;

    public ProductQueryResult(List<store.ProductEntry> products) {
        this.products = products;
    }
}
