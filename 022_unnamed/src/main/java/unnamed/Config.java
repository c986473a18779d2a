package unnamed;

/**
 * A step run when something it waits for is done, such as the end of an image load.
 */
public interface Config {

    void execute();
}
