package store;

/** Stand-in for the billing client's acknowledge parameters. */
public final class AcknowledgeParams {
    public String purchaseToken;
}
