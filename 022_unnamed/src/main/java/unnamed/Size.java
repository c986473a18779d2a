/*
 * Plays frames from a sprite sheet. The sheet image is split row by row into equal frames, with an
 * optional custom playback order. drawFrame draws the frame at position currentIndex in that order
 * at the element's x and y. setColors sets the order, setValue picks a position in it, getValue
 * returns its length, and setLabel swaps in a new sheet. The sheet size is stored before
 * configureFrames runs because the frame grid is derived from it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Size extends Element implements Drawable {
    private String imagePath;
    private int frameCount;
    private int[] frameX;
    private int[] frameY;
    private int frameWidth;
    private int frameHeight;
    private int[] frameOrder;
    private int currentIndex;
    private boolean customOrder;
    private int sheetWidth;
    private int sheetHeight;

    /**
     * The frame size equals the image size, so the sheet holds exactly one frame.
     */
    public Size(String imagePath, int imageWidth, int imageHeight, boolean loop) {
        super(imageWidth, imageHeight);
        sheetWidth = imageWidth;
        sheetHeight = imageHeight;
        configureFrames(imagePath, imageWidth, imageHeight, false);
    }

    public Size(String imagePath, int frameWidth, int frameHeight, int imageWidth,
                int imageHeight, boolean premultiplyAlpha) {
        super(frameWidth, frameHeight);
        sheetWidth = imageWidth;
        sheetHeight = imageHeight;
        // Frames must divide the sheet exactly. A 96x32 sheet with 32x32 frames gives 3 frames; a
        // 100-pixel width is rejected.
        if (frameWidth <= 0 || frameHeight <= 0 || imageWidth % frameWidth != 0
                || imageHeight % frameHeight != 0) {
            throw new IllegalArgumentException();
        }
        configureFrames(imagePath, frameWidth, frameHeight, false);
    }

    public final String getText() {
        return imagePath;
    }

    public final void setValue(int index) {
        // The index is a position in the playback order, not a frame number.
        if (index < 0 || index >= frameOrder.length) {
            throw new IndexOutOfBoundsException();
        }
        currentIndex = index;
    }

    public final int getValue() {
        return frameOrder.length;
    }

    public final void drawFrame(Graphics graphics) {
        if (graphics == null) {
            throw new NullPointerException();
        }
        if (visible) {
            graphics.drawRegion(
                    ImageLoader.getInstance().getImage(imagePath),
                    frameX[frameOrder[currentIndex]],
                    frameY[frameOrder[currentIndex]],
                    frameWidth,
                    frameHeight,
                    0,
                    x, y,
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void setColors(int[] order) {
        // A null order restores the identity order 0..frameCount-1 and goes back to the first
        // position.
        if (order == null) {
            currentIndex = 0;
            customOrder = false;
            frameOrder = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                frameOrder[i] = i;
            }
            return;
        }
        if (order.length <= 0) {
            throw new IllegalArgumentException();
        }
        // Every entry is checked before any state changes, so a bad order leaves the previous one
        // in place. The caller's array is then copied, so later edits to it have no effect.
        for (int i = 0; i < order.length; i++) {
            if (order[i] < 0 || order[i] >= frameCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
        }
        customOrder = true;
        frameOrder = new int[order.length];
        System.arraycopy(order, 0, frameOrder, 0, order.length);
        currentIndex = 0;
    }

    /**
     * The new image is read from ImageLoader, so it must already be loaded, and the frame size
     * must divide it exactly.
     */
    public final void setLabel(String imagePath, int width, int height) {
        if (width <= 0 || height <= 0
                || ImageLoader.getInstance().getImage(imagePath).getWidth() % width != 0
                || ImageLoader.getInstance().getImage(imagePath).getHeight() % height != 0) {
            throw new IllegalArgumentException();
        }
        int tileCount = (ImageLoader.getInstance().getImage(imagePath).getWidth() / width) *
                (ImageLoader.getInstance().getImage(imagePath).getHeight() / height);

        boolean keepIndex = true;

        // A sheet with fewer frames could leave the current index or custom entries out of range,
        // so both are reset. Otherwise the index and any custom order carry over.
        if (tileCount < frameCount) {
            keepIndex = false;
            customOrder = false;
        }
        if (frameWidth != width
                || frameHeight != height) {
            setWidth(width);
            setHeight(height);
        }
        sheetWidth = ImageLoader.getInstance().getImage(imagePath).getWidth();
        sheetHeight = ImageLoader.getInstance().getImage(imagePath).getHeight();
        configureFrames(imagePath, width, height, keepIndex);
    }

    private void configureFrames(String imagePath, int frameWidth, int frameHeight,
                                 boolean keepCurrent) {
        int columns = sheetWidth / frameWidth;
        int rows = sheetHeight / frameHeight;
        this.imagePath = imagePath;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        frameCount = columns * rows;
        frameX = new int[frameCount];
        frameY = new int[frameCount];
        // Frames are numbered row by row. A 64x64 sheet with 32x32 frames gives frame 0 at (0,0),
        // 1 at (32,0), 2 at (0,32) and 3 at (32,32).
        if (!keepCurrent) {
            currentIndex = 0;
        }
        // A custom order is kept as it is, while the identity order is rebuilt to match the new
        // frame count.
        if (!customOrder) {
            frameOrder = new int[frameCount];
        }
        int index = 0;
        for (int row = 0; row < sheetHeight; row += frameHeight) {
            for (int col = 0; col < sheetWidth; col += frameWidth) {
                frameX[index] = col;
                frameY[index] = row;
                if (!customOrder) {
                    frameOrder[index] = index;
                }
                index++;
            }
        }
    }
}
