package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.ImageCache;

/**
 * A widget that draws an image, either centred or tiled over its area.
 */
public final class TiledImageCanvas extends Widget {

    private String imageName;

    private boolean tiled = false;

    private int rows, columns;

    private int[][] tilePositions;

    /**
     * Creates a canvas sized to the given image.
     */
    public TiledImageCanvas(final String name, final String imageName_) {

        super(name);
        imageName = imageName_;
        ImageCache.getInstance().load(imageName_);
        width = ImageCache.getInstance().get(imageName_).getWidth();
        height = ImageCache.getInstance().get(imageName_).getHeight();
        x = 0;
        y = 0;
    }

    /**
     * Creates a canvas of the given size, tiled with the given image.
     */
    public TiledImageCanvas(final String name, final String imageName_, final int width, final int height) {
        super(name);
        imageName = imageName_;
        this.width = width;
        this.height = height;
        tiled = true;

        ImageCache.getInstance().load(imageName_);

        final int imageWidth = ImageCache.getInstance().get(imageName_).getWidth();
        final int imageHeight = ImageCache.getInstance().get(imageName_).getHeight();

        // Rounds up so the tiles cover the whole area. For example, width 100 with a 32-pixel
        // image gives 3 + 1 = 4 columns, and the clip in paint trims the last one.
        columns = width / imageWidth;
        if ((width % imageWidth) != 0) columns++;

        rows = height / imageHeight;
        if ((height % imageHeight) != 0) rows++;

        // Positions are stored column by column, so entry i * rows + j holds the tile at column i,
        // row j.
        tilePositions = new int[columns * rows][2];

        int index = 0;
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                tilePositions[index][0] = i * imageWidth;
                tilePositions[index][1] = j * imageHeight;
                index++;
            }
        }

    }

    /*
    * The strategy of this method is to first save
    * the Graphics
    * context clipping area. Then we translate the graphics to the
    * top left corner of the widget. We further clip the graphics
    * to draw only within the displayable area of the widget.
    * The visual of the widget is drawn. Once the drawing is
    * complete, we reset the translation and restore the
    * original clip.
    */
    public final void paint(final Graphics g) {
        if (!visible) return;
        // The clip is saved before translating and restored only after translating back.
        saveClip(g);
        g.translate(x, y);
        g.setClip(0, 0, width, height);

        // Tiled mode draws no background, foreground or border.
        if (tiled) {
            for (int i = 0, il = tilePositions.length; i < il; i++) {
                g.drawImage(ImageCache.getInstance().get(imageName), tilePositions[i][0], tilePositions[i][1], 0);
            }

        } else {
            if (background != null) background.paint(g);

            // If the image is larger than the widget, the offsets go negative and the clip trims
            // the overflow.
            g.drawImage(ImageCache.getInstance().get(imageName), width / 2 - ImageCache.getInstance().get(imageName).getWidth() / 2,
                    height / 2 - ImageCache.getInstance().get(imageName).getHeight() / 2, 0);

            if (foreground != null) foreground.paint(g);

            g.setColor(borderColor);

            // Each border ring sits one pixel inside the previous one. drawRect covers w + 1
            // pixels, hence the -1. For example, width 50 and i = 1 gives drawRect(1, 1, 47, …).
            for (int i = 0; i < borderWidth; i++) {
                g.drawRect(i, i, width - (i << 1) - 1, height - (i << 1) - 1);
            }
        }
        g.translate(-x, -y);
        restoreClip(g);
    }
}
