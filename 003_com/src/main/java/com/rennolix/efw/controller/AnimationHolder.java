/*
 * Keeps one shared table of Animation objects keyed by id, and on each animate call turns a world
 * time into progress for each enabled animation, applying it to its sprite, component or Graphics.
 * Progress is the time since startTime scaled over the span endTime minus startTime; in LOOP mode
 * it is taken modulo the span plus loopDelay. suspendAnimations moves every entry into a second
 * table and stops animate, and restoreSuspended moves them back. ALPHA, ORIENTATION and SCALE
 * results are rebuilt from the image stored under the animation's original image id in
 * ImageHandler.
 */
package com.rennolix.efw.controller;

import com.rennolix.efw.game.ISprite;
import com.rennolix.efw.ui.Component;
import com.rennolix.efw.util.ColorEx;
import com.rennolix.efw.util.FP;
import com.rennolix.efw.util.ImageEx;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 *
 * Animator
 */
public class AnimationHolder {

    /**
     * Singleton loading
     */
    private static final AnimationHolder INSTANCE = new AnimationHolder();
    /**
     * Animations
     */
    Hashtable animations = new Hashtable();
    /**
     * Suspended Animations
     */
    Hashtable suspended = new Hashtable();
    /**
     * Time limit of world
     */
    int worldTimeLimit = 1;

    /**
     * Time passed to the previous animate call, after wrapping; compared with each endTime to
     * detect the call that crosses it.
     */
    int lastWorldTime = 0;
    /**
     * Status of animation
     */
    boolean enabled = true;

    /**
     *
     * @return The instance of animation holder
     */
    public static AnimationHolder getInstance() {
        return INSTANCE;
    }

    /**
     *
     * Constructor
     */
    private AnimationHolder() {
    }

    /**
     *
     * @return status
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     *
     * @param enabled status
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 
     * @return last animated world time
     */
    public int getLastWorldTime() {
        return lastWorldTime;
    }

    /**
     * 
     * @return worldTimeLimit
     */
    public int getWorldTimeLimit() {
        return worldTimeLimit;
    }

    /**
     * 
     * @param worldTimeLimit worldTimeLimit
     */
    public void setWorldTimeLimit(int worldTimeLimit) {
        this.worldTimeLimit = worldTimeLimit;
    }

    /**
     *
     * @param anim Adds an animation
     */
    public void addAnimation(Animation anim) {
        // An animation with an id already present replaces the old one.
        animations.put(anim.id, anim);
    }

    /**
     *
     * @param id Remove an animation
     */
    public void removeAnimation(String id) {
        animations.remove(id);
    }

    /**
     *
     * @return Size fields
     */
    public int getSize() {
        return animations.size();
    }

    /**
     *
     * @param id Gets the animation
     * @return The animation
     */
    public Animation getAnimation(String id) {
        return (Animation) this.animations.get(id);
    }

    /**
     * Pauses the animations and kept them to be resumed later
     */
    public void suspendAnimations() {
        // Cleared first so animate returns at once while entries are being moved.
        enabled = false;

        Enumeration enumer = animations.keys();
        String id;
        while (enumer.hasMoreElements()) {
            id = (String) enumer.nextElement();
            suspended.put(id, animations.get(id));
        }

        // Until restoreSuspended runs, getAnimation returns null for the moved ids.
        animations.clear();
    }

    /**
     * Resumes all paused animations
     */
    public void restoreSuspended() {
        Enumeration enumer = suspended.keys();
        String id;
        while (enumer.hasMoreElements()) {
            id = (String) enumer.nextElement();
            // A restored entry replaces any animation added with the same id while suspended.
            animations.put(id, suspended.get(id));
        }

        suspended.clear();

        enabled = true;
    }

    /** 
     * Removes all animations
     */
    public void removeAllAnimations() {
        animations.clear();
    }

    /**
     *
     * Returns all animation in holder
     *
     * @return All animations in holder
     */
    public Animation[] getAllAnimations() {
        // The array is sized before enumeration; its order follows the Hashtable and is not
        // defined.
        Animation[] result = new Animation[animations.size()];
        Enumeration enumer = animations.elements();
        int i = 0;
        while (enumer.hasMoreElements()) {
            result[i++] = (Animation) enumer.nextElement();
        }
        return result;
    }

    /**
     *
     * All animations belongs to a Graphics
     *
     * @param g The graphics
     * @return All animations belongs to g
     */
    public Animation[] getAnimations(Graphics g) {
        Vector anims = new Vector();
        Enumeration enumer = animations.elements();
        Animation animation;
        while (enumer.hasMoreElements()) {
            animation = (Animation) enumer.nextElement();
            // Animations built with a sprite or component have a null g and never match; g itself
            // must not be null.
            if (g.equals(animation.g)) {
                anims.addElement(animation);
            }
        }
        Animation[] result = new Animation[anims.size()];
        anims.copyInto(result);
        return result;
    }

