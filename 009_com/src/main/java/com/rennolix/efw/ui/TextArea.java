/*
 * Splits a string into space-separated words, places them on wrapped lines and paints them,
 * optionally right-aligned or centred, with a GradientBar scroll bar when the text is taller than
 * the widget. layoutText recomputes every word position whenever the text, size, position,
 * alignment or background changes. scrollDown and scrollUp shift each word's y coordinate and step
 * the bar. paint drives an automatic scroll on every fifth frame while scrolling is on and the
 * widget is unfocused. Key actions arrive through setVolume; focus lives in the focused field, and
 * setVisible changes it only when a scroll bar exists.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AnimatedSprite;
import unnamed.Sprite;
import unnamed.TextRenderer;
import unnamed.Language;
import unnamed.Viewport;

/**
 * A read-only text label component.
 */
public final class TextArea extends Widget implements Controllable {

    private String text;
    /**
     * Raw text kept when setSource decodes; it is left unchanged when decoding is off.
     */
    private String sourceText;
    private String[] words;
    private int textWidth;
    private int lineHeight;
    private int[] wordX;
    private int[] wordY;
    private int alignment;
    private int originY;
    private int originX;
    private GradientBar scrollBar;
    /**
     * Right-hand reserve, which also sets the scroll bar's width; it starts at 0 and becomes 10
     * once the text's area exceeds the widget's, and nothing here sets it back to 0.
     */
    private int wrapMargin;
    private boolean focused;
    private boolean pressed;
    private int focusColor;
    private boolean scrolling;
    private boolean scrollEnabled;
    /**
     * Pixels moved per automatic scroll step; 0 means a whole line per step.
     */
    private int scrollStep;
    private int scrollAccum;
    private int frameCounter;
    /**
     * Pixels scrolled since the last wrap-around, added back to each y when the animation restarts
     * from the top.
     */
    private int totalScroll;

    /**
     * Null or empty text is rejected before any layout. Colours are set first, and the final
     * setPosition lays the text out again with them in place.
     */
    public TextArea(String name, String text) {
        super(name);
        if (text == null) {
            throw new NullPointerException();
        } else if (text.equals("")) {
            throw new IllegalArgumentException();
        }
        alignment = 0;
        wrapMargin = 0;
        setBgColor(0xFFFFFF);
        setFgColor(0x000000);
        setFocusColor(0xFF0000);
        setSource(text, true);
        setPosition(0, 0);
    }

