package unnamed;

/**
 * The sizes: the device screen, the menus' logical screen (current size) and the size the game
 * is drawn for (default size).
 */
public final class DisplayManager {

    private static final DisplayManager INSTANCE = new DisplayManager();

    private int currentWidth = 240;

    private int currentHeight = 320;

    private int defaultWidth = 240;

    private int defaultHeight = 320;

    private int screenWidth = 240;

    private int screenHeight = 320;

    public static DisplayManager getInstance() {
        return INSTANCE;
    }

    private DisplayManager() {
    }

    public final void setCurrentSize(int width, int height) {
        currentWidth = width;
        currentHeight = height;
    }

    public final void setDefaultSize(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    public final void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public final int getWidth() {
        return currentWidth;
    }

    public final int getHeight() {
        return currentHeight;
    }

    /** The widest a text line may grow: the menus' width. */
    public final int getMaxWidth() {
        return currentWidth;
    }

    public final int getGameWidth() {
        return defaultWidth;
    }

    public final int getGameHeight() {
        return defaultHeight;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }
}
