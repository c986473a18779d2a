/*
 * Text label with two looks, chosen by the selected flag. The normal look uses the inherited icons
 * and colours, and the selected look uses this class's own icon, background, border and text
 * colour fields. paint translates to (x, y) and draws either the left icon or a rounded background
 * and border with 8-pixel corners, then the right icon, then the aligned text. The alignment,
 * padding and vertical offset place the text in drawText and the right icons in layoutChild.
 * setPosition, move and setAlignment rerun that layout, and setEnabled switches the look and fires
 * listener events.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import unnamed.Drawable;
import unnamed.Localizer;
import unnamed.TextRenderer;

public class Label extends Component implements Control {

    private boolean selected;
    private int alignment;

    private Drawable leftIcon2;
    private Drawable rightIcon2;

    private int selectedBackgroundColor;
    private int selectedTextColor;
    private int selectedBorderColor;
    private int borderWidth2;
    private String text;
    int clippedWidth;
    private String textKey;

    private int padding;
    private int verticalOffset;

    /**
     * Both looks start with unset (-1) colours and CENTER alignment. With no icons or text yet,
     * setAlignment here only stores the value.
     */
    public Label(String name) {
        super(name);
        backgroundColor = -1;
        selectedBackgroundColor = -1;
        textColor = -1;
        selectedTextColor = -1;
        borderColor = -1;
        selectedBorderColor = -1;
        setAlignment(CENTER);
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.translate(x, y);
        saveClip(g);

        if (!selected) {
            // an icon replaces the drawn background and border
            if (leftIcon != null) {
                leftIcon.draw(g);
            } else {
                if (backgroundColor != -1) {
                    g.setColor(backgroundColor);
                    g.fillRoundRect(0, 0, width - 1, height - 1, 8, 8);
                }
                // Each border pixel is drawn as its own rounded rectangle, inset by one more
                // pixel. With borderWidth 2 and width 50, it draws at (0,0) with width 49 and at
                // (1,1) with width 47.
                if (borderWidth != 0 && borderColor != -1) {
                    g.setColor(borderColor);
                    for (int i = 0; i < borderWidth; i++) {
                        g.drawRoundRect(i, i, width - i * 2 - 1, height - i * 2 - 1, 8, 8);
                    }
                }
            }

            if (rightIcon != null) {
                rightIcon.draw(g);
            }

            if (this.text != null && !this.text.equals("")) {
                g.setColor(textColor);
                drawText(g);
            }

        } else {

            // This branch uses borderWidth2, which setBorderWidth sets, not the inherited
            // borderWidth.
            if (leftIcon2 != null) {
                leftIcon2.draw(g);
            } else {
                if (selectedBackgroundColor != -1) {
                    g.setColor(selectedBackgroundColor);
                    g.fillRoundRect(0, 0, width - 1, height - 1, 8, 8);
                }
                if (borderWidth2 != 0 && selectedBorderColor != -1) {
                    g.setColor(selectedBorderColor);
                    for (int i = 0; i < borderWidth2; i++) {
                        g.drawRoundRect(i, i, width - i * 2 - 1, height - i * 2 - 1, 8, 8);
                    }
                }
            }
            if (rightIcon2 != null) {
                rightIcon2.draw(g);
            }

            if (this.text != null && !this.text.equals("")) {
                g.setColor(selectedTextColor);
                drawText(g);
            }

        }

        // The restore must come before the reverse translate, so the clip and colour go back while
        // the origin still matches saveClip.
        restoreClip(g);
        g.translate(-x, -y);
    }

    /**
     * Moving reruns the right-icon layout and the text-width check through setAlignment.
     */
    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        setAlignment(alignment);
    }

    public final void move(int deltaX, int deltaY) {
        super.move(deltaX, deltaY);
        setAlignment(alignment);
    }

    /**
     * Only the two right icons are laid out here. The left icons keep whatever position they
     * already have.
     */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        if (rightIcon != null) {
            layoutChild(rightIcon);
        }
        if (rightIcon2 != null) {
            layoutChild(rightIcon2);
        }
    }

    /**
     * Icon positions are relative to the label, because paint translates to (x, y). For a 100x20
     * label and a 16x16 icon with offset 0, CENTER gives (42, 2), and RIGHT with padding 4 gives
     * (80, 2).
     */
    private void layoutChild(Drawable drawable) {
        switch (alignment) {
            case LEFT: {
                drawable.setPosition(padding, ((this.height - drawable.getHeight()) / 2) + verticalOffset);
                break;
            }
            case RIGHT: {
                drawable.setPosition((this.width - drawable.getWidth()) - padding, ((this.height - drawable.getHeight()) / 2) + verticalOffset);
                break;
            }
            case CENTER: {
                drawable.setPosition((this.width - drawable.getWidth()) / 2, ((this.height - drawable.getHeight()) / 2) + verticalOffset);
                break;
            }
        }
        if (text != null) {
            if (TextRenderer.getInstance().stringWidth(text) > width) {
                // Widens the label to the text width plus 4 while keeping its height: text 120
                // wide in a 100-wide label makes it 124.
                setSize(TextRenderer.getInstance().stringWidth(text) + (3 + 1), height);
            }
        }
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /**
     * Returns the icon used in the selected look, not the inherited left icon.
     */
    public final Drawable getLeftIcon() {
        return leftIcon2;
    }

    public final void setLeftIcon2(Drawable leftIcon2) {
        this.leftIcon2 = leftIcon2;
    }

    public final void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    /**
     * Sets both looks at once, so call setSelectedBackgroundColor afterwards if the selected look
     * should differ.
     */
    public final void setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        selectedBackgroundColor = backgroundColor;
    }

    /**
     * Like setBackgroundColor, this also overwrites the selected text colour.
     */
    public final void setTextColor(int textColor) {
        super.setTextColor(textColor);
        selectedTextColor = textColor;
    }

    /**
     * A selected border is drawn only when borderWidth2 is non-zero, so setting its colour forces
     * a width of at least 1.
     */
    public final void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
        if (borderWidth2 == 0) {
            borderWidth2 = 1;
        }
    }

    /**
     * Changes only the selected look's border width. The normal look keeps the inherited
     * borderWidth, which is 1 by default.
     */
    public final void setBorderWidth(int borderWidth) {
        borderWidth2 = borderWidth;
    }

    public final void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public final Drawable getRightIcon() {
        return rightIcon2;
    }

    public final void setRightIcon2(Drawable rightIcon2) {
        this.rightIcon2 = rightIcon2;
    }

    public final String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * When canChange is true, id is stored as the text key and resolved through Localizer. When it
     * is false, id is shown as literal text and any earlier key is left in place.
     */
    public void setLocalizedText(String id, boolean canChange) {
        if (canChange) {

            this.textKey = id;
            id = Localizer.get(textKey);
        }
        setText(id);
    }

    /**
     * The text is vertically centred as (height - textHeight) / 2 + verticalOffset. With RIGHT
     * alignment, width 100, padding 4 and text 30 wide, it starts at x=66.
     */
    private void drawText(Graphics g) {
        switch (alignment) {

            case Component.LEFT: {
                TextRenderer.getInstance().drawString(g, text, 0 + padding,
                        ((this.height - (TextRenderer.getInstance().stringHeight(text))) / 2) + verticalOffset);
                break;
            }
            case Component.RIGHT: {
                TextRenderer.getInstance().drawString(g, text, this.width - padding - TextRenderer.getInstance().stringWidth(text),
                        ((this.height - (TextRenderer.getInstance().stringHeight(text))) / 2) + verticalOffset);
                break;
            }
            case Component.CENTER: {
                TextRenderer.getInstance().drawString(g, text, (this.width - TextRenderer.getInstance().stringWidth(text)) / 2,
                        ((this.height - (TextRenderer.getInstance().stringHeight(text))) / 2) + verticalOffset);
                break;
            }
        }
        // grow to fit text wider than the label, remembering the previous width
        if (text != null) {
            if (TextRenderer.getInstance().stringWidth(text) > width) {
                // The widening happens after the text is drawn, so a label that was too narrow
                // takes its new width from the next paint onward.
                clippedWidth = this.width;
                setSize(TextRenderer.getInstance().stringWidth(text) + (3 + 1), height);
            }
        }
    }

    /**
     * Reports the selected look, not the enabled field.
     */
    public final boolean isEnabled() {
        return selected;
    }

    /**
     * Events fire only on a real change: fireSecond when becoming selected and fireThird when
     * becoming unselected. They fire before the field changes, so listeners still see the old
     * value.
     */
    public final void setEnabled(boolean b) {
        if (listener != null && selected != b) {
            if (b) {
                listener.fireSecond();
            } else {
                listener.fireThird();
            }
        }
        selected = b;
    }

    public void handleKey(int key) {
    }

    /**
     * Does not change visibility. true fires the listener's fireFirst, and false does nothing.
     */
    public void setVisible(boolean enabled) {
        if (enabled) {
            if (listener != null) {
                listener.fireFirst();
            }
        }
    }

    /**
     * Always false, whatever setVisible was given.
     */
    public boolean isVisible() {
        return false;
    }

    public final String getTextKey() {
        return textKey;
    }

}
