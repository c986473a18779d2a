package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Graphics;

/**
 * A fixed width and height, multiple lines of text
 */
public class Label extends Component implements IFocusable {
    /**
     * Horizontal alignment uses bits 0-1 and vertical alignment uses bits 2-3, so one of each can
     * be ORed together. For example, CENTER | MIDDLE = 5.
     */
    public static final byte LEFT = 0;
    public static final byte CENTER = 1;
    public static final byte RIGHT = 2;
    public static final byte TOP = 0;
    public static final byte MIDDLE = 4;
    public static final byte BOTTOM = 8;
    /**
     * MASK_HORIZONTAL keeps bits 0-1 (LEFT, CENTER, RIGHT) and MASK_VERTICAL keeps bits 2-3 (TOP,
     * MIDDLE, BOTTOM).
     */
    private static final byte MASK_HORIZONTAL = 3;
    private static final byte MASK_VERTICAL = 12;
    private String text;
    private String textKey;
    private String[] words;
    private int textWidth, textHeight;
    private int[] posX;
    private int[] posY;
    private int alignment;
    private int verticalOffset;
    private int horizontalOffset;
    private int marginBetweenLines;
    /** The class that controls the scrollbar of the component when the text goes over the height */
    private ScrollBar sBar;
    /** The width of the scrollbar */
    private int sBarWidth;
    private boolean selected;
    private boolean focused;
    private int selectedBorderColor;
    private int selectedBorderSize;
    /** Orders the automatic shifting of the text */
    private boolean automaticShift;
    /** Indicates if the scroll bar should be visible */
    private boolean scrollBarVisible;
    /** The pixels the text shifts per automatic shift step */
    private int shiftVelocity;
    private int shiftAmount;
    private int paintCount;
    private int totalShiftAmount;

    /**
     * The text is treated as a localization key, and an empty key is rejected. The alignment must
     * be set before setText, because setText lays the words out.
     */
    public Label(String id, String text) {
        super(id);
        if (text == null) {
            throw new NullPointerException();
        }

        if (text.equals("")) {
            throw new IllegalArgumentException();
        }
        this.alignment = LEFT;

        sBarWidth = 0;
        setBgColor(0xffffff);
        setFgColor(0x000000);
        setSelectedBorderColor(0xFF0000);
        setText(text, true);
        setPosition(0, 0);
    }

    /**
     * setShiftVelocity runs after setText so that the word positions already exist and the
     * velocity can be clamped. A nonzero velocity turns automatic shifting on, and the scroll bar
     * starts hidden.
     */
    public Label(String id, String text, int velocity) {
        super(id);
        if (text == null) {
            throw new NullPointerException();
        }

        if (text.equals("")) {
            throw new IllegalArgumentException();
        }

        this.alignment = LEFT;
        sBarWidth = 0;
        shiftAmount = 0;
        setBgColor(0xffffff);
        setFgColor(0x000000);
        setSelectedBorderColor(0xFF0000);
        setText(text, true);
        setPosition(0, 0);
        setShiftVelocity(velocity);
        setScrollBarVisibility(false);
    }

