package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;

/**
 * A name entry: the text typed so far over a grid of characters to pick from. Fire on the focused
 * box starts the entry; then the arrows move over the grid and fire picks the character under the
 * cursor, "c" takes the last one back and "OK" ends the entry.
 */
final class TextBox extends Widget implements Controllable {

    private static final String[] CHARS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6",
        "7", "8", "9", " ", "c", "OK"};
    private int charOffsetX = 5;
    private int charOffsetY = 5;
    private int textCharOffsetY = 20;
    private int maxTextSize = 8;
    private int columns = 1;
    private int cellWidth, cellHeight;
    private String text = "";
    private int selected;
    private boolean editing;
    private boolean focused;

    TextBox(final String name) {
        super(name);
    }

    final void setCharOffsetX(final int offset) {
        charOffsetX = offset;
    }

    final void setCharOffsetY(final int offset) {
        charOffsetY = offset;
    }

    final void setTextCharOffsetY(final int offset) {
        textCharOffsetY = offset;
    }

    final void setMaxTextSize(final int size) {
        maxTextSize = size;
    }

    final void setInitialText(final String text) {
        this.text = text;
    }

    /** Lays the grid out in the box once its size and offsets are set. */
    final void finish() {
        for (int i = 0; i < CHARS.length; i++) {
            cellWidth = Math.max(cellWidth, TextRenderer.getInstance().stringWidth(CHARS[i]) + charOffsetX);
        }
        cellHeight = TextRenderer.getInstance().stringHeight("A") + charOffsetY;
        columns = Math.max(1, width / cellWidth);
    }

    final String getText() {
        return text;
    }

    public final void setPaused(final boolean paused) {
        editing = paused;
    }

    public final boolean isPaused() {
        return editing;
    }

    public final void setVisible(final boolean visible) {
        focused = visible;
    }

    public final boolean isVisible() {
        return focused;
    }

    /** A key while the entry runs. */
    public final void setVolume(final int key) {
        switch (key) {
            case 204:
            case 223:
                selected = (selected + CHARS.length - 1) % CHARS.length;
                break;
            case 206:
            case 224:
                selected = (selected + 1) % CHARS.length;
                break;
            case 202:
            case 221:
                selected = (selected + CHARS.length - columns) % CHARS.length;
                break;
            case 208:
            case 222:
                selected = (selected + columns) % CHARS.length;
                break;
            case -203:
            case 205:
            case 225:
                if (CHARS[selected].equals("OK")) {
                    editing = false;
                } else if (CHARS[selected].equals("c")) {
                    text = text.length() > 0 ? text.substring(0, text.length() - 1) : text;
                } else if (text.length() < maxTextSize) {
                    text += CHARS[selected];
                }
                break;
        }
    }

    public final void paint(final Graphics g) {
        if (!visible) {
            return;
        }
        saveClip(g);
        g.translate(x, y);
        g.setClip(0, 0, width, height);
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(fgColor);
        TextRenderer.getInstance().drawText(g, text + (editing ? "_" : ""), charOffsetX, charOffsetY);
        for (int i = 0; i < CHARS.length; i++) {
            final int cx = (i % columns) * cellWidth + charOffsetX;
            final int cy = textCharOffsetY + (i / columns) * cellHeight;
            if (editing && i == selected) {
                g.setColor(borderColor);
                g.drawRect(cx - 2, cy - 1, cellWidth - 2, cellHeight - 2);
            }
            TextRenderer.getInstance().drawText(g, CHARS[i], cx, cy);
        }
        g.setColor(focused ? borderColor : fgColor);
        g.drawRect(0, 0, width - 1, height - 1);
        g.translate(-x, -y);
        restoreClip(g);
    }
}
