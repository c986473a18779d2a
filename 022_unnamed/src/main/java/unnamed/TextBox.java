package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Name entry: the text over a grid of characters. Fire focuses the box; then the keys move over
 * the grid and fire types the character, "c" deletes the last one and "OK" leaves the box.
 */
public final class TextBox extends Sprite2 implements Focusable {
    private static final String[] CHARS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "0", " ", "c", "OK"};
    private int charOffsetX = 5;
    private int charOffsetY = 5;
    private int textCharOffsetY = 40;
    private int maxTextSize = 8;
    private String text = "";
    private boolean initialText;
    private int[] xs = new int[CHARS.length];
    private int[] ys = new int[CHARS.length];
    private int columns = 1;
    private int charHeight;
    private int index;
    private boolean selected;
    private boolean focused;

    public TextBox(String name) {
        super(name);
        setFrame(0x000000);
        setBorderColor(0xff0000);
        width = 145;
    }

    public final void setCharOffsetX(int charOffsetX) {
        this.charOffsetX = charOffsetX;
    }

    public final void setCharOffsetY(int charOffsetY) {
        this.charOffsetY = charOffsetY;
    }

    public final void setTextCharOffsetY(int textCharOffsetY) {
        this.textCharOffsetY = textCharOffsetY;
    }

    public final void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * The initial text is cleared by the first character typed.
     */
    public final void setInitialText(String text) {
        this.text = text;
        initialText = true;
    }

    public final String getText() {
        return text;
    }

    /**
     * Lays the characters out in rows under the text; with auto size on, the height follows.
     */
    public final void build() {
        int charWidth = 0;
        for (int i = 0; i < CHARS.length; i++) {
            if (CHARS[i].length() == 1) {
                charWidth = Math.max(charWidth, TextWriter.getInstance().getTextWidth(CHARS[i]));
            }
        }
        charHeight = TextWriter.getInstance().getTextHeight(CHARS[0]);
        columns = Math.max(1, width / (charWidth + charOffsetX));
        for (int i = 0; i < CHARS.length; i++) {
            xs[i] = i % columns * (charWidth + charOffsetX) + charOffsetX / 2;
            ys[i] = textCharOffsetY + i / columns * (charHeight + charOffsetY);
        }
        if (autoSize) {
            height = ys[CHARS.length - 1] + charHeight + charOffsetY;
        }
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void onFocus(boolean focused) {
        this.focused = focused;
    }

    public final boolean isFocusable() {
        return focused;
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case 206:
            case 224:
                index = (index + 1) % CHARS.length;
                break;
            case 204:
            case 223:
                index = (index + CHARS.length - 1) % CHARS.length;
                break;
            case 202:
            case 221:
                index = index >= columns ? index - columns : Math.min(CHARS.length - 1, index + (CHARS.length - 1) / columns * columns);
                break;
            case 208:
            case 222:
                index = index + columns < CHARS.length ? index + columns : index % columns;
                break;
            case -203:
            case 205:
            case 225:
                if (CHARS[index].equals("OK")) {
                    focused = false;
                } else if (CHARS[index].equals("c")) {
                    text = text.length() > 0 ? text.substring(0, text.length() - 1) : text;
                    initialText = false;
                } else {
                    if (initialText) {
                        text = "";
                        initialText = false;
                    }
                    if (text.length() < maxTextSize) {
                        text += CHARS[index];
                    }
                }
                break;
        }
    }

    public final void paint(Graphics g) {
        if (!enabled) {
            return;
        }
        g.translate(x, y);
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(foregroundColor);
        TextWriter.getInstance().drawText(g, text, (width - TextWriter.getInstance().getTextWidth(text)) / 2, charOffsetY);
        for (int i = 0; i < CHARS.length; i++) {
            TextWriter.getInstance().drawText(g, CHARS[i], xs[i], ys[i]);
        }
        if (selected || focused) {
            g.setColor(borderColor);
            if (focused) {
                g.drawRect(xs[index] - 1, ys[index] - 1, TextWriter.getInstance().getTextWidth(CHARS[index]) + 1, charHeight + 1);
            }
            g.drawRect(0, 0, width - 1, height - 1);
            g.setColor(foregroundColor);
        }
        g.translate(-x, -y);
    }
}
