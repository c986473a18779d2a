package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Tween manager class. 
 * Contains a collection of tween objects which are animated simultaneously.
 * A <code>TweenManager</code> object can handle widgets, images, and graphics.
 * @see unnamed.Tween
 */
public final class TweenManager {
  private static final TweenManager INSTANCE = new TweenManager();

  private Hashtable tweens = new Hashtable();

  private Hashtable pausedTweens = new Hashtable();

  /**
   * The wrap period for update times; it must be non-zero once a time exceeds it.
   */
  private int period = 1;

  /**
   * The time of the previous update, used to detect when a tween crosses its endValue.
   */
  private int currentTime = 0;

  private boolean running = true;

  public static TweenManager getInstance() {
    return INSTANCE;
  }

  private TweenManager() {
  }
  
  public final void setRunning(boolean running) {
	  this.running = running;
  }
  
  public final int getTime() {
	  return currentTime;
  }

  public final void setPeriod(int period) {
    this.period = period;
  }
  
  /** 
   * Adds new tween. The tween with the same name will be overriden.
   * @param tween Tween to add
   */
  public final void addTween(Tween tween) {
	// A name already present is replaced.
	tweens.put(tween.name, tween);
  }

  /** 
   * Removes tween for the list with the specified name.
   * @param tweenName Tween name
   */
  public final void removeTween(String tweenName) {
	tweens.remove(tweenName);
  }
  
  /** 
   * Retrieves tween. 
   * @param tweenName Tween name
   */
  public final Tween getTween(String tweenName) {
	  return (Tween) tweens.get(tweenName);
  }

  /** 
   * Pauses the tween manager.
   */
  public final void pause() {
    // Tweens added while paused go into tweens and are not updated until resume.
    this.running = false;
    Enumeration e = this.tweens.keys();
    while (e.hasMoreElements()) {
      String name = (String) e.nextElement();
      this.pausedTweens.put(name, this.tweens.get(name));
    }
    this.tweens.clear();
  }
  
  /** 
   * Resumes the tween manager.
   */
  public final void resume() {
    Enumeration e = this.pausedTweens.keys();
    while (e.hasMoreElements()) {
      String name = (String) e.nextElement();
      // A paused tween replaces a same-named tween added during the pause.
      this.tweens.put(name, this.pausedTweens.get(name));
    }
    this.pausedTweens.clear();
    this.running = true;
  }

  /** 
   * Removes all tweens associated with the tween manager
   */
  public final void clear() {
	  // Paused tweens are kept and come back on resume.
	  this.tweens.clear();
  }

