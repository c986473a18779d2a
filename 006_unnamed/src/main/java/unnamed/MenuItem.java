package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A button. While focused it is drawn in its selected style; pressing it (fire, or a tap) runs its
 * action. Alignment of text and foreground: 0 left, 1 right, 2 centre.
 */
public class MenuItem extends Widget implements FocusableWidget {

    boolean focused;
    private boolean focusable = true;
    int alignment = 2;
    int selectedBgColor = -1;
    int selectedFgColor = -1;
    int selectedBorderColor = -1;
    int selectedBorderSize;
    int verticalOffset;
    int horizontalOffset;
    ImageRef selectedBg;
    ImageRef selectedFg;
    String text;
    String textKey;

    public MenuItem(String id) {
        super(id);
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        begin(g);
        ImageRef background = focused ? selectedBg : bg;
        ImageRef foreground = focused ? selectedFg : fg;
        int fill = focused ? selectedBgColor : enabled ? bgColor : bgColor == -1 ? -1 : 0x3C3C3C;
        if (background != null) {
            background.paint(g);
        } else if (fill != -1) {
            g.setColor(fill);
            g.fillRoundRect(0, 0, width, height, 8, 8);
        }
        if (foreground != null) {
            align(foreground);
            foreground.paint(g);
        }
        if (text != null && !text.equals("")) {
            g.setColor(focused ? selectedFgColor : enabled ? fgColor : 0x3C3C3C);
            drawText(g);
        }
        int border = focused ? selectedBorderColor : enabled || borderColor == -1 ? borderColor : 0x3C3C3C;
        if (border != -1) {
            g.setColor(border);
            for (int i = 0; i < (focused ? selectedBorderSize : borderSize); i++) {
                g.drawRoundRect(i, i, width - 2 * i - 1, height - 2 * i - 1, 8, 8);
            }
        }
        end(g);
    }

    private void align(ImageRef sprite) {
        int spriteY = (height - sprite.getHeight()) / 2 + verticalOffset;
        if (alignment == 0) {
            sprite.setPosition(horizontalOffset, spriteY);
        } else if (alignment == 1) {
            sprite.setPosition(width - sprite.getWidth() - horizontalOffset, spriteY);
        } else {
            sprite.setPosition((width - sprite.getWidth()) / 2, spriteY);
        }
    }

    private void drawText(Graphics g) {
        FontManager fonts = FontManager.getInstance();
        int textY = (height - fonts.getTextHeight(text)) / 2 + verticalOffset;
        if (alignment == 0) {
            fonts.drawText(g, text, horizontalOffset, textY);
        } else if (alignment == 1) {
            fonts.drawText(g, text, width - horizontalOffset - fonts.getTextWidth(text), textY);
        } else {
            fonts.drawText(g, text, (width - fonts.getTextWidth(text)) / 2, textY);
        }
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    /**
     * Sets the selected colour as well.
     */
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        selectedBgColor = color;
    }

    /**
     * Sets the selected colour as well.
     */
    public void setTextColor(int color) {
        super.setTextColor(color);
        selectedFgColor = color;
    }

    /**
     * The background colour while focused.
     */
    public void setFocusColor(int color) {
        selectedBgColor = color;
    }

    public void setSelectedForegroundColor(int color) {
        selectedFgColor = color;
    }

    public void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
    }

    public void setSelectedBorderSize(int size) {
        selectedBorderSize = size;
    }

    public ImageRef getSelectedBackground() {
        return selectedBg;
    }

    public void setSelectedBackground(ImageRef image) {
        selectedBg = image;
    }

    public ImageRef getSelectedForeground() {
        return selectedFg;
    }

    public void setSelectedForeground(ImageRef image) {
        selectedFg = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * With translate, the text is a key of the language bundle: the key is kept for a change of
     * language and its text shown.
     */
    public void setText(String text, boolean translate) {
        if (translate) {
            textKey = text;
            text = Localizer.translate(text);
        } else {
            textKey = null;
        }
        setText(text);
    }

    /**
     * The key of the text; null when the text was set without one.
     */
    public String getOption() {
        return textKey;
    }

    /**
     * False: the button takes no focus, it only shows its images and text.
     */
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * A disabled or unfocusable button takes no focus.
     */
    public void setFocused(boolean focused) {
        if (!enabled || !focusable) {
            this.focused = false;
            return;
        }
        if (listener != null && this.focused != focused) {
            if (focused) {
                listener.fireUpdate();
            } else {
                listener.fireDraw();
            }
        }
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setPressed(boolean pressed) {
        if (pressed && enabled && listener != null) {
            listener.fireStart();
        }
    }

    public boolean consumesKeys() {
        return false;
    }

    public void handleKey(int keyCode) {
    }
}
