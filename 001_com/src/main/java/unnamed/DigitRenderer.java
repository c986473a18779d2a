package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: a glyph image and an index file with one line a character, "c x y w h" (the
 * character, then its cell in the image). Characters the index lacks are drawn as its "?".
 * showDigits writes digits into a row of digit tiles.
 */
public final class DigitRenderer {

    private final String key;

    private final Hashtable glyphs = new Hashtable();

    private Image image;

    private int height;

    public DigitRenderer(String key, String pngPath, String indexPath) {
        this.key = key;
        try {
            image = Image.createImage(pngPath);
            InputStream in = getClass().getResourceAsStream(indexPath);
            StringBuffer text = new StringBuffer();
            int b;
            while ((b = in.read()) != -1) {
                text.append((char) b);
            }
            in.close();
            String[] lines = Animation.split(text.toString(), "\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].length() > 2) {
                    String[] cell = Animation.split(lines[i].substring(2).trim(), " ");
                    int[] glyph = new int[4];
                    for (int j = 0; j < 4; j++) {
                        glyph[j] = Integer.parseInt(cell[j]);
                    }
                    glyphs.put(lines[i].substring(0, 1), glyph);
                    height = Math.max(height, glyph[3]);
                }
            }
        } catch (IOException e) {
            System.out.println("Font not loaded: " + pngPath + " " + e);
        }
    }

    public final String getKey() {
        return key;
    }

    private int[] glyph(char c) {
        int[] glyph = (int[]) glyphs.get(String.valueOf(c));
        return glyph != null ? glyph : (int[]) glyphs.get("?");
    }

    final int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            int[] glyph = glyph(text.charAt(i));
            width += glyph == null ? 0 : glyph[2];
        }
        return width;
    }

    final int getHeight() {
        return height;
    }

    final void drawString(Graphics g, String text, int x, int y) {
        for (int i = 0; i < text.length(); i++) {
            int[] glyph = glyph(text.charAt(i));
            if (glyph != null) {
                g.drawRegion(image, glyph[0], glyph[1], glyph[2], glyph[3], 0, x, y, Graphics.TOP | Graphics.LEFT);
                x += glyph[2];
            }
        }
    }

    /**
     * Shows the digits from the left of the row; a digit d is tile d + 1, the rest of the row is
     * left empty.
     */
    public static void showDigits(TileMap row, int[] digits) {
        for (int i = 0; i < row.getColumns(); i++) {
            row.setCell(i, 0, i < digits.length ? digits[i] + 1 : 0);
        }
    }
}
