package unnamed;

/**
 * A step run when a load is done: the image cache runs its loader once every image is in.
 */
public interface Command {

    void execute();
}
