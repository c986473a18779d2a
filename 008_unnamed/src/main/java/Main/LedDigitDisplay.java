package Main;

import java.util.Timer;

import unnamed.TileLayer;
import unnamed.TimerManager;

/**
 * LED digits board */
public final class LedDigitDisplay 
{
	/** the LED digit drawer */
	private TileLayer digits;
	
	/** the vactor of digits */
	private int[] digitCodes;
	
	/** The current value in the digits */
	private int[] digitValues;
	
	/** how many digits in this LED */
	private int digitColumn = 4;
	
	/** how many rows is actually shown */
	private int digitRows = 1;

	/** how wide is a single digit */
	private int imgLength = 9;
	
	/** how high is a single digit */
	private int height = 9;
	
	/** X and Y coordination of the LED digit */
	private int x=0, y =0;

	/** timer for animation */
	private Timer timer;

	/** current value of the led */
	public int value;

	/** Determines whether the number is dirty or no */
	private boolean dirty = false;

	/**
	 * Construcing the board; the size arguments are not used
	 */
	public LedDigitDisplay(int width, int height, int width1, int height1 )
	{
		// Every display creates its own Timer and registers it with TimerManager.
		timer = new Timer();
		TimerManager.getInstance().add(timer);
	}
	public final void setPosition (int shiftXPos,int shiftYPos)
	{
		x = shiftXPos;
		y = shiftYPos;
	}

	/**
	 * Getting the number digits
	 * 
	 * @return digits
	 */
	public final TileLayer getDigits()
	{
		// Position is applied only here, at creation.
		if (digits == null)
		{
			digits = new TileLayer(digitColumn, digitRows, "/image/LED_digit.png"
					, imgLength, height);
			digits.setPosition(x, y);
		}
		
		return digits;
	}
	
	/**
	 * Setting a value to the digits 
	 * 
	 * @param tempValue the value to show
	 */
	public final void setValue (int tempValue)
	{
		// Needs getDigits to have been called first, or digits is null.
		value = tempValue;
		digitValues = toDigitNumbMoves(tempValue);
		 setLvlM(digits, digitValues);
	}

	private static void setLvlM(TileLayer digits, int digits2[]) {
		
		for (int i = 0; i < digits2.length; i++)
			digits.setTile(i, 0, digits2[i]);
		
	}

	/**<\br>getting an array and doing convert to digit number */
	private static int[] toDigitNumbMoves(int value)
	{
		// Gives four separate digits only for values 0..9999.
		int digits[] = new int[] 
		{
			value / 1000, 
			(value % 1000) / 100, 
			(value % 100) / 10, 
			value % 10, 
		};

		int pos = 0;
		boolean leadingZeros = true;
		
		// Tile 10 draws a zero digit, leaving 0 for unused positions. Digits are left-aligned: 305
		// gives {3,10,5,0}, and 0 gives {10,0,0,0}.
		int bugprevention[];
		(bugprevention = new int[4])[0] = 10;
		
		if (value != 0) {
			
		 for (byte i = 0; i < digits.length; i++)
		 {
			if (digits[i] != 0) 
			{
				leadingZeros = false;
				bugprevention[pos++] = digits[i];
			} 
			 else if (digits[i] == 0 && !leadingZeros) 
				 bugprevention[pos++] = 10;
		 }

		}
	return bugprevention;
	}
	
	
	public final void start ()
	{
		// Schedules the 1 s refresh at most once per markDirty. A second start without markDirty
		// does nothing.
		if (dirty)
		{
			timer.schedule(new LedRefreshTask(this), 0, 1000);
			dirty = false;
		}
	}
	
	/**
	 * Arms the display so that the next start() schedules its refresh timer
	 */
	public final void markDirty (boolean a)
	{
		// The argument is not used.
		dirty = true;
	}
	
	static void refresh (LedDigitDisplay ledDisplayDigits) 
	{
		LedDigitDisplay ledDisplayDigits2 = ledDisplayDigits;
		
		// Redraws from value, so digits must already exist.
		ledDisplayDigits.digitCodes = toDigitNumbMoves(ledDisplayDigits2.value);
		
		setLvlM(ledDisplayDigits2.digits, ledDisplayDigits2.digitCodes);
		
	}
	
}
