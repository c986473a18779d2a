package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.FontManager;
import unnamed.LanguageManager;
import unnamed.SpriteSheet;

/**
 * A pressable widget with a text and an unselected and a selected look. Alignment 0 is left, 1
 * right, 2 centre. A text drawn wider than the button widens it, and scrollPosition keeps the
 * width it had.
 */
public class Button extends Component implements Paintable {

    boolean selected;
    int alignment;

    int selectedBackgroundColor;
    int selectedForegroundColor;
    int selectedBorderColor;
    int selectedBorderSize;
    int verticalOffset;
    int horizontalOffset;

    SpriteSheet selectedBackground;
    SpriteSheet selectedForeground;

    String text;
    String pendingKey;
    int scrollPosition;

    public Button(String key) {
        super(key);
        selectedBackgroundColor = -1;
        selectedForegroundColor = -1;
        selectedBorderColor = -1;
        setAlignment(2);
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.translate(x, y);
        preparePaint(g);
        g.setClip(0, 0, width, height);

        SpriteSheet back = selected ? selectedBackground : background;
        SpriteSheet front = selected ? selectedForeground : foreground;
        int fill = selected ? selectedBackgroundColor : backgroundColor;
        int border = selected ? selectedBorderColor : borderColor;
        int borderSize = selected ? selectedBorderSize : borderWidth;

        if (back != null) {
            back.paint(g);
        } else if (fill != -1) {
            g.setColor(enabled ? fill : 0x3C3C3C);
            g.fillRoundRect(0, 0, width, height, 8, 8);
        }
        if (front != null) {
            front.paint(g);
        }
        if (text != null && !text.equals("")) {
            g.setColor(!enabled ? 0x3C3C3C : selected ? selectedForegroundColor : foregroundColor);
            drawText(g);
        }
        if (border != -1) {
            g.setColor(enabled ? border : 0x3C3C3C);
            // each ring one pixel further in
            for (int i = 0; i < borderSize; i++) {
                g.drawRoundRect(i, i, width - 2 * i - 1, height - 2 * i - 1, 8, 8);
            }
        }
        finishPaint(g);
        g.translate(-x, -y);
    }

    private void drawText(Graphics g) {
        int textWidth = FontManager.getInstance().getTextWidth(text);
        int textY = (height - FontManager.getInstance().getTextHeight(text)) / 2 + verticalOffset;
        if (alignment == 0) {
            FontManager.getInstance().drawText(g, text, horizontalOffset, textY);
        } else if (alignment == 1) {
            FontManager.getInstance().drawText(g, text, width - horizontalOffset - textWidth, textY);
        } else {
            FontManager.getInstance().drawText(g, text, (width - textWidth) / 2, textY);
        }
        // a text wider than the button widens it from the next paint on
        if (textWidth > width) {
            scrollPosition = width;
            setSize(textWidth + 4, height);
        }
    }

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        setAlignment(alignment);
    }

    public void setOffset(int dx, int dy) {
        super.setOffset(dx, dy);
        setAlignment(alignment);
    }

    /** Places the pictures by the alignment; both are centred vertically plus the offset. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        align(foreground);
        align(selectedForeground);
    }

    private void align(SpriteSheet sprite) {
        if (sprite == null) {
            return;
        }
        int spriteY = (height - sprite.getHeight()) / 2 + verticalOffset;
        if (alignment == 0) {
            sprite.setPosition(horizontalOffset, spriteY);
        } else if (alignment == 1) {
            sprite.setPosition(width - sprite.getWidth() - horizontalOffset, spriteY);
        } else {
            sprite.setPosition((width - sprite.getWidth()) / 2, spriteY);
        }
    }

    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        selectedBackgroundColor = color;
    }

    public void setForegroundColor(int color) {
        super.setForegroundColor(color);
        selectedForegroundColor = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * With translate, the argument is kept as the key and its text of the current language is
     * shown; otherwise the argument is shown as it is.
     */
    public void setTextKey(String key, boolean translate) {
        if (translate) {
            pendingKey = key;
            key = LanguageManager.translate(key);
        }
        setText(key);
    }

    public boolean isSelected() {
        return selected;
    }

    /** A disabled button stays unselected. The listener hears only real changes. */
    public void setSelected(boolean selected) {
        if (!enabled) {
            this.selected = false;
            return;
        }
        if (listener != null && this.selected != selected) {
            if (selected) {
                listener.onFocus();
            } else {
                listener.onBlur();
            }
        }
        this.selected = selected;
    }

    /** Pressing: the listener's onLoad. */
    public void activate(boolean active) {
        if (active && listener != null) {
            listener.onLoad();
        }
    }

    public boolean consumesKeys() {
        return false;
    }

    public void handleKey(int code) {
    }
}
