/*
 * Displays a block of text as individually placed words, with wrapping, alignment and vertical
 * scrolling. layoutText measures each space-separated word and writes its position into xPositions
 * and yPositions; setText, setSize, setAlignment and setBackground all rerun it, which also resets
 * any scrolling. When the text is taller than the panel, a SegmentedProgressBar along the right
 * margin shows the scroll position, with one segment per scrollable row. Scrolling moves the
 * stored y positions in place, while scrollOffset keeps the total so wrap-around can undo it.
 * paint draws the words and drives auto-scroll; handleKey scrolls by one row per key.
 */
package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;
import unnamed.DisplayManager;
import unnamed.FontManager;
import unnamed.LanguageManager;
import unnamed.SpriteSheet;

public final class TextPanel2 extends Component implements Paintable {
	private String text;
	private String key;
	/**
	 * The text split on single spaces; a "\n" is its own word only when spaces surround it.
	 */
	private String[] words;
	private int textWidth, lineHeight;
	/**
	 * Per-word drawing positions relative to the panel's top-left corner; paint translates by x
	 * and y first.
	 */
	private int[] xPositions, yPositions;
	/**
	 * Bits 0-1 choose horizontal alignment, bits 2-3 vertical alignment.
	 */
	private int alignFlags;
	private int originX, originY;
	/**
	 * Pixels the words have been moved up since the last layout or wrap-around.
	 */
	private int scrollOffset;
	/**
	 * Pixels per auto-scroll step; 0 means one text line per step.
	 */
	private int scrollStep;
	
	private SegmentedProgressBar scrollBar;
	
	/**
	 * Space reserved on the right edge, also used as the scroll bar's width. It starts at 0, and
	 * layoutText only ever raises it to 10.
	 */
	private int margin;
	private boolean selected;
	private boolean dashed;
	/**
	 * This field and borderWidth below apply only while selected; unselected painting uses the
	 * Component fields of the same names.
	 */
	private int borderColor;
	private int borderWidth;
	private int tickCount;
	private boolean autoScroll;
	private boolean scrollEnabled;
	/**
	 * Pixels auto-scrolled that have not yet added up to a bar segment.
	 */
	private int pixelRemainder;

	/**
	 * The text is a language key that setTextKey translates and stores. Null or empty text is
	 * rejected, because layoutText reads words[0].
	 */
	public TextPanel2(final String name, final String text) {
		super(name);
		if(text == null)
			throw new NullPointerException();
		
		if (text.equals(""))
			throw new IllegalArgumentException();

		alignFlags = 0;
		this.margin = 0;
		
		this.setBackgroundColor(0xFFFFFF);
		this.setForegroundColor(0);
		this.borderColor = 0xFF0000;
		// Runs layoutText with whatever width and height the component has before any setSize.
		this.setTextKey(text, true);
		this.setPosition(0, 0);
	}