    private void layoutText() {
        // Measurements depend on the shared renderer's font, so it is reset to the medium system
        // font before any width or height is taken.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        TextRenderer.getInstance().setFont(font);
        textWidth = TextRenderer.getInstance().stringWidth(text);
        lineHeight = TextRenderer.getInstance().stringHeight(text);
        // The widget is never left shorter than one line of this text.
        if (height < lineHeight) {
            setSize(width, lineHeight);
        }

        // For example, text 300 wide and 12 high gives 3600; a 100x30 widget has area 3000, so 10
        // pixels are reserved on the right.
        int area = textWidth * TextRenderer.getInstance().stringHeight(text);
        if (area > width * height) {
            wrapMargin = 10;
        }

        // Words split on single spaces; a line break takes effect only when "\n" stands alone as a
        // word.
        words = Sprite.split(text, " ");
        wordX = new int[words.length];
        wordY = new int[words.length];
        //Index of the last word of each line, -1 for unused entries.
        int[] lineBreaks = new int[words.length];
        for (int l = words.length - 1; l >= 0; l--) {
            lineBreaks[l] = -1;
        }

        int lines = 1;
        //Calculate positions for each word.
        for (int i = 0; i < words.length; i++) {
            if (i == 0) {
                //First word's position is at the origin.
                wordX[i] = this.originX;
                wordY[i] = this.originY;
            } else {
                //Get the position of previous word and add its width,
                //then add width of the separator to find position of this word.
                wordX[i] = wordX[i - 1] + TextRenderer.getInstance().stringWidth(words[i - 1]) + TextRenderer.getInstance().stringWidth("  ");
                //Vertical position is the same as its previous word's.
                wordY[i] = wordY[i - 1];

                //After successfully calculated the x position of this word, check the width of the row.
                //If the end of the row is further than right boundary, move the word to the next row,
                //by setting its vertical position to (last word's y + last word's height) 
                //and horizontal position to the origin.
                int endingPosition = wordX[i] + TextRenderer.getInstance().stringWidth(words[i]);
                // A word moves to a new line when it would end at or past width minus wrapMargin.
                // With width 100 and margin 0, a word starting at 80 that is 25 wide would end at
                // 105, so it restarts at originX one line lower.
                if ((endingPosition >= width - wrapMargin) || words[i].equals("\n")) {
                    wordX[i] = this.originX;//Reset x to the origin of horizontal layout.

                    //A line break word is shifted left by the width of " \n ".
                    if (words[i].equals("\n")) {
                        wordX[i] -= TextRenderer.getInstance().stringWidth(" \n ");
                    }
                    // The previous word becomes the last word of the line that is ending;
                    // lineBreaks is indexed by line number.
                    lineBreaks[lines - 1] = i - 1;
                    lines++;
                    // The new line's y is the previous word's y plus that word's height.
                    wordY[i] = wordY[i - 1] + TextRenderer.getInstance().stringHeight(words[i - 1]);
                }
            }
        }

        // The final line always ends at the last word.
        lineBreaks[lines - 1] = words.length - 1;
        //Now, the raw layout is ready. Implement alignment (2 is right, 1 is centered).
        if (alignment == 2 || alignment == 1) {
            //The last word of each line is lineBreaks[k]; its end is wordX plus its width.
            //The difference between that end and the widget's right side gives
            //the offset by which every word in the row is moved.
            for (int k = lines - 1; k >= 0; k--) {
                if (lineBreaks[k] == -1) {
                    continue;
                }

                int offsetX;
                if (alignment == 2) {
                    // Right alignment moves the line so its last word ends at width minus
                    // wrapMargin: a line ending at 60 in a 100-wide widget with margin 0 shifts by
                    // 40.
                    offsetX = (width - (wordX[lineBreaks[k]] + TextRenderer.getInstance().stringWidth(words[lineBreaks[k]]))) - wrapMargin;
                } else {
                    int step = 0;
                    if (words.length != 1) {
                        step = TextRenderer.getInstance().stringWidth(" ");
                    }
                    // Centring takes half the spare space, plus one space width when there is more
                    // than one word: width 100, line end 60 and a space of 4 give (100 + 4 - 60) /
                    // 2 = 22.
                    offsetX = (width - wrapMargin + step - (wordX[lineBreaks[k]] + TextRenderer.getInstance().stringWidth(words[lineBreaks[k]]))) / 2;
                }

                wordX[lineBreaks[k]] += offsetX;

                //Now move the other words in the row by the same offset.
                int atree = lineBreaks[k] - 1;

                // The first line shifts every word before its last word; later lines shift
                // backwards only until they reach the previous line's last word.
                if (k == 0) {//If this is the first line..
                    for (int o = lineBreaks[0] - 1; o >= 0; o--) {
                        wordX[o] += offsetX;
                    }
                } else {//If this is not the first line, check previous line.
                    while (atree != lineBreaks[k - 1]) {//Previous line's last word is the limit.
                        wordX[atree] += offsetX;

                        atree--;
                    }
                }
            }
        }

        // A scroll bar is built only when the last word's bottom passes a non-zero height. Because
        // it is rebuilt on every layout, its step index goes back to the start.
        if (wordY[words.length - 1] + TextRenderer.getInstance().stringHeight(words[words.length - 1]) > height & height != 0) {
            scrollBar = new GradientBar("scroll");
            if (!scrollEnabled) {
                scrollBar.visible = false;
            }

            // With no scroll step set, the bar is shown even when scrolling is disabled.
            if (scrollStep == 0) {
                scrollBar.visible = true;
            }

            // The bar is as wide as wrapMargin, so it has no width when the margin is 0.
            scrollBar.setSize(wrapMargin, height);
            scrollBar.setPosition(width - scrollBar.width, 0);

            scrollBar.setBgColor(0xEDEDED);
            scrollBar.setFgColor(0xBEBEBE);
            scrollBar.setEndGradient(0xC8C8C8);

            // Steps equal lines minus visible lines plus one: 10 lines in a 60-high widget with
            // 12-high lines gives 5 visible lines and 6 steps.
            int nElements = height / TextRenderer.getInstance().stringHeight(words[words.length - 1]);
            scrollBar.setSteps(lines - nElements + 1);
        } else {
            scrollBar = null;
        }
    }

