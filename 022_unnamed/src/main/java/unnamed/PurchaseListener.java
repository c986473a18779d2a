package unnamed;

/**
 * Hears whether a purchase message was sent.
 */
public interface PurchaseListener {

    void onSuccess();

    void onFailure();
}