	/**
	 * Recomputes every word position and rebuilds or drops the scroll bar. It resets scrollOffset
	 * and pixelRemainder, so any current scroll position is lost.
	 */
	private void layoutText() {
		final int spaceWidth = FontManager.getInstance().getTextWidth(" ");
		// Words are separated by this two-space width, not by a single space.
		final int tabWidth = FontManager.getInstance().getTextWidth("  ");
		final int enterWidth = FontManager.getInstance().getTextWidth(" \n ");
		
		this.textWidth = FontManager.getInstance().getTextWidth(this.text);
		this.lineHeight = FontManager.getInstance().getTextHeight(this.text);

		// A panel is never laid out shorter than one line.
		if (this.height < this.lineHeight)
			this.height = this.lineHeight;

		// Reserves a margin when the text's area exceeds the panel's, e.g. 500x12 of text against
		// 100x50 gives 6000 > 5000, so the margin becomes 10.
		if (this.textWidth * this.lineHeight > this.width * this.height)
			this.margin = 10;

		this.words = Animation.split(this.text, " ");
		this.xPositions = new int[this.words.length];
		this.yPositions = new int[this.words.length];
		this.scrollOffset = 0;
		this.pixelRemainder = 0;
		final int[] rowWords = new int[this.words.length];
		
		// Each rowWords entry will hold the index of the last word on that row; -1 marks rows that
		// do not exist.
		for (int i = words.length - 1; i >= 0; i--)
			rowWords[i] = -1;

		int originRow = 1;
		// Words flow left to right and wrap when the next one would reach width - margin, or on
		// "\n". For example, with width 100, a gap of 8 and words 30 px wide, they sit at x 0, 38
		// and 76; 76 + 30 >= 100, so the third word moves to x 0 on the next row. The first word
		// never wraps, even if it is too wide.
		for (int i = 0; i < this.words.length; ++i) {
			if (i == 0) {
				this.xPositions[i] = this.originX;
				this.yPositions[0] = this.originY;
			} else {
				this.xPositions[i] = this.xPositions[i - 1]
				                                     + FontManager.getInstance().getTextWidth(this.words[i - 1]) + tabWidth;
				this.yPositions[i] = this.yPositions[i - 1];

				if (this.xPositions[i] + FontManager.getInstance().getTextWidth(this.words[i]) >= this.width
						- this.margin || words[i].equals("\n")) {

					this.xPositions[i] = this.originX;
					// The newline itself is never drawn. Shifting it left pulls the following word
					// back by enterWidth, so it starts near originX instead of after the newline's
					// own width and gap.
					if(words[i].equals("\n"))
						this.xPositions[i] -= enterWidth;
					
					// Closes the previous row at the word before the one that wrapped.
					rowWords[originRow - 1] = i - 1;
					originRow++;

					this.yPositions[i] = this.yPositions[i - 1]
							+ this.lineHeight;
				}
			}
		}
		rowWords[originRow - 1] = this.words.length - 1;

		// horizontal alignment: 1 centers, 2 aligns right
		if ((this.alignFlags & 3) == Graphics.HCENTER || (this.alignFlags & 3) == 2) {
			for (int i = originRow - 1; i >= 0; i--) {
				if (rowWords[i] == -1)
					continue;

				int offset;

				// Right alignment moves a row so its last word ends margin pixels from the edge,
				// e.g. width 100 and a row ending at 96 gives an offset of 4.
				if ((this.alignFlags & 3) == 2)
					offset = this.width
							- (this.xPositions[rowWords[i]] + FontManager.getInstance().getTextWidth(
									this.words[rowWords[i]])) - this.margin;
				else {
					int value = 0;
					if (this.words.length != 1)
						value = spaceWidth;

					// Centring splits the leftover width, adding one space width when there is
					// more than one word, e.g. (100 + 4 - 60) / 2 = 22.
					offset = (this.width - this.margin
							+ value
							- (this.xPositions[rowWords[i]] + FontManager.getInstance().getTextWidth(
									this.words[rowWords[i]]))) / 2;
				}

				this.xPositions[rowWords[i]] += offset;

				// The offset then goes to every earlier word on the same row, stopping at the
				// previous row's last word.
				int k = rowWords[i] - 1;
				if (i == 0) {
					for (int j = rowWords[0] - 1; j >= 0; j--)
						this.xPositions[j] += offset;
				} else {
					while (k != rowWords[i - 1]) {
						this.xPositions[k] += offset;
						k--;
					}
				}
			}
		}

		// When the laid-out text is taller than the panel, the first pass with no margin reserves
		// 10 px and lays out again in the narrower width. That bounds the recursion to one level;
		// only a second overflow creates the scroll bar.
		if (this.height != 0
				&& this.yPositions[this.words.length - 1] + this.lineHeight > this.height) {
			
			if (this.margin == 0) {
				this.margin = 10;
				this.layoutText();
				return;
			}

			this.scrollBar = new SegmentedProgressBar("scroll");
			// The bar starts hidden unless scrolling is enabled, but a scrollStep of 0 forces it
			// visible regardless.
			if(!this.scrollEnabled)
				this.scrollBar.visible = false;
			
			if(this.scrollStep == 0)
				this.scrollBar.visible = true;
			
			this.scrollBar.setSize(this.margin, this.height);
			this.scrollBar.setPosition(this.width - this.scrollBar.width, 0);
			this.scrollBar.setBackgroundColor(0xEDEDED);
			this.scrollBar.setForegroundColor(0xBEBEBE);
			this.scrollBar.setGradientColor(0xC8C8C8);
			
			// One segment per starting row, e.g. 10 rows, height 48 and line height 12 give
			// capacity 4 and 7 segments, indices 0 to 6.
			final int capacity = this.height / this.lineHeight;
			this.scrollBar.setSegmentCount(originRow - capacity + 1);

		} else {
			// Vertical alignment applies only when the text fits; for example, height 60 with 3
			// rows of 12 centres with an offset of 12.
			this.scrollBar = null;
			
			// vertical alignment: 4 centers, 8 aligns to the bottom
			switch (this.alignFlags & 12) {
			case 4: {
				final int offset = (this.height - originRow * this.lineHeight)
				/ 2;

				for (int i = 0; i < this.yPositions.length; ++i)
					this.yPositions[i] += offset;
				break;
			}
			case 8: {
				final int offset = this.height - originRow * this.lineHeight;

				for (int i = 0; i < this.yPositions.length; ++i)
					this.yPositions[i] += offset;
				break;
			}
			}

		}
	}

