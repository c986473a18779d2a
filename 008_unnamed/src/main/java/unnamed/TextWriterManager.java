/*
 * Singleton that routes text drawing and measuring to one of three renderers chosen by writerType.
 * Type 0 uses the BitmapFontRenderer instance and type 1 the static FontRenderer, both with the
 * current BitmapFont looked up by name; type 2 uses the system font. Fonts are registered by name,
 * and the type, orientation and font name can be saved to and restored from an in-memory table.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextWriterManager {
   private static final TextWriterManager INSTANCE = new TextWriterManager();
   private int writerType = 2;
   private Hashtable writers = new Hashtable();
   private String currentFontName;
   private Font font;
   private int orientation = 0;
   private Hashtable settings = new Hashtable();

   private TextWriterManager() {
      // Font.getFont(FACE_PROPORTIONAL, STYLE_PLAIN, SIZE_SMALL), used while writerType is 2, its
      // starting value.
      this.font = Font.getFont(32, 0, 8);
   }

   public static TextWriterManager getInstance() {
      return INSTANCE;
   }

   /**
    * Anchor 20 is TOP | LEFT. An unknown writerType draws nothing, and the measuring methods
    * return 0 for it.
    */
   public final void drawText(Graphics g, String s, int x, int y) {
      switch(this.writerType) {
      case 0:
         BitmapFontRenderer.getInstance().drawString(g, s, x, y, 20, (BitmapFont)this.writers.get(this.currentFontName));
         return;
      case 1:
         FontRenderer.drawString(g, s, x, y, 20, (BitmapFont)this.writers.get(this.currentFontName));
         return;
      case 2:
         SystemFontRenderer.drawString(g, s, x, y, 20, this.font);
         return;
      default:
      }
   }

   public final int getTextWidth(String s) {
      switch(this.writerType) {
      case 0:
         return BitmapFontRenderer.getInstance().stringWidth(s, (BitmapFont)this.writers.get(this.currentFontName));
      case 1:
         return FontRenderer.stringWidth(s, (BitmapFont)this.writers.get(this.currentFontName));
      case 2:
         return SystemFontRenderer.stringWidth(s, this.font);
      default:
         return 0;
      }
   }

   public final int getTextHeight(String s) {
      switch(this.writerType) {
      case 0:
         return BitmapFontRenderer.getInstance().stringHeight(s, (BitmapFont)this.writers.get(this.currentFontName));
      case 1:
         return FontRenderer.stringHeight(s, (BitmapFont)this.writers.get(this.currentFontName));
      case 2:
         // The system font height ignores the string.
         return SystemFontRenderer.getHeight(this.font);
      default:
         return 0;
      }
   }

   public final void setWriterType(int writerType) {
      this.writerType = writerType;
   }

   public final int getWriterType() {
      return this.writerType;
   }

   /**
    * Only the name is kept, so for a font never passed to addWriter, later lookups return null.
    */
   public final void setCurrentWriter(BitmapFont f) {
      this.currentFontName = f.getName();
   }

   public final BitmapFont getCurrentWriter() {
      return (BitmapFont)this.writers.get(this.currentFontName);
   }

   public final BitmapFont getWriter(String fontName) {
      return (BitmapFont)this.writers.get(fontName);
   }

   /**
    * A name already registered keeps its first font, and its resource is not loaded again.
    */
   public final void addWriter(BitmapFont writer) {
      if (!this.writers.containsKey(writer.getName())) {
         ResourceManager.getInstance().load(writer.getResource());
         this.writers.put(writer.getName(), writer);
      }

      // the first font added becomes the current one
      if (this.writers.size() == 1) {
         this.setCurrentWriter(writer);
         // This switch also moves drawing to renderer 0, overriding an earlier setWriterType.
         this.writerType = 0;
      }

   }

   public final int getOrientation() {
      return this.orientation;
   }

   public final void setOrientation(int orientation) {
      this.orientation = orientation;
   }

   /**
    * Needs a current font name, because Hashtable rejects null values with a NullPointerException.
    */
   public final void saveSettings() {
      this.settings.put("writerType", new Integer(this.writerType));
      this.settings.put("orientation", new Integer(this.orientation));
      this.settings.put("currentFontName", this.currentFontName);
   }

   /**
    * Expects saveSettings to have run first; a missing key makes get return null, and the toString
    * call then throws.
    */
   public final void loadSettings() {
      this.writerType = Integer.parseInt(this.settings.get("writerType").toString());
      this.orientation = Integer.parseInt(this.settings.get("orientation").toString());
      this.currentFontName = this.settings.get("currentFontName").toString();
   }
}
