package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Validator utility
 *
 */
public class Validator {
    /**
     * Name of the bag
     */
    String name;

    /**
     * Visibility flag
     */
    boolean visible;

    /**
     * Layer at which the bag is drawn compared to other drawables in a widget or screen
     */
    int layer;

    /**
     * Alpha value to be applied when drawing the bag
     */
    int alpha;

    /**
     * Bag position coordinates
     */
    int x, y;

    /**
     * Type of bag
     */
    int type;

    /**
     * The parent widget to which this bag is attached
     */
    Sprite2 parent;

    /**
     * Whether the animation runs; its interval of clock times, repeat mode (1 loops) and the
     * pause after each loop
     */
    boolean enabled = true;
    int startTime, endTime, repeatMode, loopCount;

    /**
     * Drawable source of the bag
     */
    Drawable source;

    /**
     * Graphics object
     */
    Graphics graphics;

    /**
     * Internal pixel array - only populated for type 0, where it references the provided data array.
     */
    int[] pixels;

    /**
     * Data array to accommodate a variety of data types
     */
    int data[];

    /**
     * Cache key by which the bag data can be retrieved use a backup if restoration is required
     */
    String cacheKey;

    public Validator(String name, Drawable source, int type, int[] data) {

        this.name = name;
        this.source = source;
        this.type = type;
        this.data = data;
        visible = true;

        // Create a cache key for the backup of the original pixels
        cacheKey = "original" + source.getText();
        switch (type) {

            case 0:

                // Keep a reference to the original colours
                pixels = data;
                source.setColors(pixels);
                break;

            case 3:
            case 4:
            case 7:

                // Add a reference to the original resource under the cacheKey key
                ImageLoader.getInstance().putImage(cacheKey, ImageLoader.getInstance().getImage(source.getText()));
                break;

        }

    }

    public Validator(String name, Graphics graphics, int type, int[] data) {
        this.name = name;
        this.graphics = graphics;
        this.type = type;
        this.data = data;
        visible = true;
    }

    public Validator(String name, Sprite2 parent, int type, int[] data) {
        this.name = name;
        this.parent = parent;
        this.type = type;
        this.data = data;
        visible = true;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void validate() {
        // Override where required: runs when the clock crosses the end of the interval
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setInterval(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public final void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Moves the widget, or else the drawable source.
     */
    final void moveTo(int x, int y) {
        if (parent != null) {
            parent.setPosition(x, y);
        } else {
            source.setPosition(x, y);
        }
    }


    private Validator() {

    }

    /**
     * Requires that the specified parameter be non null
     *
     * @param parameter the parameter
     * @param name      the name
     */
    public static void requireNonNull(final Object parameter, final String name) {
        if (parameter == null) {
            throw new IllegalArgumentException("Input parameter [" + name + "] cannot be null");
        }
    }

    /**
     * Requires that the specified parameter be at least a certain value
     *
     * @param parameter the parameter
     * @param name      the name
     * @param minimum   the minimum
     */
    public static void requireAtLeast(final int parameter, final String name, final int minimum) {
        if (parameter < minimum) {
            throw new IllegalArgumentException("Input parameter [" + name + " :: " + parameter + "] was out of bounds"
                    + " - " + name + " should be greater than or equal to " + minimum + "");
        }
    }

    /**
     * Requires that the specified parameter be within a certain range
     *
     * @param parameter the parameter
     * @param name      the name
     * @param minimum   the minimum
     * @param maximum   the maximum
     */
    public static void requireInRange(final int parameter, final String name, final int minimum, final int maximum) {
        // Require a minimum
        requireAtLeast(parameter, name, minimum);
        // Require that the specified parameter be within a certain range
        if (parameter > maximum) {
            throw new IllegalArgumentException("Input parameter [" + name + " :: " + parameter + "] was out of bounds"
                    + " - " + name + " should be less than or equal to " + maximum + "");
        }
    }

}