	/**
	 * Clamps the step to the text's full height, taken as the last word's y plus one line. Any
	 * non-zero step turns auto-scroll on, but 0 does not turn it off.
	 */
	public final void setScrollStep(int scrollStep) {
		this.scrollStep = scrollStep;
		
		if(this.yPositions == null)
			return;
		
		if(scrollStep > this.yPositions[this.words.length - 1] + FontManager.getInstance().getTextHeight(this.words[0]))
			this.scrollStep = this.yPositions[this.words.length - 1] + FontManager.getInstance().getTextHeight(this.words[0]);
		
		if(scrollStep != 0)
			this.autoScroll = true;
	}

	/**
	 * Painting order: translate, bar, auto-scroll tick, clip, background, words, border and then
	 * restore. Auto-scroll changes the positions before the words are drawn in the same call.
	 */
	public final void paint(final Graphics g) {

		if (!this.visible)
			return;

		g.translate(this.x, this.y);
		preparePaint(g);
		
		if (this.scrollBar != null && this.scrollBar.visible)
			this.scrollBar.paint(g);
		
		// Auto-scroll runs only while the panel is unselected, once every fifth paint, e.g. a 2 px
		// step moves 2 px every 5 frames.
		if (this.autoScroll && !this.selected && this.scrollBar != null) {
			this.tickCount += 1;

			if (this.tickCount % 5 == 0) 
				this.advanceScroll(true);
		}

		// A clip is set only when the unwrapped text is wider than the panel; with the bar
		// visible, it leaves all but one pixel of the bar's margin outside the clip.
		if (this.textWidth > this.width && this.height != 0 && this.width != 0)
			if (this.scrollBar != null && this.scrollBar.visible)
				g.setClip(0, 0, this.width - this.margin + 1, this.height);
			else
				g.setClip(0, 0, this.width, this.height);

		if (this.background != null)
			this.background.paint(g);
		else if (this.backgroundColor != -1) {
			g.setColor(this.backgroundColor);
			g.fillRect(0, 0, this.width, this.height);
		}

		if (this.foreground != null)
			this.foreground.paint(g);
		else {
			g.setColor(this.foregroundColor);

			// Every word is drawn at its stored position, including words scrolled above or below
			// the panel; the clip, when set, trims them.
			int i = 0;

			while (i < this.words.length) {

				if (!words[i].equals("\n"))
					FontManager.getInstance().drawText(g, this.words[i], this.xPositions[i],
						this.yPositions[i]);

				i++;
			}

		}

		// Dotted stroke marks the dashed state set by activate.
		if (this.dashed)
			g.setStrokeStyle(Graphics.DOTTED);

		// The selected border uses this class's own colour (red by default) and width (0 by
		// default, so no border until setBorderWidth). Rings are inset one pixel each, e.g. a
		// width of 3 draws three nested rectangles.
		if (this.selected) {
			if (this.borderWidth > 0) {
				g.setColor(this.borderColor);
				for (int i = 0; i < this.borderWidth; ++i)
					g.drawRect(i, i, this.width - 2 * i - 1, this.height - 2 * i
							- 1);
			}

		} else {
			if (super.borderWidth > 0) {
				g.setColor(super.borderColor);
				for (int i = 0; i < super.borderWidth; ++i)
					g.drawRect(i, i, this.width - 2 * i - 1, this.height - 2 * i
							- 1);
			}
		}

		finishPaint(g);
		g.translate(-this.x, -this.y);
	}

