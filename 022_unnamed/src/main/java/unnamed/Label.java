/*
 * A text widget that localizes its text and wraps its words into lines inside its width. It aligns
 * the lines horizontally, and vertically when they fit. When the lines overflow its height, it
 * builds a ScrollBar and scrolls by shifting each word's y, either on keys or on its own every
 * fifth paint. Any change to text, size, alignment or background reruns layoutWords, which
 * rebuilds wordX, wordY and the scroll bar. paused holds the selected state and dashed the focused
 * state; paint draws the background, the words and then a border chosen by those states.
 */
package unnamed;

import com.rennolix.efw.manager.AppProperties;
import javax.microedition.lcdui.Graphics;

public final class Label extends Sprite2 implements Focusable {
    private String text;
    private String rawText;
    private String[] words;
    private int textWidth;
    private int lineHeight;
    private int[] wordX;
    private int[] wordY;
    private int alignment;
    private int originY;
    private int originX;
    private ScrollBar scrollBar;
    private int margin;
    private boolean paused;
    private boolean dashed;
    private int focusBorderColor;
    private int focusBorderWidth;
    private boolean autoScroll;
    private boolean scrollVisible;
    private int scrollOffset = 0;
    private int pixelsScrolled;
    private int frameCounter;
    private int totalShift;

    /**
     * Null text and empty text are both rejected before any layout happens.
     */
    public Label(String name, String text) {
        super(name);
        if (text == null) {
            throw new NullPointerException();
        }
        if (text.equals("")) {
            throw new IllegalArgumentException();
        }
        alignment = 0;
        margin = 0;
        setLayer(0xffffff);
        setFrame(0);
        focusBorderColor = 0xff0000;
        setTextKey(text, true);
        setPosition(0, 0);
    }

