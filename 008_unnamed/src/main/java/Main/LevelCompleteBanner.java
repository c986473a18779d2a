package Main;

import java.util.Timer;

import unnamed.FixedPoint;
import unnamed.ResourceManager;
import unnamed.SpriteAnimation;
import unnamed.ViewGroup;

/**
 * A banner that slides from above the screen to its centre and back. It is finished only after the
 * slide back out.
 */
public class LevelCompleteBanner
{
	/** Animating banner */
	private SpriteAnimation banner;
	
	/** X coordination of the banner, its movement step and its start Y */
	private int bx, shiftY,_y;
	
	/** Y where the banner comes to rest */
	private int sy;
	
	/** if the banner is animating right now or not */
	private volatile boolean animating;
	
	/** the timer that handles the task */
	private Timer timer;
	
	/** if the banner has finished animation or not */
	private volatile boolean finished; 

	public LevelCompleteBanner (ViewGroup vGroup,int w,int h)
	{
		// Creating the banner
		banner = new SpriteAnimation("/image/lvlComplete.png", ResourceManager.getInstance()
				.getImage("/image/lvlComplete.png").getWidth(), ResourceManager
				.getInstance().getImage("/image/lvlComplete.png").getHeight());
		
		
		
		// Calculating the X coordination of the banner
		bx = (w >> 1) - (banner.getWidth() >> 1);
		
		// Calculating the resting Y of the banner
		sy = (h >> 1) - (banner.getHeight() >> 1);
		
		// Starts at Y -150, above the view. _y keeps this as the point where the slide out ends.
		banner.setPosition(bx, _y = -150);
		
		// Adding it to the display viewgroup
		vGroup.add(banner);
		
		// Not animating yet
		animating = false;
		
		// Nothing is finished
		finished = false ;
		
		timer = new Timer();
		// Ticks every 30 ms from now on, but nothing moves until startAnimation sets animating.
		timer.schedule(new BannerTickTask(this), 0L, 30L);
	}

	
/**
 * Wraps tn by at most one unit, then picks a segment from the integer parts of 6tn, 2tn and 3tn: a
 * rise from x0, flat x1, a fall back, or x0.
 */
private static int lerp(int x0, int x1, int tn)
{
  if (FixedPoint.toInt(tn) < 0)
	  tn+= FixedPoint.ONE;
  if (FixedPoint.toInt(tn) >= 1)
	  tn -= FixedPoint.ONE;
  if (FixedPoint.toInt(FixedPoint.mul(FixedPoint.SIX, tn)) <= 0) 
	  return x0 + (FixedPoint.mul(FixedPoint.mul(x1 - x0, FixedPoint.SIX), tn));
  if (FixedPoint.toInt(FixedPoint.mul(FixedPoint.TWO, tn)) <= 0) 
	  return x1;
  if (FixedPoint.toInt(FixedPoint.mul(FixedPoint.THREE, tn)) < 2)  
	  return x0 + (FixedPoint.mul(FixedPoint.mul(x1 - x0, FixedPoint.div(FixedPoint.TWO, FixedPoint.THREE) - tn), FixedPoint.SIX));
  return x0;
}
	/**
	 * The timer tick, moving the banner animation
	 *
	 * @param banner the banner to move
	 */
	static void tick(LevelCompleteBanner banner)
	{
		LevelCompleteBanner banner2 = banner;
		
		if (banner2.animating)
		{
			// Moving the banner
			banner2.banner.move(0, banner2.shiftY);
			
			// Sliding in at 6 px per tick from -150 to sy = 100 takes 42 ticks, about 1.26 s.
			if (banner2.banner.getY() >= banner2.sy )
			{
				// Snapping it to its resting place
				banner2.banner.setPosition(banner2.bx, banner2.sy);
				
				// Animation has finished
				banner2.animating = false;
			} 
			else if(banner2.banner.getY()<= banner2._y)
			{
				// There is no snap on the way out. The banner stops at or above _y and only then
				// reports finished.
				banner2.animating = false;
				banner2.finished = true;
			}
		}	
	}
	
