package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ordered group of Layer instances.
 *
 * <p>Items are drawn in REVERSE order (last = bottom, first = top),
 * so index 0 is the frontmost element. New items are appended at
 * the end, i.e. at the bottom.
 *
 * <p>Painting is limited to a rectangular clipping region.
 */
public final class DrawableGroup {

    /**
     * Slots 0 to count-1 hold layers; the rest are null.
     */
    private Layer[] items;
    private int count;

    private int offsetX, offsetY;
    private int clipWidth, clipHeight;

    public DrawableGroup() {
        items = new Layer[4];
        count = 0;
        // MAX_VALUE leaves the group's own clip effectively unbounded.
        clipWidth = clipHeight = Integer.MAX_VALUE;
        offsetX = offsetY = 0;
    }

    // ---- Public API ----------------------------------------------------

    /** Add an item at the END (drawn first, at the bottom). */
    public final void add(final Layer item) {
        // Removing first keeps each layer at most once, so re-adding moves it to the bottom. A
        // null item throws NullPointerException here.
        remove(item);
        // insertElementAt(item, count)
        final int n = count;
        // A full array grows by 4 slots. Since n equals count, the shifting copies move zero
        // elements.
        if (count == items.length) {
            final Layer[] newArr = new Layer[count + 4];
            System.arraycopy(items, 0, newArr, 0, count);
            System.arraycopy(items, n, newArr, n + 1, count - n);
            items = newArr;
        } else {
            System.arraycopy(items, n, items, n + 1, count - n);
        }
        items[n] = item;
        ++count;
    }

    /** The part of the group's plane that paint shows, from (x, y), width by height. */
    public final void setViewport(final int x, final int y, final int width, final int height) {
        offsetX = x;
        offsetY = y;
        clipWidth = width;
        clipHeight = height;
    }

    /** Moves the item (added first if absent) to that index, 0 being the frontmost. */
    public final void setIndex(final Layer item, final int index) {
        add(item);
        System.arraycopy(items, index, items, index + 1, count - 1 - index);
        items[index] = item;
    }

    /** Get item by index (0 = frontmost). */
    public final Layer get(final int index) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException();
        return items[index];
    }

    public final int size() {
        return count;
    }

    /** Remove a specific item. */
    public final void remove(final Layer item) {
        removeItem(item);
    }

    public final void clear() {
        for (int i = count - 1; i >= 0; --i) removeAt(i);
    }

    /**
     * Paint all visible items at (x, y).  Items are drawn from last to first (0 = top).
     */
    public final void paint(final Graphics g, final int x, final int y) {
        // The caller's clip is saved because clipRect can only narrow it; it is restored after
        // painting.
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipW = g.getClipWidth();
        final int clipH = g.getClipHeight();

        // The later translate undoes exactly this offset.
        g.translate(x - offsetX, y - offsetY);
        g.clipRect(offsetX, offsetY, clipWidth, clipHeight);

        // Draw in REVERSE: last item first (bottom), index 0 last (top)
        for (int i = count - 1; i >= 0; --i) {
            final Layer item = items[i];
            if (!item.visible) continue;
            item.paint(g);
        }

        g.translate(-x + offsetX, -y + offsetY);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    // ---- Internal -------------------------------------------------------

    private void removeItem(final Layer item) {
        if (item == null) throw new NullPointerException();
        // The scan goes backwards, so shifting after removeAt never skips an entry.
        for (int i = count - 1; i >= 0; --i) {
            if (items[i] == item) removeAt(i);
        }
    }

    private void removeAt(final int index) {
        System.arraycopy(items, index + 1, items, index, count - index - 1);
        // The freed slot is cleared so the array does not keep the layer reachable.
        items[--count] = null;
    }
}
