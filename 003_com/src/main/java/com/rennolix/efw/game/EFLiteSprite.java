package com.rennolix.efw.game;

import com.rennolix.efw.util.ImageEx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A light sprite of the menus: it takes its image from the ImageHandler by id at each paint, so an
 * animation that replaces the image there shows at once. Frames are cut row by row; an image size
 * above 0 scales the image to it.
 */
public class EFLiteSprite implements EFLayer, ISprite {

    private String imageId;
    private int frameWidth;
    private int frameHeight;
    private int imageWidth;
    private int imageHeight;
    private int[] frameSequence;
    private int frame;
    private int x;
    private int y;
    private boolean visible = true;
    private Image source;
    private Image scaled;

    public EFLiteSprite(String path) {
        this(path, 0, 0, false);
    }

    public EFLiteSprite(String path, int imageWidth, int imageHeight, boolean processAlpha) {
        this(path, -1, -1, imageWidth, imageHeight, processAlpha);
    }

    public EFLiteSprite(String path, int frameWidth, int frameHeight, int imageWidth, int imageHeight, boolean processAlpha) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        setImage(path, frameWidth, frameHeight);
    }

    /**
     * The image as shown, scaled when an image size was given; null when there is none.
     */
    private Image image() {
        Image image = imageId == null ? null : EFTiledLayer.image(imageId);
        if (image == null || imageWidth <= 0 || imageHeight <= 0) {
            return image;
        }
        if (image != source) {
            source = image;
            scaled = ImageEx.resizeImage(image, imageWidth, imageHeight, true);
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
        frameSequence = new int[Math.max(frames, 1)];
        for (int i = 0; i < frameSequence.length; i++) {
            frameSequence[i] = i;
        }
        frame = 0;
    }

    public String getImageId() {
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

    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFrame(int sequenceIndex) {
        frame = sequenceIndex;
    }

    public int getFrameSequenceLength() {
        return frameSequence.length;
    }

    public void setFrameSequence(int[] sequence) {
        frameSequence = sequence;
        frame = 0;
    }

    public void paint(Graphics g) {
        Image image = image();
        if (!visible || image == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int columns = Math.max(image.getWidth() / width, 1);
        int index = frameSequence[frame];
        g.drawRegion(image, (index % columns) * width, (index / columns) * height, width, height,
                Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
