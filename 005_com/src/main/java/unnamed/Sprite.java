package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sheet of equal frames, shown in a sequence, with a collision box. Frames are counted row by
 * row across the sheet.
 */
public class Sprite extends Drawable {

    private int[] sequence;
    private int index;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private boolean locked;

    public Sprite(String imagePath) {
        super(imagePath);
        setImage(imagePath, width, height);
    }

    public Sprite(String imagePath, int frameWidth, int frameHeight) {
        super(imagePath, frameWidth, frameHeight);
        setImage(imagePath, frameWidth, frameHeight);
    }

    /**
     * A new sheet or frame size starts the default sequence from its first frame and the collision
     * box over the whole frame; setting the same sheet again keeps the animation where it is. The
     * sheet's sides must be whole multiples of the frame's.
     */
    public void setImage(String imagePath, int frameWidth, int frameHeight) {
        int sheetWidth = ImageCache.getInstance().getImage(imagePath).getWidth();
        int sheetHeight = ImageCache.getInstance().getImage(imagePath).getHeight();
        if (frameWidth <= 0 || frameHeight <= 0 || sheetWidth % frameWidth != 0 || sheetHeight % frameHeight != 0) {
            throw new IllegalArgumentException(imagePath);
        }
        if (sequence != null && imagePath.equals(this.imagePath) && frameWidth == width && frameHeight == height) {
            return;
        }
        this.imagePath = imagePath;
        width = frameWidth;
        height = frameHeight;
        sequence = new int[(sheetWidth / frameWidth) * (sheetHeight / frameHeight)];
        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = i;
        }
        index = 0;
        setBounds(0, 0, width, height);
    }

    /** Frames to show in turn; every entry must be a frame of the sheet. */
    public void setFrames(int[] frames) {
        sequence = frames;
        index = 0;
    }

    /** The next frame of the sequence, back to the first after the last; a locked sprite stays. */
    public void advance() {
        if (!locked) {
            index = (index + 1) % sequence.length;
        }
    }

    public void setPhase(int index) {
        this.index = index;
    }

    public int getPhase() {
        return index;
    }

    /** 1 once the sequence shows its last frame, 0 before. */
    public int getLiveState() {
        return index == sequence.length - 1 ? 1 : 0;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The collision box, relative to the frame's top-left corner. */
    public void setBounds(int x, int y, int width, int height) {
        boxX = x;
        boxY = y;
        boxWidth = width;
        boxHeight = height;
    }

    /** Whether both are shown and this one's collision box overlaps the other's. */
    public boolean collides(Drawable other, boolean pixelLevel) {
        return visible && other.hits(x + boxX, y + boxY, boxWidth, boxHeight);
    }

    boolean hits(int left, int top, int w, int h) {
        return visible && left < x + boxX + boxWidth && x + boxX < left + w && top < y + boxY + boxHeight
                && y + boxY < top + h;
    }

    public void draw(Graphics g) {
        if (visible) {
            int columns = image().getWidth() / width;
            int frame = sequence[index];
            g.drawRegion(image(), (frame % columns) * width, (frame / columns) * height, width, height, 0, x, y,
                    Graphics.TOP | Graphics.LEFT);
        }
    }
}
