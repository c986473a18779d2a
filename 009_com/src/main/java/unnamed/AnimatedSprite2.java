package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite whose frames are cut row by row from one cached image, played in a frame sequence, and
 * drawn with one of the eight drawRegion transform codes 0–7. Codes 4–7 swap the frame's width and
 * height on screen. Collision uses a region of the untransformed frame, mapped into screen offsets
 * whenever the transform or the region changes.
 */
public class AnimatedSprite2 extends Layer implements AnimationSource {

    // Name of the image the frames are cut from.
    private String imageName;
    private int frameCount;
    // Top-left corner of each frame within the image.
    private int[] frameX;
    private int[] frameY;
    private int frameWidth;
    private int frameHeight;
    // Frame indices in playback order.
    private int[] frameOrder;
    private int currentIndex;
    private boolean customOrder;

    // Collision region in untransformed frame coordinates.
    private int regionX;
    private int regionY;
    private int regionW;
    private int regionH;
    private int transform;
    // Collision region after the transform has been applied.
    private int offsetX;
    private int offsetY;
    private int offsetW;
    private int offsetH;

    /**
     * Creates a new sprite whose frames are cut from the named image.
     *
     * @param imageName path to the image resource name
     * @param frameWidth width of a single animation frame
     * @param frameHeight height of a single animation frame
     * @throws IllegalArgumentException if <code>frameWidth</code> or
     *         <code>frameHeight</code> is not positive or does not divide
     *         the image dimensions
     */
    public AnimatedSprite2(String imageName, int frameWidth, int frameHeight) {
        // Layer starts with the untransformed frame size. resetRegion below copies this size into
        // the region, so this call must come first.
        super(frameWidth, frameHeight);


        if (frameWidth <= 0 ||
                frameHeight <= 0 ||
                ImageCache.getInstance().get(imageName).getWidth() % frameWidth != 0 ||
                ImageCache.getInstance().get(imageName).getHeight() % frameHeight != 0) {

            throw new IllegalArgumentException();
        }

        // Passing false makes loadFrames set the sequence index to 0.
        loadFrames(imageName, frameWidth, frameHeight, /*resetFrame=*/false);


        resetRegion();
        // The transform field is still 0 here, so the position does not move. The call fills the
        // offsets, width and height from the region.
        setTransform(0);
    }

    /**
     * A sprite of one frame: the whole named image.
     */
    public AnimatedSprite2(String imageName) {
        this(imageName, ImageCache.getInstance().get(imageName).getWidth(),
                ImageCache.getInstance().get(imageName).getHeight());
    }

    /**
     * Gets the name of the underlying image.
     *
     * @return The name of the image.
     */
    public final String getImageName() {
        return imageName;
    }

    /**
     * Sets the current index within the frame sequence.
     *
     * @param index the new sequence index
     * @throws IndexOutOfBoundsException if <code>index</code> is outside
     *         the frame sequence
     */
    public final void setFrame(int index) {
        // The index is a position in the frame sequence, not a frame number.
        if (index < 0 || index >= frameOrder.length) {
            throw new IndexOutOfBoundsException();
        }
        currentIndex = index;
    }

    /**
     * Gets the length of the current frame sequence.
     *
     * @return the number of entries in the frame sequence
     */
    public final int getFrameCount() {
        return frameOrder.length;
    }

    public final int getFrameSequenceLength() {
        return frameOrder.length;
    }


