package com.rennolix.efw.controller;

import com.rennolix.efw.game.ISprite;
import com.rennolix.efw.ui.Component;

import javax.microedition.lcdui.Graphics;

/**
 *
 * Keeps animation related informations
 */
public class Animation {

    /**
     * Frame based animation type
     */
    public static final int FRAME = 0;
    /**
     * Translation animation type
     */
    public static final int TRANSLATION = 1;
    /**
     * Complex translation animation type
     */
    public static final int TRANSLATION_QUAD = 2;
    /**
     * Alpha transition animation type
     */
    public static final int ALPHA = 3;
    /**
     * Rotation animation type
     */
    public static final int ORIENTATION = 4;
    /**
     * Color based animation type
     */
    public static final int COLOR = 5;
    /**
     * Shake animation type
     */
    public static final int SHAKE = 6;
    /**
     * Scaling animation type
     */
    public static final int SCALE = 7;
    /**
     * Clipping animation type
     */
    public static final int CLIP = 8;
    /**
     * Visibility animation type
     */
    public static final int VISIBILITY = 9;

    /**
     * Animation will be constant after finished the frames
     */
    public static final int CONSTANT = 0;
    /**
     * Animation will be looped after finished the frames
     */
    public static final int LOOP = 1;
    /**
     * The id of animation
     */
    String id;
    /**
     * The game object of animation if any
     */
    ISprite gameObject;
    /**
     * Graphics of animation if any
     */
    Graphics g;
    /**
     * The component of animation if any
     */
    Component component;
    /**
     * The interval of animation
     */
    int startTime;
    /**
     * The interval of animation
     */
    int endTime;
    /**
     * The loop delay of animation
     */
    int loopDelay;
    /**
     * How many times will it loop
     */
    int loopCount;
    /**
     * How many times it looped already
     */
    int currentLoopCount;
    /**
     * How animation will be behaved after finished the frames
     */
    int repeatMode;
    /**
     * The animation type
     */
    int type;
    /**
     * The parameters of the animation type
     */
    int[] typeParameters;
    /**
     * The frame sequence of frame based animation
     */
    int[] frameSequence;
    /**
     * The image id of animation if image operation will be done
     */
    String originalImageId;
    /**
     * The animation status
     */
    boolean enabled;

    /**
     *
     * @param id The id of new object
     * @param gameObject The game object of new object
     * @param type The type of object
     * @param typeParameters The parameters of the type
     */
    public Animation(String id, ISprite gameObject, int type, int[] typeParameters) {
        // gameObject must not be null, because its image id is read below.
        this.id = id;
        this.gameObject = gameObject;
        this.type = type;
        // typeParameters layout by type: TRANSLATION sx, sy, ex, ey; SCALE sw, sh, ew, eh; CLIP
        // start x, y, w, h then end x, y, w, h; ALPHA, ORIENTATION and COLOR start then end; SHAKE
        // amplitude x, y; VISIBILITY one flag, nonzero meaning visible.
        this.typeParameters = typeParameters;

        enabled = true;

        // Key under which an untouched copy of the sprite's image is kept; for example, image id
        // "hero" gives "originalhero".
        originalImageId = new StringBuffer("original").append(gameObject.getImageId()).toString();

        switch (type) {
            case FRAME:
                // For FRAME the parameters are the frame sequence itself. The same array is kept,
                // not a copy.
                this.frameSequence = typeParameters;

                gameObject.setFrameSequence(frameSequence);
                break;

            case ALPHA:
            case ORIENTATION:
            case SCALE:
                // ALPHA, ORIENTATION and SCALE rebuild the sprite image every tick from this
                // stored copy, so the effects do not pile up on an already changed image.
                ImageHandler.getInstance().setImage(originalImageId, ImageHandler.getInstance().getImage(gameObject.getImageId()));
                break;

        }
    }

    /**
     *
     * @param id The id of new object
     * @param g The graphics of new object
     * @param type The type of object
     * @param typeParameters The parameters of the type
     */
    public Animation(String id, Graphics g, int type, int[] typeParameters) {
        // Animations built this way drive a Graphics, as COLOR and CLIP do. No original image copy
        // is made.
        this.id = id;
        this.g = g;
        this.type = type;
        this.typeParameters = typeParameters;

        enabled = true;
    }

    /**
     *
     * @param id The id of new object
     * @param component The component of new object
     * @param type The type of object
     * @param typeParameters The parameters of the type
     */
    public Animation(String id, Component component, int type, int[] typeParameters) {
        // AnimationHolder falls back to the component when gameObject is null, for TRANSLATION,
        // TRANSLATION_QUAD, SHAKE and VISIBILITY.
        this.id = id;
        this.component = component;
        this.type = type;
        this.typeParameters = typeParameters;

        enabled = true;
    }

    /**
     *
     * @return if animation is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the animation status
     * @param enabled Animation status
     */
    public void setEnabled(boolean enabled) {
        // A disabled animation is skipped by AnimationHolder.animate but stays registered.
        this.enabled = enabled;
    }

    /**
     *
     * @return Frame sequence fields
     */
    int[] getFrameSequence() {
        return frameSequence;
    }

    /**
     *
     * @return originalImageId field
     */
    String getOriginalImageId() {
        return originalImageId;
    }

    /**
     *
     * @param originalImageId originalImageId
     */
    void setOriginalImageId(String originalImageId) {
        this.originalImageId = originalImageId;
    }

    /**
     *
     * @return id The id of the animation
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the delay after finish of current loop for next loop
     * @return The delay
     */
    public int getLoopDelay() {
        return loopDelay;
    }

    /**
     * Sets the delay after finish of current loop for next loop
     * @param loopDelay The loopDelay
     */
    public void setLoopDelay(int loopDelay) {
        // Only used with LOOP: the loop period is the span plus this delay.
        this.loopDelay = loopDelay;
    }

    /**
     *
     * @return Maximum loop count of animation
     */
    public int getLoopCount() {
        return loopCount;
    }

    /**
     *
     * @param loopCount Maximum loop count of animation
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     *
     * @return Current loop count
     */
    public int getCurrentLoopCount() {
        return currentLoopCount;
    }

    /**
     *
     * @return Repeat mode of animation
     */
    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     *
     * @param mode Repeat mode of animation
     */
    public void setRepeatMode(int mode) {
        // Defaults to CONSTANT (0). Only LOOP changes the timing in AnimationHolder.
        this.repeatMode = mode;
    }

    /**
     *
     * @return The game object of animation
     */
    public ISprite getGameObject() {
        return gameObject;
    }

    /**
     *
     * @return The component of animation
     */
    public Component getComponent() {
        return component;
    }

    /**
     *
     * @return The graphics of animation
     */
    public Graphics getGraphics() {
        return g;
    }

    /**
     *
     * @return The end time of animation
     */
    public int getEndTime() {
        return endTime;
    }

    /**
     *
     * @return The start time of animation
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * Sets the start and end time of animation
     * @param startTime The start time of animation
     * @param endTime The end time of animation
     */
    public void setInterval(int startTime, int endTime) {
        // Times use the same units as the time passed to AnimationHolder.animate after wrapping.
        // endTime must differ from startTime because the span is a divisor, and COLOR needs a span
        // above 1.
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     *
     * @return The type of animation
     */
    public int getType() {
        return type;
    }

    /**
     *
     * @return The type parameters of animation
     */
    public int[] getTypeParameters() {
        return typeParameters;
    }

    /**
     * Called when the animation finished
     */
    public void onAnimationFinished(){
            // do nothing
    }

    
}
