package unnamed;

/**
 * Told the outcome of an SMS that SmsSender sent.
 */
public interface SmsListener {

    void onSuccess();

    void onFailure();
}
