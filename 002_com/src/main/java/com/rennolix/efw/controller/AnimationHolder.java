/*
 * Keeps all active Animation objects in one shared registry keyed by id and advances them together
 * when animate is called with the current world time. Each call wraps the time by worldTimeLimit,
 * works out how far each enabled animation is into its interval, and writes the interpolated
 * result into the animation's sprite, component, Graphics or an ImageHandler image. The time of
 * the previous call is kept so the tick on which an animation crosses its end can be detected.
 * suspendAnimations and restoreSuspended move the whole set to a second table and back while
 * toggling the enabled flag, which animate checks first.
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

public class AnimationHolder {
    
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static final AnimationHolder instance = new AnimationHolder();
    /**
     * Hashtable enumeration order is unspecified, so within one tick the animations are updated in
     * no fixed order.
     */
    private Hashtable animations = new Hashtable();
    private Hashtable suspendedAnimations = new Hashtable();
    /**
     * Times above this value are reduced modulo it in animate, so it must be positive by the time
     * such times arrive, since % by zero throws ArithmeticException. With the default of 1, any
     * time above 1 becomes 0.
     */
    private int worldTimeLimit = 1;
    /**
     * Holds the wrapped time of the previous animate call, including calls that skip every
     * animation, but it is not updated while the holder is disabled.
     */
    private int lastWorldTime = 0;
    private boolean enabled = true;
    
    public static AnimationHolder getInstance() {
        return instance;
    }
    
    private AnimationHolder() {
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public int getLastWorldTime() {
        return lastWorldTime;
    }
    
    public int getWorldTimeLimit() {
        return worldTimeLimit;
    }
    
    public void setWorldTimeLimit(int worldTimeLimit) {
        this.worldTimeLimit = worldTimeLimit;
    }
    
    public void addAnimation(Animation animation) {
        // Putting an id that is already present replaces the old animation.
        animations.put(animation.animationId, animation);
    }
    
    public void removeAnimation(String animationId) {
        animations.remove(animationId);
    }
    
    public int getSize() {
        return animations.size();
    }
    
    public Animation getAnimation(String id) {
        return (Animation)animations.get(id);
    }
    
    /**
     * Calling this twice in a row keeps the first set, because the second call finds the active
     * table empty. Animations added while suspended stay in the active table but are not run,
     * because enabled is false.
     */
    public void suspendAnimations() {
        enabled = false;
        Enumeration enumeration = animations.keys();
        while (enumeration.hasMoreElements()) {
            String id = (String)enumeration.nextElement();
            suspendedAnimations.put(id, animations.get(id));
        }
        animations.clear();
    }
    
    /**
     * A suspended animation replaces any active one with the same id that was added during the
     * suspension.
     */
    public void restoreSuspended() {
        Enumeration enumeration = suspendedAnimations.keys();
        while (enumeration.hasMoreElements()) {
            String id = (String)enumeration.nextElement();
            animations.put(id, suspendedAnimations.get(id));
        }
        suspendedAnimations.clear();
        enabled = true;
    }
    
    public void removeAllAnimations() {
        animations.clear();
    }
    
    /**
     * Returns a new array, so changing the array does not alter the registry, but its elements are
     * the live Animation objects.
     */
    public Animation[] getAllAnimations() {
        Animation[] ret = new Animation[animations.size()];
        int i = 0;
        for (Enumeration e = animations.elements(); e.hasMoreElements();) {
            ret[i++] = ((Animation)e.nextElement());
        }
        return ret;
    }
    
    /**
     * Matches by equals on the stored Graphics, and a null argument always yields an empty array;
     * the sprite and component overloads below work the same way.
     */
    public Animation[] getAnimations(Graphics g) {
        Vector temp = new Vector();
        for (Enumeration e = animations.elements(); e.hasMoreElements();) {
            Animation animation = (Animation)e.nextElement();
            if (g != null && g.equals(animation.graphics)) {
                temp.addElement(animation);
            }
        }
        Animation[] ret = new Animation[temp.size()];
        temp.copyInto(ret);
        return ret;
    }
    
    public Animation[] getAnimations(ISprite go) {
        Vector temp = new Vector();
        for (Enumeration e = animations.elements(); e.hasMoreElements();) {
            Animation animation = (Animation)e.nextElement();
            if (go != null && go.equals(animation.gameObject)) {
                temp.addElement(animation);
            }
        }
        Animation[] ret = new Animation[temp.size()];
        temp.copyInto(ret);
        return ret;
    }

    public Animation[] getAnimations(Component cp) {
        Vector temp = new Vector();
        for (Enumeration e = animations.elements(); e.hasMoreElements();) {
            Animation animation = (Animation)e.nextElement();
            if (cp != null && cp.equals(animation.component)) {
                temp.addElement(animation);
            }
        }
        Animation[] ret = new Animation[temp.size()];
        temp.copyInto(ret);
        return ret;
    }
    
    public void animate(int currentWorldTime) {
        if (!enabled) {
            return;
        }
        // A time equal to the limit is kept as it is; with a limit of 1000, 2350 becomes 350 and
        // 1000 stays 1000.
        if (currentWorldTime > worldTimeLimit) {
            currentWorldTime %= worldTimeLimit;
        }
        for (Enumeration e = animations.elements(); e.hasMoreElements();) {
            Animation animation = (Animation)e.nextElement();
            // lastWorldTime still advances while an animation is disabled, so one re-enabled after
            // its endTime has passed does not get onAnimationFinished.
            if (!animation.enabled) continue;
            
            int elapsed = currentWorldTime - animation.startTime;
            // Most branches below divide by this duration, and LOOP mode takes a modulo by it plus
            // loopDelay.
            int animationDuration = animation.endTime - animation.startTime;
            // LOOP animations wait until after startTime and then repeat with a period of duration
            // plus loopDelay. With start 100, end 200, delay 50 and time 420, elapsed is 320 % 150
            // = 20. During the delay part, elapsed runs from 100 to 149, past the duration.
            if (animation.repeatMode == Animation.LOOP) {
                if (elapsed <= 0) {
                    continue;
                }
                int period = animationDuration + animation.loopDelay;
                elapsed %= period;
            }
            // Fires on the tick that crosses endTime, judged against the previous tick's time. It
            // fires only when that previous time is before endTime. elapsed is then pinned
            // to the last step so the final value is drawn.
            if ((lastWorldTime < animation.endTime) && (currentWorldTime >= animation.endTime)) {
                animation.onAnimationFinished();
                elapsed = animationDuration - 1;
            } else if (elapsed < 0) {
                continue;
            }
            switch (animation.getType()) {
                // The sequence is set again, then elapsed is scaled onto its length: 4 frames over
                // a duration of 400 at elapsed 250 give frame 2.
                case Animation.FRAME:
                    ISprite gameObj = animation.gameObject;
                    gameObj.setFrameSequence(animation.frameSequence);
                    gameObj.setFrame(elapsed*gameObj.getFrameSequenceLength()/animationDuration);
                    break;
                case Animation.TRANSLATION:
                    // Parameters are fromX, fromY, toX and toY, interpolated linearly: x going
                    // from 0 to 100 over 200 time units is 25 at elapsed 50. The sprite is moved
                    // if there is one, otherwise the component.
                    int fromX = animation.typeParameters[0];
                    int fromY = animation.typeParameters[1];
                    int toX = animation.typeParameters[2];
                    int toY = animation.typeParameters[3];
                    int curX = fromX + elapsed*(toX - fromX)/animationDuration;
                    int curY = fromY + elapsed*(toY - fromY)/animationDuration;
                    
                    if (animation.gameObject != null) {
                        animation.gameObject.setPosition(curX, curY);
                    } else {
                        animation.component.setPosition(curX, curY);
                    }
                    break;
                case Animation.TRANSLATION_QUAD:
                    // Parameters are start angle, end angle, centre x and y, a rotation angle and
                    // two semi-axes. The sweep t moves linearly from the start to the end angle
                    // and goes through FP.toRadians. The position is then the point at t on an
                    // ellipse centred at (ox, oy) and rotated by angle, computed with FP values
                    // and turned back with FP.toInt.
                    int startAngle = animation.typeParameters[0];
                    int endAngle = animation.typeParameters[1];
                    int ox = FP.intToFP(animation.typeParameters[2]);
                    int oy = FP.intToFP(animation.typeParameters[3]);
                    int angle = FP.toRadians(FP.intToFP(animation.typeParameters[4]));
                    int semiMajorAxis = animation.typeParameters[5];
                    int semiMinorAxis = animation.typeParameters[6];
                    int currentAngle = (elapsed*(endAngle - startAngle));
                    int t = FP.toRadians(FP.intToFP(startAngle) + FP.Div(FP.intToFP(currentAngle), FP.intToFP(animationDuration)));
                    
                    int curX2 = FP.toInt(ox + FP.Mul(FP.Mul(semiMajorAxis, FP.Cos(t)), FP.Cos(angle)) - FP.Mul(FP.Mul(semiMinorAxis, FP.Sin(t)), FP.Sin(angle)));
                    int curY2 = FP.toInt(oy - FP.Mul(FP.Mul(semiMajorAxis, FP.Cos(t)), FP.Sin(angle)) - FP.Mul(FP.Mul(semiMinorAxis, FP.Sin(t)), FP.Cos(angle)));
                    
                    if (animation.gameObject != null) {
                        animation.gameObject.setPosition(curX2, curY2);
                    } else {
                        animation.component.setPosition(curX2, curY2);
                    }
                    break;
                case Animation.ALPHA:
                    // Alpha is interpolated linearly and applied through ImageEx.setImageAlpha
                    // with the saved original's key, and the result is stored under the sprite's
                    // own image id, so each tick starts from the original rather than the previous
                    // tick's result.
                    int fromAlpha = animation.typeParameters[0];
                    int toAlpha = animation.typeParameters[1];
                    int curAlpha = fromAlpha + elapsed*(toAlpha - fromAlpha)/animationDuration;
                    ImageHandler.getInstance().putImage(animation.gameObject.getImageId(), ImageEx.setImageAlpha(animation.originalImageKey, curAlpha));
                    break;
                case Animation.ORIENTATION:
                    int fromAngle = animation.typeParameters[0];
                    int toAngle = animation.typeParameters[1];
                    // Rotation also starts from the saved original on every tick, so curAngle is
                    // an absolute angle and not added to earlier ones.
                    int curAngle = fromAngle + elapsed*(toAngle - fromAngle)/animationDuration;
                    ImageHandler.getInstance().putImage(animation.gameObject.getImageId(),
                            ImageEx.rotateImage(ImageHandler.getInstance().getImage(animation.originalImageKey), curAngle));
                    break;
                case Animation.COLOR:
                	int fromColor = animation.typeParameters[0];
                	int toColor = animation.typeParameters[1];
                    // The third argument falls from the duration at elapsed 0 to 0 at elapsed
                    // duration - 1. With duration 5, elapsed 0 gives 5*4/4 = 5 and elapsed 4 gives
                    // 0. The divisor duration - 1 requires a duration of at least 2.
                    int midColor = ColorEx.getMidColor(fromColor, toColor, animationDuration*(animationDuration - elapsed - 1)/(animationDuration - 1), animationDuration);
                    animation.graphics.setColor(midColor);
                    break;
                
                case Animation.SHAKE:
                    int fx = animation.typeParameters[0];
                    int fy = animation.typeParameters[1];
                    if (animation.gameObject != null) {
                        // The offset (2*elapsed*fx)/duration - fx sweeps from -fx toward +fx: fx 4
                        // and duration 10 give -4 at elapsed 0, 0 at 5 and 3 at 9. It is added to
                        // the current position, so the offsets of successive ticks add up.
                        int shakeX = animation.gameObject.getX() + (elapsed*fx << 1)/animationDuration - fx;
                        int shakeY = animation.gameObject.getY() + (elapsed*fy << 1)/animationDuration - fy;
                        
                        animation.gameObject.setPosition(shakeX, shakeY);
                    } else {
                        int shakeX = animation.component.getX() + (elapsed*fx << 1)/animationDuration - fx;
                        int shakeY = animation.component.getY() + (elapsed*fy << 1)/animationDuration - fy;
                        
                        animation.component.setPosition(shakeX, shakeY);
                    }
                    break;
                case Animation.SCALE:
                    int w1 = animation.typeParameters[0];
                    int h1 = animation.typeParameters[1];
                    int w2 = animation.typeParameters[2];
                    int h2 = animation.typeParameters[3];
                    // Width and height are interpolated, the original is resized to them and
                    // stored under the sprite's image id. Then setImage is given that stored
                    // image's width and height, so the sprite's size follows it.
                    int w = w1 + elapsed*(w2 - w1)/animationDuration;
                    int h = h1 + elapsed*(h2 - h1)/animationDuration;
                    ImageHandler.getInstance().putImage(animation.gameObject.getImageId(),
                            ImageEx.resizeImage(ImageHandler.getInstance().getImage(animation.originalImageKey), w, h, true));
                    animation.gameObject.setImage(animation.gameObject.getImageId(),
                            ImageHandler.getInstance().getImage(animation.gameObject.getImageId()).getWidth(),
                            ImageHandler.getInstance().getImage(animation.gameObject.getImageId()).getHeight());
                    break;
                case Animation.CLIP:
                    // Eight parameters: start x, y, width and height, then end x, y, width and
                    // height, each interpolated to give the clip rectangle set on the Graphics.
                    int from = animation.typeParameters[0];
                    int fy2 = animation.typeParameters[1];
                    int width = animation.typeParameters[2];
                    int height = animation.typeParameters[3];
                    int to = animation.typeParameters[4];
                    int toy2 = animation.typeParameters[5];
                    int toWidth = animation.typeParameters[6];
                    int toHeight = animation.typeParameters[7];
                    
                    int fromX2 = from + elapsed*(to - from)/animationDuration;
                    int fromY2 = fy2 + elapsed*(toy2 - fy2)/animationDuration;
                    int clipWidth = width + elapsed*(toWidth - width)/animationDuration;
                    int clipHeight = height + elapsed*(toHeight - height)/animationDuration;

                    animation.graphics.setClip(fromX2, fromY2, clipWidth, clipHeight);
                    break;
                case Animation.VISIBILITY:
                    // Parameter 0 is the initial state (nonzero means visible). It is inverted
                    // once elapsed exceeds the duration, which happens during a LOOP delay or
                    // after endTime in CONSTANT mode. On the finishing tick elapsed is pinned to
                    // duration - 1, so the flip shows from the next tick onward.
                    boolean visible = animation.typeParameters[0] != 0;
                    if (elapsed > animationDuration) {
                        visible = !visible;
                    }
                    if (animation.gameObject != null) {
                        animation.gameObject.setVisible(visible);
                    } else {
                        animation.component.setVisible(visible);
                    }
                    break;
                default:
                    break;
            }
        }
        // Saved only after the loop, so every animation in this tick is compared against the same
        // previous time.
        lastWorldTime = currentWorldTime;
    }
}
