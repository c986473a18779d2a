package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.AnimatedSprite;

/**
 * The abstract base class for all widgets on a Menu.
 * 
 */
public abstract class Widget
{
    /**
     * Label text for the widget
     */
    String label;
    
    /**
     * Whether the widget is focusable
     */
    boolean focusable;
    
    /**
     * Whether the widget is visible
     */
    boolean visible;
    
    /**
     * Whether the widget is enabled
     */
    boolean enabled;
    
    /**
     * Active state
     */
    boolean active;
    
    /**
     * Widget's width in pixels
     */
    int width;
    
    /**
     * Widget's height in pixels
     */
    int height;
    
    /**
     * X-Position relative to its parent
     */
    int x;
    
    /**
     * Y-Position relative to its parent
     */
    int y;
    
    /**
     * Foreground color
     */
    int fgColor;
    
    /**
     * Background color
     */
    int bgColor;
    
    /**
     * Border color
     */
    int borderColor;
    
    /**
     * Border width
     */
    int borderWidth;
        
    /**
     * Foreground image
     */
    AnimatedSprite foreground;
    
    /**
     * Background image
     */
    AnimatedSprite background;
    
    // Clipping rect variables
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int savedColor;
    private int strokeStyle;
    
    /**
     * FocusListener
     */
    FocusListener listener;

    /**
     * Override Constructor
     * 
     * @param label
     */
    public Widget(final String label)
    {
        super();
        // A null label throws NullPointerException and an empty one throws
        // IllegalArgumentException, so every widget has a non-empty label.
        if (label == null)
        {
            throw new NullPointerException();
        }
        if (label.equals(""))
        {
            throw new IllegalArgumentException();
        }
        this.label = label;
        this.visible = true;
        this.focusable = true;
        this.active = true;
        // The border width is 1, but with borderColor at -1 no border is drawn until a colour is
        // set.
        this.borderWidth = 1;
        this.borderColor = 0xffffffff;
        this.fgColor = 0xffffffff;
        this.bgColor = 0xffffffff;
        this.width = 100;
        this.height = 20;
    }

	/**
	 * Paints the Widget on the canvas.
	 * 
	 */
    public abstract void paint(Graphics g);
    
    /**
     * Checks whether the given position is within its boundaries
     * 
     * @param px X-position
     * @param py Y-position
     * 
     */
    final boolean contains(final int px, final int py)
    {
        // Bounds are half-open, for example x 10 and width 100 accept px from 10 to 109.
        if (px < x || px >= x + width)
        {
            return false;
        }

        if (py < y || py >= y + height)
        {
            return false;
        }

        return true;
    }
    
    /**
     * Sets a background image
     * 
     * @param background
     * 
     */
    public void setBackground(final AnimatedSprite background)
    {
        this.background = background;
        // The widget only grows to fit the image, never shrinks, and a null image throws.
        this.width = Math.max(width, background.getWidth());
        this.height = Math.max(height, background.getHeight());
    }
	
	/**
	 * Sets a background color.
	 * 
	 * @param color
	 * 
	 */
    public void setBgColor(final int color)
    {
        // The value goes into fgColor, the field that subclasses use as the fill colour.
        this.fgColor = color;
    }
    
    /**
     * Sets a foreground image
     * 
     * @param foreground
     * 
     */
    public void setForeground(final AnimatedSprite foreground)
    {
        this.foreground = foreground;
        this.width = Math.max(width, foreground.getWidth());
        this.height = Math.max(height, foreground.getHeight());
    }
    
    /**
     * Sets the foreground color.
     * 
     * @param color
     * 
     */
    public void setFgColor(final int color)
    {
        // The value goes into bgColor, the field that subclasses use as the text colour.
        this.bgColor = color;
    }
    
    public final void setVisible2(final boolean v)
    {
        // This is the flag that paint methods check; subclasses use setVisible for focus or
        // pressed state instead.
        this.visible = v;
    }

    /**
     * Sets the dimension for the <code>Widget</code>
     * 
     * @param width
     * @param height
     * 
     */
    public void setSize(final int width, final int height)
    {
        this.width = width;
        this.height = height;
    }
    
    /**
     * Returns the x-axis value
     * 
     * @return int
     * 
     */
    public final int getX()
    {
        return x;
    }
     
    /**
     * Returns the y-axis value
     * 
     * @return int
     * 
     */
    public final int getY()
    {
        return y;
    }

	/**
	 * Sets the position relative to its parent
	 * 
	 * @param px
	 * @param py
	 * 
	 */
    public void setPosition(final int px, final int py)
    {
        this.x = px;
        this.y = py;
    }
    
	/**
	 * Moves the item relative to its current location.
	 * 
	 * @param px
	 * @param py
	 * 
	 */
    public void moveBy(final int px, final int py)
    {
        this.x += px;
        this.y += py;
    }
   
    /**
     * Global method for saving a clipping rect, color and stroke style
     * 
     * @param g Graphics
     * 
     */
    final void saveClip(final Graphics g)
    {
        // There is one saved slot per widget, so a second saveClip before restoreClip loses the
        // first state.
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        savedColor = g.getColor();
        strokeStyle = g.getStrokeStyle();
    }

    /**
     * Global method for restoring a saved clipping rect, color and stroke style
     * 
     * @param g Graphics
     * 
     */
    final void restoreClip(final Graphics g)
    {
        // This must run under the same translation as saveClip, or the clip lands in the wrong
        // place.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(savedColor);
        g.setStrokeStyle(strokeStyle);
    }

}
