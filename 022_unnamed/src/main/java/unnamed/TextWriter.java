/*
 * Singleton that routes text drawing and measuring to one back end chosen by writerType. The
 * TrueType and bitmap writers use the FontInfo registered under currentFontName, while the system
 * writer uses a small plain monospace font. addFont registers fonts by name and queues each font's
 * image with ImageLoader. saveSettings and loadSettings keep one snapshot of the writer type,
 * orientation and font name. Callers that change the writer or orientation must set them back
 * themselves.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextWriter {
	private static final TextWriter instance = new TextWriter();
	private int writerType = SYSTEM_WRITER;
	private int orientation = NORMAL;
	private Hashtable fonts;
	private String currentFontName;
	private Font font;
	
	private Hashtable settings;

	private TextWriter() {	
		fonts = new Hashtable();
		settings = new Hashtable();
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
	
	public static TextWriter getInstance() {
		return instance;
	}

    public static final int NORMAL = 0;
    public static final int FLIP90 = 5;
    
	public static final int SYSTEM_WRITER = 2;
	public static final int BITMAP_WRITER = 1;
	public static final int TRUETYPE_WRITER = 0;
	
	public final void drawText(Graphics g, String s, int x, int y) {	
		switch (writerType) {
		case TRUETYPE_WRITER:
			TrueTypeWriter.getInstance().drawText(g, s, x, y, 0, 
					(FontInfo)fonts.get(currentFontName));
			break;
		case BITMAP_WRITER:
			BitmapWriter.drawText(g, s, x, y, 0, (FontInfo)fonts.get(currentFontName)); 
			break;
		case SYSTEM_WRITER:
			SystemWriter.drawText(g, s, x, y, 0, this.font);
			break;
		}
	}

	public final int getTextWidth(String s) {
		switch (writerType) {
		case TRUETYPE_WRITER:
			return TrueTypeWriter.getInstance().getTextWidth(s, (FontInfo)fonts.get(currentFontName));
		case BITMAP_WRITER:
			return BitmapWriter.getTextWidth(s, (FontInfo)fonts.get(currentFontName)); 
		case SYSTEM_WRITER:
			return SystemWriter.getTextWidth(s, font);
		}
		
		// Unknown writer types measure as 0 and draw nothing.
		return 0;
	}

	public final int getTextHeight(String s) {
		switch (writerType) {
		case TRUETYPE_WRITER:
			return TrueTypeWriter.getInstance().getTextHeight(s, (FontInfo)fonts.get(currentFontName));
		case BITMAP_WRITER:
			return BitmapWriter.getTextHeight(s, (FontInfo)fonts.get(currentFontName)); 
		case SYSTEM_WRITER:
			return SystemWriter.getTextHeight(font);
		}
		
		return 0;
	}

	public final void setWriterType(int writerType) {
		this.writerType = writerType;
	}

	public final int getWriterType() {
		return writerType;
	}
	
	public final void setFont(FontInfo font) {
		// Only the name is kept; if no font with that name was added, the TrueType and bitmap
		// writers receive null.
		this.currentFontName = font.getName();
	}
	
	public final FontInfo getFont() {
		return (FontInfo)fonts.get(currentFontName);
	}
	
	public final FontInfo getFontByName(String s) {
		return (FontInfo)fonts.get(s);
	}
	
	public final void addFont(FontInfo font) {
		// A repeated name keeps the first FontInfo and does not queue its image again.
		if (!fonts.containsKey(font.getName())) {
			ImageLoader.getInstance().addResource(font.getImagePath());
			fonts.put(font.getName(), font);
		}
		
		// Checked after insertion, so the first font added becomes current and switches the writer
		// to TRUETYPE. While only one font is registered, each further addFont does the same
		// again.
		if (fonts.size() == 1) {
			setFont(font);
			writerType = TRUETYPE_WRITER;
		}
	}
	
	public final int getOrientation() {
		return orientation;
	}
	
	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public final void saveSettings() {
		settings.put("writerType", new Integer(writerType));
		settings.put("orientation", new Integer(orientation));
		
		// When the font name is null it is left out, and any earlier saved name stays in place.
		if (currentFontName != null) {
			settings.put("currentFontName", currentFontName);
		}
	}

	public final void loadSettings() {
		Object writer = settings.get("writerType"); 		
		if (writer != null) {
				writerType = Integer.parseInt(writer.toString());
		}
		else
		{
			writerType = SYSTEM_WRITER;
		}
		
		// Needs a prior saveSettings: without an orientation entry this throws
		// NullPointerException. The writer type and font name instead fall back to SYSTEM_WRITER
		// and null.
		orientation = Integer.parseInt(settings.get("orientation").toString());
			
		Object fontSettings = settings.get("currentFontName"); 		
		if (fontSettings != null) {
				currentFontName = fontSettings.toString();
		}
		else
		{
			currentFontName = null;
		}
	}

}
