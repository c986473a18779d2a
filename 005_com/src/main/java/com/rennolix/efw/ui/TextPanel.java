/*
 * A word-wrapped, optionally aligned text box that scrolls line by line under key control, or
 * automatically during painting. layout splits the text on spaces and stores each word's position
 * in lineX and lineY. It reruns after every change of text, size, position, alignment or left
 * icon, and each rerun resets scrolling. When the words overflow the height, layout makes a scroll
 * bar whose segment index counts scrolled lines, and scrollDown and scrollUp shift every word's y
 * to match. The visibility and enabled accessors work on separate active and focused flags.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import unnamed.Animation;
import unnamed.Drawable;
import unnamed.Localizer;
import unnamed.ScreenInfo;
import unnamed.TextRenderer;

public final class TextPanel extends Component implements Control {
    private String text;
    private String rawText;
    private String[] lines;
    private int textWidth;
    private int lineHeight;
    private int[] lineX;
    private int[] lineY;
    private int alignment;
    private int top;
    private int left;
    private GradientBar scrollBar;
    private int gutter;
    private boolean focused;
    private boolean active;
    private int focusColor;
    private boolean scrolling;
    private boolean scrollEnabled;
    private int scrollStep;
    private int pixelOffset;
    private int frameCount;
    private int totalScroll;

    public TextPanel(String name, String text) {
        super(name);
        if (text == null) throw new NullPointerException();
        if (text.equals("")) throw new IllegalArgumentException();
        this.alignment = 0;
        this.gutter = 0;
        setBackgroundColor(0xffffff);
        setTextColor(0x000000);
        setFocusColor(0xff0000);
        setText(text, true);
        setPosition(0, 0);
    }

    private void layout() {
        // Measuring always uses the default font, which is installed on the shared renderer.
        Font font = Font.getFont(0, 0, 0);
        TextRenderer.getInstance().setFont(font);
        this.textWidth = TextRenderer.getInstance().stringWidth(this.text);
        this.lineHeight = TextRenderer.getInstance().stringHeight(this.text);
        if (this.height < this.lineHeight) {
            setSize(this.width, this.lineHeight);
        }
        // Reserves a 10 pixel gutter for the scroll bar when the text, laid out on one line,
        // covers more area than the box. For example, 300 by 12 gives 3600, which is more than the
        // 3000 of a 100 by 30 box.
        if (this.textWidth * TextRenderer.getInstance().stringHeight(this.text) > this.width * this.height)
            this.gutter = 10;
        else
            this.gutter = 0;
        // lines receives space-separated tokens. A token equal to "\n" forces a line break and is
        // never drawn.
        this.lines = Animation.split(this.text, " ");
        this.totalScroll = 0;
        this.pixelOffset = 0;
        this.lineX = new int[this.lines.length];
        this.lineY = new int[this.lines.length];
        // For each line this stores the index of the line's last word. -1 marks unused entries,
        // and one entry per word is enough.
        int[] firstWordsOfLines = new int[this.lines.length];
        for (int i = firstWordsOfLines.length - 1; i >= 0; i--) {
            firstWordsOfLines[i] = -1;
        }
        int numLines = 1;
        for (int i = 0; i < this.lines.length; i++) {
            if (i == 0) {
                this.lineX[i] = this.left;
                this.lineY[i] = this.top;
            } else {
                this.lineX[i] = (this.lineX[i - 1] + TextRenderer.getInstance().stringWidth(this.lines[i - 1]))
                        + TextRenderer.getInstance().stringWidth("  ");
                this.lineY[i] = this.lineY[i - 1];
                int xtest = this.lineX[i] + TextRenderer.getInstance().stringWidth(this.lines[i]);
                // A word wraps when its right edge would reach width minus gutter, or when it is a
                // "\n" token. The new line starts at left, one previous-word height lower. The
                // word before the break closes the previous line.
                if (xtest >= this.width - this.gutter || this.lines[i].equals("\n")) {
                    this.lineX[i] = this.left;
                    if (this.lines[i].equals("\n")) {
                        this.lineX[i] -= TextRenderer.getInstance().stringWidth(" \n ");
                    }
                    firstWordsOfLines[numLines - 1] = i - 1;
                    numLines++;
                    this.lineY[i] = this.lineY[i - 1] + TextRenderer.getInstance().stringHeight(this.lines[i - 1]);
                }
            }
        }
        firstWordsOfLines[numLines - 1] = this.lines.length - 1;
        // Alignment 2 shifts each line right so that it ends at width minus gutter, and alignment
        // 1 centers it. Any other value keeps the words left-aligned.
        if (this.alignment == 2 || this.alignment == 1) {
            for (int line = numLines - 1; line >= 0; line--) {
                if (firstWordsOfLines[line] == -1)
                    continue;
                int shiftX;
                if (this.alignment == 2) {
                    shiftX = this.width
                            - (this.lineX[firstWordsOfLines[line]] + TextRenderer.getInstance()
                                    .stringWidth(this.lines[firstWordsOfLines[line]])) - this.gutter;
                } else {
                    int space = 0;
                    if (this.lines.length != 1)
                        space = TextRenderer.getInstance().stringWidth(" ");
                    // Centering adds one space width when there are several words. For example,
                    // width 100, gutter 0, a space of 4 and a line ending at 60 give a shift of
                    // (100 + 4 - 60) / 2 = 22.
                    shiftX = ((this.width - this.gutter + space) - (this.lineX[firstWordsOfLines[line]] + TextRenderer
                            .getInstance().stringWidth(this.lines[firstWordsOfLines[line]]))) / 2;
                }
                this.lineX[firstWordsOfLines[line]] += shiftX;
                // The shift applies from the line's last word back to just after the previous
                // line's last word, or back to index 0 for the first line.
                int i = firstWordsOfLines[line] - 1;
                if (line != 0) {
                    while (i != firstWordsOfLines[line - 1]) {
                        this.lineX[i] += shiftX;
                        i--;
                    }
                } else {
                    i = firstWordsOfLines[0] - 1;
                    while (i >= 0) {
                        this.lineX[i] += shiftX;
                        i--;
                    }
                }
            }
        }

        boolean scrolled = (this.lineY[(this.lines.length - 1)]
                + TextRenderer.getInstance().stringHeight(this.lines[(this.lines.length - 1)])) > this.height;
        // A fresh bar is built on each layout, so the scroll position is lost. No bar is made when
        // the height is 0.
        if (scrolled & this.height != 0) {
            this.scrollBar = new GradientBar("scroll");
            // The bar stays hidden unless scrolling is enabled, except that a zero step always
            // shows it.
            if (!scrollEnabled) {
                scrollBar.visible = false;
            }
            if (scrollStep == 0) {
                scrollBar.visible = true;
            }
            this.scrollBar.setSize(this.gutter, this.height);
            this.scrollBar.setPosition(this.width - this.scrollBar.width, 0);
            this.scrollBar.setBackgroundColor(0xededed);
            this.scrollBar.setTextColor(0xbebebe);
            this.scrollBar.setSecondaryFade(0xc8c8c8);

            // The segment count is total lines minus the lines that fit, plus one. For 8 lines of
            // height 15 in a 60 pixel box, 4 lines fit and the count is 5, so the index runs from
            // 0 to 4.
            int lastLineIndex = this.height
                    / TextRenderer.getInstance().stringHeight(this.lines[(this.lines.length - 1)]);
            scrollBar.setSegmentCount(numLines - lastLineIndex + 1);
        } else {
            scrollBar = null;
        }
    }

    /**
     * Stores the pixel step for automatic scrolling, capped at the last word's y plus one line
     * height. Any nonzero step also turns automatic scrolling on. Before the first layout the step
     * is stored without the cap.
     */
    public final void setScrollStep(int step) {
        scrollStep = step;
        if (lineY == null)
            return;
        if (step > lineY[(this.lines.length - 1)]
                + TextRenderer.getInstance().stringHeight(this.lines[0])) {
            this.scrollStep = lineY[this.lines.length - 1]
                    + TextRenderer.getInstance().stringHeight(this.lines[0]);
        }
        if (step != 0) {
            scrolling = true;
        }
    }

    public final void paint(Graphics g) {
        if (!visible)
            return;
        g.translate(super.x, y);
        saveClip(g);
        if ((this.scrollBar != null) && scrollBar.visible) {
            scrollBar.paint(g);
        }
        // Automatic scrolling is driven by paint: every fifth paint while unfocused calls
        // scrollDown(true), so the scroll speed follows the paint rate.
        if (scrolling && !focused && scrollBar != null) {
            frameCount++;
            if (frameCount % 5 == 0) {
                scrollDown(true);
            }
        }
        // The clip narrows only when the text is wider than the box, and it leaves out the gutter
        // while the bar is visible.
        if ((this.textWidth > this.width) && (height != 0) && (this.width != 0)) {
            if ((this.scrollBar != null) && scrollBar.visible) {
                g.setClip(0, 0, this.width - this.gutter - this.borderWidth, height);
            } else {
                g.setClip(0, 0, this.width - this.borderWidth, height);
            }
        }
        // A left icon replaces the background fill, and a right icon replaces the text entirely.
        if (this.leftIcon != null) {
            leftIcon.draw(g);
        } else if (super.backgroundColor != -1) {
            g.setColor(super.backgroundColor);
            g.fillRect(0, 0, this.width, height);
        }
        if (this.rightIcon != null) {
            rightIcon.draw(g);
        } else {
            g.setColor(textColor);
            Graphics gg = g;
            for (int l = 0; l < this.lines.length; l++) {
                if (!this.lines[l].equals("\n")) {
                    TextRenderer.getInstance().drawString(gg, this.lines[l], this.lineX[l], this.lineY[l]);
                }
            }
        }
        if (focused) {
            g.setColor(focusColor);
        } else {
            g.setColor(borderColor);
        }
        // Border lines are drawn inward, one rectangle per pixel of borderWidth.
        for (int i = 0; i < this.borderWidth; i++) {
            g.drawRect(i, i, this.width - (i * 2) - 1, height - (i * 2) - 1);
        }
        restoreClip(g);
        g.translate(-super.x, -y);
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        layout();
    }

    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public final void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        if (scrollBar != null) {
            scrollBar.visible = scrollEnabled;
        }
    }

    /**
     * Moves the text up one step and returns false, or returns true when scrolling can go no
     * further. It returns false when there is no bar. In animated mode with a step other than 0 or
     * one line height, words move scrollStep pixels per call, and the index advances once
     * pixelOffset reaches a line height. For example, a step of 3 with 12 pixel lines advances the
     * index on every fourth call.
     */
    protected final boolean scrollDown(boolean animate) {
        int i;
        if (scrollBar == null)
            return false;
        if (scrollBar.getSegmentIndex() >= (scrollBar.getSegmentCount() - 1)) {
            return true;
        }
        if (animate) {
            pixelOffset += scrollStep;
        }
        if ((this.scrollStep != 0) && (this.scrollStep != TextRenderer.getInstance().stringHeight(
                this.lines[0]))
                && animate) {
            if (pixelOffset >= TextRenderer.getInstance().stringHeight(this.lines[0])) {
                scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() + 1);
                pixelOffset = 0;
            }
        } else {
            scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() + 1);
        }
        // In animated mode, reaching the last segment, or moving the last word fully above the
        // top, undoes totalScroll and resets the bar, so automatic scrolling starts over.
        if (animate
                && ((scrollBar.getSegmentIndex() == (scrollBar.getSegmentCount() - 1)) || ((this.lineY[(this.lines.length - 1)]
                        + TextRenderer.getInstance().stringHeight(this.lines[(this.lines.length - 1)]) <= 0)))) {
            // end reached: move the text back to its start
            if ((this.scrollBar != null)) {
                for (int j = this.lines.length - 1; j >= 0; j--) {
                    this.lineY[j] += totalScroll;
                }
                scrollBar.setSegmentIndex(0);
                pixelOffset = 0;
                totalScroll = 0;
            }
            return true;
        }
        // totalScroll records every pixel moved so that the reset above can restore the original y
        // values.
        totalScroll += ((this.scrollStep != 0) && animate) ? scrollStep
                : TextRenderer.getInstance().stringHeight(this.lines[0]);
        for (i = this.lines.length - 1; i >= 0; i--) {
            if ((this.scrollStep != 0) && animate) {
                this.lineY[i] -= scrollStep;
            } else {
                // Manual scrolling lifts each word by its own height, one line per call.
                this.lineY[i] -= TextRenderer.getInstance().stringHeight(this.lines[i]);
            }
        }
        return false;
    }

    /**
     * Moves every word down one line and steps the index back. It returns true only when already
     * at the top, and false when it scrolled or there is no bar. pixelOffset and totalScroll each
     * shrink by one line height, and pixelOffset never goes below 0.
     */
    protected final boolean scrollUp(boolean animate) {
        if (scrollBar == null)
            return false;
        if (scrollBar.getSegmentIndex() <= 0) {
            return true;
        }
        for (int i = this.lines.length - 1; i >= 0; i--) {
            this.lineY[i] += TextRenderer.getInstance().stringHeight(this.lines[i]);
        }
        pixelOffset -= TextRenderer.getInstance().stringHeight(this.lines[0]);
        totalScroll -= TextRenderer.getInstance().stringHeight(this.lines[0]);
        if (pixelOffset < 0)
            pixelOffset = 0;
        if (scrollStep != 0) {
            TextRenderer.getInstance().stringHeight(this.lines[0]);
        }
        scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() - 1);
        return false;
    }

    public final void move(int x, int y) {
        super.move(x, y);
        layout();
    }

    /**
     * left and top take effect only at the next layout.
     */
    public final void setLeft(int left) {
        this.left = left;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        layout();
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Widens the box to the text width plus 4 when the text is at least as wide as the box but
     * narrower than ScreenInfo's maximum width. For example, 80 pixel text in a 50 pixel box makes
     * the box 84 wide.
     */
    public final void setText(String text) {
        this.text = text;
        if (TextRenderer.getInstance().stringWidth(this.text) >= this.width &&
                TextRenderer.getInstance().stringWidth(this.text) < ScreenInfo.getInstance().getMaxWidth()) {
            setSize(TextRenderer.getInstance().stringWidth(this.text) + 4, height);
        }
        layout();
    }

    /**
     * When autoWrap is true, the argument is a key: it is kept as rawText, and the Localizer
     * result is shown. Otherwise the text is used as given, and rawText keeps its earlier value.
     */
    public final void setText(String text, boolean autoWrap) {
        if (autoWrap) {
            this.rawText = text;
            text = Localizer.get(this.rawText);
        }
        setText(text);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        layout();
    }

    public final void setLeftIcon(Drawable icon) {
        super.setLeftIcon(icon);
        layout();
    }

    /**
     * paint uses the focus color only for the border, so a border width of 0 is raised to 1.
     */
    public final void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        if (this.borderWidth == 0) {
            this.borderWidth = 1;
        }
    }

    /**
     * Codes 202 and 221 scroll up one line, 208 and 222 scroll down one line, and 205 and 225
     * clear the active flag. After a scroll call, a false result (a line was scrolled, or there is
     * no bar) also clears the flag. A true result at either end keeps it.
     */
    public final void handleKey(int key) {
        switch (key) {
        case 202:
        case 221:
            if (!scrollUp(false)) {
                setVisible(false);
            }
            break;
        case 208:
        case 222:
            if (!scrollDown(false)) {
                setVisible(false);
            }
            break;
        case 205:
        case 225:
            setVisible(false);
            break;
        }
    }

    /**
     * Stores into active, not into the visible flag that paint checks. fireFirst fires only when
     * shown while focused.
     */
    public final void setVisible(boolean visible) {
        active = visible;
        if (visible && focused && (listener != null)) {
            listener.fireFirst();
        }
    }

    public final boolean isVisible() {
        return active;
    }

    /**
     * Focus changes only while a scroll bar exists; otherwise the call does nothing. A real change
     * fires fireSecond when focus is gained and fireThird when it is lost. While scrolling is on,
     * the bar's visibility then follows focus, and focus also pauses automatic scrolling in paint.
     */
    public final void setEnabled(boolean enabled) {
        if (scrollBar != null) {
            if ((this.listener != null) && (focused != enabled)) {
                if (enabled) {
                    listener.fireSecond();
                } else {
                    listener.fireThird();
                }
            }
            focused = enabled;
            if (scrolling) {
                setScrollEnabled(enabled);
            }
        }
    }

    public final boolean isEnabled() {
        return focused;
    }

    public final String getRawText() {
        return this.rawText;
    }
}