    /**
     * Stores the automatic step size, capped at the text's total height, and any non-zero amount
     * turns automatic scrolling on. Before the first layout, only the value is stored.
     */
    public final void scrollBy(int amount) {
        scrollStep = amount;
        if (this.wordY == null) {
            return;
        }

        if (amount > this.wordY[this.words.length - 1] + TextRenderer.getInstance().stringHeight(this.words[0])) {
            scrollStep = this.wordY[this.words.length - 1] + TextRenderer.getInstance().stringHeight(this.words[0]);
        }
        if (amount != 0) {
            this.scrolling = true;
        }
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }

        g.translate(x, y);//Adjust graphics translation to component coordinates.
        saveClip(g);

        if (this.scrollBar != null) {
            if (scrollBar.visible) {
                scrollBar.paint(g);
            }
        }

        // Automatic scrolling advances on every fifth paint and pauses while the widget has focus.
        if (scrolling && !focused) {
            if (scrollBar != null) {
                frameCounter += 1;
                if (frameCounter % 5 == 0) {
                    scrollDown(true);
                }
            }
        }

        // Clipping applies only to text wider than the widget, and it keeps the text off the area
        // of a visible scroll bar.
        if (textWidth > width && height != 0 && width != 0) {
            if (scrollBar != null && scrollBar.visible) {
                g.setClip(0, 0, width - wrapMargin - borderWidth, height);
            } else {
                g.setClip(0, 0, width - borderWidth, height);
            }
        }

        if (background != null) {
            background.paint(g);
        } else {
            //Fill the rectangle unless the color is transparent.
            if (fgColor != 0xFFFFFFFF) {//-1 is transparent.
                // The fill uses fgColor and the text uses bgColor, so the constructor's defaults
                // give a black fill with white text.
                g.setColor(fgColor);
                g.fillRect(0, 0, width, height);
            }
        }

        if (foreground != null) {
            foreground.paint(g);
        } else {
            g.setColor(bgColor);
            //Draw all the strings in its position.
            Graphics graphics = g;
            for (int k = 0; k < words.length; k++) {
                // Line-break words take part in layout but are never drawn.
                if (words[k].equals("\n")) {
                    continue;
                }
                TextRenderer.getInstance().drawText(graphics, words[k], wordX[k], wordY[k]);
            }
        }

        if (focused) {
            g.setColor(focusColor);
        } else {
            g.setColor(borderColor);
        }

        // Each pass draws a rectangle one pixel further in, giving a border borderWidth pixels
        // thick.
        for (int j = 0; j < borderWidth; j++) {
            g.drawRect(j, j, width - (j << 1) - 1, height - (j << 1) - 1);
        }

