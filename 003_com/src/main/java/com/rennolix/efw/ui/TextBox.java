/*
 * An on-screen keyboard: a grid of selectable strings is drawn under the typed text, key codes
 * move a selection index around that grid, and an activate key appends the selected entry, deletes
 * the last character or gives up focus. The last three charSet entries are always space, delete
 * ("c") and OK, and keyPressed and getCharSet find them by position. paint reads xPositions and
 * yPositions, which stay null until initializePositions runs, so it must be called after the char
 * set, offsets and width are final. setCharOffsetX and setSize call it themselves; setCharSet,
 * setCharOffsetY and setTextCharSetOffsetY do not.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.ColorEx;

import javax.microedition.lcdui.Graphics;

public class TextBox extends Component implements IFocusable {

    private int charOffsetX;      //layout info
    private int charOffsetY;      //layout info
    private int textCharSetOffsetY;     //layout info
    private int charWidth;        //layout info
    private int charHeight;      //layout info
    private int rowNo;          //layout info
    private int columnNo;
    private int maxTextSize;

    private int selectionColor;
    private boolean incSelectionColor;
    private boolean hasInitialText;
    /**
     * The default set has 39 entries: 36 letters and digits followed by the three control entries
     * that setCharSet would otherwise append.
     */
    private String[] charSet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", " ", "c", "OK"};
    private int[] xPositions;
    private int[] yPositions;

    private String text;
    private int selectedIndex;

    private boolean focused;
    private boolean selected;

    public TextBox(String id) {
        super(id);
        if (TextWriter.getInstance().getFont() == null) {
            //create default font
            TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
        }
        selected = false;
        focused = false;
        x = 0;
        y = 0;
        hasInitialText = false;
        fgColor = ColorEx.BLACK;
        borderColor = ColorEx.RED;
        width = 145;
        autoResize = true;
        charOffsetX = 5;
        charOffsetY = 5;
        selectionColor = 0;
        incSelectionColor = true;
        textCharSetOffsetY = 40;
        charWidth = 0;
        charHeight = 0;
        rowNo = 0;
        columnNo = 0;
        maxTextSize = 8;
        text = "";
        selectedIndex = 0;
    }
    //accessors

    public void setCharOffsetX(int charOffsetX) {
        this.charOffsetX = charOffsetX;
        initializePositions();
    }

    public void setSize(int width, int height) {
        // With autoResize on, initializePositions replaces the height passed here with one derived
        // from the grid.
        super.setSize(width, height);
        initializePositions();
    }

    public void setCharOffsetY(int charOffsetY) {
        this.charOffsetY = charOffsetY;
    }

    public void setCharSet(String[] charSet) {
        // Callers pass only printable entries and the three control entries are appended, so 26
        // letters become 29 entries; the grid is not laid out again here.
        String[] tempArray = new String[charSet.length + 3];
        System.arraycopy(charSet, 0, tempArray, 0, charSet.length);
        //add space, delete and OK entries
        tempArray[tempArray.length - 3] = " ";
        tempArray[tempArray.length - 2] = "c";
        tempArray[tempArray.length - 1] = "OK";

        this.charSet = tempArray;
    }

    public void setMaxTextSize(int maxTextLength) {
        this.maxTextSize = maxTextLength;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setText(String text) {
        hasInitialText = true;
        this.text = text;
    }

    public void setTextCharSetOffsetY(int textCharSetOffsetY) {
        this.textCharSetOffsetY = textCharSetOffsetY;
    }

    public char[] getCharSet() {
        // Returns only the first character of each entry, leaving out the three appended control
        // entries; an empty entry would throw StringIndexOutOfBoundsException.
        char[] tempArray = new char[charSet.length - 3];
        for (int i = 0; i < tempArray.length; i++) {
            tempArray[i] = charSet[i].charAt(0);
        }
        return tempArray;
    }

    public int getMaxTextLength() {
        return maxTextSize;
    }

    public String getText() {
        return text;
    }

    public int getTextCharSetOffsetY() {
        return textCharSetOffsetY;
    }

    public void initializePositions() {
        //initialize positions
        xPositions = new int[charSet.length];
        yPositions = new int[charSet.length];

        for (int i = 0; i < charSet.length; i++) {
            // charWidth is only ever raised, so it keeps the widest single-character entry,
            // including any width found by an earlier call.
            if (TextWriter.getInstance().getTextWidth(charSet[i]) > charWidth) {
                if (charSet[i].length() == 1) {
                    //skip multi-character entries such as OK
                    charWidth = TextWriter.getInstance().getTextWidth(charSet[i]);
                }
            }
        }
        // Row height is taken from the first entry alone.
        charHeight = TextWriter.getInstance().getTextHeight(charSet[0]);
        // Example: width 145, charWidth 10 and charOffsetX 5 give 145 / 15 = 9 columns, and 39
        // entries give 39 % 9 = 3, so 5 rows. If one cell is wider than width, columnNo is 0 and
        // the modulo below throws ArithmeticException.
        columnNo = width / (charWidth + charOffsetX);
        if (charSet.length % columnNo == 0) {
            rowNo = charSet.length / columnNo;
        } else {
            rowNo = (charSet.length / columnNo) + 1;
        }

        // Cells are filled row by row; the break ends the partial last row, and the outer loop
        // ends there because rowNo was rounded up.
        int tempIndex = 0;
        for (int i = 0; i < rowNo; i++) {
            for (int j = 0; j < columnNo; j++) {
                xPositions[tempIndex] = j * (charWidth + charOffsetX);
                yPositions[tempIndex] = textCharSetOffsetY + i * (charHeight + charOffsetY);
                tempIndex++;
                if (tempIndex == charSet.length) {
                    break;
                }
            }
        }

        if (autoResize) {
            // super.setSize is used because this class's setSize calls back into
            // initializePositions and would recurse without end.
            super.setSize(width, yPositions[charSet.length - 1] + charHeight + charOffsetY);
        }

        if (columnNo < xPositions.length) {
            //center the grid horizontally when it spans more than one row
            int diffX = width - xPositions[columnNo - 1] - charWidth;
            if (diffX != 0) {
                for (int i = 0; i < xPositions.length; i++) {
                    xPositions[i] = xPositions[i] + diffX / 2;
                }
            }
        }
    }

    public void keyPressed(int keyCode) {

        if (!enabled) {
            return;
        }

        switch (keyCode) {
            case 206:
            case 224:
                // Next entry, wrapping from the last back to 0.
                selectedIndex = ++selectedIndex % charSet.length;
                break;


            case 204:
            case 223:
                --selectedIndex;
                // Previous entry, wrapping from 0 to the last.
                selectedIndex = selectedIndex < 0 ? charSet.length - 1 : selectedIndex;
                break;

            case 202:
            // Up: from the top row the selection wraps to the same column in the bottom row, or
            // the row above it when the partial last row is too short. With 39 entries and 9
            // columns, index 1 goes to 39 - 3 + 1 = 37 and index 5 to 39 - 3 - 9 + 5 = 32; with no
            // partial row the second branch picks the last full row.
            case 221:
                if (selectedIndex - columnNo >= 0) {
                    selectedIndex -= columnNo;
                } else {
                    if (selectedIndex < charSet.length % columnNo) {
                        selectedIndex = charSet.length - (charSet.length % columnNo) + selectedIndex;
                    } else {
                        selectedIndex = charSet.length - (charSet.length % columnNo) - columnNo + selectedIndex;
                    }
                }
                break;

            case 208:
            case 222:
                if (selectedIndex + columnNo < charSet.length) {
                    selectedIndex += columnNo;
                } else {
                    // Down past the end wraps to the same column in the top row.
                    selectedIndex = selectedIndex % columnNo;
                }
                break;

            case -203:
            case 205:
            // Activate the selected entry.
            case 225:


                // The first character typed after setText discards that text, so typing replaces it
                // instead of appending to it; delete and OK keep it.
                if (hasInitialText && selectedIndex < charSet.length - 2) {
                    text = "";
                    hasInitialText = false;
                }

                if (selectedIndex == charSet.length - 2) {
                    // After a delete, the next typed character appends to the shortened text
                    // instead of clearing it.
                    hasInitialText = false;
                    if (text.length() != 0) {
                        text = text.substring(0, text.length() - 1);
                    }
                } else if (selectedIndex == charSet.length - 1) {
                    setFocused(false);
                } else {
                    // Once maxTextSize is reached, typed characters are dropped, while delete and
                    // OK still work.
                    if (text.length() < maxTextSize) {
                        text += charSet[selectedIndex];
                    }
                }
                break;

        }

    }

    public void paint(Graphics g) {
        //activate clip region
        if (!visible) {
            return;
        }
        // Drawing uses coordinates relative to the component; the translate is undone at the end,
        // after restoreClip.
        g.translate(x, y);
        saveClip(g);
        if (clipRegionActivated) {
            g.setClip(compClipX, compClipY, compClipW, compClipH);
        } else {
            g.setClip(0, 0, width, height);
        }

        //fill background(bg color first, bg later)
        if (bgColor != ColorEx.TRANSPARENT) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(fgColor);
        if (bg != null) {
            bg.paint(g);
        }
        // The typed text is centred on the component's width, shifted left by charOffsetX, at y 0.
        TextWriter.getInstance().drawText(g, text, width / 2 - TextWriter.getInstance().getTextWidth(text) / 2 - charOffsetX, 0);

        for (int i = 0; i < charSet.length; i++) {

            //draw character
            g.setColor(fgColor);
            TextWriter.getInstance().drawText(g, charSet[i], xPositions[i], yPositions[i]);
            if (enabled && focused && i == selectedIndex) {
                //draw selection rectangle

                selectionColor += (incSelectionColor ? 50 : -50);
                if (selectionColor >= 255) {
                    selectionColor = 255;
                    incSelectionColor = false;
                } else if (selectionColor <= 0) {
                    selectionColor = 0;
                    incSelectionColor = true;
                }
                g.setColor(ColorEx.RED + (selectionColor << 8) + selectionColor);

                g.drawRect(xPositions[i], yPositions[i], TextWriter.getInstance().getTextWidth(charSet[i]), charHeight);
            }
        }
        if (enabled && focused && text.length() < maxTextSize) {
            //insertion point
            g.setColor(ColorEx.RED + (selectionColor << 8) + selectionColor);
            // The insertion point is a vertical line at the right end of the centred text, in the
            // same pulsing colour.
            g.drawLine((width + TextWriter.getInstance().getTextWidth(text)) / 2, 0, (width + TextWriter.getInstance().getTextWidth(text)) / 2, charHeight);
        }

        //draw frontgorund(fg color first, fg later)
        if (fg != null) {
            fg.paint(g);
        }

        //draw border
        g.setColor(borderColor);
        for (int i = 0; i < borderSize; i++) {
            // Each pass draws a rectangle one pixel further in, giving a border borderSize pixels
            // thick.
            g.drawRect(i, i, width - 2 * i - 1, height - 2 * i - 1);
        }

        //draw selected if not focused
        if (selected && !focused) {
            // The dotted frame is drawn only while the box is selected but not focused.
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(7960439);
            g.drawRect(0, 0, width - 1, height - 1);
        }

        //inactivate clip region
        restoreClip(g);
        g.translate(-x, -y);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setSelected(boolean selected) {
        if (actionListener != null) {
            // The listener is told only when the state really changes, and before the field is
            // updated.
            if (this.selected != selected) {
                if (selected) {
                    actionListener.onSelected();
                } else {
                    actionListener.onDeselected();
                }
            }
        }
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
