package unnamed;

import javax.microedition.lcdui.Graphics;

final class TextRenderer2 {

	private static final TextRenderer2 instance;
	
	static {
		instance = new TextRenderer2();
	}
	
	public static TextRenderer2 getInstance() {
		return instance;
	}
	
	final int measureWidth(String text, FontDef fontDef) {
		return measureExtent(text, fontDef, true);
	}
	
	final int measureHeight(String text, FontDef fontDef) {
		return measureExtent(text, fontDef, false);
	}
	
	/**
	 * Glyph arrays hold the source x, source y, width and height. In states 0 and 3, the width
	 * (isReq true) sums c[2] and the height is the largest c[3]. States 5 and 6 swap the roles,
	 * and any other state gives 0.
	 */
	private static int measureExtent(String text, FontDef fontDef, boolean isReq) {
		String[] chars = splitChars(text);
		int extent = 0;
		int[] c;
		
		for(int i = 0; i < chars.length; i++) {
			/* Get font def for character i */
			c = (int[])fontDef.getGlyphs().get(chars[i]);
			/* If the glyph is missing, use qm instead */
			if(c == null) {
				// The font must define "?", otherwise c stays null and the next access throws.
				c = (int[])fontDef.getGlyphs().get("?");
			}
			/* Accumulate the extent; the axis depends on the current transform */
			switch(TextRenderer.getInstance().getState()) {
				case 0:
				case 3:
					if(!isReq) {
						if(c[3] > extent) {
							extent = c[3];
						}
						break;
					} else {
						extent += c[2];
					}
					break;
				case 5:
				case 6:
					if(isReq) {
						if(c[3] > extent) {
							extent = c[3];
						}
						break;
					} else {
						extent += c[2];
					}
					break;
			}
		}
		
		return extent;
	}

	/**
	 * Splits into one-character strings because glyphs are keyed by string.
	 */
	private static String[] splitChars(String text) {
		String[] chars = new String[text.length()];
		for(int i = 0; i < text.length(); i++) {
			chars[i] = text.substring(i, i + 1);
		}
		return chars;
	}
	static void drawText(Graphics g, String text, int x, int y, FontDef fontDef) {
		String[] chars = splitChars(text);
		int[] c;                          // The char defs will be repeatedly fetched into here
		int cPos = 0;                     // Running offset along the text
		
		/* Loop through char array and draw each char */
		for(int i = 0; i < chars.length; i++) {
			/* Get font def for character i */
			c = (int[])fontDef.getGlyphs().get(chars[i]);
			/* If the glyph is missing, draw qm instead */
			if(c == null) {
				c = (int[])fontDef.getGlyphs().get("?");
			}
			/* Adjust position for the next character; the direction depends on the current transform */
			int x2 = x;
			int y2 = y;
			switch(TextRenderer.getInstance().getState()) {
				case 0:
					x2 += cPos;
					cPos += c[2];
					break;
				case 5:
					y2 += cPos;
					cPos += c[2];
					break;
				case 3: // Rotated by 180 degrees, text runs backwards from the far end
					x2 += (TextRenderer.getInstance().stringWidth(text) - cPos) - c[2];
					cPos += c[2];
					break;
				// cPos advances before the offset is applied, so the first glyph ends exactly at
				// the text's full height.
				case 6:

					cPos += c[2];
					y2 += (TextRenderer.getInstance().stringHeight(text) - cPos);
					break;

			}
			/* Draw the character */
			if(ImageCache.getInstance().get(fontDef.getImageName()) == null)
				ImageCache.getInstance().load(fontDef.getImageName());
			g.drawRegion(ImageCache.getInstance().get(fontDef.getImageName()), c[0], c[1], c[2], c[3], TextRenderer.getInstance().getState(), x2, y2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
