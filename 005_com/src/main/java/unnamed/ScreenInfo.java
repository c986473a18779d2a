package unnamed;

/**
 * The logical screen the game and menus are laid out for (the config's current size, 240x320
 * unless it says otherwise), its design width, and the device screen it is centred in.
 */
public final class ScreenInfo {

    private static final ScreenInfo instance = new ScreenInfo();
    private int width = 240;
    private int height = 320;
    private int maxWidth = 240;
    private int screenWidth;
    private int screenHeight;

    public static ScreenInfo getInstance() {
        return instance;
    }

    /** The config's sizes: the logical size and the design (default) width. */
    public void setSize(int width, int height, int maxWidth) {
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
    }

    /** The device screen's size. */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
