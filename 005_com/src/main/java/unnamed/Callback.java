package unnamed;

/**
 * Told when a video registered with StateRegistry plays to its end.
 */
public interface Callback {

    void execute();
}
