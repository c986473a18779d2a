package unnamed;

/**
 * The sizes the games lay out for: the screen's own size, the size the game is made for (current,
 * 240x320 unless the config says otherwise; the framework canvas centres it on the screen) and the
 * size it was first made for (default).
 */
public final class ScreenInfo {

    private static final ScreenInfo INSTANCE = new ScreenInfo();

    private int screenWidth;
    private int screenHeight;
    private int width = 240;
    private int height = 320;
    private int defaultWidth = 240;
    private int defaultHeight = 320;
    /**
     * 0 vertical, 1 horizontal.
     */
    private int orientation;

    public static ScreenInfo getInstance() {
        return INSTANCE;
    }

    private ScreenInfo() {
    }

    public void setSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setCurrentSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setDefaultSize(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
