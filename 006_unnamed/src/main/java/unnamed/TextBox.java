package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text typed by picking characters from a grid shown under it: pressed, the box takes the keys;
 * the arrows move the pick, fire adds the character, "c" deletes the last one and "OK" ends.
 */
public final class TextBox extends Widget implements FocusableWidget {

    private static final String[] CHARS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8",
        "9", "0", " ", "c", "OK"};

    private int charOffsetX = 5;
    private int charOffsetY = 5;
    private int textCharOffsetY = 40;
    private int maxTextSize = 8;
    private String text = "";
    private boolean initialText;
    private int[] charX;
    private int[] charY;
    private int columns;
    private int charHeight;
    private int picked;
    private boolean focused;
    private boolean editing;

    public TextBox(String id) {
        super(id);
        width = 145;
        fgColor = 0x000000;
        borderColor = 0xFF0000;
    }

    public void setCharOffsetX(int offset) {
        charOffsetX = offset;
    }

    public void setCharOffsetY(int offset) {
        charOffsetY = offset;
    }

    /**
     * Where the grid starts below the top of the box.
     */
    public void setTextCharOffsetY(int offset) {
        textCharOffsetY = offset;
    }

    public void setMaxTextSize(int size) {
        maxTextSize = size;
    }

    /**
     * A text shown until the first character is typed.
     */
    public void setInitialText(String text) {
        this.text = text;
        initialText = true;
    }

    public String getText() {
        return text;
    }

    /**
     * Lays the grid out in as many columns as the width takes, centred, and makes the box as tall
     * as the grid.
     */
    public void build() {
        FontManager fonts = FontManager.getInstance();
        int charWidth = 0;
        for (int i = 0; i < CHARS.length; i++) {
            if (CHARS[i].length() == 1) {
                charWidth = Math.max(charWidth, fonts.getTextWidth(CHARS[i]));
            }
        }
        charHeight = fonts.getTextHeight(CHARS[0]);
        columns = width / (charWidth + charOffsetX);
        int rowWidth = columns * (charWidth + charOffsetX) - charOffsetX;
        charX = new int[CHARS.length];
        charY = new int[CHARS.length];
        for (int i = 0; i < CHARS.length; i++) {
            charX[i] = (width - rowWidth) / 2 + (i % columns) * (charWidth + charOffsetX);
            charY[i] = textCharOffsetY + (i / columns) * (charHeight + charOffsetY);
        }
        height = charY[CHARS.length - 1] + charHeight + charOffsetY;
    }

    public void paint(Graphics g) {
        if (!visible) {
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
        fonts.drawText(g, text, (width - fonts.getTextWidth(text)) / 2, 0);
        for (int i = 0; i < CHARS.length; i++) {
            fonts.drawText(g, CHARS[i], charX[i], charY[i]);
        }
        if (editing) {
            g.setColor(0xFF0000);
            g.drawRect(charX[picked], charY[picked], fonts.getTextWidth(CHARS[picked]), charHeight);
            if (text.length() < maxTextSize) {
                int cursorX = (width + fonts.getTextWidth(text)) / 2;
                g.drawLine(cursorX, 0, cursorX, charHeight);
            }
        }
        if (fg != null) {
            fg.paint(g);
        }
        paintBorder(g, borderColor, borderSize);
        if (focused && !editing) {
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0x797777);
            g.drawRect(0, 0, width - 1, height - 1);
            g.setStrokeStyle(Graphics.SOLID);
        }
        end(g);
    }

    public void setFocused(boolean focused) {
        if (listener != null && this.focused != focused) {
            if (focused) {
                listener.fireUpdate();
            } else {
                listener.fireDraw();
            }
        }
        this.focused = focused;
        if (!focused) {
            editing = false;
        }
    }

    public boolean isFocused() {
        return focused;
    }

    public void setPressed(boolean pressed) {
        editing = pressed && enabled;
    }

    public boolean consumesKeys() {
        return editing;
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            case 206:
            case 224:
                picked = (picked + 1) % CHARS.length;
                break;
            case 204:
            case 223:
                picked = (picked + CHARS.length - 1) % CHARS.length;
                break;
            case 202:
            case 221:
                picked = picked >= columns ? picked - columns : Math.min(CHARS.length - 1, picked + columns * ((CHARS.length - 1) / columns));
                break;
            case 208:
            case 222:
                picked = picked + columns < CHARS.length ? picked + columns : picked % columns;
                break;
            case -203:
            case 205:
            case 225:
                if (initialText) {
                    text = "";
                    initialText = false;
                }
                if (picked == CHARS.length - 1) {
                    editing = false;
                } else if (picked == CHARS.length - 2) {
                    if (text.length() > 0) {
                        text = text.substring(0, text.length() - 1);
                    }
                } else if (text.length() < maxTextSize) {
                    text += CHARS[picked];
                }
                break;
        }
    }
}
