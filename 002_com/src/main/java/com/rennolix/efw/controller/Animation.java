/*
 * Describes one timed animation: an id, a single target (a sprite, a Graphics or a Component,
 * fixed by the constructor used), a type constant, its parameter array, a start and end time, a
 * repeat mode and a loop delay. AnimationHolder reads the package-private fields directly on each
 * tick and applies the change. Only the sprite constructor does more than store values: FRAME
 * installs the frame sequence at once, and ALPHA, ORIENTATION and SCALE save the sprite's current
 * image in ImageHandler under originalImageKey, so that later ticks transform that saved copy.
 */
package com.rennolix.efw.controller;

import com.rennolix.efw.game.ISprite;
import com.rennolix.efw.ui.Component;

import javax.microedition.lcdui.Graphics;

public class Animation {

    /**
     * Type codes that AnimationHolder.animate switches on; each one sets how typeParameters is
     * laid out.
     */
    public static final int FRAME = 0;
    public static final int TRANSLATION = 1;
    public static final int TRANSLATION_QUAD = 2;
    public static final int ALPHA = 3;
    public static final int ORIENTATION = 4;
    public static final int COLOR = 5;
    public static final int SHAKE = 6;
    public static final int SCALE = 7;
    public static final int CLIP = 8;
    public static final int VISIBILITY = 9;
    
    /**
     * CONSTANT is 0, the default value of repeatMode, so an animation that never calls
     * setRepeatMode runs without wrapping.
     */
    public static final int CONSTANT = 0;
    public static final int LOOP = 1;
    
    String animationId;
    boolean enabled;
    int repeatMode;
    
    private int loopCount;
    private int type;
    int[] typeParameters;
    /**
     * Measured in the same world-time units that are passed to AnimationHolder.animate, and set
     * together through setInterval.
     */
    int startTime;
    int endTime;
    /**
     * Added to each period only in LOOP mode.
     */
    int loopDelay;
    
    int frameSequence[];
    ISprite gameObject;
    Component component;
    Graphics graphics;
    /**
     * Set only by the sprite constructor; the Graphics and Component constructors leave it null.
     */
    String originalImageKey;
    
    
    /**
     * gameObject must be non-null, because its image id is read to build originalImageKey.
     */
    public Animation(String id, ISprite gameObject, int type, int[] typeParameters) {
        animationId = id;
        this.gameObject = gameObject;
        this.type = type;
        this.typeParameters = typeParameters;
        enabled = true;
        originalImageKey = new StringBuffer("original").append(gameObject.getImageId()).toString();
        switch (type) {
            case FRAME:
                // Kept by reference, so frameSequence and typeParameters are the same array
                // object.
                frameSequence = typeParameters;
                gameObject.setFrameSequence(frameSequence);
                break;
            case ALPHA:
            case ORIENTATION:
            case SCALE:
                ImageHandler.getInstance().putImage(originalImageKey, ImageHandler.getInstance().getImage(gameObject.getImageId()));
                break;
            default:
                break;
        }
    }
    
    public Animation(String id, Graphics graphics, int type, int[] typeParameters) {
        animationId = id;
        this.graphics = graphics;
        this.type = type;
        this.typeParameters = typeParameters;
        enabled = true;
    }
    
    public Animation(String id, Component component, int type, int[] typeParameters) {
        animationId = id;
        this.component = component;
        this.type = type;
        this.typeParameters = typeParameters;
        enabled = true;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return animationId;
    }
    
    public int getLoopDelay() {
        return loopDelay;
    }
    
    public void setLoopDelay(int loopDelay) {
        this.loopDelay = loopDelay;
    }
    
    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }
    
    public int getCurrentLoopCount() {
        return 0;
    }
    
    public int getRepeatMode() {
        return repeatMode;
    }
    
    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }
    
    public ISprite getGameObject() {
        return gameObject;
    }
    
    public Component getComponent() {
        return component;
    }
    
    public Graphics getGraphics() {
        return graphics;
    }
    
    public int getEndTime() {
        return endTime;
    }
    
    public int getStartTime() {
        return startTime;
    }
    
    public void setInterval(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    public int getType() {
        return type;
    }
    
    public int[] getTypeParameters() {
        return typeParameters;
    }
    
    /**
     * Empty hook that AnimationHolder.animate calls on the tick an animation reaches endTime;
     * subclasses override it to react.
     */
    public void onAnimationFinished(){}
}