    /**
     * Replaces the image and frame size of this sprite. If the frame size
     * changes, the sprite position is adjusted so that the transformed
     * origin stays in place, and the region is reset to the whole frame.
     * If the new image has fewer frames than before, the custom frame order
     * is dropped and the current sequence index is reset to <em>0</em>.
     *
     * @param imageName path to the image resource name
     * @param frameWidth the new frame width
     * @param frameHeight the new frame height
     * @throws IllegalArgumentException if <code>frameWidth</code> or
     *         <code>frameHeight</code> is not positive or does not divide
     *         the image dimensions
     */
    public final void setImage(String imageName, int frameWidth, int frameHeight) {

        if (frameWidth <= 0 ||
                frameHeight <= 0 ||
                ImageCache.getInstance().get(imageName).getWidth() % frameWidth != 0 ||
                ImageCache.getInstance().get(imageName).getHeight() % frameHeight != 0) {

            throw new IllegalArgumentException();
        }

        // Example: a 64 by 32 image with 16 by 16 frames gives 4 × 2 = 8 frames.
        int newFrameCount = (ImageCache.getInstance().get(imageName).getWidth() / frameWidth) *
                (ImageCache.getInstance().get(imageName).getHeight() / frameHeight);

        boolean resetFrame = true;
        // With fewer frames, a custom order or the current index could point past the new frames.
        // Both are dropped, and loadFrames rebuilds the default order at index 0. With as many
        // frames or more, they are kept.
        if (newFrameCount < frameCount) {
            resetFrame = false;
            customOrder = false;
        }

        // With the same frame size, the position, region and offsets stay as they are.
        if ((frameWidth == this.frameWidth) && (frameHeight == this.frameHeight)) {
            loadFrames(imageName, frameWidth, frameHeight, resetFrame);
            return;
        }

        // Read the transformed origin while frameWidth and frameHeight still hold the old size,
        // since transformX and transformY depend on them.
        int rx = this.x + transformX(0, 0, this.transform);
        int ry = this.y + transformY(0, 0, this.transform);

        // Set the untransformed size so that resetRegion covers the whole new frame.
        // applyTransform below swaps it for codes 4–7.
        super.setWidth(frameWidth);
        super.setHeight(frameHeight);
        loadFrames(imageName, frameWidth, frameHeight, resetFrame);
        resetRegion();

        // Example with transform 2: a 16 wide frame puts the origin at x + 15. After changing to
        // 32 wide, x becomes that point minus 31, so the sprite shifts 16 left and the mirrored
        // origin stays put.
        this.x = rx - transformX(0, 0, this.transform);
        this.y = ry - transformY(0, 0, this.transform);

        applyTransform(this.transform);
    }

    /**
     * Tests the collision regions of both sprites. If their boxes intersect and pixelLevel is set,
     * compares alpha in the overlapping part of both current frames. An invisible sprite never
     * collides.
     */
    public final boolean collidesWithSprite(AnimatedSprite2 sprite, boolean pixelLevel) {

        if (!sprite.visible || !this.visible) {
            return false;
        }

        int rx1, ry1, rx2, ry2;
        int rx3, ry3, rx4, ry4;

        // Screen boxes of the transformed collision regions, right and bottom edges exclusive.
        rx1 = sprite.x + sprite.offsetX;
        ry1 = sprite.y + sprite.offsetY;
        rx2 = rx1 + sprite.offsetW;
        ry2 = ry1 + sprite.offsetH;

        rx3 = this.x + this.offsetX;
        ry3 = this.y + this.offsetY;
        rx4 = rx3 + this.offsetW;
        ry4 = ry3 + this.offsetH;


        if (!rectsOverlap(rx1, ry1, rx2, ry2, rx3, ry3, rx4, ry4)) {
            return false;
        }

        if (!pixelLevel) {
            return true;
        }

        // Adjust all rectangles to be untransformed and not
        // limited by their underlying image regions. Necessary
        // because of the use of getRGB, which works on images,
        // not on regions.
        if (this.offsetX < 0) {
            rx3 = this.x;
        }
        if (this.offsetY < 0) {
            ry3 = this.y;
        }
        if (this.offsetX + this.offsetW > width) {
            rx4 = this.x + width;
        }
        if (this.offsetY + this.offsetH > height) {
            ry4 = this.y + height;
        }

        // A region can start at a negative offset or reach past the frame. Clamping keeps the
        // pixel reads inside the current frame.
        if (sprite.offsetX < 0) {
            rx1 = sprite.x;
        }
        if (sprite.offsetY < 0) {
            ry1 = sprite.y;
        }
        if (sprite.offsetX + sprite.offsetW > sprite.width) {
            rx2 = sprite.x + sprite.width;
        }
        if (sprite.offsetY + sprite.offsetH > sprite.height) {
            ry2 = sprite.y + sprite.height;
        }

        // Return immediately if the region is non-overlapping.
        if (!rectsOverlap(rx1, ry1, rx2, ry2, rx3, ry3, rx4, ry4)) {
            return false;
        }

        int minX, minY, maxX, maxY;

        // Intersection of the two clamped boxes, in screen coordinates.
        if (rx3 < rx1) {
            minX = rx1;
        } else {
            minX = rx3;
        }
        if (ry3 < ry1) {
            minY = ry1;
        } else {
            minY = ry3;
        }
        if (rx4 < rx2) {
            maxX = rx4;
        } else {
            maxX = rx2;
        }
        if (ry4 < ry2) {
            maxY = ry4;
        } else {
            maxY = ry2;
        }

        // Both values are positive here because the boxes overlap. w × h pixels are compared.
        int w = Math.abs(maxX - minX);
        int h = Math.abs(maxY - minY);

        // Top-left of the intersection in this sprite's image, taking its transform into account.
        int clipx1 = mapX(minX, minY, maxX, maxY);
        int clipy1 = mapY(minX, minY, maxX, maxY);

        // The same for the other sprite, which has its own position and transform.
        int clipx2 = sprite.mapX(minX, minY, maxX, maxY);
        int clipy2 = sprite.mapY(minX, minY, maxX, maxY);

        return pixelsOverlap(clipx1, clipy1, clipx2, clipy2,
                this.imageName, this.transform,
                sprite.imageName, sprite.transform, w, h);
    }

