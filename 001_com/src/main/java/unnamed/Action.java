package unnamed;

/**
 * A step that runs once something it waits for is done, such as the images of a screen or a
 * level being loaded.
 */
public interface Action {

    void execute();
}
