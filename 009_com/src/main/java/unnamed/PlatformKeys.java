/*
 * Singleton that works out which handset family it is running on and which raw key codes act as
 * soft, back, clear and menu keys, then turns device key codes into the game's own codes. init
 * stores the canvas and runs detectPlatform first, because every detect method reads the platform
 * string. Detection tries the microedition.platform property, then the presence of vendor classes,
 * then key names. toGameKey needs init to have run, since it throws while no canvas is set.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public final class PlatformKeys 
{
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static final PlatformKeys instance = new PlatformKeys();
	
	private GameCanvas canvas;
	private String platform;
	private int leftSoftKey;
	private int rightSoftKey;
	private int backKey;
	private int clearKey;
	private int menuKey;
	
	private PlatformKeys()
	{

	}
	
	public static PlatformKeys getInstance()
	{
		return instance;
	}
	
	public final GameCanvas getCanvas()
	{
		return canvas;
	}
	
	public final void init(GameCanvas canvas)
	{
		this.canvas = canvas;
		// A key code of 0 from the later detect calls means no key was found for that role.
		this.platform = detectPlatform();
		this.leftSoftKey = detectLeftSoftKey();
		this.rightSoftKey = detectRightSoftKey();
		this.backKey = detectBackKey();
		this.clearKey = detectClearKey();
		this.menuKey = detectMenuKey();
	}
	private String detectPlatform() 
	{
		try 
		{
			// If the property is missing, indexOf throws; the catch then lets the vendor class
			// probes run.
			final String fullPlatform = System.getProperty("microedition.platform");
			
			if(fullPlatform.indexOf("Nokia") != -1)
			{
				return "nokia";
			}
			if(fullPlatform.indexOf("SonyEricsson") != -1)
			{
				return "SE";
			}
			if(fullPlatform.indexOf("RIM") != -1 || fullPlatform.toLowerCase().indexOf("blackberry") != -1)
			{
				return "blackberry";
			}
				
		} catch (final Throwable t) 
		{
		}
		
			// The first vendor class that loads decides the platform; a failed lookup throws and
			// the next probe is tried.
			try 
			{
				Class.forName("com.samsung.util.Vibration");
				return "samsung";
			} catch (final Throwable t) 
			{
			}

			try 
			{
				Class.forName("com.motorola.multimedia.Vibrator");
				return "motorola";
			} catch (final Throwable t) 
			{
			}
			
			try 
			{
				Class.forName("com.motorola.graphics.j3d.Effect3D");
				return "motorola";
			} catch (final Throwable t) 
			{
			}
			
			try 
			{
				Class.forName("com.motorola.multimedia.Lighting");
				return "motorola";
			} catch (final Throwable t) 
			{
			}
			
			try 
			{
				Class.forName("com.motorola.multimedia.FunLight");
				return "motorola";
			} catch (final Throwable t) 
			{
			}
			// each further key code is only probed when the previous lookup failed
			try
			{
				if(canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0)
					return "motorola";
			} catch (Throwable t)
			{
				try
				{
					if(canvas.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0)
						return "motorola";
				} catch (Throwable t1)
				{
					try
					{
						if(canvas.getKeyName(-20).toUpperCase().indexOf("SOFT") >= 0)
							return "motorola";
					} catch (Throwable t2)
					{}
				}
			}
			
			try 
			{
				Class.forName("com.siemens.mp.io.File");
				return "siemens";
			} catch (final Throwable t) 
			{
			}

			try 
			{
				Class.forName("mmpp.media.MediaPlayer");
				return "LG";
			} catch (final Throwable t) 
			{
			}

			try 
			{
				Class.forName("mmpp.phone.Phone");
				return "LG";
			} catch (final Throwable t) 
			{
			}

			try 
			{
				Class.forName("mmpp.lang.MathFP");
				return "LG";
			} catch (final Throwable t) 
			{
			}

			try 
			{
				Class.forName("mmpp.media.BackLight");
				return "LG";
			} catch (final Throwable t) 
			{
			}

			// With no match, the key detect methods fall back to scanning key names.
			return "NA";
			
	}

	public final int detectLeftSoftKey() 
	{
		try
		{
			if(platform.equals("motorola"))
			{
				// An empty default makes a rejected key code fail every name check below instead
				// of aborting.
				String keyn1 = "";
				try {keyn1 = canvas.getKeyName(-21).toUpperCase();} catch(IllegalArgumentException e) {/*empty*/}
				String keyn2 = "";
				try {keyn2 = canvas.getKeyName(21).toUpperCase();} catch(IllegalArgumentException e) {/*empty*/}
				String keyn3 = "";
				try {keyn3 = canvas.getKeyName(-20).toUpperCase();} catch(IllegalArgumentException e) {/*empty*/}
				
				// A name with SOFT and 1 wins over one with SOFT and LEFT; with neither, 0 is
				// returned.
				if(keyn1.indexOf("SOFT") >= 0 && keyn1.indexOf("1") >= 0) return -21;
				if(keyn2.indexOf("SOFT") >= 0 && keyn2.indexOf("1") >= 0) return 21;
				if(keyn3.indexOf("SOFT") >= 0 && keyn3.indexOf("1") >= 0) return -20;
				
				if(keyn1.indexOf("SOFT") >= 0 && keyn1.indexOf("LEFT") >= 0) return -21;
				if(keyn2.indexOf("SOFT") >= 0 && keyn2.indexOf("LEFT") >= 0) return 21;
				if(keyn3.indexOf("SOFT") >= 0 && keyn3.indexOf("LEFT") >= 0) return -20;
				
				return 0;
			}
			else if(platform.equals("nokia"))//base
			{
				return -6;
			}
			else if(platform.equals("samsung"))//base
			{
				return -6;
			}
			else if(platform.equals("siemens"))
			{
				// Only key -1 is checked; it counts when its name contains SOFT together with 1 or
				// LEFT.
				final String name = canvas.getKeyName(-1).toUpperCase();
				if(name.indexOf("SOFT") >= 0)
				{
					if(name.indexOf("1") >= 0)
						return -1;
					if(name.indexOf("LEFT") >= 0)
						return -1;
				}
				return 0;
			}
			else if(platform.equals("SE"))//base
			{
				return -6;
			}
			else if(platform.equals("blackberry"))
			{
				return 113;
			}
			else if(platform.equals("NA"))
			{
				// Tries every code from -125 to 125 except 0; codes the canvas rejects throw and
				// are skipped. The first name containing SOFT together with 1 or LEFT gives the
				// result.
				for(int i = -125; i <= 125; ++i)
				{
					if(i == 0) i++;
					try
					{
						final String name = canvas.getKeyName(i).toUpperCase();
						if(name.indexOf("SOFT") >= 0)
						{
							if(name.indexOf("1") >= 0)
								return i;
							if(name.indexOf("LEFT") >= 0)
								return i;
						}
					} catch(Exception ex) {}
				}
			}
		}
		catch (Throwable e)
		{
		}
		// Also reached when platform is null or a lookup throws, so any failure yields 0.
		return 0;
	}

	public final int detectRightSoftKey() 
	{
		try
		{
			if(platform.equals("motorola"))
			{
				String keyn1 = "";
				try {keyn1 = canvas.getKeyName(21).toUpperCase();} catch(IllegalArgumentException e) {/*empty*/}
				String keyn2 = "";
				try {keyn2 = canvas.getKeyName(-22).toUpperCase();} catch(IllegalArgumentException e) {/*empty*/}
				String keyn3 = "";
				try {keyn3 = canvas.getKeyName(22).toUpperCase();} catch(IllegalArgumentException e) {/*empty*/}
				
				// Names with SOFT and 2 are checked first, then names with SOFT and RIGHT; 0 if
				// none match.
				if(keyn2.indexOf("SOFT") >= 0 && keyn2.indexOf("2") >= 0) return -22;
				if(keyn1.indexOf("SOFT") >= 0 && keyn1.indexOf("2") >= 0) return -22;
				if(keyn3.indexOf("SOFT") >= 0 && keyn3.indexOf("2") >= 0) return 22;
				
				if(keyn2.indexOf("SOFT") >= 0 && keyn2.indexOf("RIGHT") >= 0) return -21;
				if(keyn1.indexOf("SOFT") >= 0 && keyn1.indexOf("RIGHT") >= 0) return 22;
				if(keyn3.indexOf("SOFT") >= 0 && keyn3.indexOf("RIGHT") >= 0) return -22;
				
				return 0;
			}
			else if(platform.equals("nokia"))//base
			{
				return -7;
			}
			else if(platform.equals("samsung"))//base
			{
				return -7;
			}
			else if(platform.equals("siemens"))
			{
				final String name = canvas.getKeyName(-4).toUpperCase();
				if(name.indexOf("SOFT") >= 0)
				{
					if(name.indexOf("4") >= 0)
						return -4;
					if(name.indexOf("RIGHT") >= 0)
						return -4;
				}
				return 0;
			}
			else if(platform.equals("SE"))//base
			{
				return -7;
			}
			else if(platform.equals("blackberry"))
			{
				return 112;
			}
			else if(platform.equals("NA"))
			{
				// The same scan as the left key, but it accepts 2, 4 or RIGHT next to SOFT.
				for(int i = -125; i <= 125; ++i)
				{
					if(i == 0) i++;
					try
					{
						final String name = canvas.getKeyName(i).toUpperCase();
						if(name.indexOf("SOFT") >= 0)
						{
							if(name.indexOf("2") >= 0)
								return i;
							if(name.indexOf("4") >= 0)
								return i;
							if(name.indexOf("RIGHT") >= 0)
								return i;
						}
					} catch(Exception ex) {}
				}
			}
		}
		catch (Throwable e)
		{
		}
		return 0; //disable
	}

	public final int detectBackKey() 
	{
		try
		{
			if(platform.equals("motorola"))
			{
				// Key -23 counts only when its name contains SOFT; otherwise no back key.
				if(canvas.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0)
					return -23;
				return 0;
			}
			else if(platform.equals("nokia"))//base
			{
				if(canvas.getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0)
					return -5;
				return 0;
			}
			else if(platform.equals("samsung"))
			{
				return 0;
			}
			else if(platform.equals("siemens"))
			{
				return 0;
			}
			else if(platform.equals("SE"))//base
			{
				// The SE and BlackBerry codes are fixed, with no name check.
				return -10;
			}
			else if(platform.equals("blackberry"))
			{
				return -8;
			}
			return 0;
		}
		catch (Throwable e)
		{
		}
		return 0;
	}

	public final int detectClearKey() 
	{
		try
		{
			if(platform.equals("motorola"))
			{
				return 0;
			}
			else if(platform.equals("nokia"))
			{
				// Nokia gets -8 whether or not its name contains CLEAR.
				if(canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
					return -8;
				return -8;
			}
			else if(platform.equals("samsung"))
			{
				if(canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
					return -8;
				return 0;
			}
			else if(platform.equals("siemens"))
			{
				return 0;
			}
			else if(platform.equals("SE"))
			{
				if(canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
					return -8;
				if(canvas.getKeyName(-8).toUpperCase().indexOf("C") >= 0)
					return -8;
				return -8;
			}
			else if(platform.equals("siemens"))
			{
				return 127;
			}
			return 0;
		}
		catch (Throwable e)
		{
		}
		// An exception during detection, such as a null platform, gives -8 here, while a platform
		// with no branch gives 0.
		return -8;
	}

	public final int detectMenuKey() 
	{
		try
		{
			if(platform.equals("motorola"))
			{
				return 0;
			}
			else if(platform.equals("nokia"))
			{
				return 0;
			}
			else if(platform.equals("samsung"))
			{
				return 0;
			}
			else if(platform.equals("siemens"))
			{
				return 0;
			}
			else if(platform.equals("SE"))
			{
				// Only SE and BlackBerry get a menu key; every other platform gets 0.
				return -11;
			}
			else if(platform.equals("blackberry"))
			{
				return 8;
			}
			return 0;
		}
		catch (Throwable e)
		{
		}
		return 0;
	}

	// maps a device key code to the game's own key code; 254 means no key
	public final int toGameKey(int keyCode) 
	{
		// init must have run first, since the game action lookup below uses the canvas.
		if(canvas == null) throw new RuntimeException("Canvas is not set");
		
		// Digit keys map by their character code, e.g. 53 ('5') becomes 205. They are checked
		// first, so they win over any detected key with the same code.
		switch(keyCode) 
		{
			case 48: // 0;
				return 200;
			case 49: // 1;
				return 201;
			case 50: // 2;
				return 202;
			case 51: // 3;
				return 203;
			case 52: // 4;
				return 204;
			case 53: // 5;
				return 205;
			case 54: // 6;
				return 206;
			case 55: // 7;
				return 207;
			case 56: // 8;
				return 208;
			case 57: // 9;
				return 209;
			case 35: // #;
				return 211;
			case 42: // *;
				return 212;
		}
		
		// Checks run in the order left, right, clear, menu, back, so when two roles share a code
		// the earlier one wins.
		if(keyCode == leftSoftKey)
		{
			return -201;
		}
		if(keyCode == rightSoftKey)
		{
			return -202;
		}
		if(keyCode == clearKey)
		{
			return -204;
		}
		if(keyCode == menuKey)
		{
			return -205;
		}
		if(keyCode == backKey)
		{
			return -203;
		}
		// Code -50 maps to -207 on every platform.
		if(keyCode == -50)
		{
			return -207;
		}
		
		int gameAction;
		try
		{
			// A code the canvas rejects throws IllegalArgumentException and maps to 254. Otherwise
			// up, down, left, right and fire map to 221 to 225.
			if((gameAction = canvas.getGameAction(keyCode)) == GameCanvas.UP)
			{
				return 221;
			}
		} catch(IllegalArgumentException ex) 
		{
			return 254;
		}
		if(gameAction == GameCanvas.DOWN)
		{
			return 222;
		}
		if(gameAction == GameCanvas.LEFT)
		{
			return 223;
		}
		if(gameAction == GameCanvas.RIGHT)
		{
			return 224;
		}
		if(gameAction == GameCanvas.FIRE)
		{
			return 225;
		}

		// Any key with no game action also gets 254.
		return 254;
	}
}
