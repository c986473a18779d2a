package unnamed;

/** 
  * Converts values to colours.
  */
public class ColorMixer {
	  
    /** The first value to be converted. */  
    private double startValue;
    /** The last value to be converted. */  
    private double endValue;
    /** The colour at the minimum value */
    private int startColor;    
    /** The colour at the maximum value */
    private int endColor;      
  
	/**
	 * Constructor for the ColorMixer object
	 * 
	 */
	public ColorMixer(double aStartValue, double anEndValue, int startColor, int endColor) {
		startValue = aStartValue;
		endValue   = anEndValue;
		this.startColor = startColor;
		this.endColor   = endColor;
	}
  
	public final boolean setStartValue(double aValue) {
		startValue = aValue;
		return true;
	}
  
    public final boolean setEndValue(double aValue) {
        endValue = aValue;
        return true;
    }
      
	public final double getStartValue() {
		return startValue;
	}
  
    public final double getEndValue() {
        return endValue;
    }
      
	public final int getStartColor() {
		return startColor;
	}
  
    public final int getEndColor() {
        return endColor;
    }
	
    private ColorMixer() {}
    
    /**
   * Blends two rgb colors
   * @param firstColor first color to blend
   * @param secondColor second color to blend
   * @param proportion share out of total to take from firstColor, the rest is taken from secondColor
   * @param total the whole that proportion is measured against
   * @return the blended color
   */
    public static int blendRgb (final int firstColor,
			   final int secondColor,
			   final int proportion, 
			   final int total) {
	// Each channel is a weighted average and total must be non-zero. Proportion 1 of total 4,
	// blending 0xFF0000 with 0x0000FF, gives red 255 / 4 = 63 and blue 765 / 4 = 191.
	final int redColor =
	    (((firstColor  >> 16) & 0xFF) * proportion +
	     ((secondColor >> 16) & 0xFF) * (total - proportion)) / total;
	final int greenColor =
	    (((firstColor  >> 8) & 0xFF) * proportion +
	     ((secondColor >> 8) & 0xFF) * (total - proportion)) / total;
	final int blueColor =
	    ((firstColor  & 0xFF) * proportion +
	     (secondColor & 0xFF) * (total - proportion)) / total;

	// Alpha bits of the inputs are masked away, so the result always has alpha 0.
	return redColor << 16 |
	    greenColor << 8 |
	    blueColor;					
    }

    /**
     * Calculates a gradient colour using the HSB colour system.
     * 
     * @param position a value between 0 and 1 defining the position
     *					of colour to be returned as every other colour
     *					is a blend of two colours
     * @return the colour to display in the gradient
     */
    public static int gradientColor(int position, int lightness, int brightness){      
            // position, lightness and brightness are Fixed values; the range checks use Fixed.toInt
            // or compare with Fixed.ONE.
            int red   = 0;
            int green = 0;
            int blue  = 0;

            //-) Validate parameters - move out of range into range:        
            if(Fixed.toInt(position) < 0) 
                    position = Fixed.ZERO;       //Range is >=0
            else if(position > Fixed.ONE) 
                    position = Fixed.ONE; //Range is <=1
            if(Fixed.toInt(lightness) < 0)  
                    lightness = Fixed.ZERO;      //Range is >=0
            else if(lightness > Fixed.ONE)
                    lightness = Fixed.ONE;//Range is <=1 (fraction)
            if(Fixed.toInt(brightness) < 0) 
                    brightness = Fixed.ZERO;     //Range is >=0
            else if(Fixed.toInt(brightness) > 0)
                    brightness = Fixed.ONE;//Range is <=1 (fraction)

            //With almost no lightness the colour is a plain grey:
            if (lightness - Fixed.divide(Fixed.ONE, Fixed.HUNDRED) <= 0) {
                    //Scale to (0 - 255):
                    red   = Fixed.toInt(Fixed.multiply(brightness,Fixed.TWO_FIFTY_FIVE));
                    green = Fixed.toInt(Fixed.multiply(brightness,Fixed.TWO_FIFTY_FIVE));
                    blue  = Fixed.toInt(Fixed.multiply(brightness,Fixed.TWO_FIFTY_FIVE));
            }
            //otherwise each channel is interpolated from the position:
            else {
                    // buffer2 is the upper and buffer the lower level between which every channel
                    // is interpolated; buffer is 2 * brightness - buffer2.
                    int buffer = 0x00;
                    int buffer2 = 0x00;          
                    if (brightness < (1<<15)) 
                            buffer2 = Fixed.multiply(brightness, Fixed.ONE + lightness);
                    else 
                            buffer2 = brightness + lightness - Fixed.multiply(lightness, brightness);
                    buffer = Fixed.multiply(Fixed.TWO, brightness) - buffer2;

                    //Scale to (0 - 255) :
                    red   = Fixed.toInt(Fixed.multiply(Fixed.TWO_FIFTY_FIVE,interpolateChannel(buffer, buffer2, position + Fixed.divide(Fixed.ONE, Fixed.THREE))));
                    green = Fixed.toInt(Fixed.multiply(Fixed.TWO_FIFTY_FIVE,interpolateChannel(buffer, buffer2, position)));
                    blue  = Fixed.toInt(Fixed.multiply(Fixed.TWO_FIFTY_FIVE,interpolateChannel(buffer, buffer2, position - Fixed.divide(Fixed.ONE, Fixed.THREE))));
            }

            //r << 16 + g << 8 + b:
            return ((red & 0xFF) << 16) + ((green & 0xFF) << 8) + (blue & 0xFF);
    }

    /**
     * Wraps hue back by one step, then gives a piecewise linear level: a rise from low, a plateau
     * at high, a fall, and low for the rest.
     */
    private static int interpolateChannel(int low, int high, int hue) {
            if(Fixed.toInt(hue) < 0) hue += Fixed.ONE;
            if(hue > Fixed.ONE) hue -= Fixed.ONE;

            if(Fixed.toInt(Fixed.multiply(Fixed.SIX,hue)) <= 0)
                    return (low + Fixed.multiply(Fixed.multiply(high-low,Fixed.SIX),hue));
            if(Fixed.toInt(Fixed.multiply(Fixed.TWO,hue)) <= 0) 
                    return high;
            if(Fixed.toInt(Fixed.multiply(Fixed.THREE,hue)) < 2)	
                    return (low + Fixed.multiply(Fixed.multiply(high-low,Fixed.divide(Fixed.TWO,Fixed.THREE)-hue),Fixed.SIX));

            // Hues past the falling section stay at low.
            return low;
    }

}