    /**
     * Lays out each word of the text into posX/posY, wrapping at the usable width. It then applies
     * horizontal alignment per line and either builds a scroll bar or applies vertical alignment.
     * It must rerun whenever the text, size, background or alignment changes.
     */
    private void initializePositions() {
        int step = TextWriter.getInstance().getTextWidth(" ");
        TextWriter.getInstance().getTextWidth("  ");
        int newLineWidth = TextWriter.getInstance().getTextWidth(" \n ");

        textWidth = TextWriter.getInstance().getTextWidth(text);
        textHeight = TextWriter.getInstance().getTextHeight(text);

        // The label is never allowed to be shorter than one line of text.
        if (height < textHeight) {
            height = textHeight;
        }

        // Compares the area of the text on one line with the label's area. For example, 200x12 =
        // 2400 against 100x20 = 2000 reserves 10 pixels for the scroll bar.
        if (textWidth * textHeight > width * height) {
            sBarWidth = 10;
        }

        // Words are split on single spaces only. A "\n" counts as a line break only when it stands
        // alone between spaces.
        words = StringEx.split(text, " ");
        posX = new int[words.length];
        posY = new int[words.length];

        //This array is intened to be temporary. No need to allocate memory
        //more than the total number of words.
        int[] lineEndWords = new int[words.length];
        // Slot i holds the index of the last word on line i. A value of -1 marks a line slot that
        // is not in use.
        for (int i = words.length - 1; i >= 0; i--) {
            lineEndWords[i] = -1;
        }
        int lines = 1;

        for (int i = 0; i < words.length; i++) {
            if (i == 0) {
                posX[i] = horizontalOffset;
                posY[i] = verticalOffset;
            } else {
                posX[i] = posX[i - 1] + TextWriter.getInstance().getTextWidth(words[i - 1])
                        + step;
                posY[i] = posY[i - 1];

                // A word wraps when its right edge would pass the width left over after the scroll
                // bar, or when it is a "\n" token.
                if ((posX[i] + TextWriter.getInstance().getTextWidth(words[i]) > width - sBarWidth) ||
                        words[i].equals("\n")) {
                    posX[i] = horizontalOffset;
                    if (words[i].equals("\n")) {
                        posX[i] -= newLineWidth;
                    }

                    //A new line starts. Hold the index of the word in the
                    //previous line. This will be needed for alignment
                    lineEndWords[lines - 1] = i - 1;

                    lines++;
                    // Each line sits one text height plus marginBetweenLines below the previous
                    // line.
                    posY[i] = posY[i - 1] + textHeight + marginBetweenLines;
                }
            }
        }
        lineEndWords[lines - 1] = words.length - 1;

        int shiftValue = 0;

        if (((alignment & MASK_HORIZONTAL) == RIGHT) ||
                ((alignment & MASK_HORIZONTAL) == CENTER)) {

            for (int i = lines - 1; i >= 0; i--) {
                if (lineEndWords[i] == -1) {
                    continue;
                }

                if ((alignment & MASK_HORIZONTAL) == RIGHT) {
                    // Right alignment moves the line so that its last word ends at the scroll bar.
                    // For example, width 100 with the line ending at 70 and no bar gives a shift
                    // of 30.
                    shiftValue = width - (posX[lineEndWords[i]] +
                            TextWriter.getInstance().getTextWidth(words[lineEndWords[i]])) - sBarWidth;
                } else {
                    shiftValue = 0;

                    if (words.length != 1) {
                        // With several words, one space width is added before halving. For
                        // example, width 100, space 4 and line end 60 give (100+4-60)/2 = 22.
                        shiftValue = step;
                    }

                    shiftValue = (width - sBarWidth + shiftValue - (posX[lineEndWords[i]] +
                            TextWriter.getInstance().getTextWidth(words[lineEndWords[i]]))) / 2;
                }
                posX[lineEndWords[i]] += shiftValue;

                // Shifts the remaining words of line i, walking back until the last word of line
                // i-1 is reached. Line 0 shifts every word down to index 0.
                int endWordIndex = lineEndWords[i] - 1;
                if (i != 0) {
                    while (endWordIndex != lineEndWords[i - 1]) {
                        posX[endWordIndex] += shiftValue;
                        endWordIndex--;
                    }
                } else {
                    for (int in = lineEndWords[0] - 1; in >= 0; in--) {
                        posX[in] += shiftValue;
                    }
                }
            }
        }
		// A scroll bar is built only when the last line ends below the bottom of the label and a
		// height has been set.
		if ((posY[words.length - 1] + textHeight > height) & (height!=0))
		{
            sBar = new ScrollBar("scroll");
			if (!scrollBarVisible) {
				sBar.setVisible(false);
			}
            
			// With no automatic shift, the bar is always shown, so setScrollBarVisibility(false)
			// gives way here.
			if (shiftVelocity == 0) {
				sBar.setVisible(true);
			}
			sBar.setSize(sBarWidth, height);
			sBar.setPosition(width - sBar.width, 0);
			sBar.setBgColor(0xEDEDED);
			sBar.setFgColor(0xBEBEBE);
			sBar.setFgTransColor(0xC8C8C8);
            // For example, with 10 lines, height 60, text height 12 and margin 3, 4 lines fit and
            // the max value is 7.
            int linesSitInToLabel = height / ( textHeight +marginBetweenLines );
			sBar.setMaxValue( lines- linesSitInToLabel+1 );
		} else {
            sBar = null;
            int contentHeight;
			// If text fits in label, shift text to match set aligment
			switch ( alignment & MASK_VERTICAL ) {
				case TOP:
					// Do nothing, already correctly aligned
					break;
				case MIDDLE:
					// MIDDLE moves every word down by half the free space. For example, height 60
					// holding 2 lines of 15 moves them down 15.
					contentHeight =  (height-(lines*(textHeight+marginBetweenLines)))/2;
					for ( int i=0;i<posY.length;i++ ) {
						posY[i] += contentHeight;
					}
					break;
				case BOTTOM:
                    contentHeight = height-(lines*(textHeight+marginBetweenLines));
					for ( int i=0;i<posY.length;i++ ) {
						posY[i] += contentHeight;
					}
					break;
			}
		}

    }