  /** 
   * Updates the animation frame of all tweens in the manager
   * @param time current time
   */
  public final void update(int time) {
    if (!this.running) {
      return;
    }
    // Only times strictly above the period wrap. With period 1000, time 2500 becomes 500, while
    // time 1000 stays 1000.
    if (time > this.period) {
      time = time % this.period;
    }
    int ptr1, ptr2, ptr3, ptr4, ptr5, ptr6;
    int relativeTime;
    int componentValue;
    int elapsed;
    int angle;

    int x, y, w, h;
    int start, end;
    boolean twnvisible;

    int colorIndex;

    Enumeration tweenList = tweens.elements();
    while (tweenList.hasMoreElements()) {
      Tween tween = (Tween) tweenList.nextElement();
      if (!tween.enabled) {
        continue;
      }
      relativeTime = time - tween.startValue;
      // Every type divides by elapsed, so endValue must differ from startValue.
      elapsed = tween.endValue - tween.startValue;
      if (tween.repeatCount == 1) {
        if (relativeTime <= 0) {
          continue;
        }
        // The cycle is the run plus the pause. Example: start 100, end 300, duration 50 and time
        // 420 gives 320 % 250 = 70.
        relativeTime %= elapsed + tween.duration;
      }
      // Fires when the previous update time was at or before endValue and this one is at or after
      // it, so two updates exactly at endValue both fire. The value is clamped to the last step.
      if (currentTime <= tween.endValue && time >= tween.endValue) {
        tween.onComplete(); 
        relativeTime = elapsed - 1;
      }
      else if (relativeTime < 0) {
    	  continue;
      }
      // Past the run (after a non-looping tween's end, or in a looping tween's pause) the value
      // stays at the last step. Only type 9 reads the time past the run.
      else if (relativeTime >= elapsed && tween.type != 9) {
        relativeTime = elapsed - 1;
      }

      switch (tween.type) {
      case 0: // rotate actor
      	     tween.actor.setFrameSequence(tween.savedValues);
             // The frame grows in proportion to time. Example: 50 of 200 with 8 frames gives
             // frame 2.
             tween.actor.setFrame(relativeTime * tween.actor.getFrameSequenceLength() / elapsed);
             break;
             
        case 1: // move along a line
            x = tween.params[0];
            y = tween.params[1];
            w = tween.params[2];
            h = tween.params[3];
          
            // The multiply comes before the divide to keep integer precision. Example: 0 to 100 at
            // 50 of 200 gives 25.
            x = (x + (w - x) * relativeTime / elapsed);
            y = (y + (h - y) * relativeTime / elapsed);
                   
            // The actor takes precedence; otherwise the widget must be set.
            if (tween.actor != null) {
              tween.actor.setPosition(x, y);
            }
            else {
              tween.widget.setPosition(x, y);
            }
            break;
        case 2: // move along an epicycloid
        	ptr1 = tween.params[0];
        	ptr2 = tween.params[1];
        	ptr3 = tween.params[2];
        	ptr4 = tween.params[3];
        	ptr5 = tween.params[4];
        	ptr6 = tween.params[5];
        	int a = tween.params[6];
            start = MathUtil.toFixed(ptr3);
            end = MathUtil.toFixed(ptr4);
            // params 2 and 3 give the centre, 5 and 6 scale the cosine and sine terms, and 4 is
            // turned into a rotation angle.
            angle = MathUtil.toAngle(MathUtil.toFixed(ptr1) + MathUtil.divide(MathUtil.toFixed(relativeTime * (ptr2-ptr1)), MathUtil.toFixed(elapsed)));
            ptr5 = MathUtil.toAngle(MathUtil.toFixed(ptr5));
            
            x = MathUtil.toInt(start+
            		           MathUtil.multiply(MathUtil.multiply(ptr6,MathUtil.cos(angle)),MathUtil.cos(ptr5))-
					           MathUtil.multiply(MathUtil.multiply(a,MathUtil.sin(angle)),MathUtil.sin(ptr5)));
            y = MathUtil.toInt(end-
            		           MathUtil.multiply(MathUtil.multiply(ptr6,MathUtil.cos(angle)),MathUtil.sin(ptr5))-
					           MathUtil.multiply(MathUtil.multiply(a,MathUtil.sin(angle)),MathUtil.cos(ptr5)));
            if (tween.actor != null) {
                tween.actor.setPosition(x,y);
              }
              else {
            	  tween.widget.setPosition(x,y);
              }
            break;
        	
        case 3: // fade the saved image, looked up by key
          
          start = tween.params[0];
          end = tween.params[1];
          componentValue = (start + (end - start) * relativeTime / elapsed);
          // The result is stored under the actor id while the source stays under imageKey, so each
          // frame fades the untouched copy instead of the previous frame.
          ImageCache.getInstance().putImage(tween.actor.getId(), ImageUtil.createAlphaImage(tween.imageKey, componentValue));
          break;
        case 4: // rotate the saved image
          start = tween.params[0];
          end = tween.params[1];
          componentValue = start + (end - start) * relativeTime / elapsed;
          ImageCache.getInstance().putImage(tween.actor.getId(), ImageUtil.rotate(ImageCache.getInstance().getImage(tween.imageKey), componentValue));
          break;
        case 5: // blend the graphics color
          start = tween.params[0];
          end = tween.params[1];
          // The weight runs from elapsed at the first step to 0 at the last. Example: elapsed 11
          // at step 5 gives 11*5/10 = 5 start parts and 6 end parts. It needs elapsed other than
          // 1.
          tween.graphics.setColor(tween.blend(start, end, elapsed * (elapsed - relativeTime - 1) / (elapsed - 1), elapsed));
          break;
        case 6: // shift around the current position
          start = tween.params[0];
          end = tween.params[1];
          if (tween.actor != null) {
            // The offset runs from -start to +start over the tween, but it is added to the current
            // position, so successive updates accumulate.
            x = 2 * relativeTime * start / elapsed + tween.actor.getX() - start;
            y = 2 * relativeTime * end / elapsed + tween.actor.getY() - end;
            tween.actor.setPosition(x,y);
          }
          else {
            x = 2 * relativeTime * start / elapsed + tween.widget.getX() - start;
            y = 2 * relativeTime * end / elapsed + tween.widget.getY() - end;
            tween.widget.setPosition(x,y);
          }
          break;
        case 7: // resize the saved image
          start = tween.params[0];
          end = tween.params[1];
          colorIndex = tween.params[2];
          w = tween.params[3];
          
          x = (start + (colorIndex - start) * relativeTime / elapsed);
          y = (end + (w - end) * relativeTime / elapsed);
          
          ImageCache.getInstance().putImage(tween.actor.getId(), ImageUtil.scale(ImageCache.getInstance().getImage(tween.imageKey), x, y, true));
          // The actor's size is refreshed from the resized image.
          tween.actor.setImage(tween.actor.getId(),ImageCache.getInstance().getImage(tween.actor.getId()).getWidth(),ImageCache.getInstance().getImage(tween.actor.getId()).getHeight());
          break;
        case 8: // interpolate the clip rectangle
          x = tween.params[0];
          y = tween.params[1];
          w = tween.params[2];
          h = tween.params[3];
          int width = tween.params[4];
          int height = tween.params[5];
          int width2 = tween.params[6];
          int height2 = tween.params[7];

          // The clip rectangle runs from params 0 to 3 toward params 4 to 7.
          x = (x + (width - x) * relativeTime / elapsed);
          y = (y + (height - y) * relativeTime / elapsed);
          w = (w + (width2 - w) * relativeTime / elapsed);
          h = (h + (height2 - h) * relativeTime / elapsed);
          tween.graphics.setClip(x, y, w, h);
          break;
          
        case 9: // toggle visibility
          twnvisible = (tween.params[0] != 0) ? true : false;
          // The visibility flips once the run has passed its length. Example: params[0] = 1 shows
          // the target until the end, then hides it.
          if (relativeTime > elapsed) {
        	  twnvisible = !twnvisible;
          }
          if (tween.actor != null) {
        	  tween.actor.setVisible(twnvisible);
          }
          else {
        	  tween.widget.setVisible(twnvisible);
          }
          break;
        }
      }
    // Stores the wrapped time.
    this.currentTime = time;
  }
}