        restoreClip(g);
        g.translate(-x, -y);
    }

    /**
     * Every position change lays the text out again, which also rebuilds the scroll bar.
     */
    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        layoutText();
    }

    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public final void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
        if (this.scrollBar != null) {
            scrollBar.visible = enabled;
        }
    }

    /**
     * Returns true at the last step or after a wrap-around, and false when there is no bar or the
     * text moved. A manual call moves one line. An animated call moves scrollStep pixels and
     * advances the bar each time the accumulated pixels reach one line: with a step of 4 and
     * 12-high lines, the bar advances every third call.
     */
    protected final boolean scrollDown(boolean animate) {
        if (scrollBar == null) {
            return false;
        }

        int index = scrollBar.getStepIndex();
        if (index >= scrollBar.getSteps() - 1) {
            return true;
        }

        if (animate) {
            scrollAccum += scrollStep;
        }

        if (scrollStep == 0 || scrollStep == TextRenderer.getInstance().stringHeight(words[0]) || !animate) {
            scrollBar.setStepIndex(scrollBar.getStepIndex() + 1);
        } else if (scrollAccum >= TextRenderer.getInstance().stringHeight(words[0])) {
            scrollBar.setStepIndex(scrollBar.getStepIndex() + 1);
            scrollAccum = 0;
        }

        // When the animation reaches the last step or the text is fully above the top, totalScroll
        // is added back to every y, restoring the original layout, and the bar returns to step 0.
        if (animate && (scrollBar.getStepIndex() == scrollBar.getSteps() - 1 || (wordY[words.length - 1] + TextRenderer.getInstance().stringHeight(this.words[words.length - 1]) <= 0))) {
            if (scrollBar != null) {
                for (int i = words.length - 1; i >= 0; i--) {
                    wordY[i] += totalScroll;
                }

                scrollBar.setStepIndex(0);
                scrollAccum = 0;
                totalScroll = 0;
            }
            return true;
        }

        totalScroll += (scrollStep == 0 || !animate) ? TextRenderer.getInstance().stringHeight(this.words[0]) : scrollStep;
        for (int i = words.length - 1; i >= 0; i--) {
            if (scrollStep == 0 || !animate) {
                wordY[i] = wordY[i] - TextRenderer.getInstance().stringHeight(this.words[i]);
            } else {
                wordY[i] -= scrollStep;
            }
        }
        return false;
    }

    /**
     * Moves every word down one line and the bar back one step; it returns true once already at
     * the top, and false when there is no bar.
     */
    protected final boolean scrollUp() {
        if (scrollBar == null) {
            return false;
        }

        int index = scrollBar.getStepIndex();
        if (index <= 0) {
            return true;
        }

        for (int i = words.length - 1; i >= 0; i--) {
            wordY[i] += TextRenderer.getInstance().stringHeight(this.words[i]);
        }

        scrollAccum -= TextRenderer.getInstance().stringHeight(this.words[0]);
        totalScroll -= TextRenderer.getInstance().stringHeight(this.words[0]);
        if (scrollAccum < 0) {
            scrollAccum = 0;
        }

        if (scrollStep != 0) {
            TextRenderer.getInstance().stringHeight(this.words[0]);
        }

        scrollBar.setStepIndex(scrollBar.getStepIndex() - 1);
        return false;
    }

    public final String getText() {
        return text;
    }

    public final void moveBy(int dx, int dy) {
        super.moveBy(dx, dy);
        layoutText();
    }

    public final void setOriginX(int originX) {
        this.originX = originX;
    }

    public final void setOriginY(int originY) {
        this.originY = originY;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        layoutText();
    }

    /**
     * Text at least as wide as the widget but narrower than the view widens the widget to the text
     * width plus 4. That setSize lays the text out once, and layoutText then runs again.
     */
    public final void setText(String text) {
        this.text = text;
        int textw = TextRenderer.getInstance().stringWidth(text);
        if (textw >= width && TextRenderer.getInstance().stringWidth(text) < Viewport.getInstance().getViewWidth()) {

            setSize(TextRenderer.getInstance().stringWidth(text) + 4, height);

        }

        layoutText();
    }

    /**
     * With decode set, the raw string is kept in sourceText and the Language.decode result is
     * shown; otherwise the string is shown as given.
     */
    public final void setSource(String source, boolean decode) {
        if (decode) {
            sourceText = source;
            source = Language.decode(sourceText);
        }
        setText(source);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        layoutText();
    }

    public final void setBackground(AnimatedSprite background) {
        super.setBackground(background);
        layoutText();
    }

    public final void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        // A zero border is raised to 1 so that the focus colour has something to colour.
        if (borderWidth == 0) {
            borderWidth = 1;//In order to display border effect.
        }
    }

    /**
     * Codes 202 and 221 scroll up, 208 and 222 scroll down, and 205 and 225 only clear the pressed
     * state. A scroll that reports true returns early, and any other code is ignored.
     */
    public final void setVolume(int keyAction) {
        switch (keyAction) {
            case 202:
            case 221: //up
                if (scrollUp()) {
                    return;
                }
                break;
            case 208:
            case 222: //down
                if (scrollDown(false)) {
                    return;
                }
                break;
            case 205:
            case 225:
                break;
            default:
                return;
        }
        setPaused(false);
    }

    public final void setPaused(boolean paused) {
        pressed = paused;
        // The type-1 event fires only when pressed is set while the widget has focus, so
        // setPaused(false) never fires it.
        if (pressed && focused) {
            if (listener != null) {
                listener.fireType1();
            }
        }
    }

    public final boolean isPaused() {
        return pressed;
    }

    /**
     * Focus changes only when a scroll bar exists; onShow or onHide fires only on an actual
     * change.
     */
    public final void setVisible(boolean visible) {
        if (this.scrollBar != null) {
            if (this.listener != null && this.focused != visible) {
                if (visible) {
                    this.listener.onShow();
                } else {
                    this.listener.onHide();
                }
            }
            this.focused = visible;
        }
    }

    public final boolean isVisible() {
        return this.focused;
    }

    public final String getSourceText() {
        return sourceText;
    }
}