    void paintString(Graphics g) {
        for (int i = 0; i < words.length; i++) {
            // "\n" tokens only mark line breaks and are never drawn.
            if (!words[i].equals("\n")) {
                TextWriter.getInstance().drawText(g, words[i], posX[i], posY[i]);
            }
        }
    }

    /**
     * Returns the current value of the velocity that the text
     * is shifted
     *
     * @return Returns the shift velocity.
     */
    public int getShiftVelocity() {
        return shiftVelocity;
    }

    /**
     * Changes the velocity that the text shifts
     *
     * @param shiftVelocity The shift velocity to set.
     */
    public void setShiftVelocity(int shiftVelocity) {
        // The clamp applies only once positions exist. It limits the velocity to the bottom of the
        // last word. A velocity of zero does not turn automatic shifting off.
        this.shiftVelocity = shiftVelocity;

        if (posY == null) {
            return;
        }

        if (shiftVelocity > posY[words.length - 1] +
                TextWriter.getInstance().getTextHeight(words[0])) {
            this.shiftVelocity = posY[words.length - 1] +
                    TextWriter.getInstance().getTextHeight(words[0]);
        }

        if (shiftVelocity != 0) {
            setAutomaticShift(true);
        }

    }

    public void paint(Graphics g) {
        if (!isVisible()) {
            return;
        }

        // Drawing is relative to the label's origin. The matching translate at the end must stay,
        // or later components would be drawn offset.
        g.translate(x, y);
        saveClip(g);

        // If the labels height is too low, scroll bar will be visible
        if ((sBar != null) && sBar.visible) {
            sBar.paint(g);
        }

        // Seperate counter for automatic shift so that the label scrolls slower
        if (automaticShift && !selected && (sBar != null)) {
            paintCount++;

            if (paintCount % 5 == 0) {
                shiftDown(true);
            }

        }

        if (clipRegionActivated) {
            g.setClip(compClipX, compClipY, compClipW, compClipH);
        }

        // The text is clipped to the label only when it is wider than the label. When the bar is
        // shown, the text area excludes the bar except for one pixel.
        if ((textWidth > width) && (height != 0) && (width != 0)) {

            if ((sBar != null) && sBar.visible) {

                if (clipRegionActivated) {
                    g.setClip(compClipX, compClipY, compClipW, compClipH);
                } else {
                    g.setClip(0, 0, width - sBarWidth + 1, height);
                }

            } else {

                if (clipRegionActivated) {
                    g.setClip(compClipX, compClipY, compClipW, compClipH);
                } else {
                    g.setClip(0, 0, width, height);
                }

            }

        }

        if (bg != null) {
            bg.paint(g);
        } else if (bgColor != 0xFFFFFFFF) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }

        // A foreground sprite replaces the text entirely.
        if (fg != null) {
            fg.paint(g);
        } else {
            g.setColor(fgColor);
            paintString(g);
        }

        if (focused) {
            g.setStrokeStyle(Graphics.DOTTED);
        }

        if (selected) {
            if (selectedBorderSize > 0) {
                g.setColor(selectedBorderColor);

                // The border is drawn as nested one-pixel rectangles, each inset by one pixel, so
                // its thickness in pixels equals the border size.
                for (int i = 0; i < selectedBorderSize; i++) {
                    g.drawRect(i, i, width - 2 * i - 1, height - 2 * i - 1);
                }

            }

        } else if (borderSize > 0) {
            g.setColor(borderColor);

            for (int i = 0; i < borderSize; i++) {
                g.drawRect(i, i, width - 2 * i - 1, height - 2 * i - 1);
            }

        }

