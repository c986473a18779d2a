package unnamed;

import com.rennolix.efw.ui.EMidlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Translates raw handset key codes into the codes the game uses, held per key name in keyValues.
 * setCanvas must be given a non-null canvas before normalizeKey is called.
 */
public final class KeyMapper {

	/**
	 * Maps handset key codes to normalized key codes, so that the game logic
	 * never depends on the raw codes of a handset.
	 * Use checkKey(normalizeKey(keyCode)) instead of checkKey(keyCode).
	 */

	private Hashtable keyValues, keyCodes;

	/*
	 * Normalize the key event codes for all handsets.
	 */
	public final int normalizeKey(final int keyCode)  {
		// normalizeKey needs the canvas for soft key detection and for getGameAction, so it fails
		// at once when no canvas is set.
		if (PlatformKeys.getInstance().getCanvas() == null) {
			throw new RuntimeException("Canvas is not set");
		}
		// Digit, star and pound codes are fixed by Canvas on every handset, so they are matched
		// before any handset-specific detection.
		switch (keyCode) {
			case Canvas.KEY_NUM0:
				return getKeyCode("0");
			case Canvas.KEY_NUM1:
				return getKeyCode("1");
			case Canvas.KEY_NUM2:
				return getKeyCode("2");
			case Canvas.KEY_NUM3:
				return getKeyCode("3");
			case Canvas.KEY_NUM4:
				return getKeyCode("4");
			case Canvas.KEY_NUM5:
				return getKeyCode("5");
			case Canvas.KEY_NUM6:
				return getKeyCode("6");
			case Canvas.KEY_NUM7:
				return getKeyCode("7");
			case Canvas.KEY_NUM8:
				return getKeyCode("8");
			case Canvas.KEY_NUM9:
				return getKeyCode("9");
			case Canvas.KEY_POUND:
				return getKeyCode("#");
			case Canvas.KEY_STAR:
				return getKeyCode("*");

		}
		// The soft, clear, menu and back keys are tested in this order; if two detectors report
		// the same code, the first match wins.
		if (keyCode == PlatformKeys.getInstance().detectLeftSoftKey()) {
			return getKeyCode("SOFT KEY LEFT");
		}

		if (keyCode == PlatformKeys.getInstance().detectRightSoftKey()) {
			return getKeyCode("SOFT KEY RIGHT");
		}

		if (keyCode == PlatformKeys.getInstance().detectClearKey()) {
			return getKeyCode("DELETE KEY");
		}

		if (keyCode == PlatformKeys.getInstance().detectMenuKey()) {
			return getKeyCode("BACK KEY");
		}

		if (keyCode == PlatformKeys.getInstance().detectBackKey()) {
			return getKeyCode("SOFT KEY MIDDLE INTERNET");
		}

		if (keyCode == -50) {
			return getKeyCode("PENCIL KEY");
		}
		/**
		 * The code below sometimes causes an exception.
		 */
		try {
			// Game actions are tried last, so a digit key that is also a direction on the handset
			// maps to the digit. getGameAction throws IllegalArgumentException for an invalid
			// code, and that case falls through to NOT DEFINED KEY.
			final int gameAction = PlatformKeys.getInstance().getCanvas().getGameAction(keyCode);
			if (gameAction == Canvas.UP) {
				return getKeyCode("UP KEY");
			} else if (gameAction == Canvas.DOWN) {
				return getKeyCode("DOWN KEY");
			} else if (gameAction == Canvas.LEFT) {
				return getKeyCode("LEFT KEY");
			} else if (gameAction == Canvas.RIGHT) {
				return getKeyCode("RIGHT KEY");
			} else if (gameAction == Canvas.FIRE) {
				return getKeyCode("CENTER KEY");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Every unrecognised code ends here, so "NOT DEFINED KEY" must always be registered.
		return getKeyCode("NOT DEFINED KEY");
	}


	/**
	 * A null canvas drops the key values. A non-null canvas opens the record store named after the
	 * game id; an empty store is seeded with the built-in codes, otherwise the stored codes are
	 * loaded.
	 */
	public final void setCanvas( final GameCanvas canvas) {
		PlatformKeys.getInstance().init(canvas);
		if (canvas != null) {
			keyValues = new Hashtable();
			keyCodes = new Hashtable();
			RecordManager.getInstance().setStoreName(Integer.toString(EMidlet.getInstance().getGameId()));
			if (RecordManager.getInstance().count() == 0) {
				registerAllKeys();
			} else {
				registerDefaultKeys();
			}
		} else {
			keyValues.clear();
			keyValues = null;
		}
	}

	/**
	 * keyCodes keeps the built-in code, while keyValues takes the code stored under that name in
	 * the record store.
	 */
	private void putKey(final String _key, final int val) {
		keyCodes.put( _key, new Integer(val) );
		final KeyValueRecord nm = RecordManager.getInstance().find(_key);
		keyValues.put(_key, Integer.valueOf(nm.getValue()));
	}
	/*
	 * Registers the keys with the values kept in the record store.
	 */
    public final void registerDefaultKeys() {
		putKey("UP KEY", 221);
		putKey("DOWN KEY",  222);
		putKey("LEFT KEY",  223);
		putKey("RIGHT KEY",  224);
		putKey("CENTER KEY",  225);
		putKey("NOT DEFINED KEY", 254);

		putKey("SOFT KEY LEFT", -201);
		putKey("SOFT KEY RIGHT", -202);
		putKey("SOFT KEY MIDDLE INTERNET", -203);

	    putKey("0", 200);
	    putKey("1", 201);
	    putKey("2", 202);
	    putKey("3", 203);
	    putKey("4", 204);
	    putKey("5", 205);
	    putKey("6", 206);
	    putKey("7", 207);
	    putKey("8", 208);
	    putKey("9", 209);
	    putKey("#", 211);
	    putKey("*", 212);
	    putKey("PENCIL KEY", -207);
	    putKey("BACK KEY", -205);
	    putKey("DELETE KEY", -204);
	}
	/**
	 * method is used for creating hashtable keys and values.
	 * @param _key - name of the key
	 * @param val - its code
	 */
	 private KeyValueRecord createKey(final String _key, final int val) {
		// For a freshly created store, both tables start with the same built-in code.
		keyCodes.put( _key, new Integer(val) );
		keyValues.put(_key, new Integer(val));
		return new KeyValueRecord(_key, String.valueOf(val));
	}

   /*
	* method is used for creating new rs
	*/
   public final void registerAllKeys() {
		final KeyValueRecord[] bns = new KeyValueRecord[] {
			createKey("UP KEY", 221),
			createKey("DOWN KEY",  222),
			createKey("LEFT KEY",  223),
			createKey("RIGHT KEY",  224),
			createKey("CENTER KEY",  225),
			createKey("NOT DEFINED KEY", 254),

			createKey("SOFT KEY LEFT", -201),
			createKey("SOFT KEY RIGHT", -202),
			createKey("SOFT KEY MIDDLE INTERNET", -203),

			createKey("0", 200),
			createKey("1", 201),
			createKey("2", 202),
			createKey("3", 203),
			createKey("4", 204),
			createKey("5", 205),
			createKey("6", 206),
			createKey("7", 207),
			createKey("8", 208),
			createKey("9", 209),
			createKey("#", 211),
			createKey("*", 212),
			createKey("PENCIL KEY", -207),
			createKey("BACK KEY", -205),
			createKey("DELETE KEY", -204)
		};
		RecordManager.getInstance().saveAll(bns);
	}

   /**
    * Swaps the stored values of two keys.
    * @param key1
    * @param key2
    */
   public final void swapKeys(final String key1, final String key2) {
		// Each binding carries the other key's current value, so after saving, the two names hold
		// each other's codes. keyValues itself is not changed here.
		final KeyValueRecord nm2 = new KeyValueRecord(key2, keyValues.get(key1)+"");
		final KeyValueRecord nm1 = new KeyValueRecord(key1, keyValues.get(key2)+"");
		RecordManager.getInstance().setStoreName(Integer.toString(EMidlet.getInstance().getGameId()));
		RecordManager.getInstance().save(nm2);
		RecordManager.getInstance().save(nm1);
   }

   /**
    * The name of the key whose built-in code this is, as the key buttons show it.
    */
   public final String getKeyName(final int code) {
      for (java.util.Enumeration e = keyCodes.keys(); e.hasMoreElements();) {
         final String name = (String) e.nextElement();
         if (((Integer) keyCodes.get(name)).intValue() == code) {
            return name;
         }
      }
      return "NOT DEFINED KEY";
   }

   /**
    * Returns the key's code according to the user's keyboard configuration
    * @param _key  - name of the key
    * @return  actual key's code
    */
   private int getKeyCode(final String _key) {
      // Throws NullPointerException for a name that was never registered. normalizeKey only asks
      // for names that both register methods add.
	  return ((Integer)keyValues.get(_key)).intValue();
   }

}