    /**
     * This lays out each word from originX/originY. It wraps a line when the next word would reach
     * width - margin, or when the word is a "\n" token. It also records the last word index of
     * every line, which the alignment passes use.
     */
    private void layoutWords() {
        int spaceWidth = TextWriter.getInstance().getTextWidth(" ");
        int doubleSpaceWidth = TextWriter.getInstance().getTextWidth("  ");
        int newlineWidth = TextWriter.getInstance().getTextWidth(" \n ");
        textWidth = TextWriter.getInstance().getTextWidth(text);
        lineHeight = TextWriter.getInstance().getTextHeight(text);
        if (height < lineHeight) {
            height = lineHeight;
        }
        // When the text's area is larger than the box's, a 10-pixel margin is reserved on the
        // right, and the scroll bar uses it as its width.
        if (textWidth * lineHeight > width * height) {
            margin = 10;
        }
        // Splitting on spaces makes "\n" its own word only when spaces surround it.
        words = AppProperties.split(text, " ");
        wordX = new int[words.length];
        wordY = new int[words.length];
        // index of the last word on each line, -1 where unused
        int[] lineEnds = new int[words.length];
        for (int i = words.length - 1; i >= 0; i--) {
            lineEnds[i] = -1;
        }
        int lineCount = 1;
        for (int index = 0; index < words.length; index++) {
            if (index == 0) {
                wordX[index] = originX;
                wordY[index] = originY;
            } else {
                // The next word starts after the previous word plus a double-space width. For
                // example, with originX 0, a 12-pixel word and an 8-pixel double space, the next
                // word starts at 20.
                wordX[index] = wordX[index - 1]
                        + TextWriter.getInstance().getTextWidth(words[index - 1])
                        + doubleSpaceWidth;
                wordY[index] = wordY[index - 1];
                if (wordX[index]
                        + TextWriter.getInstance().getTextWidth(words[index]) >= width
                        - margin
                        || words[index].equals("\n")) {
                    wordX[index] = originX;
                    if (words[index].equals("\n")) {
                        // The newline token is never drawn; it only starts the new line.
                        wordX[index] -= newlineWidth;
                    }
                    // Line lineCount - 1 ends at the word before this one, and entries for unused
                    // lines stay -1.
                    lineEnds[lineCount - 1] = index - 1;
                    lineCount++;
                    wordY[index] = wordY[index - 1] + lineHeight;
                }
            }
        }
        lineEnds[lineCount - 1] = words.length - 1;
        // The low two bits of alignment select the horizontal alignment: 2 right-aligns each line
        // and 1 centres it.
        if ((alignment & 3) == 2
                || (alignment & 3) == 1) {
            for (int line = lineCount - 1; line >= 0; line--) {
                if (lineEnds[line] == -1) {
                    continue;
                }
                int shift;
                if ((alignment & 3) == 2) {
                    // For right alignment the shift is width - the last word's right edge -
                    // margin. With width 100, a last word ending at 70 and margin 0, every word on
                    // the line moves 30 pixels right.
                    shift = width
                            - (wordX[lineEnds[line]]
                            + TextWriter.getInstance().getTextWidth(
                            words[lineEnds[line]])) - margin;
                } else {
                    int extraSpace = 0;
                    if (words.length != 1) {
                        extraSpace = spaceWidth;
                    }
                    // For centring the shift is half the free space, with one space width added
                    // when there is more than one word.
                    shift = (width - margin
                            + extraSpace
                            - (wordX[lineEnds[line]]
                            + TextWriter.getInstance().getTextWidth(
                            words[lineEnds[line]]))) / 2;
                }
                wordX[lineEnds[line]] += shift;
                int idx = lineEnds[line] - 1;
                // The shift walks back from the line's last word to the previous line's end; the
                // first line walks back to index 0.
                if (line != 0) {
                    for (; idx != lineEnds[line - 1]; idx--) {
                        wordX[idx] += shift;
                    }
                } else {
                    for (int k = lineEnds[0] - 1; k >= 0; k--) {
                        wordX[k] += shift;
                    }
                }
            }
        }
        // The text overflows when the last word's bottom is below height; a height of 0 counts as
        // unbounded.
        if (wordY[words.length - 1] + lineHeight > height
                & height != 0) {
            scrollBar = new ScrollBar("scroll");
            // A hidden setting disables the bar, but a scrollOffset of 0 turns it back on.
            if (!scrollVisible) {
                scrollBar.enabled = false;
            }
            if (scrollOffset == 0) {
                scrollBar.enabled = true;
            }
            scrollBar.setSize(margin, height);
            scrollBar.setPosition(width - scrollBar.width, 0);
            scrollBar.setLayer(0xededed);
            scrollBar.setFrame(0xbebebe);
            scrollBar.setThumbColor(0xc8c8c8);
            // The position count is lines - visible lines + 1. For example, 10 lines at a height
            // of 60 and a line height of 15 show 4 lines at a time, which gives 7 positions.
            int pageLines = height / lineHeight;
            scrollBar.setScrollPositionCount(lineCount - pageLines + 1);
        } else {
            scrollBar = null;
            // Bits 4 and 8 of alignment select vertical centring and bottom alignment, and only
            // text that fits is moved. Centring 2 lines of 15 in a height of 60 moves every word
            // down by 15.
            switch (alignment & 12) {
                default:
                    break;

                case 4: {
                    int shift = (height - lineCount * lineHeight) / 2;
                    for (int k = 0; k < wordY.length; k++) {
                        wordY[k] += shift;
                    }
                    break;
                }

                case 8: {
                    int shift = height - lineCount * lineHeight;
                    for (int k = 0; k < wordY.length; k++) {
                        wordY[k] += shift;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The offset is the number of pixels to move on each timed scroll step. It is clamped to the
     * last word's y plus one line height, and any nonzero value turns auto-scroll on. Before the
     * first layout, only the raw value is stored.
     */
    public final void setScrollBarVelocity(int offset) {
        scrollOffset = offset;
        if (wordY == null) {
            return;
        }
        if (offset > (wordY[words.length - 1] + TextWriter.getInstance().getTextHeight(words[0]))) {
            scrollOffset = (wordY[words.length - 1] + TextWriter.getInstance().getTextHeight(words[0]));
        }
        if (offset != 0) {
            autoScroll = true;
        }
    }

    public final void paint(Graphics graphics) {
        if (!enabled) {
            return;
        }
        // Everything below draws relative to the label's own x and y; the translation is undone at
        // the end.
        graphics.translate(x, y);
        saveGraphicsState(graphics);
        if (scrollBar != null && scrollBar.enabled == true) {
            scrollBar.paint(graphics);
        }
        // Auto-scroll advances only while the label is not selected, and only on every fifth
        // paint.
        if (autoScroll && !paused && scrollBar != null) {
            frameCounter++;
            if (frameCounter % 5 == 0) {
                advanceScroll(true);
            }
        }
        // A clip is set only when the text is wider than the box and the box has a size. With a
        // visible bar, the clip stops at width - margin + 1 so the text does not cover the bar.
        if (textWidth > width) {
            if (height != 0 && width != 0) {
                if (scrollBar != null && scrollBar.enabled == true) {
                    if (needsLayout) {
                        graphics.setClip(marginTop, marginLeft,
                                marginBottom, marginRight);
                    } else {
                        graphics.setClip(0, 0, width - margin + 1, height);
                    }
                } else {
                    if (needsLayout) {
                        graphics.setClip(marginTop, marginLeft,
                                marginBottom, marginRight);
                    } else {
                        graphics.setClip(0, 0, width, height);
                    }
                }
            }
        }
        // A background frame replaces the background fill. A backgroundColor of -1 means no
        // background at all.
        if (background != null) {
            background.drawFrame(graphics);
        } else if (backgroundColor != -1) {
            graphics.setColor(backgroundColor);
            graphics.fillRect(0, 0, width, height);
        }
        // A foreground frame replaces the whole text.
        if (foreground != null) {
            foreground.drawFrame(graphics);
        } else {
            graphics.setColor(foregroundColor);
            for (int i = 0; i < words.length; i++) {
                // "\n" tokens only mark line breaks and are not drawn.
                if (!words[i].equals("\n")) {
                    TextWriter.getInstance().drawText(graphics, words[i],
                                    wordX[i], wordY[i]);
                }
            }
        }
        if (dashed) {
            graphics.setStrokeStyle(Graphics.DOTTED);
        }
        // While paused, focusBorderWidth nested rectangles are drawn in the focus colour.
        // Otherwise borderSize rectangles are drawn in the borderColor.
        if (paused) {
            if (focusBorderWidth > 0) {
                graphics.setColor(focusBorderColor);
                for (int i = 0; i < focusBorderWidth; i++) {
                    graphics.drawRect(
                            i,
                            i,
                            width - i * 2 - 1,
                            height - i * 2 - 1);
                }
            }
        } else {
            if (borderSize > 0) {
                graphics.setColor(borderColor);
                for (int i = 0; i < borderSize; i++) {
                    graphics.drawRect(i, i, width - i * 2 - 1,
                            height - i * 2 - 1);
                }
            }
        }
        // The graphics state is restored before the translation is undone, in the reverse order of
        // the setup.
        restoreGraphicsState(graphics);
        graphics.translate(-x, -y);
    }

    public final void setAutomaticShift(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public final void setScrollBarVisible(boolean scrollVisible) {
        this.scrollVisible = scrollVisible;
        if (scrollBar != null) {
            scrollBar.enabled = scrollVisible;
        }
    }

    /**
     * This moves the text one step forward and returns true, or returns false when there is no bar
     * or the bar is already at its last position. A timed step with a scrollOffset other than 0 or
     * the line height adds scrollOffset pixels and moves the bar only once a full line has built
     * up; with an offset of 3 and a line height of 15, that takes five steps. Any other call moves
     * the bar on every call.
     */
    private boolean advanceScroll(boolean timed) {
        if (scrollBar != null) {
            if (scrollBar.getScrollPosition() < scrollBar.getScrollPositionCount() - 1) {
                if (timed) {
                    pixelsScrolled += scrollOffset;
                }
                if (scrollOffset != 0
                        && scrollOffset != TextWriter.getInstance().getTextHeight(words[0])
                        && timed) {
                    if (pixelsScrolled >= TextWriter.getInstance().getTextHeight(words[0])) {
                        scrollBar.setScrollPosition(scrollBar.getScrollPosition() + 1);
                        pixelsScrolled = 0;
                    }
                } else {
                    scrollBar.setScrollPosition(scrollBar.getScrollPosition() + 1);
                }
                // When a timed step reaches the last position, or the text has moved wholly above
                // the top, the words move back by totalShift and scrolling restarts from the top.
                if (timed
                        && ((scrollBar.getScrollPosition() == scrollBar.getScrollPositionCount() - 1)
                        || wordY[words.length - 1]
                        + TextWriter.getInstance().getTextHeight(words[words.length - 1]) <= 0)) {
                    // reached the end: jump back to the top
                    if (scrollBar != null) {
                        for (int i = words.length - 1; i >= 0; i--) {
                            wordY[i] += totalShift;
                        }
                        scrollBar.setScrollPosition(0);
                        pixelsScrolled = 0;
                        totalShift = 0;
                    }
                    return true;
                }
                // totalShift records how far the words have moved up, so that the wrap-around
                // above can undo it exactly.
                if (scrollOffset != 0 && timed) {
                    totalShift += scrollOffset;
                } else {
                    totalShift += TextWriter.getInstance().getTextHeight(words[0]);
                }
                // An untimed step moves each word up by its own text height rather than by
                // scrollOffset.
                for (int i = words.length - 1; i >= 0; i--) {
                    if (scrollOffset != 0 && timed) {
                        wordY[i] = wordY[i] - scrollOffset;
                    } else {
                        wordY[i] = wordY[i] - TextWriter.getInstance().getTextHeight(words[i]);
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
     * The origin takes effect only at the next layoutWords, for example through setText, setSize
     * or setAlignment.
     */
    public final void setVerticalOffset(int originY) {
        this.originY = originY;
    }

    public final void setHorizontalOffset(int originX) {
        this.originX = originX;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        layoutWords();
    }

    /**
     * The box widens to the text width plus 4 when the text is at least as wide as the box but
     * narrower than the safe width. For example, width 80, text width 90 and safe width 240 give a
     * new width of 94.
     */
    public final void setText(String text) {
        this.text = text;
        if (TextWriter.getInstance().getTextWidth(text) >= width
                && TextWriter.getInstance().getTextWidth(text) < ScreenInfo.getInstance().getSafeWidth()) {
            setSize(TextWriter.getInstance().getTextWidth(text) + 4, height);
        }
        layoutWords();
    }

    /**
     * With keepRaw, the given text is stored as the key and its localized form is shown. Without
     * it, the text is shown as given and the stored key is left unchanged.
     */
    public final void setTextKey(String text, boolean keepRaw) {
        if (keepRaw) {
            rawText = text;
            text = TextUtil.localize(rawText);
        }
        setText(text);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        layoutWords();
    }

    public final void setBackground(Size size) {
        super.setBackground(size);
        layoutWords();
    }

    public final void setSelectedBorderColor(int focusBorderColor) {
        this.focusBorderColor = focusBorderColor;
    }

    public final void setSelectedBorderSize(int focusBorderWidth) {
        this.focusBorderWidth = focusBorderWidth;
    }

    /**
     * Keys 208 and 222 scroll one line forward, and keys 202 and 221 one line back. A key that
     * scrolls returns at once. Keys 205 and 225, and scroll keys that cannot move any further,
     * clear focus through onFocus(false). All other keys are ignored.
     */
    public final void onKey(int keycode) {
        switch (keycode) {
            case 208:
            case 222:
                if (advanceScroll(false)) {
                    return;
                }
                break;
            case 202:
            case 221:
                boolean handled = false;
                if (scrollBar != null) {
                    if (scrollBar.getScrollPosition() > 0) {
                        // Each word moves down by its own height, and both counters drop by one
                        // line, with pixelsScrolled clamped at 0.
                        for (int i = words.length - 1; i >= 0; i--) {
                            wordY[i] = wordY[i] + TextWriter.getInstance().getTextHeight(words[i]);
                        }
                        pixelsScrolled -= TextWriter.getInstance().getTextHeight(words[0]);
                        totalShift -= TextWriter.getInstance().getTextHeight(words[0]);
                        if (pixelsScrolled < 0) {
                            pixelsScrolled = 0;
                        }
                        if (scrollOffset != 0) {
                            TextWriter.getInstance().getTextHeight(words[0]);
                        }
                        scrollBar.setScrollPosition(scrollBar.getScrollPosition() - 1);
                        handled = true;
                    }
                } else {
                    handled = false;
                }
                if (handled) {
                    return;
                }
                break;
            case 205:
            case 225:
                break;
            default:
                return;
        }
        onFocus(false);
    }

    /**
     * Focusing (dashed) while selected (paused) calls the owner's onGameStart, if there is an owner.
     */
    public final void onFocus(boolean dashed) {
        this.dashed = dashed;
        if (dashed && paused
                && owner != null) {
            owner.onGameStart();
        }
    }

    public final boolean isFocusable() {
        return dashed;
    }

    /**
     * This has an effect only when a scroll bar exists, so a label whose text fits never becomes
     * selected. The owner is told about the change, and with auto-scroll the bar is shown only
     * while the label is selected.
     */
    public final void setSelected(boolean paused) {
        if (scrollBar != null) {
            if (owner != null) {
                if (paused) {
                    owner.onLocationChanged();
                } else {
                    owner.onNearObject();
                }
            }
            this.paused = paused;
            if (autoScroll) {
                setScrollBarVisible(paused);
            }
        }
    }

    public final boolean isSelected() {
        return paused;
    }

    public final String getTextKey() {
        return rawText;
    }
}