	public final void setAutoScroll(final boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public final void setScrollEnabled(final boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
		if(this.scrollBar != null)
			this.scrollBar.visible = scrollEnabled;
	}

	/**
	 * With checkBounds (auto-scroll) the text moves by scrollStep pixels. The bar advances once
	 * the accumulated pixels reach a line height, or on every call when the step is 0 or exactly a
	 * line height. Without it (key press) the text moves one row per call. Returns false when
	 * there is no bar or, on a key press, it is already on its last segment. Auto-scroll on the
	 * last segment wraps back to the first.
	 */
	private boolean advanceScroll(final boolean checkBounds) {
		if(this.scrollBar == null)
			return false;
		
		if (!checkBounds && this.scrollBar.getSegmentIndex() >= this.scrollBar.getSegmentCount() - 1)
			return false;
		
		// Auto-scroll wraps when the bar is on its last segment or the last word has moved fully
		// above the top. Adding scrollOffset back restores every word to its laid-out y.
		if (checkBounds
				&& (this.scrollBar.getSegmentIndex() >= this.scrollBar
				.getSegmentCount() - 1 || this.yPositions[this.words.length - 1]
				                                           + FontManager.getInstance().getTextHeight(this.words[this.words.length - 1]) <= 0)) {

			if (this.scrollBar != null) {
				for (int j = this.words.length - 1; j >= 0; j--)
					this.yPositions[j] += this.scrollOffset;

				this.scrollBar.setSegmentIndex(0);
				this.pixelRemainder = 0;
				this.scrollOffset = 0;
			}
			return true;

		} else {
			// Worked example: with step 4 and a 12 px line, the remainder goes 4, 8, 12; the third
			// call advances the bar and resets it to 0.
			if(checkBounds)
				this.pixelRemainder += this.scrollStep;
			
			if(this.scrollStep == 0 || this.scrollStep == FontManager.getInstance().getTextHeight(this.words[0]) || !checkBounds)
				this.scrollBar.setSegmentIndex(this.scrollBar.getSegmentIndex() + 1);
			else {
				if(this.pixelRemainder >= FontManager.getInstance().getTextHeight(this.words[0])) {
					this.scrollBar.setSegmentIndex(this.scrollBar.getSegmentIndex() + 1);
					this.pixelRemainder = 0;
				}
			}
			
			// Auto-scroll with a non-zero step moves every word by the step. Key presses and a
			// zero step move each word up by its own text height, while scrollOffset grows by the
			// first word's height.
			if(this.scrollStep != 0 && checkBounds)
				this.scrollOffset += this.scrollStep;
			else
				this.scrollOffset += FontManager.getInstance().getTextHeight(this.words[0]);
			for (int k = this.words.length - 1; k >= 0; k--) {
				if(this.scrollStep != 0 && checkBounds)
					this.yPositions[k] -= this.scrollStep;
				else
					this.yPositions[k] -= FontManager.getInstance().getTextHeight(this.words[k]);
			}
			return true;
		}
	}

	public final void setOriginX(int originX) {
		this.originX = originX;
	}

	public final void setOriginY(int originY) {
		this.originY = originY;
	}

	/**
	 * Any alignment change triggers a full relayout, which resets the scroll position.
	 */
	public final void setAlignment(final int alignFlags) {
		this.alignFlags = alignFlags;

		this.layoutText();
	}

	public final String getText() {
		return this.text;
	}

	/**
	 * Widens the panel to fit the text on one line when the text is at least as wide as the panel
	 * but under the display's maximum width, e.g. width 100 and text 150 give 154. setSize already
	 * lays out, so layoutText then runs a second time.
	 */
	public final void setText(String text) {
		this.text = text;

		final int lineWidth = FontManager.getInstance().getTextWidth(text);
		
		if (lineWidth >= this.width && lineWidth < DisplayManager.getInstance().getMaxWidth())
			this.setSize(lineWidth + 4, this.height);

		layoutText();
	}

	/**
	 * With translate false, the argument is shown as literal text and the stored key is left
	 * unchanged.
	 */
	public final void setTextKey(String key, boolean translate) {
		if (translate) {
			this.key = key;
			key = LanguageManager.translate(this.key);
		}

		setText(key);
	}

	public final void setSize(int width, int height) {
		super.setSize(width, height);
		this.layoutText();
	}

	public final void setBackground(SpriteSheet font) {
		super.setBackground(font);
		layoutText();
	}

	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public final void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * Up keys (202, 221) and down keys (208, 222) scroll one row and return when they move. When
	 * they cannot move, they fall through with 205 and 225 to activate(false), which leaves the
	 * dashed state; every other code is ignored.
	 */
	public final void handleKey(int code) {
		switch (code) {
		// scroll up
		case 202:
		case 221:
			
			boolean advanced = false;
			if (this.scrollBar != null && this.scrollBar.getSegmentIndex() > 0) {
				int l = this.words.length - 1;

				while (l >= 0) {
					this.yPositions[l] += FontManager.getInstance().getTextHeight(this.words[l]);
					--l;
				}
				
				// Keeps the auto-scroll remainder in step with moving back one line, never below
				// 0.
				this.pixelRemainder -= FontManager.getInstance().getTextHeight(this.words[0]);
				if(this.pixelRemainder < 0)
					this.pixelRemainder = 0;

				this.scrollOffset -= FontManager.getInstance().getTextHeight(this.words[0]);
				
				this.scrollBar.setSegmentIndex(this.scrollBar.getSegmentIndex() - 1);
				advanced = true;
			}
			
			if(advanced)
				return;

			break;
		// scroll down
		case 208:
		case 222:
			
			if(this.advanceScroll(false))
				return;
			
			break;
			
		case 205:
		case 225:
			break;
			
		default:
			return;
		}

		this.activate(false);
	
	}

	public final void activate(boolean dashed) {
		this.dashed = dashed;

		// onLoad fires only when dashing is turned on while selected and a listener is set.
		if (dashed && this.selected && this.listener != null)
			this.listener.onLoad();
	}

	/**
	 * Reports whether the panel is in the dashed state set by activate.
	 */
	public final boolean consumesKeys() {
		return this.dashed;
	}

	public final void setSelected(boolean selected) {
		// Selection, and its onFocus/onBlur callbacks, apply only to panels that have a scroll bar.
		// With auto-scroll on, selecting shows the bar and deselecting hides it.
		if(this.scrollBar == null)
			return;
		
		if(this.listener != null) {
			if(selected)
				this.listener.onFocus();
			else this.listener.onBlur();
		}
		
		// Stored only after the listener callback, and only for panels that have a scroll bar.
		this.selected = selected;
		if(this.autoScroll)
			setScrollEnabled(selected);
	}

	public final boolean isSelected() {
		return this.selected;
	}

	/**
	 * @return Returns the key.
	 */
	public final String getKey() {
		// Holds the constructor's text until setTextKey is called again with translate true.
		return this.key;
	}

}