        restoreClip(g);
        g.translate(-x, -y);
    }

    /**
     * Returns the margin between the lines
     *
     * @return the margin
     */
    public int getMarginBetweenLines() {
        return marginBetweenLines;
    }

    /**
     * Sets the margin the between the lines
     *
     * @param marginBetweenLines the margin
     */
    public void setMarginBetweenLines(int marginBetweenLines) {
        // This does not relayout. It takes effect at the next setText, setSize, setBg or
        // setAlignment.
        this.marginBetweenLines = marginBetweenLines;
    }

    /**
     * Returns if the label's text is shifted automatically
     *
     * @return Returns the autoShift.
     */
    public boolean isAutomaticShiftOn() {
        return automaticShift;
    }

    /**
     * Changes the state of automatic shift
     *
     * @param autoShift The autoShift to set.
     */
    public void setAutomaticShift(boolean autoShift) {
        this.automaticShift = autoShift;
    }

    /**
     * If there is no need to show scrollbar, you can use this functin to set it
     * invisible
     *
     * @param isVisible The isVisible to set.
     */
    public void setScrollBarVisibility(boolean isVisible) {
        scrollBarVisible = isVisible;
        if (sBar != null) {
            sBar.setVisible(isVisible);
        }
    }

    /**
     * Returns if the scroll bar is visible
     *
     * @return Returns the visibility of the scroll bar.
     */
    public boolean getScrollBarVisibility() {
        return scrollBarVisible;
    }

    /**
     * Shifts the text upto its normal position
     */
    private void shiftToTop() {
        // Undoes the accumulated shift by adding totalShiftAmount back to every word, then resets
        // the bar and both counters.
        if (sBar != null) {
            for (int i = words.length - 1; i >= 0; i--) {
                posY[i] = posY[i] + totalShiftAmount;
            }

            sBar.setValue(0);
            shiftAmount = 0;
            totalShiftAmount = 0;
        }

    }

    /**
     * Moves the text of the label in downwards direction and advances the
     * scrollbar value.
     *
     * @param fromAutomaticEffect true if called by the automatic shift
     * @return true if the text was shifted, false otherwise
     */
    protected boolean shiftDown(boolean fromAutomaticEffect) 
	{
        // Returns false when there is no scroll bar or the bar is already at maxValue - 1, so that
        // callers can move focus on.
        if (sBar != null) {
			if( sBar.getValue() < sBar.getMaxValue()-1 )  {
                if (fromAutomaticEffect) {
                    shiftAmount += getShiftVelocity();
                }

                // When the velocity is not exactly one line height, automatic steps collect
                // shiftAmount and advance the bar one step per full line height. Any other case
                // advances the bar on every call.
                if ((getShiftVelocity() != 0) && (getShiftVelocity() != TextWriter.getInstance().getTextHeight(words[0])) &&
                        fromAutomaticEffect) {

                    if (shiftAmount >= TextWriter.getInstance().getTextHeight(words[0])) {
                        sBar.setValue(sBar.getValue() + 1);
                        shiftAmount = 0;
                    }

                } else {
                    sBar.setValue(sBar.getValue() + 1);
                }

                // Automatic shifting wraps back to the top once the last bar value is reached or
                // the last word has moved up past the label's top.
                if (fromAutomaticEffect && ((sBar.getValue() == sBar.getMaxValue() - 1) ||
                        (posY[words.length - 1] +
                                TextWriter.getInstance().getTextHeight(words[words.length - 1]) <=
                                0))) {
                    shiftToTop();
                    return true;
                }

                totalShiftAmount += ((getShiftVelocity() != 0) && fromAutomaticEffect) ? getShiftVelocity()
                        : TextWriter.getInstance().getTextHeight(words[0]);

                for (int i = words.length - 1; i >= 0; i--) {
                    // Automatic steps move the text by the velocity. Manual steps move each word
                    // by its own text height.
                    if ((getShiftVelocity() != 0) && fromAutomaticEffect) {
                        posY[i] = posY[i] - getShiftVelocity();
                    } else {
                        posY[i] = posY[i] - TextWriter.getInstance().getTextHeight(words[i]);
                    }

                }

                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * Moves the text of the label in upwards direction and decreases the
     * scrollbar value.
     *
     * @param fromAutomaticEffect true if called by the automatic shift
     * @return true if the text was shifted, false otherwise
     */
    protected boolean shiftUp(boolean fromAutomaticEffect) {
        if (sBar != null) {
            if (sBar.getValue() > 0) {
                for (int i = words.length - 1; i >= 0; i--) {
                    if ((getShiftVelocity() != 0) && fromAutomaticEffect)
                    {
                        posY[i] = posY[i] + getShiftVelocity();
                    } else {
                        posY[i] = posY[i] + TextWriter.getInstance().getTextHeight(words[i]);
                    }
                }

                totalShiftAmount -= ((getShiftVelocity() != 0) && fromAutomaticEffect) ? getShiftVelocity()
                        : TextWriter.getInstance().getTextHeight(words[0]);

                // Takes one line height off shiftAmount, never going below zero.
                shiftAmount -= TextWriter.getInstance().getTextHeight(words[0]);
                if (shiftAmount < 0) {
                    shiftAmount = 0;
                }

                if ((getShiftVelocity() != 0) && (getShiftVelocity() != TextWriter.getInstance().getTextHeight(words[0])) &&
                        fromAutomaticEffect) {

                    if (shiftAmount >= TextWriter.getInstance().getTextHeight(words[0])) {
                        sBar.setValue(sBar.getValue() - 1);
                        shiftAmount = 0;
                    }

                } else {
                    sBar.setValue(sBar.getValue() - 1);
                }

                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    public int getAlignment() {
        return alignment;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * This does not relayout. It takes effect at the next call that runs initializePositions.
     * setVerticalOffset behaves the same way.
     */
    public void setHorizontalOffset(int horizontalSpace) {
        horizontalOffset = horizontalSpace;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int verticalSpace) {
        verticalOffset = verticalSpace;
    }

    /**
     * Lays the text out again immediately, using the masks to read the horizontal and vertical
     * parts.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        initializePositions();
    }

    /**
     * Returns the text that is associated with the label.
     *
     * @return Returns the text.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text that appears in the label and automatically adjusts
     * the size of the label to the given text, if the new text has
     * larger dimensions than the current size
     *
     * @param text The text to set.
     */
    public void setText(String text) {
        // The text is stored before setSize, because setSize lays out this.text again. The label
        // widens to the text width plus 4 only when the text fits on the screen but not in the
        // current width.
        this.text = text;
        if ((TextWriter.getInstance().getTextWidth(text) >= this.width) &&
                (TextWriter.getInstance().getTextWidth(text) < ResolutionHandler.getInstance().getScreenWidth())) {
            int machineIndependentSize;
            machineIndependentSize = 4;
            setSize(TextWriter.getInstance().getTextWidth(text) + machineIndependentSize, height);//4 is for the labels in the screen when
            //multiple labels at a same line. Else text problems occur.
        }
        initializePositions();
    }

    public void setText(String text, boolean translateKey) {
        // When translating, the argument is kept as textKey and the localized message is shown.
        if (translateKey) {
            this.textKey = text;
            text = LocalizationSupport.getMessage(textKey);
        }

        setText(text);
    }

    /**
     * Sets the labels dimensions
     */
    public void setSize(int width, int height) {
        super.setSize(width, height);
        initializePositions();
    }

    /**
     * Sets the components background sprite
     *
     * @param bg contains the components background sprite
     */
    public void setBg(EFLiteSprite bg) {
        super.setBg(bg);
        initializePositions();
    }

    /**
     * Returns the color of the border drawn around the label when it is
     * selected.
     *
     * @return Returns the selectedBorderColor.
     */
    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    /**
     * Sets the color when the label gets selected
     *
     * @param selectedBorderColor The selectedBorderColor to set.
     */
    public void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    /**
     * Returns the border size when the label is selected.
     *
     * @return Returns the selectedBorderSize.
     */
    public int getSelectedBorderSize() {
        return selectedBorderSize;
    }

    /**
     * Sets the border size when the label is selected.
     *
     * @param selectedBorderSize The selectedBorderSize to set.
     */
    public void setSelectedBorderSize(int selectedBorderSize) {
        this.selectedBorderSize = selectedBorderSize;
    }

    // Key codes are the framework's own game key codes
    public final void keyPressed(int code) {
        switch (code) {
            // Scrolls up one line. Focus is dropped when there is nothing left to scroll.
            case 202:
            case 221: {

                if (!shiftUp(false)) {
                    setFocused(false);
                }

                break;
            }
            case 205:
            case 225: {
                setFocused(false);
                break;
            }
            // Scrolls down one line. Focus is dropped at the last line or when there is no scroll
            // bar.
            case 208:
            case 222: {

                if (!shiftDown(false)) {
                    setFocused(false);
                }

                break;
            }
            default: {
                break;
            }
        }

    }

    public void setFocused(boolean on) {
        focused = on;

        // The listener fires only when focus arrives while the label is selected.
        if (focused && selected && actionListener != null) {
            actionListener.actionPerformed();
        }

    }

    public boolean isFocused() {
        return focused;
    }

    public void setSelected(boolean on) {
        // A label without a scroll bar ignores selection and stays unselected. The listener is
        // notified before the state changes.
        if (sBar != null) {

            if (actionListener != null) {
                if (on == true) {
                    actionListener.onSelected();
                } else {
                    actionListener.onDeselected();
                }

            }

            selected = on;

            // With automatic shift on, the scroll bar is shown only while the label is selected.
            if (isAutomaticShiftOn()) {
                setScrollBarVisibility(on);
            }

        }

    }

    public boolean isSelected() {
        return selected;
    }

    public String getTextKey() {
        return textKey;
    }
}
