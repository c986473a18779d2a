package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows an image at its own size, or a tile image repeated over the given width and height.
 */
public final class ImageView extends Sprite2 {
    private final String imagePath;
    private final boolean tiled;

    public ImageView(String name, String imagePath) {
        super(name);
        this.imagePath = imagePath;
        tiled = false;
        ImageLoader.getInstance().loadImage(imagePath);
        Image image = ImageLoader.getInstance().getImage(imagePath);
        if (image != null) {
            setSize(image.getWidth(), image.getHeight());
        }
    }

    public ImageView(String name, String tileImage, int width, int height) {
        super(name);
        this.imagePath = tileImage;
        tiled = true;
        ImageLoader.getInstance().loadImage(tileImage);
        setSize(width, height);
    }

    public final void paint(Graphics g) {
        Image image = ImageLoader.getInstance().getImage(imagePath);
        if (!enabled || image == null) {
            return;
        }
        if (!tiled) {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        saveGraphicsState(g);
        g.clipRect(x, y, width, height);
        for (int ty = 0; ty < height; ty += image.getHeight()) {
            for (int tx = 0; tx < width; tx += image.getWidth()) {
                g.drawImage(image, x + tx, y + ty, Graphics.TOP | Graphics.LEFT);
            }
        }
        restoreGraphicsState(g);
    }
}
