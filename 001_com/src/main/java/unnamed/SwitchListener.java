package unnamed;

/**
 * Hears how a purchase message went.
 */
public interface SwitchListener {

    void onSuccess();

    void onFailure();
}
