/*
 * On-screen keyboard that builds a string of at most maxLength characters from a grid of 39 keys:
 * A–Z, 0–9, a space, "c", which deletes the last character, and "OK", which leaves selection mode.
 * layoutKeys sizes the cells, wraps the keys into as many columns as fit the width and, with
 * autoHeight, sets the height. paint reads the arrays layoutKeys fills, so layoutKeys must run
 * before the first paint. handleKey moves a cursor over the grid or applies the key under it, and
 * setVisible and setEnabled toggle selection mode and focus.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import unnamed.TextRenderer;

public final class TextEntry extends Component implements Control {

    /**
     * Index order matters: handleKey treats index length-2 ("c") as delete and index length-1
     * ("OK") as finish.
     */
    private String[] keys = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
        "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
        "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4",
        "5", "6", "7", "8", "9", "0", " ", "c", "OK"
    };
    private int[] keyX;
    private int[] keyY;
    private int keySpacing;
    private int rowSpacing;
    private int topMargin;
    private int keyWidth;
    private int keyHeight;
    private int rowCount;
    private int columnCount;
    private int maxLength;
    private int pulseAlpha;
    private boolean pulseUp;
    private String text;
    private int cursor;
    private boolean selectionActive;
    private boolean focused;
    private boolean replaceOnType;

    /**
     * A default font is installed only when the renderer has none. The key positions are not built
     * here. The text line is drawn at y=0 and the grid starts at topMargin, which is 40 by
     * default.
     */
    public TextEntry(String name) {
        super(name);
        if (TextRenderer.getInstance().getFont() == null) {
            TextRenderer.getInstance().setFont( Font.getDefaultFont() );
            TextRenderer.getInstance().setMode(2);
        }
        focused = false;
        selectionActive = false;
        x = 0;
        y = 0;
        replaceOnType = false;
        textColor = 0;
        borderColor = 0xff0000;
        width = 145;
        autoHeight = true;
        keySpacing = 5;
        rowSpacing = 5;
        pulseUp = true;
        topMargin = 40;
        maxLength = 8;
        text = "";
    }

    public final void setKeySpacing(int keySpacing) {
        this.keySpacing = keySpacing;
        layoutKeys();
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        layoutKeys();
    }

    /**
     * Neither this setter nor setTopMargin reruns layoutKeys, so call setSize or setKeySpacing
     * afterwards for the change to show.
     */
    public final void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Marks the text as replaceable, so the next typed character discards it.
     */
    public final void setText(String text) {
        replaceOnType = true;
        this.text = text;
    }

    public final void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public final String getText() {
        return text;
    }

    public final void layoutKeys() {
        int i;
        keyX = new int[keys.length];
        keyY = new int[keys.length];

        // keyWidth only ever grows, because it is never reset, and multi-character keys such as
        // "OK" are ignored when measuring.
        for (i = 0; i < keys.length; i++) {
            if (TextRenderer.getInstance().stringWidth(keys[i]) > keyWidth) {
                if (keys[i].length() == 1) {
                    keyWidth = TextRenderer.getInstance().stringWidth(keys[i]);
                }
            }
        }
        keyHeight = TextRenderer.getInstance().stringHeight(keys[0]);

        // Example: width 145, keyWidth 10 and spacing 5 give 9 columns, and 39 keys over 9 columns
        // leave 3 over, so there are 5 rows. A width below keyWidth + keySpacing gives 0 columns,
        // and the modulo then throws ArithmeticException.
        columnCount = width / (keyWidth + keySpacing);
        if (keys.length % columnCount == 0) {
            rowCount = keys.length / columnCount;
        } else {
            rowCount = (keys.length / columnCount) + 1;
        }
        i = 0;
        // Keys fill the grid row by row, and the inner break stops once the last key is placed.
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                keyX[i] = col * (keyWidth + keySpacing);
                keyY[i] = topMargin + (row * (keyHeight + rowSpacing));
                if (++i == keys.length) {
                    break;
                }
            }
        }
        if (autoHeight) {
            // With topMargin 40, keyHeight 12, rowSpacing 5 and 5 rows, the last key sits at
            // y=108, so the height becomes 125.
            int lastHeight = keyY[keys.length - 1] + keyHeight + rowSpacing;
            super.setSize(width, lastHeight);
        }
        // centre the key grid horizontally
        if (columnCount < keyX.length) {
            // Only runs when there is more than one row. With 9 columns the row spans 8*15+10=130
            // of 145, and every key shifts right by 15/2=7.
            int rowNaturalWidth = keyX[columnCount - 1] + keyWidth;
            int slop = width - rowNaturalWidth;
            if (slop != 0) {
                for (int x2 = 0; x2 < keyX.length; x2++) {
                    keyX[x2] = keyX[x2] + (slop / 2);
                }
            }
        }
    }

    /**
     * A disabled entry ignores every key.
     */
    public final void handleKey(int key) {
        if (!enabled) {
            return;
        }
        switch (key) {
            case (225):
            case (205):
            case (-203): {
                // A typed character first discards text given by setText; delete and OK keep it.
                if (replaceOnType && cursor < keys.length - 2) {
                    text = "";
                    replaceOnType = false;
                }
                // The delete key removes one character and does nothing to empty text, and it
                // keeps text that was given by setText.
                if (cursor == keys.length - 2) {
                    replaceOnType = false;
                    if (text.length() != 0) {
                        text = text.substring(0, text.length() - 1);
                    }
                } else {
                    // OK ends selection mode and leaves the text unchanged.
                    if (cursor == keys.length - 1) {
                        selectionActive = false;
                        return;
                    }
                    // Characters beyond maxLength are dropped silently.
                    if (text.length() < maxLength) {
                        text = text + keys[cursor];
                    }
                }
                break;
            }
            // Moving back from index 0 wraps to the last key.
            case (204):
            case (223): {
                cursor--;
                if (cursor < 0) {
                    cursor = keys.length - 1;
                }
                break;
            }
            // Moving forward wraps from the last key to 0.
            case (206):
            case (224): {
                cursor++;
                cursor = cursor % keys.length;
                break;
            }
            // Moving down from the bottom wraps to the top row in the same column: with 9 columns,
            // cursor 35 would reach 44, so it goes to 35%9=8.
            case (222):
            case (208): {
                if (cursor + columnCount < keys.length) {
                    cursor = cursor + columnCount;
                } else {
                    cursor = cursor % columnCount;
                }
                break;
            }
            // Moving up from the top row goes to the same column's last key. With 9 columns and 3
            // keys in the short bottom row, cursor 1 goes to 39-3+1=37, and cursor 3 goes to
            // 39-3-9+3=30.
            case (221):
            case (202): {
                if (cursor - columnCount >= 0) {
                    cursor = cursor - columnCount;
                } else if (cursor < keys.length % columnCount) {
                    cursor = keys.length - keys.length % columnCount + cursor;
                } else {
                    cursor = keys.length - keys.length % columnCount - columnCount + cursor;
                }
            }
        }
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.translate(x, y);
        saveClip(g);
        // Clips to the component's box, so keys and text outside it are cut off.
        g.setClip(0, 0, width, height);

        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }

        g.setColor(textColor);
        if (leftIcon != null) {
            leftIcon.draw(g);
        }

        TextRenderer.getInstance().drawString(g, text, width / 2 - (TextRenderer.getInstance().stringWidth(text)) / 2 - keySpacing, 0);

        for (int i = 0; i < keys.length; i++) {
            g.setColor(textColor);
            TextRenderer.getInstance().drawString(g, keys[i], keyX[i], keyY[i]);
            // pulsing highlight around the selected key
            if (enabled && selectionActive && i == cursor) {
                // Alpha steps by 50 on each paint of the highlighted key: 0, 50, …, 250, then it
                // is capped at 255 and reverses down to 0.
                pulseAlpha = pulseAlpha + (pulseUp ? 50 : -50);
                if (pulseAlpha >= 255) {
                    pulseAlpha = 255;
                    pulseUp = false;
                } else if (pulseAlpha <= 0) {
                    pulseAlpha = 0;
                    pulseUp = true;
                }
                // Equal green and blue are added to full red, so the colour pulses between pure
                // red at 0 and white at 255.
                g.setColor(0xff0000 + (pulseAlpha << 8) + pulseAlpha);
                g.drawRect(keyX[i], keyY[i], TextRenderer.getInstance().stringWidth(keys[i]), keyHeight);
            }
        }
        // The text cursor sits at the right end of the centred text while more characters fit. It
        // reuses pulseAlpha, which only advances while a key highlight is drawn.
        if (enabled && selectionActive && text.length() < maxLength) {
            g.setColor(0xff0000 + (pulseAlpha << 8) + pulseAlpha);
            g.drawLine((width + TextRenderer.getInstance().stringWidth(text)) / 2, 0,
                    (width + TextRenderer.getInstance().stringWidth(text)) / 2, keyHeight);

        }

        if (this.rightIcon != null) {
            rightIcon.draw(g);
        }

        // The border is drawn in borderColor, which is red by default, and no check for -1 is made
        // here.
        g.setColor(borderColor);
        for (int i = 0; i < borderWidth; i++) {
            g.drawRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1);
        }

        // A dotted grey outline marks focus only when selection mode is off.
        if (focused && !selectionActive) {
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0x797777);
            g.drawRect(0, 0, width - 1, height - 1);
        }
        restoreClip(g);

        g.translate(-x, -y);
    }

    /**
     * Controls selection mode, not the visible field that paint checks.
     */
    public final void setVisible(boolean enabled) {
        selectionActive = enabled;
    }

    public final boolean isVisible() {
        return selectionActive;
    }

    /**
     * Fires fireSecond on gaining focus and fireThird on losing it, only when the value changes,
     * and before the field is updated.
     */
    public final void setEnabled(boolean b) {
        if (listener != null && focused != b) {
            if (b) {
                listener.fireSecond();
            } else {
                listener.fireThird();
            }
        }
        focused = b;
    }

    public final boolean isEnabled() {
        return focused;
    }
}
