package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A cached image, whole or cut in frames, optionally shown resized to an image size.
 */
public final class ImageRef implements Actor2 {

    private String imageId;
    private int frameWidth;
    private int frameHeight;
    private final int imageWidth;
    private final int imageHeight;
    private final boolean processAlpha;
    private int[] sequence;
    private int frame;
    private int x;
    private int y;
    private boolean visible = true;
    private Image source;
    private Image scaled;

    public ImageRef(String path) {
        this(path, 0, 0, false);
    }

    /**
     * An image width and height above 0 show the image resized to them.
     */
    public ImageRef(String path, int imageWidth, int imageHeight, boolean processAlpha) {
        this(path, -1, -1, imageWidth, imageHeight, processAlpha);
    }

    public ImageRef(String path, int frameWidth, int frameHeight, int imageWidth, int imageHeight, boolean processAlpha) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.processAlpha = processAlpha;
        setImage(path, frameWidth, frameHeight);
    }

    private Image image() {
        if (imageId == null) {
            return null;
        }
        Image image = ImageCache.getInstance().getImage(imageId);
        if (image == null) {
            ImageCache.getInstance().loadImage(imageId);
            image = ImageCache.getInstance().getImage(imageId);
        }
        if (image == null || imageWidth <= 0 || imageHeight <= 0) {
            return image;
        }
        if (image != source) {
            source = image;
            scaled = ImageUtil.scale(image, imageWidth, imageHeight, processAlpha);
        }
        return scaled;
    }

    public void setImage(String imageId, int frameWidth, int frameHeight) {
        this.imageId = imageId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        Image image = image();
        int frames = image == null || frameWidth <= 0 || frameHeight <= 0 ? 1
                : (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
        sequence = new int[Math.max(frames, 1)];
        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = i;
        }
        frame = 0;
    }

    public String getId() {
        return imageId;
    }

    public int getWidth() {
        Image image = image();
        return frameWidth > 0 ? frameWidth : image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        Image image = image();
        return frameHeight > 0 ? frameHeight : image == null ? 0 : image.getHeight();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFrameSequence(int[] sequence) {
        this.sequence = sequence;
        frame = 0;
    }

    public void setFrame(int sequenceIndex) {
        frame = sequenceIndex;
    }

    public int getFrameSequenceLength() {
        return sequence.length;
    }

    public void paint(Graphics g) {
        Image image = image();
        if (!visible || image == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int columns = Math.max(image.getWidth() / width, 1);
        int index = sequence[frame];
        g.drawRegion(image, (index % columns) * width, (index / columns) * height, width, height,
                Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