    /**
     * Tests against every non-empty cell (tile value not 0) under the collision region. Without
     * pixelLevel any such cell counts as a hit. With it, alpha of the frame and the tile image are
     * compared.
     */
    public final boolean collidesWithTiles(TileMapLayer tiles, boolean pixelLevel) {

        if (!tiles.visible || !this.visible) {
            return false;
        }


        // Get tile map values.
        int tx = tiles.x;
        int ty = tiles.y;
        int tx2 = tx + tiles.width;
        int ty2 = ty + tiles.height;
        int tileWidth = tiles.getTileWidth();
        int tileHeight = tiles.getTileHeight();

        int x1, y1, x2, y2;
        x1 = this.x + this.offsetX;
        y1 = this.y + this.offsetY;
        x2 = x1 + this.offsetW;
        y2 = y1 + this.offsetH;

        int columns = tiles.getColumns();
        int rows = tiles.getRows();

        // Check for bounding box collision, return if false.
        if (!rectsOverlap(tx, ty, tx2, ty2, x1, y1, x2, y2)) {
            return false;
        }


        // Determine the starting and ending columns and rows to check
        // against.
        int startColumn = (x1 <= tx ? 0 : (x1 - tx) / tileWidth);
        int startRow = (y1 <= ty ? 0 : (y1 - ty) / tileHeight);
        int endColumn = (x2 < tx2 ? (x2 - 1 - tx) / tileWidth : columns - 1);
        int endRow = (y2 < ty2 ? (y2 - 1 - ty) / tileHeight : rows - 1);


        if (!pixelLevel) {

            for (int curRow = startRow; curRow <= endRow; ++curRow) {
                for (int curColumn = startColumn; curColumn <= endColumn; ++curColumn) {
                    // Tile value 0 is an empty cell.
                    if (tiles.getTile(curColumn, curRow) != 0) {
                        return true;
                    }
                }
            }
            return false;

        } else {

            // Adjust all rectangles to be untransformed and not
            // limited by their underlying image regions. Necessary
            // because of the use of getRGB, which works on images,
            // not on regions.
            if (this.offsetX < 0) {
                x1 = this.x;
            }
            if (this.offsetY < 0) {
                y1 = this.y;
            }
            if (this.offsetX + this.offsetW > width) {
                x2 = this.x + width;
            }
            if (this.offsetY + this.offsetH > height) {
                y2 = this.y + height;
            }

            // Check bounding box collision again with the adjusted rectangle.
            if (!rectsOverlap(tx, ty, tx2, ty2, x1, y1, x2, y2)) {
                return false;
            }


            // Determine the starting and ending columns and rows to check
            // against.
            startColumn = (x1 <= tx ? 0 : (x1 - tx) / tileWidth);
            startRow = (y1 <= ty ? 0 : (y1 - ty) / tileHeight);
            endColumn = (x2 < tx2 ? (x2 - 1 - tx) / tileWidth : columns - 1);
            endRow = (y2 < ty2 ? (y2 - 1 - ty) / tileHeight : rows - 1);


            // Screen top and bottom of the current row. They advance by tileHeight per row, as
            // tileX does per column.
            int tileY = startRow * tileHeight + ty;
            int tileY2 = tileY + tileHeight;

            int minX, minY, maxX, maxY;

            // Search the tile map for overlapping cells.
            for (int curRow = startRow; curRow <= endRow; ++curRow) {
                int tileX = startColumn * tileWidth + tx;
                int tileX2 = tileX + tileWidth;
                for (int curColumn = startColumn;
                        curColumn <= endColumn; ++curColumn) {

                    // If the current tile contains a tile, check for a
                    // reduced bounding box hit and then for collision.
                    int curTile = tiles.getTile(curColumn, curRow);
                    if (curTile != 0) {


                        // Intersection of the sprite box with this cell.
                        if (x1 < tileX) {
                            minX = tileX;
                        } else {
                            minX = x1;
                        }
                        if (y1 < tileY) {
                            minY = tileY;
                        } else {
                            minY = y1;
                        }
                        if (x2 < tileX2) {
                            maxX = x2;
                        } else {
                            maxX = tileX2;
                        }
                        if (y2 < tileY2) {
                            maxY = y2;
                        } else {
                            maxY = tileY2;
                        }

                        //Making sure minX < maxX, minY < maxY
                        if (minX > maxX) {
                            int temp = maxX;
                            maxX = minX;
                            minX = temp;
                        }

                        if (minY > maxY) {
                            int temp = maxY;
                            maxY = minY;
                            minY = temp;
                        }


                        int w = maxX - minX;
                        int h = maxY - minY;


                        int clipX1 = mapX(minX, minY, maxX, maxY);
                        int clipY1 = mapY(minX, minY, maxX, maxY);

                        // tileXs and tileYs, indexed by tile value, give the tile's top-left in
                        // the tile image. The offset moves to the part that overlaps.
                        int clipX2 = tiles.tileXs[curTile] +
                                (minX - tileX);
                        int clipY2 = tiles.tileYs[curTile] +
                                (minY - tileY);


                        // Tile pixels are read with transform 0.
                        if (pixelsOverlap(clipX1, clipY1, clipX2, clipY2,
                                this.imageName, this.transform,
                                tiles.imageName, 0, w, h)) {
                            return true;
                        }
                    }

                    tileX += tileWidth;
                    tileX2 += tileWidth;
                }
                tileY += tileHeight;
                tileY2 += tileHeight;
            }
            return false;
        }
    }

