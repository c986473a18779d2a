package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical scroll bar of a Label: a track in the background colour, a frame in the foreground colour and a
 * thumb at the current of scrollPositionCount positions.
 */
final class ScrollBar extends Sprite2 {
    private int thumbColor;
    private int positionCount = 1;
    private int position;

    ScrollBar(String name) {
        super(name);
    }

    final void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    final void setScrollPositionCount(int positionCount) {
        this.positionCount = Math.max(1, positionCount);
    }

    final int getScrollPositionCount() {
        return positionCount;
    }

    final int getScrollPosition() {
        return position;
    }

    final void setScrollPosition(int position) {
        this.position = position;
    }

    public final void paint(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);
        g.setColor(foregroundColor);
        g.drawRect(x, y, width - 1, height - 1);
        int thumb = Math.max(4, height / positionCount);
        g.setColor(thumbColor);
        g.fillRect(x + 1, y + (height - thumb) * position / Math.max(1, positionCount - 1), width - 2, thumb);
    }
}
