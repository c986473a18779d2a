package unnamed;

/**
 * What runs once the images the image cache was loading are all there.
 */
public interface GameScene {

    void execute();
}
