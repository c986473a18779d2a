package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a cached image: centred in the widget, which takes the image's size, or repeated over a
 * widget of the size given.
 */
public final class ImageSprite extends Widget {

    private final String imageId;
    private final boolean tiled;

    public ImageSprite(String id, String imageId) {
        super(id);
        this.imageId = imageId;
        tiled = false;
        Image image = image();
        width = image.getWidth();
        height = image.getHeight();
    }

    public ImageSprite(String id, String imageId, int width, int height) {
        super(id);
        this.imageId = imageId;
        tiled = true;
        this.width = width;
        this.height = height;
    }

    private Image image() {
        ImageCache.getInstance().loadImage(imageId);
        return ImageCache.getInstance().getImage(imageId);
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        begin(g);
        Image image = image();
        if (bg != null) {
            bg.paint(g);
        }
        if (tiled) {
            for (int tileX = 0; tileX < width; tileX += image.getWidth()) {
                for (int tileY = 0; tileY < height; tileY += image.getHeight()) {
                    g.drawImage(image, tileX, tileY, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            g.drawImage(image, (width - image.getWidth()) / 2, (height - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        if (fg != null) {
            fg.paint(g);
        }
        paintBorder(g, borderColor, borderSize);
        end(g);
    }
}
