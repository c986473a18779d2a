package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A gauge: a bar at (x, y), height high, as long as width at the full value max and shorter in
 * proportion.
 */
final class GeoMath {

    private final int x;
    private final int y;
    private final int height;
    private final double width;
    private final double max;
    private double fill;

    GeoMath(int x, int y, int height, double width, double max) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
        this.max = max;
    }

    public final void empty() {
        fill = 0;
    }

    public final void setFill(double value) {
        fill = value;
    }

    public final void paint(Graphics g) {
        g.setColor(0x00FF00);
        g.fillRect(x, y, (int) (width * fill / max), height);
    }
}
