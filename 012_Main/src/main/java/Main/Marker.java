package Main;

import unnamed.GameSprite;
import unnamed.ImageCache;

/**
 * One marker on the level image. Markers of kind 1 are the ones the
 * player has to find and become visible when hit; markers of kind 0
 * are moved into the other half of the image.
 */
public final class Marker {

    private GameSprite sprite;
    private boolean hit;
    /**
     * left, width, height and position must be set through the setters before layout; top is
     * derived from position in layout.
     */
    private int kind, left, top, position, width, height;

    /**
     * Creates a new marker.
     *
     * @param kind 1 for a marker that counts when found, 0 otherwise.
     */
    public Marker(int kind) {
        this.kind = kind;
        hit = false;
    }

    /**
     * Creates the hidden sprite for the marker and centres it in the
     * marker's area.
     *
     * @param imageHalfHeight Half the level image height.
     */
    public void layout(int imageHalfHeight) {
        sprite = new GameSprite("/image/marker.png", ImageCache.getInstance().getImage("/image/marker.png").getWidth(), ImageCache.getInstance().getImage("/image/marker.png").getHeight());
        if (kind == 1) {
            top = position;
        } else if (kind == 0) {
            // Move into the other half of the image.
            if (position < imageHalfHeight) {
                top = position + imageHalfHeight;
            } else if (position > imageHalfHeight) {
                top = position - imageHalfHeight;
            }
        }
        // Centres the sprite in the area; the shift binds after the subtraction. A 30-wide area
        // with a 10-wide sprite puts it at left + 10.
        sprite.setPosition(left + (width - sprite.getWidth() >> 1), top + (height - sprite.getHeight() >> 1));
        sprite.setVisible(false);
    }

    /**
     * Marks the marker as hit when (x, y) lies inside it; a hit
     * marker of kind 1 becomes visible.
     */
    public void checkHit(int x, int y) {
        // The bounds are strict, so a point on an edge does not hit. hit is never cleared once
        // set.
        if (x > left && x < left + width && y > top && y < top + height) {
            hit = true;
            if (kind == 1) {
                sprite.setVisible(true);
            } else {
                // A hit kind-0 marker stays hidden.
                sprite.setVisible(false);
            }
        }
    }

    /** @return 1 for a marker that counts when found, 0 otherwise. */
    public int getKind() {
        return kind;
    }

    /** Returns the sprite of the marker. */
    public GameSprite getSprite() {
        return sprite;
    }

    public void setLeft(int left) { this.left = left; }
    public void setPosition(int position) { this.position = position; }
    public void setHeight(int height) { this.height = height; }
    public void setWidth(int width) { this.width = width; }

    /** @return true once a cursor has hit this marker. */
    public boolean isHit() {
        return hit;
    }
}
