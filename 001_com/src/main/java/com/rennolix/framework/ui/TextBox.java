package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.FontManager;

/**
 * A name entry on a grid of characters, drawn under the text typed so far. Fire takes the grid:
 * then the arrows move on it, and fire adds the character under the cursor, "c" deletes the last
 * one and OK lets go of the grid. charOffsetX and charOffsetY are the gaps between the characters,
 * textCharOffsetY is where the grid starts below the text.
 */
final class TextBox extends Component implements Paintable {

    /** The last two entries are delete and OK. */
    private static final String[] CHARS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "0", " ", "c", "OK"};

    private String text = "";

    private int charOffsetX = 5;

    private int charOffsetY = 5;

    private int textCharOffsetY = 20;

    private int maxTextSize = 8;

    private String initialText = "";

    /** The initial text is replaced by the first character typed. */
    private boolean replaceText;

    private boolean selected;

    /** Whether the grid has the keys. */
    private boolean typing;

    private int cursor;

    private int columns;

    private int cellWidth;

    private int cellHeight;

    TextBox(String key) {
        super(key);
        backgroundColor = 0xFFFFFF;
        foregroundColor = 0;
    }

    final void setCharOffsetX(int charOffsetX) {
        this.charOffsetX = charOffsetX;
    }

    final void setCharOffsetY(int charOffsetY) {
        this.charOffsetY = charOffsetY;
    }

    final void setTextCharOffsetY(int textCharOffsetY) {
        this.textCharOffsetY = textCharOffsetY;
    }

    final void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    final void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    /** Starts with the initial text, cut to the longest text allowed. */
    final void finish() {
        text = initialText.length() > maxTextSize ? initialText.substring(0, maxTextSize) : initialText;
        replaceText = text.length() > 0;
    }

    public final String getText() {
        return text;
    }

    /** The cells are as wide as the widest single character, in the current font. */
    private void layout() {
        cellWidth = 0;
        for (int i = 0; i < CHARS.length; i++) {
            if (CHARS[i].length() == 1) {
                cellWidth = Math.max(cellWidth, FontManager.getInstance().getTextWidth(CHARS[i]));
            }
        }
        cellHeight = FontManager.getInstance().getTextHeight(CHARS[0]);
        columns = Math.max(1, width / (cellWidth + charOffsetX));
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        layout();
        preparePaint(g);
        g.translate(x, y);
        g.setClip(0, 0, width, height);
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(foregroundColor);
        FontManager.getInstance().drawText(g, text, (width - FontManager.getInstance().getTextWidth(text)) / 2, 0);
        int left = (width - columns * (cellWidth + charOffsetX) + charOffsetX) / 2;
        for (int i = 0; i < CHARS.length; i++) {
            int cx = left + i % columns * (cellWidth + charOffsetX);
            int cy = textCharOffsetY + i / columns * (cellHeight + charOffsetY);
            g.setColor(foregroundColor);
            FontManager.getInstance().drawText(g, CHARS[i], cx, cy);
            if (typing && i == cursor) {
                g.setColor(0xFF0000);
                g.drawRect(cx - 1, cy, FontManager.getInstance().getTextWidth(CHARS[i]) + 1, cellHeight);
            }
        }
        g.setColor(selected ? 0xFF0000 : borderColor);
        g.drawRect(0, 0, width - 1, height - 1);
        g.translate(-x, -y);
        finishPaint(g);
    }

    public final void setSelected(boolean selected) {
        this.selected = selected && enabled;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void activate(boolean active) {
        typing = active;
    }

    public final boolean consumesKeys() {
        return typing;
    }

    /** Arrows move on the grid and wrap around; fire types. */
    public final void handleKey(int code) {
        if (columns == 0) {
            layout();
        }
        switch (code) {
        case 206:
        case 224:
            cursor = (cursor + 1) % CHARS.length;
            break;
        case 204:
        case 223:
            cursor = (cursor + CHARS.length - 1) % CHARS.length;
            break;
        case 202:
        case 221:
            cursor = cursor >= columns ? cursor - columns : Math.min(CHARS.length - 1, cursor + (CHARS.length - 1) / columns * columns);
            break;
        case 208:
        case 222:
            cursor = cursor + columns < CHARS.length ? cursor + columns : cursor % columns;
            break;
        case -203:
        case 205:
        case 225:
            if (replaceText && cursor < CHARS.length - 2) {
                text = "";
                replaceText = false;
            }
            if (cursor == CHARS.length - 1) {
                typing = false;
            } else if (cursor == CHARS.length - 2) {
                replaceText = false;
                if (text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                }
            } else if (text.length() < maxTextSize) {
                text += CHARS[cursor];
            }
            break;
        }
    }
}
