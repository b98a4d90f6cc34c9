package store;

/** Stand-in for the billing client's connection listener. */
public interface SetupListener {
    void onBillingSetupFinished(BillingResponse result);

    void onBillingServiceDisconnected();
}
