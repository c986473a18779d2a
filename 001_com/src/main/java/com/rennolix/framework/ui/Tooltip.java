package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.DisplayManager;
import unnamed.FontManager;

/**
 *  This class is derived from Button and draws its text in a small bubble
 *  next to the component while the bubble is shown.
 */
public final class Tooltip extends Button {

	private int bubbleX;
	private int bubbleY;
	private int bubbleWidth;
	private int bubbleHeight;
	private boolean above;
	
	public Tooltip(final String name) {
		super(name);
	}

	/**
	 * Positions the top-left corner of the component at [x, y] relative to
	 * the origin of its parent.
	 * @param x the new x position of this component.
	 * @param y the new y position of this component.
	 */
	public final void setPosition(final int x, final int y) {
		super.setPosition(x, y);
		
		layoutBubble();
	}
	
	/**
	 * Updates the text of the tooltip. The bubble is laid out again for the
	 * new text.
	 *
	 * @param text the new text
	 */
	public final void setText(final String text) {
		super.setText(text);
		layoutBubble();
	}
	
	/**
	 * Draws this tooltip. The component will not draw the bubble unless it is
	 * shown.
	 *
	 * @param g the Graphics context used for drawing the component
	 */
	public final void paint(final Graphics g) {
		
		// The background is painted before translating, and the border is painted after the
		// translation is undone.
		this.preparePaint(g);
		g.translate(x, y);
		
		if (this.background != null)
			this.background.paint(g);
		
		if (this.foreground != null)
			this.foreground.paint(g);
		
		// The bubble and its arrow are drawn outside the component's bounds. The arrow spans x
		// 8..16, with its tip at x 12 on the component's top or bottom edge.
		if(this.selected) {
			g.setColor(0xff0000);			
			g.drawRect(0, 0, this.width - 1, this.height - 1);
			
			// Push/pop restores the caller's font. layoutBubble measures with the same font 2 so
			// the sizes match the drawing.
			FontManager.getInstance().pushFont();
			FontManager.getInstance().selectFont(2);
			
			g.setColor(0);
			g.fillRoundRect(bubbleX, bubbleY, bubbleWidth,
					bubbleHeight, 8, 8);

			g.setColor(0xffffff);
			g.drawRoundRect(bubbleX, bubbleY, bubbleWidth,
					bubbleHeight, 8, 8);

			g.setColor(0);

			g.fillTriangle(8, above ? -9 : height + 8, 16,
					above ? -9 : height + 8, 12, above ? 0 : height);
			g.setColor(0xffffff);
			g.drawLine(12, above ? 0 : height, 8,
					above ? -8 : height + 8);
			g.drawLine(12, above ? 0 : height, 16,
					above ? -8 : height + 8);
			
			g.setColor(0xffffff);
			
			// A 5 px inset centres the text inside the 10 px of padding added to the bubble width.
			FontManager.getInstance().drawText(g, this.text, bubbleX + 5, bubbleY + 1);

			FontManager.getInstance().popFont();
		}
		
		g.translate(-x, -y);
		finishPaint(g);
	}	
	
	private void layoutBubble() {
		// While the text is null the previous bubble layout is kept.
		if(this.text == null)
			return;
		
		FontManager.getInstance().pushFont();
		FontManager.getInstance().selectFont(2);

		this.bubbleWidth = FontManager.getInstance().getTextWidth(this.text) + 10;
		this.bubbleHeight = FontManager.getInstance().getTextHeight(this.text);
		
		// The bubble leans toward the screen centre: left-aligned in the left half, right-aligned
		// otherwise. It sits below in the top half and above otherwise, with an 8 px gap for the
		// arrow.
		if (x < DisplayManager.getInstance().getWidth() / 2)
			this.bubbleX = 0;
		else this.bubbleX = this.width - bubbleWidth;

		if (y < DisplayManager.getInstance().getHeight() / 2) {
			this.bubbleY = this.height + 8;
			this.above = false;
		} else {
			this.bubbleY = -this.bubbleHeight - 8;
			this.above = true;
		}

		FontManager.getInstance().popFont();
	}

}