    /**
     *
     * All animations belongs to a GameObject
     *
     * @param gameObject The game object
     * @return All animations belongs to gameObject
     */
    public Animation[] getAnimations(ISprite gameObject) {
        Vector anims = new Vector();
        Enumeration enumer = animations.elements();
        Animation animation;
        while (enumer.hasMoreElements()) {
            animation = (Animation) enumer.nextElement();
            // Only animations created with this sprite match; the others hold a null gameObject.
            if (gameObject.equals(animation.gameObject)) {
                anims.addElement(animation);
            }
        }
        Animation[] result = new Animation[anims.size()];
        anims.copyInto(result);
        return result;
    }

    /**
     * All animations belongs to a component
     *
     * @param component The component
     * @return All animations belongs to component
     */
    public Animation[] getAnimations(Component component) {
        Vector anims = new Vector();
        Enumeration enumer = animations.elements();
        Animation animation;
        while (enumer.hasMoreElements()) {
            animation = (Animation) enumer.nextElement();
            if (component.equals(animation.component)) {
                anims.addElement(animation);
            }
        }
        Animation[] result = new Animation[anims.size()];
        anims.copyInto(result);
        return result;
    }

    /**
     * Animates all animations corresponding the world time
     *
     * @param time Current world time
     */
    public void animate(int time) {
        // While disabled, lastWorldTime is not updated either.
        if (!enabled) {
            return;
        }

        // Wraps only times above the limit. With a limit of 1000, time 2500 becomes 500, while
        // time 1000 is kept as is.
        if (time >  worldTimeLimit) {
            time %= worldTimeLimit;
        }
        Enumeration enumer = animations.elements();
        Animation animation;
        int loopTime,  loopEndTime,  x,  y;
        while (enumer.hasMoreElements()) {
            animation = (Animation) enumer.nextElement();
            if (!animation.enabled) {
                continue;
            }

            // Negative before the animation's start time.
            loopTime = time - animation.startTime;
            loopEndTime = animation.endTime - animation.startTime;

            if (animation.repeatMode == Animation.LOOP) {
                if (loopTime <= 0) {
                    continue;
                }
                // Example: start 100, end 600, loopDelay 200, time 1000 gives loopTime 900 % 700 =
                // 200.
                loopTime %= loopEndTime + animation.loopDelay;
            }

            // Fires on the call whose time reaches endTime when the previous call was before
            // it. It then clamps loopTime to the last step so the final state is applied.
            if (lastWorldTime < animation.endTime && time >= animation.endTime) {
                animation.onAnimationFinished();
                loopTime = loopEndTime - 1;
            } else if (loopTime < 0) {
                // In CONSTANT mode nothing is applied before startTime.
                continue;
            }

            switch (animation.getType()) {
                case Animation.FRAME:
                    ISprite sprite = animation.gameObject;

                    // Set on every call so the frame index below refers to this animation's
                    // sequence.
                    sprite.setFrameSequence(animation.frameSequence);

                    // Example: span 1000, four frames, loopTime 600 gives 2400 / 1000 = frame 2;
                    // min keeps the index at most 3.
                    int f = Math.min(loopTime * sprite.getFrameSequenceLength() / loopEndTime,
                            sprite.getFrameSequenceLength() - 1);

                    sprite.setFrame(f);
                    break;
                case Animation.TRANSLATION:
                    int sx = animation.typeParameters[0],  sy = animation.typeParameters[1];
                    int ex = animation.typeParameters[2],  ey = animation.typeParameters[3];

                    // Linear step with integer division: sx 0, ex 100, span 1000, loopTime 250
                    // gives x = 25.
                    x = ((loopTime * (ex - sx)) / loopEndTime) + sx;
                    y = ((loopTime * (ey - sy)) / loopEndTime) + sy;

                    // A null gameObject means the animation was built with a component.
                    if (animation.gameObject != null) {
                        animation.gameObject.setPosition(x, y);
                    } else {
                        animation.component.setPosition(x, y);
                    }
                    break;
                case Animation.TRANSLATION_QUAD:

                    // Parameters are start and end angle in degrees, center x and y, tilt in
                    // degrees, then radii a and b; a and b go into FP.Mul unconverted, so they are
                    // already fixed-point values.
                    int sa = animation.typeParameters[0],  ea = animation.typeParameters[1];

                    int cx = FP.intToFP(animation.typeParameters[2]),  cy = FP.intToFP(animation.typeParameters[3]);

                    int angle = FP.toRadians(FP.intToFP(animation.typeParameters[4]));

                    int a = animation.typeParameters[5],  b = animation.typeParameters[6];

                    // The angle is interpolated in degrees as a fixed-point value, then turned
                    // into radians.
                    int t = FP.toRadians(FP.intToFP(sa) + FP.Div(FP.intToFP(loopTime * (ea - sa)), FP.intToFP(loopEndTime)));

                    // Point on an ellipse with radii a and b around the center, rotated by the
                    // tilt angle.
                    x = FP.toInt(cx + FP.Mul(FP.Mul(a, FP.Cos(t)), FP.Cos(angle)) - FP.Mul(FP.Mul(b, FP.Sin(t)), FP.Sin(angle)));

                    y = FP.toInt(cy - FP.Mul(FP.Mul(a, FP.Cos(t)), FP.Sin(angle)) - FP.Mul(FP.Mul(b, FP.Sin(t)), FP.Cos(angle)));

                    if (animation.gameObject != null) {
                        animation.gameObject.setPosition(x, y);
                    } else {
                        animation.component.setPosition(x, y);
                    }
                    break;
                case Animation.ALPHA:
                    int sal = animation.typeParameters[0],  eal = animation.typeParameters[1];
                    // The alpha is interpolated linearly, and the image is derived from the
                    // originalImageId entry each call, so changes do not compound.
                    int al = ((loopTime * (eal - sal)) / loopEndTime) + sal;

                    ImageHandler.getInstance().setImage(animation.gameObject.getImageId(),
                            ImageEx.setImageAlpha(animation.originalImageId, al));
                    break;
                case Animation.ORIENTATION:
                    int sl = animation.typeParameters[0], el = animation.typeParameters[1];
                    int l = ((loopTime * (el - sl)) / loopEndTime) + sl;

                    // Rotating the stored original each time keeps rotations from accumulating.
                    ImageHandler.getInstance().setImage(animation.gameObject.getImageId(),
                            ImageEx.rotateImage(ImageHandler.getInstance().getImage(animation.originalImageId), l));
                    break;
                case Animation.COLOR:
                    int sc = animation.typeParameters[0],  ec = animation.typeParameters[1];

                    // The third argument falls from loopEndTime to 0 over the span: with a span of
                    // 11, loopTime 0 gives 11 * 10 / 10 = 11 and loopTime 10 gives 0.
                    animation.g.setColor(ColorEx.getMidColor(sc, ec,
                            loopEndTime * (loopEndTime - loopTime - 1) / (loopEndTime - 1), loopEndTime));
                    break;
                case Animation.SHAKE:
                    sx = animation.typeParameters[0];
                    sy = animation.typeParameters[1];
                    if (animation.gameObject != null) {
                        // The offset runs from -sx to +sx over the span and is added to the
                        // current position: sx 4, span 100, loopTime 25 gives 2 - 4 = -2.
                        x = (loopTime * sx * 2) / loopEndTime + animation.gameObject.getX() - sx;
                        y = (loopTime * sy * 2) / loopEndTime + animation.gameObject.getY() - sy;

                        animation.gameObject.setPosition(x, y);
                    } else {
                        x = (loopTime * sx * 2) / loopEndTime + animation.component.getX() - sx;
                        y = (loopTime * sy * 2) / loopEndTime + animation.component.getY() - sy;

                        animation.component.setPosition(x, y);
                    }
                    break;
                case Animation.SCALE:
                    int sw = animation.typeParameters[0], sh = animation.typeParameters[1];
                    int ew = animation.typeParameters[2], eh = animation.typeParameters[3];

                    // Width and height are interpolated, and the image is resized from the
                    // original copy rather than from the last result.
                    int w = ((loopTime * (ew - sw)) / loopEndTime) + sw;
                    int h = ((loopTime * (eh - sh)) / loopEndTime) + sh;

                    ImageHandler.getInstance().setImage(animation.gameObject.getImageId(),
                            ImageEx.resizeImage(ImageHandler.getInstance().getImage(animation.originalImageId), w, h, true));

                    // The sprite's image is reset with the resized image's own width and height.
                    animation.gameObject.setImage(animation.gameObject.getImageId(),
                            ImageHandler.getInstance().getImage(animation.gameObject.getImageId()).getWidth(),
                            ImageHandler.getInstance().getImage(animation.gameObject.getImageId()).getHeight());
                    break;
                case Animation.CLIP:
                    sx = animation.typeParameters[0];
                    sy = animation.typeParameters[1];

                    sw = animation.typeParameters[2];
                    sh = animation.typeParameters[3];

                    ex = animation.typeParameters[4];
                    ey = animation.typeParameters[5];

                    ew = animation.typeParameters[6];
                    eh = animation.typeParameters[7];

                    // Both the clip origin and its size move linearly from the start rectangle to
                    // the end one.
                    x = ((loopTime * (ex - sx)) / loopEndTime) + sx;
                    y = ((loopTime * (ey - sy)) / loopEndTime) + sy;

                    w = ((loopTime * (ew - sw)) / loopEndTime) + sw;
                    h = ((loopTime * (eh - sh)) / loopEndTime) + sh;

                    animation.g.setClip(x, y, w, h);
                    break;
                case Animation.VISIBILITY:

                    // A non-zero first parameter means visible.
                    boolean v = animation.typeParameters[0] != 0;

                    // loopTime exceeds the span only after endTime in CONSTANT mode or within
                    // loopDelay in LOOP mode, and there the opposite visibility is applied.
                    if (loopTime > loopEndTime) {
                        v = !v;
                    }

                    if (animation.gameObject != null) {
                        animation.gameObject.setVisible(v);
                    } else {
                        animation.component.setVisible(v);
                    }
            }
        }

        // Stored after the loop so every animation in this call compares against the same previous
        // time.
        lastWorldTime = time;
    }
}
