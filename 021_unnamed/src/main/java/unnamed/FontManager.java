/*
 * Chooses among three text renderers by writerType. Type 0 draws with BitmapTextRenderer and type
 * 1 with SpriteRenderer, both using the AtlasIndex stored under the current font name; type 2 uses
 * a small monospace system font. drawText, getTextWidth and getTextHeight dispatch on the same
 * switch, so any other writerType draws nothing and measures as 0. The single shared instance also
 * holds the orientation and an in-memory snapshot of the settings.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontManager
{
   private static final FontManager instance = new FontManager();
   private int writerType = 2;
   private int orientation = 0;
   private Hashtable fonts = new Hashtable();
   private String currentFontName;
   private Font defaultFont;
   private Hashtable settings = new Hashtable();

   public static FontManager getInstance()
   {
      return instance;
   }

   private FontManager()
   {
      defaultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   }

   public final void drawText(Graphics g, String text, int x, int y)
   {
      switch (writerType)
      {
         case 0:
            BitmapTextRenderer.draw(g, text, x, y, (AtlasIndex) fonts.get(currentFontName));
            break;

         case 1:
            SpriteRenderer.draw(g, text, x, y, (AtlasIndex) fonts.get(currentFontName));
            break;

         case 2:
            SystemTextRenderer.draw(g, text, x, y, defaultFont);
            break;
      }
   }

   public final int getTextWidth(String text)
   {
      switch (writerType)
      {
         case 0:
            return BitmapTextRenderer.getInstance().getTextWidth(text, (AtlasIndex) fonts.get(currentFontName));

         case 1:
            return SpriteRenderer.frameWidth(text, (AtlasIndex) fonts.get(currentFontName));

         case 2:
            return SystemTextRenderer.getTextWidth(text, defaultFont);

         default:
            return 0;
      }
   }

   public final int getTextHeight(String text)
   {
      switch (writerType)
      {
         case 0:
            return BitmapTextRenderer.getInstance().getTextHeight(text, (AtlasIndex) fonts.get(currentFontName));

         case 1:
            return SpriteRenderer.frameHeight(text, (AtlasIndex) fonts.get(currentFontName));

         case 2:
            return SystemTextRenderer.getTextHeight(defaultFont);

         default:
            return 0;
      }
   }

   public final void setWriterType(int next)
   {
      writerType = next;
   }

   public final int getWriterType()
   {
      return writerType;
   }

   public final void setCurrentFont(AtlasIndex font)
   {
      // Only the name is kept. getCurrentFont looks that name up in fonts, so a font that was
      // never passed to addFont yields null.
      currentFontName = font.getName();
   }

   public final AtlasIndex getCurrentFont()
   {
      return (AtlasIndex) fonts.get(currentFontName);
   }

   public final AtlasIndex getFont(String name)
   {
      return (AtlasIndex) fonts.get(name);
   }

   public final void addFont(AtlasIndex font)
   {
      // The atlas image is loaded into ImageCache only the first time a name is seen; a repeated
      // name keeps the earlier AtlasIndex.
      if (!fonts.containsKey(font.getName()))
      {
         ImageCache.getInstance().load(font.getImagePath());
         fonts.put(font.getName(), font);
      }

      // When the table holds exactly one font, that font becomes current and writerType switches
      // to 0. This also happens when that same font is added again.
      if (fonts.size() == 1)
      {
         setCurrentFont(font);
         writerType = 0;
      }
   }

   public final int getOrientation()
   {
      return orientation;
   }

   public final void setOrientation(int value)
   {
      orientation = value;
   }

   public final void saveSettings()
   {
      // Hashtable rejects null values, so a current font must be set before this runs.
      settings.put("writerType", new Integer(writerType));
      settings.put("orientation", new Integer(orientation));
      settings.put("currentFontName", currentFontName);
   }

   public final void loadSettings()
   {
      // Before saveSettings has run, get returns null, and calling toString on it throws
      // NullPointerException.
      writerType = Integer.parseInt(settings.get("writerType").toString());
      orientation = Integer.parseInt(settings.get("orientation").toString());
      currentFontName = settings.get("currentFontName").toString();
   }
}
