/*
 * Layer that draws one frame of a sprite sheet held by name in ImageCache. layoutFrames cuts the
 * sheet into a grid and records the top-left corner of each frame in row-major order. frameOrder
 * maps positions in the playback sequence to frame numbers, and currentFrame is a position in that
 * sequence. setFrameOrder replaces the sequence, and setFrameSize re-cuts the sheet. Both reset or
 * keep currentFrame according to the rules below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Layer implements AnimationSource
{
    private String imageName;
    private int frameCount;
    private int[] frameXs;
    private int[] frameYs;
    private int frameWidth;
    private int frameHeight;
    /**
     * By default this is 0..frameCount-1. With a custom order it can have any positive length, and
     * every entry is below frameCount.
     */
    private int[] frameOrder;
    private int currentFrame;
    /**
     * While this is true, layoutFrames leaves frameOrder alone instead of rebuilding it.
     */
    private boolean customOrder;
    private int sheetWidth;
    private int sheetHeight;
    
    public AnimatedSprite(final String imageName) {
        // The whole image becomes a single frame. The image must already be cached, because get
        // returns null for an unknown name and getWidth then throws a NullPointerException.
        super(ImageCache.getInstance().get(imageName).getWidth(), ImageCache.getInstance().get(imageName).getHeight());
        this.sheetWidth = ImageCache.getInstance().get(imageName).getWidth();
        this.sheetHeight = ImageCache.getInstance().get(imageName).getHeight();
        this.layoutFrames(imageName, this.sheetWidth, this.sheetHeight, false);
    }
    
    public AnimatedSprite(final String imageName, final int width, final int height, final boolean b) {
        // The frame size equals the given sheet size, so the sprite has exactly one frame. The
        // cached image is not looked up here.
        super(width, height);
        this.sheetWidth = width;
        this.sheetHeight = height;
        this.layoutFrames(imageName, width, height, false);
    }
    
    public AnimatedSprite(final String imageName, final int frameWidth, final int frameHeight, final int sheetWidth, final int sheetHeight, final boolean b) {
        super(frameWidth, frameHeight);
        this.sheetWidth = sheetWidth;
        this.sheetHeight = sheetHeight;
        // The sheet must split evenly into frames. Example: a 96x32 sheet with 32x32 frames gives
        // 3 frames, while 30-wide frames are rejected.
        if (frameWidth <= 0 || frameHeight <= 0 || sheetWidth % frameWidth != 0 || sheetHeight % frameHeight != 0) {
            throw new IllegalArgumentException();
        }
        this.layoutFrames(imageName, frameWidth, frameHeight, false);
    }
    
    public final String getImageName() {
        return this.imageName;
    }
    
    public final void setFrame(final int currentFrame) {
        // The index is a position in the playback sequence, not a frame number, so it is checked
        // against the sequence length.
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
            // The current position is mapped through frameOrder to a frame. That frame's cell is
            // drawn untransformed (0) with its top-left corner (anchor 20) at the layer position.
            graphics.drawRegion(ImageCache.getInstance().get(this.imageName), this.frameXs[this.frameOrder[this.currentFrame]], this.frameYs[this.frameOrder[this.currentFrame]], this.frameWidth, this.frameHeight, 0, super.x, super.y, 20);
        }
    }
    
    public final void setFrameOrder(final int[] array) {
        if (array == null) {
            // A null order restores the identity sequence and rewinds to the first position.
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
        // Every entry is checked before anything changes, so a bad array leaves the old order and
        // the current position intact.
        for (int j = 0; j < array.length; ++j) {
            if (array[j] < 0 || array[j] >= this.frameCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
        }
        this.customOrder = true;
        // The array is copied, so later edits by the caller do not change the sequence.
        System.arraycopy(array, 0, this.frameOrder = new int[array.length], 0, array.length);
        this.currentFrame = 0;
    }
    
    public final void setFrameSize(final String imageName, final int frameWidth, final int frameHeight) {
        if (frameWidth <= 0 || frameHeight <= 0 || ImageCache.getInstance().get(imageName).getWidth() % frameWidth != 0 || ImageCache.getInstance().get(imageName).getHeight() % frameHeight != 0) {
            throw new IllegalArgumentException();
        }
        // Example: a 128x64 image with 32x32 frames gives 4 * 2 = 8 frames.
        final int newFrameCount = ImageCache.getInstance().get(imageName).getWidth() / frameWidth * (ImageCache.getInstance().get(imageName).getHeight() / frameHeight);
        boolean keepFrame = true;
        // When the sheet yields fewer frames, the custom order is dropped and the position
        // rewinds, since old entries could point past the new last frame.
        if (newFrameCount < this.frameCount) {
            keepFrame = false;
            this.customOrder = false;
        }
        // This compares against the old frame size, because layoutFrames has not yet stored the
        // new one.
        if (this.frameWidth != frameWidth || this.frameHeight != frameHeight) {
            super.setWidth(frameWidth);
            super.setHeight(frameHeight);
        }
        this.sheetWidth = ImageCache.getInstance().get(imageName).getWidth();
        this.sheetHeight = ImageCache.getInstance().get(imageName).getHeight();
        this.layoutFrames(imageName, frameWidth, frameHeight, keepFrame);
    }
    
    private void layoutFrames(final String imageName, final int frameWidth, final int frameHeight, final boolean keepFrame) {
        // Integer division, so any partial row or column is ignored.
        final int frameCount = this.sheetWidth / frameWidth * (this.sheetHeight / frameHeight);
        this.imageName = imageName;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.frameXs = new int[frameCount];
        this.frameYs = new int[frameCount];
        if (!keepFrame) {
            this.currentFrame = 0;
        }
        if (!this.customOrder) {
            this.frameOrder = new int[frameCount];
        }
        int frame = 0;
        // Frames are numbered row by row. Example: a 64x64 sheet with 32x32 frames gives frame 0
        // at (0,0), 1 at (32,0), 2 at (0,32) and 3 at (32,32).
        for (int frameY = 0; frameY < this.sheetHeight; frameY += frameHeight) {
            for (int frameX = 0; frameX < this.sheetWidth; frameX += frameWidth) {
                this.frameXs[frame] = frameX;
                this.frameYs[frame] = frameY;
                if (!this.customOrder) {
                    this.frameOrder[frame] = frame;
                }
                ++frame;
            }
        }
    }
}
