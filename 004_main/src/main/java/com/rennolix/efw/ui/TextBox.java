/*
 * Shows an on-screen keyboard: a grid of character keys followed by space, delete and OK keys,
 * with the typed text drawn centred at the top. initializePositions measures the keys, picks a
 * column count from the width and stores each key's position, so it must run before paint or
 * keyPressed; setSize and setCharOffsetX trigger it. keyPressed moves the selection with
 * wrap-around and edits the text, and paint draws the text, the keys, a pulsing highlight on the
 * selected key and a cursor. OK takes the focus away, which stops both the highlight and key
 * handling until focus is set again.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

public class TextBox extends Component implements IFocusable {

    private int charOffsetX;
    private int charOffsetY;
    /**
     * Y position of the first key row, leaving room above it for the typed text.
     */
    private int textCharSetOffsetY;
    private int charWidth;
    private int charHeight;
    private int rowCount;
    private int columnCount;
    private int maxTextLength;
    /**
     * Pulses between 0 and 255 in steps of 50, once for each paint of the highlighted key.
     */
    private int blinkAlpha;
    private boolean blinkIncreasing;
    /**
     * Set by setText so that the first typed character replaces the preset text rather than adding
     * to it.
     */
    private boolean textPendingClear;
    /**
     * The last three entries must stay space, delete ("c") and OK, because keyPressed identifies
     * delete and OK by position. The default holds 36 character keys plus those three, 39 in all.
     */
    private String[] charSet = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
        "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4",
        "5", "6", "7", "8", "9", "0", " ", "c", "OK" };
    private int[] charXPositions;
    private int[] charYPositions;
    private String text;
    private int selectedIndex;
    private boolean focused;
    private boolean selected;

    public TextBox(String id) {
        super(id);
        // A writer type is chosen only when no font is set yet, so a font already chosen is left
        // in place.
        if (TextWriter.getInstance().getFont() == null) {
            TextWriter.getInstance().setWriterType(2);
        }
        selected = false;
        focused = false;
        x = 0;
        y = 0;
        textPendingClear = false;
        foregroundColor = 0x000000;
        borderColor = 0xFF0000;
        width = 145;
        autoSize = true;
        charOffsetX = 5;
        charOffsetY = 5;
        blinkAlpha = 0;
        blinkIncreasing = true;
        textCharSetOffsetY = 40;
        charWidth = 0;
        charHeight = 0;
        rowCount = 0;
        columnCount = 0;
        maxTextLength = 8;
        text = "";
        selectedIndex = 0;
    }

    public void setCharOffsetX(int charOffsetX) {
        this.charOffsetX = charOffsetX;
        initializePositions();
    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        initializePositions();
    }
    

    /**
     * Takes effect only at the next initializePositions call; the same holds for
     * setTextCharSetOffsetY.
     */
    public void setCharOffsetY(int charOffsetY) {
        this.charOffsetY = charOffsetY;
    }

    public void setCharSet(String[] charSet) {
        // room for the three trailing special keys: space, delete and OK
        String[] temp = new String[charSet.length + 3];
        System.arraycopy(charSet, 0, temp, 0, charSet.length);
        temp[temp.length - 3] = " ";
        temp[temp.length - 2] = "c";
        temp[temp.length - 1] = "OK";
        // Key positions are not recalculated here, so call setSize or initializePositions
        // afterwards or the position arrays will not match the new key count.
        this.charSet = temp;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextLength = maxTextSize;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setText(String text) {
        this.textPendingClear = true;
        this.text = text;
    }

    public void setTextCharSetOffsetY(int textCharSetOffsetY) {
        this.textCharSetOffsetY = textCharSetOffsetY;
    }

    /**
     * Returns the first character of each entry, leaving out the three special keys.
     */
    public char[] getCharSet() {
        char[] charSet = new char[this.charSet.length - 3];
        for (int i = 0; i < charSet.length; i++) {
            charSet[i] = this.charSet[i].charAt(0);
        }
        return charSet;
    }

    public int getMaxTextLength() {
        return maxTextLength;
    }

    public String getText() {
        return text;
    }

    public int getTextCharSetOffsetY() {
        return textCharSetOffsetY;
    }

    public void initializePositions() {
        charXPositions = new int[charSet.length];
        charYPositions = new int[charSet.length];
        for (int i = 0; i < charSet.length; i++) {
            // charWidth becomes the widest single-character key, so "OK" is skipped; it only ever
            // grows, even across later calls.
            if (TextWriter.getInstance().getTextWidth(charSet[i]) > charWidth) {
                if (charSet[i].length() == 1) {
                    charWidth = TextWriter.getInstance().getTextWidth(charSet[i]);
                }
            }
        }
        charHeight = TextWriter.getInstance().getTextHeight(charSet[0]);
        // Example: width 145, charWidth 10 and gap 5 give 145 / 15 = 9 columns, and 39 keys give
        // 39 % 9 = 3, so 5 rows. The width must fit at least one cell, or columnCount is 0 and the
        // modulo throws ArithmeticException.
        columnCount = width / (charWidth + charOffsetX);
        if (charSet.length % columnCount == 0) {
            rowCount = charSet.length / columnCount;
        } else {
            rowCount = charSet.length / columnCount + 1;
        }
        // Keys are filled row by row, and filling stops at the last key, so the last row may be
        // partial.
        int k = 0;
        outer:
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                charXPositions[k] = j * (charWidth + charOffsetX);
                charYPositions[k] = textCharSetOffsetY + i * (charHeight + charOffsetY);
                if (++k == charSet.length) {
                    break outer;
                }
            }
        }
        // Height reaches the bottom of the last key row plus one vertical gap.
        if (autoSize) {
            super.setSize(width, charYPositions[charSet.length - 1] + charHeight +
                    charOffsetY);
        }
        int i;
        // Centres the grid when it has more than one row: slack is the width left after the last
        // column. With the 9-column example the last column starts at 120, so the slack is 145 -
        // 120 - 10 = 15 and each key moves right by 7.
        if (columnCount < charXPositions.length && (i =
                width - charXPositions[columnCount - 1] - charWidth) != 0) {
            for (int j = 0; j < charXPositions.length; j++) {
                charXPositions[j] += (i / 2);
            }
        }
    }

    public void keyPressed(int keyCode) {
        if (!enabled) {
            return;
        }
        switch (keyCode) {
            case 202:
            case 221:
                // Moving up from the top row wraps to the same column in the lowest row that has
                // it. Example with 39 keys and 9 columns (remainder 3): index 1 goes to 39 - 3 + 1
                // = 37, and index 5 goes to 39 - 3 - 9 + 5 = 32.
                if (selectedIndex - columnCount >= 0) {
                    selectedIndex -= columnCount;
                } else {
                    if (selectedIndex < charSet.length % columnCount) {
                        selectedIndex = charSet.length - charSet.length % columnCount + selectedIndex;
                    } else {
                        selectedIndex = charSet.length - charSet.length % columnCount - columnCount + selectedIndex;
                    }
                }
                break;
            case 204:
            case 223:
                // Moving left from index 0 wraps to the last key, OK.
                selectedIndex = --selectedIndex < 0 ? charSet.length - 1 : selectedIndex;
                break;
            case 208:
            case 222:
                if (selectedIndex + columnCount < charSet.length) {
                    selectedIndex += columnCount;
                } else {
                    // Moving down past the last row wraps to the same column in the first row.
                    selectedIndex %= columnCount;
                }
                break;
            case 206:
            case 224:
                selectedIndex = ++selectedIndex % charSet.length;
                break;
            case -203:
            case 205:
            case 225:
                // Clears text set via setText before a typed character takes effect; delete and OK
                // keep it.
                if (textPendingClear && selectedIndex < charSet.length - 2) {
                    text = "";
                    textPendingClear = false;
                }
                // Delete removes the last character; empty text stays empty.
                if (selectedIndex == charSet.length - 2) {
                    textPendingClear = false;
                    if (text.length() != 0) {
                        text = text.substring(0, text.length() - 1);
                    }
                } else if (selectedIndex == charSet.length - 1) {
                    setFocused(false);
                } else {
                    // Characters past maxTextLength are ignored.
                    if (text.length() < maxTextLength) {
                        text += charSet[selectedIndex];
                    }
                }
                break;
        }
    }

    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        // Everything below is drawn relative to the component origin.
        g.translate(x, y);
        prePaint(g);
        if (clipEnabled) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, width, height);
        }
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(foregroundColor);
        if (background != null) {
            background.paint(g);
        }
        // Typed text is centred and shifted left by charOffsetX, at the top of the component.
        TextWriter.getInstance().drawText(g, text, width / 2 - TextWriter.getInstance().getTextWidth(text) / 2 - charOffsetX, 0);
        for (int i = 0; i < charSet.length; i++) {
            g.setColor(foregroundColor);
            TextWriter.getInstance().drawText(g, charSet[i], charXPositions[i], charYPositions[i]);
            if (enabled && focused) {
                if (i == selectedIndex) {
                    // Traced from 0: 50, 100, 150, 200, 250, then 300 is clamped to 255 and the
                    // direction reverses: 205, 155, 105, 55, 5, then -45 is clamped to 0.
                    blinkAlpha += (blinkIncreasing ? 50 : -50);
                    if (blinkAlpha >= 255) {
                        blinkAlpha = 255;
                        blinkIncreasing = false;
                    } else if (blinkAlpha <= 0) {
                        blinkAlpha = 0;
                        blinkIncreasing = true;
                    }
                    // blinkAlpha goes into the green and blue channels on top of full red, so the
                    // colour fades between red and white.
                    g.setColor(0xFF0000 + (blinkAlpha << 8) + blinkAlpha);
                    g.drawRect(charXPositions[i], charYPositions[i], TextWriter.getInstance().getTextWidth(charSet[i]), charHeight);
                }
            }
        }
        if (enabled && focused) {
            // The cursor is shown only while more characters can still be typed.
            if (text.length() < maxTextLength) {
                g.setColor(0xFF0000 + (blinkAlpha << 8) + blinkAlpha);
                g.drawLine((width + TextWriter.getInstance().getTextWidth(text)) / 2, 0,
                        (width + TextWriter.getInstance().getTextWidth(text)) / 2, charHeight);
            }
        }
        if (foreground != null) {
            foreground.paint(g);
        }
        g.setColor(borderColor);
        // Each pass draws one rectangle 1 px further inside, which builds a border borderWidth
        // pixels thick.
        for (int i = 0; i < borderWidth; i++) {
            g.drawRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1);
        }
        if (selected && !focused) {
            int oldStrokeStyle = g.getStrokeStyle();
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0x797777);
            g.drawRect(0, 0, width - 1, height - 1);
            g.setStrokeStyle(oldStrokeStyle);
        }
        postPaint(g);
        g.translate(-x, -y);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setSelected(boolean selected) {
        // The listener is told only when the state actually changes; without a listener the value
        // is just stored.
        if (listener == null || this.selected == selected) {
            this.selected = selected;
            return;
        }
        if (selected) {
            listener.onSelected();
        } else {
            listener.onDeselected();
        }
        this.selected = selected;
    }
    

    public boolean isSelected() {
        return selected;
    }

    
}
