package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text, word-wrapped to the widget's width (a word "\n" breaks the line). Alignment: 0 left, 1
 * centre, 2 right. A text taller than the widget can be scrolled: the screen focuses the label,
 * a press lets the up and down keys scroll it and fire ends that; with automatic shift it scrolls
 * by itself while not focused, back to the top after the end.
 */
public final class TextItem extends Widget implements FocusableWidget {

    private static final int BAR_WIDTH = 6;

    private String text;
    private String textKey;
    private int alignment;
    private int verticalOffset;
    private int horizontalOffset;
    private int selectedBorderColor = 0xFF0000;
    private int selectedBorderSize;
    private boolean automaticShift;
    private boolean scrollBarVisible;
    private int scrollVelocity;
    private int fontStyle;
    private boolean focused;
    private boolean scrolling;
    private int shift;
    private int paintCount;

    /**
     * The text of the key in the language bundle.
     */
    public TextItem(String id, String textKey) {
        super(id);
        setText(textKey, true);
    }

    /**
     * The text shown.
     */
    public String getFontName() {
        return text;
    }

    /**
     * The key of the text; it stays when a text is set without translation.
     */
    public String getText() {
        return textKey;
    }

    /**
     * A text wider than the widget, and narrower than the screen, widens the widget to it.
     */
    public void setText(String text) {
        this.text = text;
        shift = 0;
        int textWidth = FontManager.getInstance().getTextWidth(text);
        if (textWidth >= width && textWidth < ScreenInfo.getInstance().getWidth()) {
            width = textWidth + 4;
        }
    }

    /**
     * With translate, the text is a key of the language bundle: the key is kept for a change of
     * language and its text shown.
     */
    public void setText(String text, boolean translate) {
        if (translate) {
            textKey = text;
            text = Localizer.translate(text);
        }
        setText(text);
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

    public void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
    }

    public void setSelectedBorderSize(int size) {
        selectedBorderSize = size;
    }

    public void setAutomaticShift(boolean automaticShift) {
        this.automaticShift = automaticShift;
    }

    public void setScrollBarVisibility(boolean visible) {
        scrollBarVisible = visible;
    }

    /**
     * Pixels the automatic shift scrolls every fifth paint; 0 scrolls a line.
     */
    public void setScrollBarVelocity(int velocity) {
        scrollVelocity = velocity;
    }

    /**
     * The style of the system font the text is written in: Font.STYLE_BOLD...
     */
    public void setFontStyle(int style) {
        fontStyle = style;
    }

    /**
     * The lines of the text that fit the width.
     */
    private Vector lines(int lineWidth) {
        FontManager fonts = FontManager.getInstance();
        Vector lines = new Vector();
        String[] words = Strings.split(text, " ");
        String line = null;
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals("\n")) {
                lines.addElement(line == null ? "" : line);
                line = null;
            } else if (line == null) {
                line = words[i];
            } else if (fonts.getTextWidth(line + " " + words[i]) + horizontalOffset > lineWidth) {
                lines.addElement(line);
                line = words[i];
            } else {
                line = line + " " + words[i];
            }
        }
        if (line != null) {
            lines.addElement(line);
        }
        return lines;
    }

    private int lineHeight() {
        return FontManager.getInstance().getTextHeight("W");
    }

    /**
     * How far the text reaches past the bottom of the widget.
     */
    private int overflow() {
        return text == null ? 0 : lines(width).size() * lineHeight() + verticalOffset - height;
    }

    public void paint(Graphics g) {
        if (!visible || text == null) {
            return;
        }
        FontManager fonts = FontManager.getInstance();
        fonts.setFontStyle(fontStyle);
        int overflow = overflow();
        boolean bar = overflow > 0 && (scrollBarVisible || focused);
        Vector lines = lines(bar ? width - BAR_WIDTH : width);
        if (overflow > 0 && automaticShift && !focused && ++paintCount % 5 == 0) {
            shift = shift >= overflow ? 0 : Math.min(overflow, shift + (scrollVelocity > 0 ? scrollVelocity : lineHeight()));
        }
        begin(g);
        if (bg != null) {
            bg.paint(g);
        } else if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (fg != null) {
            fg.paint(g);
        }
        g.setColor(fgColor);
        int lineWidth = bar ? width - BAR_WIDTH : width;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int lineX = horizontalOffset;
            if (alignment == 1) {
                lineX = (lineWidth - fonts.getTextWidth(line)) / 2;
            } else if (alignment == 2) {
                lineX = lineWidth - fonts.getTextWidth(line) - horizontalOffset;
            }
            fonts.drawText(g, line, lineX, verticalOffset + i * lineHeight() - shift);
        }
        if (bar) {
            g.setColor(0xBEBEBE);
            g.fillRect(width - BAR_WIDTH, shift * (height - height * height / (height + overflow)) / overflow,
                    BAR_WIDTH, height * height / (height + overflow));
        }
        if (focused) {
            paintBorder(g, selectedBorderColor, selectedBorderSize);
        } else {
            paintBorder(g, borderColor, borderSize);
        }
        end(g);
        fonts.setFontStyle(0);
    }

    /**
     * Only a text taller than the widget takes the focus.
     */
    public void setFocused(boolean focused) {
        this.focused = focused && overflow() > 0;
        if (!this.focused) {
            scrolling = false;
        }
    }

    public boolean isFocused() {
        return focused;
    }

    public void setPressed(boolean pressed) {
        scrolling = pressed && focused;
    }

    public boolean consumesKeys() {
        return scrolling;
    }

    /**
     * Up and down scroll a line; fire ends the scrolling.
     */
    public void handleKey(int keyCode) {
        if (keyCode == 202 || keyCode == 221) {
            shift = Math.max(0, shift - lineHeight());
        } else if (keyCode == 208 || keyCode == 222) {
            shift = Math.min(overflow(), shift + lineHeight());
        } else if (keyCode == 205 || keyCode == 225 || keyCode == -203) {
            scrolling = false;
        }
    }
}
