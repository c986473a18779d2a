package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite cut from one sheet image into equal frames, numbered row by row, left to right.
 * frameOrder maps sequence positions to those frame numbers.
 */
public final class AnimatedSprite extends Layer implements AnimationSource
{
    private String imageName;
    private int frameCount;
    private int[] frameXs;
    private int[] frameYs;
    private int frameWidth;
    private int frameHeight;
    private int[] frameOrder;
    private int currentFrame;
    private boolean customOrder;
    private int sheetWidth;
    private int sheetHeight;
    
    /**
     * The whole image is one frame.
     */
    public AnimatedSprite(final String s) {
        super(ImageCache.getInstance().get(s).getWidth(), ImageCache.getInstance().get(s).getHeight());
        this.sheetWidth = ImageCache.getInstance().get(s).getWidth();
        this.sheetHeight = ImageCache.getInstance().get(s).getHeight();
        this.layoutFrames(s, this.sheetWidth, this.sheetHeight, false);
    }
    
    /**
     * Width and height serve as both frame size and sheet size, so there is exactly one frame. The
     * flag is not used.
     */
    public AnimatedSprite(final String s, final int n, final int n2, final boolean b) {
        super(n, n2);
        this.sheetWidth = n;
        this.sheetHeight = n2;
        this.layoutFrames(s, n, n2, false);
    }
    
    public AnimatedSprite(final String s, final int n, final int n2, final int sheetWidth, final int sheetHeight, final boolean b) {
        super(n, n2);
        this.sheetWidth = sheetWidth;
        this.sheetHeight = sheetHeight;
        // Frames must divide the sheet exactly. A 96x64 sheet takes 32x32 frames (6 of them) but
        // not 40x32.
        if (n <= 0 || n2 <= 0 || sheetWidth % n != 0 || sheetHeight % n2 != 0) {
            throw new IllegalArgumentException();
        }
        this.layoutFrames(s, n, n2, false);
    }
    
    public final String getImageName() {
        return this.imageName;
    }
    
    /**
     * The index is a position in frameOrder, not a raw frame number.
     */
    public final void setFrame(final int currentFrame) {
        if (currentFrame < 0 || currentFrame >= this.frameOrder.length) {
            throw new IndexOutOfBoundsException();
        }
        this.currentFrame = currentFrame;
    }
    
    public final int getFrameCount() {
        return this.frameOrder.length;
    }
    
    public final void paint(final Graphics graphics) {
        if (graphics == null) {
            throw new NullPointerException();
        }
        if (this.visible) {
            graphics.drawRegion(ImageCache.getInstance().get(this.imageName), this.frameXs[this.frameOrder[this.currentFrame]], this.frameYs[this.frameOrder[this.currentFrame]], this.frameWidth, this.frameHeight, 0, super.x, super.y, 20);
        }
    }
    
    /**
     * null restores the identity order over all frames and rewinds to position 0. A custom order
     * is copied and must be non-empty; it may repeat frames, each within 0..frameCount-1.
     */
    public final void setFrameOrder(final int[] array) {
        if (array == null) {
            this.currentFrame = 0;
            this.customOrder = false;
            this.frameOrder = new int[this.frameCount];
            for (int i = 0; i < this.frameCount; ++i) {
                this.frameOrder[i] = i;
            }
            return;
        }
        if (array.length <= 0) {
            throw new IllegalArgumentException();
        }
        for (int j = 0; j < array.length; ++j) {
            if (array[j] < 0 || array[j] >= this.frameCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
        }
        this.customOrder = true;
        System.arraycopy(array, 0, this.frameOrder = new int[array.length], 0, array.length);
        this.currentFrame = 0;
    }
    
    public final void setFrameSize(final String s, final int n, final int n2) {
        if (n <= 0 || n2 <= 0 || ImageCache.getInstance().get(s).getWidth() % n != 0 || ImageCache.getInstance().get(s).getHeight() % n2 != 0) {
            throw new IllegalArgumentException();
        }
        // Frame count for the new size. A 96x64 image with 32x32 frames gives 3 * 2 = 6.
        final int n3 = ImageCache.getInstance().get(s).getWidth() / n * (ImageCache.getInstance().get(s).getHeight() / n2);
        boolean keepFrame = true;
        // A custom order and the current position are kept only when the new size has at least as
        // many frames, so the order's entries stay in range. Otherwise both reset.
        if (n3 < this.frameCount) {
            keepFrame = false;
            this.customOrder = false;
        }
        if (this.frameWidth != n || this.frameHeight != n2) {
            super.setWidth(n);
            super.setHeight(n2);
        }
        this.sheetWidth = ImageCache.getInstance().get(s).getWidth();
        this.sheetHeight = ImageCache.getInstance().get(s).getHeight();
        this.layoutFrames(s, n, n2, keepFrame);
    }
    
    /**
     * Layout uses the stored sheet size, and passing true keeps currentFrame. With a custom order,
     * frameOrder is left as it is.
     */
    private void layoutFrames(final String imageName, final int frameWidth, final int frameHeight, final boolean b) {
        final int n2 = this.sheetWidth / frameWidth * (this.sheetHeight / frameHeight);
        this.imageName = imageName;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = n2;
        this.frameXs = new int[n2];
        this.frameYs = new int[n2];
        if (!b) {
            this.currentFrame = 0;
        }
        if (!this.customOrder) {
            this.frameOrder = new int[n2];
        }
        int n3 = 0;
        // Rows go top to bottom and columns left to right. In a 96x64 sheet with 32x32 frames,
        // frame 4 sits at (32, 32).
        for (int n4 = 0; n4 < this.sheetHeight; n4 += frameHeight) {
            for (int n5 = 0; n5 < this.sheetWidth; n5 += frameWidth) {
                this.frameXs[n3] = n5;
                this.frameYs[n3] = n4;
                if (!this.customOrder) {
                    this.frameOrder[n3] = n3;
                }
                ++n3;
            }
        }
    }
}
