package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text centred in the widget, word-wrapped when wider than it; a word "\n" breaks the line.
 */
public final class Label extends Widget {

    private String text;

    public Label(String id) {
        super(id);
        width = 150;
        height = 150;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void paint(Graphics g) {
        if (!visible || text == null) {
            return;
        }
        FontManager fonts = FontManager.getInstance();
        begin(g);
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (bg != null) {
            bg.paint(g);
        }
        g.setColor(fgColor);
        String[] words = Strings.split(text, " ");
        String[] lines = new String[words.length + 1];
        int count = 0;
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals("\n")) {
                count++;
            } else if (lines[count] == null) {
                lines[count] = words[i];
            } else if (fonts.getTextWidth(lines[count] + " " + words[i]) > width) {
                lines[++count] = words[i];
            } else {
                lines[count] = lines[count] + " " + words[i];
            }
        }
        int lineHeight = fonts.getTextHeight(text);
        int lineY = (height - (count + 1) * lineHeight) / 2;
        for (int i = 0; i <= count; i++, lineY += lineHeight) {
            if (lines[i] != null) {
                fonts.drawText(g, lines[i], (width - fonts.getTextWidth(lines[i])) / 2, lineY);
            }
        }
        if (fg != null) {
            fg.paint(g);
        }
        paintBorder(g, borderColor, borderSize);
        end(g);
    }
}