    public final void paint(Graphics g) {

        // Throws for a null Graphics even when the sprite is invisible.
        if (g == null) {
            throw new NullPointerException();
        }
        if (this.visible) {
            //Draws only the frame specified by the current sequence index
            g.drawRegion(ImageCache.getInstance().get(imageName), frameX[frameOrder[currentIndex]],
                    frameY[frameOrder[currentIndex]], frameWidth, frameHeight,
                    transform, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Sets the order in which <code>nextFrame()</code> steps through the
     * frames and resets the current sequence index to <em>0</em>. Passing
     * <code>null</code> restores the default order <em>0, 1, 2, ...
     * number of frames - 1</em>.
     *
     * @param sequence An array of frame numbers that define the frame
     *        sequence to iterate through with <code>nextFrame()</code>,
     *        or <code>null</code>.
     *
     * @throws IllegalArgumentException if <code>sequence</code> is empty.
     * @throws ArrayIndexOutOfBoundsException if a value in the
     *         <code>sequence</code> parameter does not correspond to a frame
     *         index in this animated sprite.
     * @see #setFrame
     * @see #nextFrame
     */
    public final void setFrameOrder(int[] sequence) {

        // This also clears customOrder, so later calls to setImage and loadFrames rebuild the
        // default order themselves.
        if (sequence == null) {
            currentIndex = 0;
            customOrder = false;
            frameOrder = new int[frameCount];
            for (int i = 0; i < frameCount; ++i) {
                frameOrder[i] = i;
            }
            return;
        }

        if (sequence.length <= 0) {
            throw new IllegalArgumentException();
        }

        // All entries are checked before anything changes, so a rejected sequence leaves the old
        // order and index in place.
        for (int i = 0; i < sequence.length; ++i) {
            if (sequence[i] < 0 || sequence[i] >= frameCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
        }

        customOrder = true;
        frameOrder = new int[sequence.length];

        // Copied, so later changes to the caller's array do not alter playback.
        System.arraycopy(sequence, 0, frameOrder, 0, sequence.length);
        currentIndex = 0;
    }

    /**
     * Sets the region of the untransformed frame that is used for
     * collision checks.
     *
     * @param x the offset from the <em>left edge</em> of the frame to the
     *        left edge of the region.
     * @param y The offset from <em>top edge</em> of the frame to the top
     *        edge of the region.
     * @param width The width of the region.
     * @param height The height of the region.
     *
     * @throws IllegalArgumentException If any of the <code>width</code> or
     *         <code>height</code> parameters is less than <em>0</em>.
     */
    public final void setRegion(int x, int y, int width, int height) {

        // x and y may be negative, and the region may reach past the frame. The collision code
        // clamps it.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException();
        }

        this.regionX = x;
        this.regionY = y;
        this.regionW = width;
        this.regionH = height;

        // With the same transform the position shift cancels to zero. The call only recomputes the
        // offsets from the new region.
        setTransform(this.transform);
    }

    /**
     * Boxes are half-open: [0,10) and [10,20) share an edge but do not overlap.
     */
    private static boolean rectsOverlap(int x1min, int y1min, int x1max, int y1max,
            int x2min, int y2min, int x2max, int y2max) {

        if (x2min < x1max && y2min < y1max &&
                x2max > x1min && y2max > y1min) {
            return true;
        }
        return false;
    }

    /**
     * Reads a width by height block from each image and reports whether some screen pixel is
     * non-transparent in both. With bit 4 set the source block is height wide and width tall,
     * because the axes are swapped. Bit 2 mirrors left to right and bit 1 flips top to bottom. Any
     * nonzero alpha counts as solid.
     */
    private static boolean pixelsOverlap(int clipx1, int clipy1, int clipx2, int clipy2,
            String image1, int transform1,
            String image2, int transform2,
            int width, int height) {

        int size = width * height;
        int[] rgb1 = new int[size];
        int[] rgb2 = new int[size];
        int inci1, incj1;
        int incj2, inci2;
        int i1, i2;

        int offset1;
        int offset2;

        // inci* steps along a row, incj* from one row start to the next.
        if ((transform1 & 4) != 0) {
            // Example with width 3, height 2 and code 4: buffer rows are 2 long. Each screen step
            // right moves down one source row (+2), and each screen row moves one source column
            // (+1).
            if ((transform1 & 1) != 0) {
                inci1 = -height;
                offset1 = size - height;
            } else {
                inci1 = height;
                offset1 = 0;
            }
            if ((transform1 & 2) != 0) {
                incj1 = -1;
                offset1 += (height - 1);
            } else {
                incj1 = 1;
            }
            ImageCache.getInstance().get(image1).getRGB(rgb1, 0, height, clipx1, clipy1, height, width);
        } else {
            // Example with width 3 and height 2: code 0 starts at 0 with steps 1 and 3. Code 2
            // starts at 2 with steps −1 and 3, reading each row right to left.
            if ((transform1 & 1) != 0) {
                offset1 = size - width;
                incj1 = -width;
            } else {
                offset1 = 0;
                incj1 = width;
            }
            if ((transform1 & 2) != 0) {
                inci1 = -1;
                offset1 += (width - 1);
            } else {
                inci1 = 1;
            }
            ImageCache.getInstance().get(image1).getRGB(rgb1, 0, width, clipx1, clipy1, width, height);
        }

        if ((transform2 & 4) != 0) {
            if ((transform2 & 1) != 0) {
                inci2 = -height;
                offset2 = size - height;
            } else {
                inci2 = height;
                offset2 = 0;
            }
            if ((transform2 & 2) != 0) {
                incj2 = -1;
                offset2 += (height - 1);
            } else {
                incj2 = 1;
            }
            ImageCache.getInstance().get(image2).getRGB(rgb2, 0, height, clipx2, clipy2, height, width);
        } else {
            if ((transform2 & 1) != 0) {
                offset2 = size - width;
                incj2 = -width;
            } else {
                offset2 = 0;
                incj2 = width;
            }
            if ((transform2 & 2) != 0) {
                inci2 = -1;
                offset2 += (width - 1);
            } else {
                inci2 = 1;
            }
            ImageCache.getInstance().get(image2).getRGB(rgb2, 0, width, clipx2, clipy2, width, height);
        }

        int rowStart1 = offset1;
        int rowStart2 = offset2;

        // A size of 0 skips the loop and returns false.
        for (int j = 0; j < height; ++j) {
            i1 = rowStart1;
            i2 = rowStart2;
            for (int i = 0; i < width; ++i) {
                if ((rgb1[i1] & 0xFF000000) != 0 && (rgb2[i2] & 0xFF000000) != 0) {
                    return true;
                }
                i1 += inci1;
                i2 += inci2;
            }
            rowStart1 += incj1;
            rowStart2 += incj2;
        }

        return false;
    }

    /** Maps the clip rectangle to the x coordinate of the current frame in the image. */
    private int mapX(int clipx1, int clipy1,
            int clipx2, int clipy2) {

        // Example with transform 2, x 100, width 16 and intersection 105 to 110: mappedX = 100 +
        // 16 − 110 = 6, the leftmost source column of the block. pixelsOverlap then reads it right
        // to left. For codes 4–7 the source x axis runs along the screen y axis.
        int mappedX = 0;

        switch (this.transform) {
            case 0:
            case 1:
                mappedX = clipx1 - this.x;
                break;
            case 2:
            case 3:
                mappedX = this.x + width - clipx2;
                break;

            case 4:
            case 5:
                mappedX = clipy1 - this.y;
                break;
            case 6:
            case 7:
                mappedX = this.y + height - clipy2;
                break;
        }

        mappedX += frameX[frameOrder[currentIndex]];

        return mappedX;
    }

    /**
     * Maps the clip rectangle to the y coordinate of the current frame in the image.
     */
    private int mapY(int clipx1, int clipy1,
            int clipx2, int clipy2) {

        // For codes 4–7 the source y comes from the screen x extent.
        int mappedY = 0;

        switch (this.transform) {
            case 0:
            case 2:
                mappedY = clipy1 - this.y;
                break;
            case 1:
            case 3:
                mappedY = this.y + height - clipy2;
                break;

            case 4:
            case 6:
                mappedY = clipx1 - this.x;
                break;
            case 5:
            case 7:
                mappedY = this.x + width - clipx2;
                break;
        }


        mappedY += frameY[frameOrder[currentIndex]];

        return mappedY;
    }

    /**
     * Switches to a new transform, moving the sprite so that the
     * transformed pivot (the origin unless setPivot moved it) stays in place.
     */
    private void setTransform(int transform) {

        // Example with a frame 16 wide: going from code 0 to 2 adds 0 and subtracts 15, so x moves
        // 15 left and frame pixel 0 lands where it was. These lines read the old field value, so
        // the field is assigned last.
        this.x += transformX(pivotX, pivotY, this.transform);
        this.x -= transformX(pivotX, pivotY, transform);
        this.y += transformY(pivotX, pivotY, this.transform);
        this.y -= transformY(pivotX, pivotY, transform);

        applyTransform(transform);
        this.transform = transform;
    }

    /**
     * Applies a transformation to the pixel offsets.
     *
     * @param transform the transformation to apply
     */
    private void applyTransform(int transform) {
        // Example for code 2: a frame 32 wide with region x 4 and width 10 gives offsetX 32 − 14 =
        // 18, the mirrored left edge. Codes 4–7 swap width and height, and the region width
        // becomes the offset height. Other codes throw.
        switch (transform) {

            case 0:
                this.offsetX = this.regionX;
                this.offsetY = this.regionY;
                this.offsetW = this.regionW;
                this.offsetH = this.regionH;
                this.width = this.frameWidth;
                this.height = this.frameHeight;
                break;
            case 1:
                this.offsetY = this.frameHeight -
                        (this.regionY + this.regionH);
                this.offsetX = this.regionX;
                this.offsetW = this.regionW;
                this.offsetH = this.regionH;
                this.width = this.frameWidth;
                this.height = this.frameHeight;
                break;
            case 2:
                this.offsetX = frameWidth -
                        (this.regionX + this.regionW);
                this.offsetY = this.regionY;
                this.offsetW = this.regionW;
                this.offsetH = this.regionH;
                this.width = this.frameWidth;
                this.height = this.frameHeight;
                break;
            case 3:
                this.offsetX = frameWidth -
                        (this.regionW + this.regionX);
                this.offsetY = frameHeight -
                        (this.regionH + this.regionY);
                this.offsetW = this.regionW;
                this.offsetH = this.regionH;
                this.width = this.frameWidth;
                this.height = this.frameHeight;
                break;

            case 4:
                this.offsetY = this.regionX;
                this.offsetX = this.regionY;
                this.offsetH = this.regionW;
                this.offsetW = this.regionH;
                this.width = this.frameHeight;
                this.height = this.frameWidth;
                break;
            case 5:
                this.offsetX = frameHeight -
                        (this.regionH + this.regionY);
                this.offsetY = this.regionX;
                this.offsetH = this.regionW;
                this.offsetW = this.regionH;
                this.width = this.frameHeight;
                this.height = this.frameWidth;
                break;
            case 6:
                this.offsetX = this.regionY;
                this.offsetY = frameWidth - (this.regionW +
                        this.regionX);
                this.offsetH = this.regionW;
                this.offsetW = this.regionH;
                this.width = this.frameHeight;
                this.height = this.frameWidth;
                break;
            case 7:
                this.offsetX = frameHeight - (this.regionH + this.regionY);
                this.offsetY = frameWidth -
                        (this.regionW + this.regionX);
                this.offsetH = this.regionW;
                this.offsetW = this.regionH;
                this.width = this.frameHeight;
                this.height = this.frameWidth;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Calculate the transformed x coordinate.
     *
     * @param x The x coordinate to transform.
     * @param y the y coordinate that belongs to the specified
     *        x parameters value.
     * @param transform the transform to apply
     */
    private int transformX(int x, int y, int transform) {

        // Returns where frame pixel (x, y) lands along screen x, relative to the sprite. The −1 is
        // there because pixels run from 0 to frameWidth − 1. Codes outside 0–7 throw.
        switch (transform) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                x = frameWidth - x - 1;
                break;
            case 3:
                x = frameWidth - x - 1;
                break;
            case 4:
                x = y;
                break;
            case 5:
                x = frameHeight - y - 1;
                break;
            case 6:
                x = y;
                break;
            case 7:
                x = frameHeight - y - 1;
                break;
            default:
                throw new IllegalArgumentException();
        };
        return x;
    }

    /**
     * Calculate the transformed y coordinate.
     *
     * @param x The x coordinate that belongs to the specified
     *        y parameters value.
     * @param y The y coordinate to transform.
     * @param transform the transform to apply
     */
    private int transformY(int x, int y, int transform) {
        // The parameter x is reused to hold the result.
        switch (transform) {
            case 0:
                x = y;
                break;
            case 1:
                x = frameHeight - y - 1;
                break;
            case 2:
                x = y;
                break;
            case 3:
                x = frameHeight - y - 1;
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                x = frameWidth - x - 1;
                break;
            case 7:
                x = frameWidth - x - 1;
                break;
            default:
                throw new IllegalArgumentException();
        };
        return x;
    }

    /**
     * Increments the index of the currently shown frame to the next one
     * in the frame sequence. If the current index is the last of the frame
     * sequence, iteration starts from the beginning of the sequence.
     *
     * @see #setFrameOrder
     */
    public final void nextFrame() {
        if (!playing) {
            return;
        }
        // Example with 4 entries: index 3 wraps to 0.
        currentIndex = (currentIndex + 1) % frameOrder.length;
    }

    private boolean playing = true;

    // The names the ninja game (010) calls these by.
    public final void showFrame(int index) {
        setFrame(index);
    }

    public final void advanceFrame() {
        nextFrame();
    }

    public final void setFrames(int[] sequence) {
        setFrameOrder(sequence);
    }

    public final void setHitBox(int x, int y, int width, int height) {
        setRegion(x, y, width, height);
    }

    public final void setTransformMode(int transform) {
        setTransform(transform);
    }

    public final void draw(Graphics g) {
        paint(g);
    }

    // The names the door maze (011) calls these by.
    /** The current index within the frame sequence. */
    public final int getFrame() {
        return currentIndex;
    }

    private int pivotX;
    private int pivotY;

    /** The frame pixel that stays in place when the transform changes (0, 0 until set). */
    public final void setPivot(int x, int y) {
        pivotX = x;
        pivotY = y;
    }

    /**
     * A stopped sprite keeps its frame: nextFrame no longer advances it. Not final: the space
     * shooter's (021) explosion shows and hides itself under this name.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Cuts the named image into frames of the given size. The current
     * sequence index is reset to 0 unless resetSequence is true, and the
     * frame order is rebuilt unless a custom order is set.
     */
    private void loadFrames(String imageName, int frameWidth, int frameHeight,
            boolean resetSequence) {
        int imgWidth = ImageCache.getInstance().get(imageName).getWidth();
        int imgHeight = ImageCache.getInstance().get(imageName).getHeight();

        // Frames are numbered row by row. A 48 by 32 image with 16 by 16 frames has 3 columns, so
        // frame 4 starts at (16, 16).
        int frameColumnCount = imgWidth / frameWidth;
        int frameRowCount = imgHeight / frameHeight;


        this.imageName = imageName;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameColumnCount * frameRowCount;

        this.frameX = new int[frameCount];
        this.frameY = new int[frameCount];

        if (!resetSequence) {
            this.currentIndex = 0;
        }
        // A custom order is kept as is and not checked against the new frame count. setImage drops
        // it first when the count shrinks.
        if (!this.customOrder) {
            this.frameOrder = new int[frameCount];
        }

        int absFrameIndex = 0;

        for (int frameRow = 0; frameRow < imgHeight; frameRow += frameHeight) {

            for (int frameColumn = 0; frameColumn < imgWidth; frameColumn += frameWidth) {
                frameX[absFrameIndex] = frameColumn;
                frameY[absFrameIndex] = frameRow;

                if (!this.customOrder) {
                    this.frameOrder[absFrameIndex] = absFrameIndex;
                }

                ++absFrameIndex;
            }
        }
    }

    private void resetRegion() {

        // Uses the width and height fields, which must hold the untransformed frame size when this
        // is called.
        this.regionX = 0;
        this.regionY = 0;
        this.regionW = this.width;
        this.regionH = this.height;
    }
}
