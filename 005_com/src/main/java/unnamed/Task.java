package unnamed;

/**
 * A step run once a load is done: the image cache runs its loader when every image of a preload
 * is in.
 */
public interface Task {

    void run();
}
