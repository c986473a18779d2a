package com.rennolix.framework.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.FontManager;

/**
 * A one-line text field. Pressing it opens the phone's text editor; OK takes the text, both keys
 * go back to the menu. The text is drawn at the character offsets.
 */
final class TextBox extends Component implements Paintable, CommandListener {

    private String text = "";

    private int charOffsetX;

    private int charOffsetY;

    private int textCharOffsetY;

    private int maxTextSize = 20;

    private String initialText = "";

    private boolean selected;

    private javax.microedition.lcdui.TextBox editor;

    private final Command ok = new Command("OK", Command.OK, 1);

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
    }

    public final String getText() {
        return text;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        preparePaint(g);
        g.translate(x, y);
        g.setClip(0, 0, width, height);
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(foregroundColor);
        FontManager.getInstance().drawText(g, text, charOffsetX, charOffsetY + textCharOffsetY);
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
        if (active) {
            editor = new javax.microedition.lcdui.TextBox(null, text, maxTextSize, 0);
            editor.addCommand(ok);
            editor.addCommand(new Command("Back", Command.BACK, 1));
            editor.setCommandListener(this);
            Display.getDisplay(EMidlet.getInstance()).setCurrent(editor);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == ok) {
            text = editor.getString();
        }
        Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().splashCanvas);
    }

    public final boolean consumesKeys() {
        return false;
    }

    public final void handleKey(int code) {
    }
}
