package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Tween class. Defines the parameters of a tweening animation.
 */
public class Tween {
  String name;

  boolean enabled;

  /**
   * update treats only the value 1 as looping.
   */
  int repeatCount;

  Graphics graphics;

  /**
   * For looping tweens this is added to the cycle length as a pause after each run.
   */
  int duration;

  /**
   * startValue and endValue are times compared against the time passed to TweenManager.update, not
   * interpolated values.
   */
  int startValue;

  int endValue;

  Actor2 actor;

  Widget widget;

  int[] params;

  int[] savedValues;

  int type;

  String imageKey;

  /**
   * Called when the tween reaches its end value. Does nothing by default.
   */
  public void onComplete() {
  }

  /**
   * Constructor
   * @param name The tween's name
   * @param actor The actor that resides over the stage
   * @param type The tween type
   * @param params Tween parameters
   */
  public Tween(String name, Actor2 actor, int type, int[] params) {
	  this.name = name;
	  this.actor = actor;
	  this.type = type;
	  this.params = params;
	  this.enabled = true;

	  // Types 3, 4 and 7 read their source image under this key. The widget and graphics
	  // constructors leave it null, so those types need the actor constructor.
	  this.imageKey = "original" + actor.getId();
	  switch(type) {
	  	case 0:
	  		// The same array is kept, not a copy. update reapplies these values to the actor
	  		// before each rotation step.
	  		this.savedValues = params;
	  		actor.setFrameSequence(savedValues);
	  		break;
	  	case 3:
	  	case 4:
	  	case 7:
	  		// keep a copy of the actor's original image
	  		ImageCache.getInstance().putImage(imageKey, ImageCache.getInstance().getImage(actor.getId()));
	  		break;
	  }
  }

  /**
   * Constructor
   * @param name The tween's name
   * @param widget The widget residing over the stage whose tweening properties are to be modified
   * @param type The tween type
   * @param params Tween parameters
   */
  public Tween(String name, Widget widget, int type, int[] params) {
    this.name = name;
    this.widget = widget;
    this.type = type;
    this.params = params;
    this.enabled = true;
  }

  /**
   * Constructor
   * @param name The tween's name
   * @param graphics The graphics
   * @param type The tween type
   * @param params Tween parameters
   */
  public Tween(String name, Graphics graphics, int type, int[] params) {
    this.name = name;
    this.graphics = graphics;
    this.type = type;
    this.params = params;
    this.enabled = true;
  }

  /**
   * Sets whether tween is enabled.
   * @param enabled True for play, false otherwise
   */
  public final void setEnabled(boolean enabled) {
	  this.enabled = enabled;
  }

  /**
   * Sets the pause period before repeating the tween operation.
   * @param duration Duration
   */
  public final void setDuration(int duration) {
	  this.duration = duration;
  }

  /**
   * Sets the repeat mode; a value of 1 makes the tween loop.
   * @param repeatCount Repeat mode
   */
  public final void setRepeatCount(int repeatCount) {
	  this.repeatCount = repeatCount;
  }

  /**
   * Sets range of values over which the tween will interpolate.
   * @param start Start value
   * @param end End value
   */
  public final void setRange(int start, int end) {
	  this.startValue = start;
	  this.endValue = end;
  }

  /**
   * Blends two colors. <code>factor</code> must be non-zero.
   * @param startColor Start color
   * @param endColor End color
   * @param scale Weight of the start color
   * @param factor Total weight
   * @return Resulting color
   */
  public static int blend(int startColor, int endColor, int scale, int factor) {
    int b1, g1, r1, b2, g2, r2;
    r1 = ((startColor >> 16) & 0xff);
    g1 = ((startColor >> 8) & 0xff);
    b1 = (startColor & 0xff);
    r2 = ((endColor >> 16) & 0xff);
    g2 = ((endColor >> 8) & 0xff);
    b2 = (endColor & 0xff);

    // Each channel gets scale parts of the start color and factor minus scale parts of the end
    // color. Example: red 200 to 0 with scale 1 and factor 4 gives 50. scale equal to factor
    // returns the start color.
    r1 = (r1 * scale + r2 * (factor - scale)) / factor;
    g1 = (g1 * scale + g2 * (factor - scale)) / factor;
    b1 = (b1 * scale + b2 * (factor - scale)) / factor;

    // The result has no alpha byte; any bits above the 24 color bits are dropped.
    return (r1 << 16 | g1 << 8 | b1);
  }

  private Tween() {
  }
}
