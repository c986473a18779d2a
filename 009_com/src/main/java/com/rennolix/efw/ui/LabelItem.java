package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.AnimatedSprite;
import unnamed.Language;
import unnamed.TextRenderer;

 /**
  * This class is the special version of <code>Item</code> class
  * and contains a different visual on selected state.
  *
  */
 public class LabelItem extends Widget implements Controllable {
 	/**
 	 * Text content
 	 */
 	private String text;
 	
 	/**
 	 * Text bgColor for selected state
 	 */
 	private int textColorPressed; //The color used by text drawing in pressed state
 	
 	/**
 	 * Background bgColor for selected state
 	 */
 	private int bgColorPressed; //The background color used in pressed state.	
 	
 	/**
 	 * Border bgColor for selected state
 	 */
 	private int borderColorPressed; //The color used by border drawing in pressed state.
 	
 	/**
 	 * Border width for selected state
 	 */
 	private int borderWidthPressed; //The width of the border in pixels used in pressed state (default is 0).	
 	
 	/**
 	 * Space for each side
 	 */
 	private int padding; //The spacing around the content from the border.
 	
 	/**
 	 * Space btw icon and text
 	 */
 	private int iconGap;//The spacing used between the text and the icon.
 	
 	/**
 	 * Alignment (right,left or center)
 	 */
 	private int alignment;//The horizontal alignment.
 	
 	/**
 	 * Active state
 	 */
 	private boolean pressed;
 	
 	/**
 	 * Truncated text
 	 */
 	int truncatedWidth; //The width of the truncated string in pixels.
 	
 	/**
 	 * Raw text for keys & values
 	 */
 	private String rawText;
 	
 	/**
 	 * Background image for selected state
 	 */
 	private AnimatedSprite icon; //The pressed background image object.
 	
 	/**
 	 * Icon for selected state
 	 */
 	private AnimatedSprite iconPressed; //The pressed image object.
 	
    /**
     * This override constructor requires the menu label.
     *
     */
    public LabelItem(final String label)
    {
        super(label);
        // 0xffffffff equals -1 and marks a colour as not drawn, so a fresh item paints only what
        // is set later. Alignment 2 centres.
        bgColorPressed = 0xffffffff;
        borderColorPressed = 0xffffffff;
        textColorPressed = 0xffffffff;  
        fgColor = 0xffffffff;
        bgColor = -1;
        borderColor = 0xffffffff;
        setAlignment(2);
    }
    
    /**
     * Paint the view to the screen
     * 
     * @param graphics
     * 
     */
    public final void paint(final Graphics graphics)
    {
        if (!visible)
        {
        	
            return;
        }

        // Everything below, including icon positions, is drawn in item-local coordinates.
        graphics.translate(x,y);

        saveClip(graphics);
    	// The normal state fills with fgColor and writes text in bgColor. The pressed state draws
    	// icon as its background image and iconPressed on top.
    	if (!pressed)
        {
            if (background != null)
            {
                background.paint(graphics);
            }
            else
            {
            	if (fgColor != 0xffffffff)
            	{
            		graphics.setColor(fgColor);
            		// The fill stops one pixel short on the right and bottom, matching the
            		// outermost border rectangle.
            		graphics.fillRoundRect(0, 0, width-1, height-1, 8, 8);   
            	}
            	if (borderWidth != 0 && borderColor != 0xffffffff)
            	{
            		graphics.setColor(borderColor);
            		for (int i = 0; i < borderWidth; i++)
	                {
	                    graphics.drawRoundRect(i, i, width - (i << 1) - 1, height - (i << 1) - 1, 8, 8);
	                }
            	}
            }
            if (foreground != null)
            {
                foreground.paint(graphics);
            }
            // Null or empty text skips drawing, so drawText never measures a null string.
            if (!(text == null || text.equals("")))
            {
            	graphics.setColor(bgColor);
            	drawText(graphics);                	
            }
        }	    
	    else
	    {
	    	if (icon != null)
            {
                icon.paint(graphics);
            }
            else
            {
            	if (bgColorPressed != 0xffffffff)
                {
                    graphics.setColor(bgColorPressed);
                    graphics.fillRoundRect(0, 0, width - 1, height - 1, 8, 8);                    
                }
            	if (borderWidthPressed != 0 && borderColorPressed != 0xffffffff)
            	{
            		graphics.setColor(borderColorPressed);
            		 for (int i = 0; i < borderWidthPressed; i++)
                     {                      
                         graphics.drawRoundRect(i, i, width-(i<<1)-1, height-(i<<1)-1, 8, 8);
                     }
            	}
            }
            if (iconPressed != null)
            {
                iconPressed.paint(graphics);
            }

            if (!(text == null || text.equals("")))
            {
            	graphics.setColor(textColorPressed);
            	drawText(graphics);
            }
	    }
	    restoreClip(graphics);
        graphics.translate(-x,-y);
    }

	/**
	 * Sets the position relative to its parent
	 * 
	 * @param px
	 * @param py
	 * 
	 */
	public final void setPosition(final int px, final int py)
	{
		super.setPosition(px, py);
		// Icon positions depend on width and height, so they are laid out again after any move.
		setAlignment(alignment); //Update icon position.
	}
	
	/**
	 * Moves the item relative to its current location.
	 * 
	 * @param dx
	 * @param dy
	 * 
	 */
	public final void moveBy(final int dx, final int dy)
	{
		super.moveBy(dx, dy);
		setAlignment(alignment); //Update icon position.
	}
    
	 /**
	  * Sets the horizontal alignment.
	  * 
	  * @param align
	  * 
	  */
    public final void setAlignment(final int align)
    {
        alignment = align;
        // Only foreground and iconPressed are laid out; icon is drawn where it already is.
        if (foreground != null) layoutIcons(foreground);
        if (iconPressed != null) layoutIcons(iconPressed);
       
    }    

    /**
     * Positions the icon for layout
     * 
     * @param iconF
     * 
     */
    private void layoutIcons(final AnimatedSprite iconF)
    {
        switch (alignment)
        {
            case 0:
                // Alignment 0 is left at padding, 1 is right minus padding, 2 is centred. iconGap
                // moves the icon down, not sideways.
                iconF.setPosition(padding, ((height - iconF.getHeight()) / 2) + iconGap);
                break;
            case 1:
            	iconF.setPosition(width - iconF.getWidth() - padding, ((height - iconF.getHeight()) / 2) + iconGap);
                break;
            case 2:
            	iconF.setPosition((width - iconF.getWidth()) / 2, ((height - iconF.getHeight()) / 2) + iconGap);
                break;
        }


        if (text != null)
        {
            if (TextRenderer.getInstance().stringWidth(text) > width)
            {
                // When the text is wider than the item, the item is resized to the text width plus
                // 4.
                setSize(TextRenderer.getInstance().stringWidth(text) + 4, height);
            }
        }
    }

	/**
	 * Sets the padding which is the spacing around the content from the border.
	 * 
	 * @param pad
	 * 
	 */
	 public final void setPadding(final int pad)
	 {
	 	padding = pad;
	 }

	 /**
	  * Sets the spacing used between the text and the icon.
	  * 
	  * @param gap
	  * 
	  */
	 public final void setIconGap(final int gap)
	 {
	 	iconGap = gap;
	 }
	 
	/**
	 * Returns the background image used in pressed state.
	 * 
	 * @return image
	 * 
	 */
	public final AnimatedSprite getIcon()
	{
		return icon;
	}
	 
	/**
	 * Sets the background image used in pressed state.
	 * 
	 * @param icn
	 * 
	 */
	public final void setIcon(final AnimatedSprite icn)
	{
		icon = icn;
	}
	
	/**
	 * Sets the background bgColor used in pressed state.
	 * 
	 * @param color
	 * 
	 */
	public final void setBgColorPressed(final int color)
	{
		bgColorPressed = color;
	}
	
	/**
	 * Sets the background bgColor used in idle and pressed state.
	 * 
	 * @param color
	 * 
	 */
	public void setBgColor(final int color)
	{
		super.setBgColor(color);
		// Setting the normal fill also overwrites the pressed fill, so call setBgColorPressed
		// afterwards to make them differ.
		bgColorPressed = color;
	}
	
    /**
     * @see com.rennolix.efw.ui.Widget#setFgColor(int)
     */
    public void setFgColor(final int color)
    {
        super.setFgColor(color);
        // Setting the normal text colour also overwrites the pressed text colour.
        textColorPressed = color;
    }
	 
	/**
	 * Sets the border bgColor used in pressed state.
	 * 
	 * @param color
	 * 
	 */
	public final void setBorderColorPressed(final int color)
	{
		borderColorPressed = color;
                
		  // Choosing a pressed border colour with width 0 would draw nothing, so width becomes 1.
		  if (borderWidthPressed == 0)
		  { //A border width of at least 1 makes the border be drawn
		   borderWidthPressed = 1;
		  }
	}
	 
	/**
	 * Sets the border width in pixels used in pressed state
	 * 
	 * @param width
	 * 
	 */
	 public final void setBorderWidthPressed(final int width)
	 {
	 	borderWidthPressed = width;
	 }
	 
	/**
	 * Returns the icon image used in pressed state.
	 * 
	 * @return image
	 * 
	 */
	public final AnimatedSprite getIconPressed()
	{
		return iconPressed;
	}
	
	/**
	 * Sets the icon image used in pressed state.
	 * 
	 * @param iconPressed
	 * 
	 */
	public final void setIconPressed(final AnimatedSprite iconPressed)
	{
		this.iconPressed = iconPressed;
	}

	/**
	 * Sets the text bgColor used in pressed state.
	 * 
	 * @param color
	 * 
	 */
	public final void setTextColorPressed(final int color)
	{
		textColorPressed = color;
	}
	
	/**
	 * Returns the text string.
	 * 
	 * @return string
	 * 
	 */
	public final String getText()
	{
		return text;
	}
	
	/**
	 * Sets the text string.
	 * 
	 * @param text
	 * 
	 */
	public void setText(final String text)
	{
		this.text = text;
	}
	

	 
	/**
	 * This method sets a string value. If decode is true, string will be
	 * decoded by using TextDecoder.decode().
	 * 
	 * @param rText
	 * @param decode
	 * 
	 */
	public void setRawText(final String rText, final boolean decode)
	{
		String text2 = rText;
		if (decode)
		{
			// rawText is updated only when decoding; a plain call leaves the previous raw text in
			// place.
			this.rawText = rText;
			text2 = Language.decode(this.rawText);
		}
		setText(text2);
	}
	
    /**
     * Renders the text onto the <code>Graphics</code> object.
     * 
     * @param graphics
     * 
     */
    private void drawText(final Graphics graphics)
    {

        switch (alignment)
        {
            case 0:
            	// Same alignment codes as layoutIcons. The text is centred vertically and shifted
            	// down by iconGap.
            	TextRenderer.getInstance().drawText(graphics, text, 0 + padding, ((height - TextRenderer.getInstance().stringHeight(text)) / 2) + iconGap);
                break;
            case 1:
            	TextRenderer.getInstance().drawText(graphics, text, width - padding - TextRenderer.getInstance().stringWidth(text), ((height - TextRenderer.getInstance().stringHeight(text)) / 2) + iconGap);
                break;
            case 2:
            	TextRenderer.getInstance().drawText(graphics, text, (width - TextRenderer.getInstance().stringWidth(text)) / 2, ((height - TextRenderer.getInstance().stringHeight(text)) / 2) + iconGap);
                break;
        }


        // Painting can resize the item. For example, width 100 and text width 130 gives
        // truncatedWidth 100 and width 134, which applies from the next frame.
        if (text != null)
        {
            if (TextRenderer.getInstance().stringWidth(text) > width)
            {
                truncatedWidth = width;
                setSize(TextRenderer.getInstance().stringWidth(text) + 4, height);
            }
        }
    }

	/**
	 * Returns the pressed state.
	 * 
	 * @return true, if item is pressed.
	 * 
	 */
	public final boolean isVisible()
	{
		// For this class, visible here means pressed; the visible flag read by paint is set
		// through setVisible2.
		return pressed;
	}

	/**
	 * Sets the pressed state
	 * 
	 * @param p
	 * 
	 */
	public final void setVisible(final boolean p)
	{
        // Listeners are told only when the pressed state actually changes.
        if (listener != null)
        {
            if (pressed != p)
            {
                if (p)
                {
                    listener.onShow();
                }
                else
                {
                    listener.onHide();
                }
            }
        }
        
		pressed = p;
	}

    /**
     * @see com.rennolix.efw.ui.Controllable#setPaused(boolean)
     */
    public void setPaused(final boolean paused)
    {
        // Only a press is forwarded as onSelect; releasing does nothing.
        if (paused)
        {
            if (listener != null)
            {
                listener.fireType1();
            }
        }
    }

    /**
     * @see com.rennolix.efw.ui.Controllable#isPaused()
     */
    public boolean isPaused()
    {
        return false;
    }

    /**
     * @see com.rennolix.efw.ui.Controllable#setVolume(int)
     */
    public void setVolume(final int volume)
    {
        
    }

    
    public final String getRawText()
    {
        return rawText;
    }
}