	/**
	 * Per-channel weighted average: fraction parts of totalFraction go to rgb1. For example, 255
	 * and 0 with 1 of 4 give 63. Alpha is dropped, totalFraction 0 throws ArithmeticException, and
	 * channels are not masked, so fraction outside 0..totalFraction can spill into neighbouring
	 * channels.
	 */
	public static int blendColor (int rgb1, int rgb2, int  fraction, int totalFraction)
	   {
	      /*Find out the red, green, and blue components*/

	      int red1   = (rgb1 >> 16) & 255;
	      int green1 = (rgb1 >> 8) & 255;
	      int blue1  = rgb1 & 255;

	      int red2   = (rgb2 >> 16) & 255;
	      int green2 = (rgb2 >> 8) & 255;
	      int blue2  = rgb2 & 255;

	      /*Blend each compound component, giving fraction priority to the
	        first color and the remainder to the second color*/
	      int red = (red1 * fraction + red2 * (totalFraction - fraction)) / totalFraction;
	      int green = (green1 * fraction + green2 * (totalFraction - fraction)) / totalFraction;
	      int blue = (blue1 * fraction + blue2 * (totalFraction - fraction)) / totalFraction;

	      //Now put the components back into one color value
	      return (red << 16) | (green << 8) | blue;
	   }

	/** Converts fixed-point hue, saturation and lightness values into a packed RGB colour */
	public static int shadeColor (int baseColor, int angle1, int intensity)
	{
		// Each input is clamped before use.
		if (FixedPoint.toInt(baseColor) < 0) 
			baseColor = FixedPoint.ZERO;
		else if (FixedPoint.toInt(baseColor) > 1) 
			baseColor = FixedPoint.ONE;
		if (FixedPoint.toInt(angle1) < 0) 
			angle1 = FixedPoint.ZERO;
		else if (FixedPoint.toInt(angle1) > FixedPoint.ONE) 
			angle1 = FixedPoint.ONE;

		if (FixedPoint.toInt(intensity) < 0) 
			intensity = FixedPoint.ZERO;
		else if (FixedPoint.toInt(intensity) > 0) 
			intensity = FixedPoint.ONE;

		int red, green, blue; 

		// Saturation at or below 1/GREY_DIVISOR is drawn as grey.
		if (angle1 - FixedPoint.div(FixedPoint.ONE, FixedPoint.GREY_DIVISOR) <= 0)
		{
			// Grey: every channel comes from the lightness
			red = FixedPoint.toInt(FixedPoint.mul(intensity, FixedPoint.MAX_CHANNEL));
			green = FixedPoint.toInt(FixedPoint.mul(intensity, FixedPoint.MAX_CHANNEL));
			blue = FixedPoint.toInt(FixedPoint.mul(intensity, FixedPoint.MAX_CHANNEL));
		} 
		else 
		{
			int alpha;
			if (intensity < FixedPoint.div(FixedPoint.ONE, FixedPoint.TWO)) 
			{
				alpha = FixedPoint.mul(intensity, FixedPoint.ONE + angle1);

			} else 
			{
				alpha = intensity + angle1 - FixedPoint.mul(angle1, intensity);
			}
			angle1 = FixedPoint.mul(FixedPoint.TWO, intensity) - alpha;

			//Compute red, green, and blue
			red = FixedPoint.toInt(FixedPoint.mul(FixedPoint.MAX_CHANNEL, lerp(angle1, alpha, baseColor + FixedPoint.div(FixedPoint.ONE, FixedPoint.THREE))));
			green = FixedPoint.toInt(FixedPoint.mul(FixedPoint.MAX_CHANNEL, lerp(angle1, alpha, baseColor)));
			blue = FixedPoint.toInt(FixedPoint.mul(FixedPoint.MAX_CHANNEL, lerp(angle1, alpha, baseColor - FixedPoint.div(FixedPoint.ONE, FixedPoint.THREE))));
		}

		/*Put color components together and return*/
		return ((red & 0xFF) << 16) + ((green & 0xFF)<< 8) + (blue & 0xFF);
	}

	public final void startAnimation () 
	{
		
		// Ignored while moving, so a press cannot reverse a slide halfway.
		if (!animating)
		{
			if (banner.getY() < 0)
			{
				// Slide the banner down into view
				shiftY = 6;
			} 
			else 
			{
				// Slide the banner back up
				shiftY = -6;
			}
			
			// The banner is animated
			animating = true;
		}
	}
	
	/**
	 * Getting if the animation has finished or not
	 * 
	 * @return if the banner has finished animation or not
	 */
	public final boolean isFinished ()
	{
		return finished;
	}
	
	/**
	 * Stoping the animation immediately
	 */
	public final void stop ()
	{
		// Each banner owns its own Timer thread, which runs until this call.
		timer.cancel();
	}
	
	
	private LevelCompleteBanner()
	{}

	
}
