/*
 * Paints a fixed-size text panel: it moves to its position, prepares and clips the graphics, fills
 * the background colour and paints the background component, then draws the text. Text that fits
 * is centered on one line; longer text is word-wrapped and centered vertically. Foreground, border
 * and finishPaint follow, and the origin is moved back.
 */
package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.FontManager;
import unnamed.Animation;

public final class TextPanel extends Component
{
    private String text;
    private int textX;
    private int textY;
    
    public TextPanel( String text)
    {
        super( text);
        // New panels are 150 by 150 at the origin; callers change these inherited fields to place
        // and size them.
        width = 150;
        height = 150;
        x = 0;
        y = 0;
            
    }
        
    public final void setText( String text)
    {
        this.text = text;
    }
    
    public final void paint( Graphics g)
    {    
    	if ( !visible) return;
    	
        g.translate( x, y);

        preparePaint( g);
        
        g.setClip( 0, 0, width, height);
        
    	if ( backgroundColor != -1)
    	{
            g.setColor( backgroundColor);
            g.fillRect( 0, 0, width - 1, height - 1);
    	}
    
        if ( background != null)
        	background.paint( g);
        
        g.setColor( foregroundColor);
        
        String text = this.text;
        
        // Text that fits the width is centered both ways; e.g. width 150 and a text width of 90
        // put it at x 30.
        if( FontManager.getInstance().getTextWidth( text) <= width)
	    {
            // single line, centered
            this.textX = ( width -  FontManager.getInstance().getTextWidth( text))/2;
            this.textY = ( height -  FontManager.getInstance().getTextHeight( text))/2; 
            FontManager.getInstance().getTextWidth( text);
            FontManager.getInstance().getTextHeight( text);
            FontManager.getInstance().drawText( g, text, textX, textY);
	    }
	    else
	    {
            // word-wrapped, vertically centered
            String[] arr = Animation.split( text, " ");
            
            int more;
            // The line count is the text width divided by the panel width, rounded up: a text
            // width of 320 on width 150 gives 3 lines, used only to center the block vertically.
            if( FontManager.getInstance().getTextWidth( text) % width == 0)
            	more = FontManager.getInstance().getTextWidth( text) / width;
            else 
            	more = FontManager.getInstance().getTextWidth( text) / width + 1;
            
            int x = 0;
            textX = 0;
            int y = ( height - more * FontManager.getInstance().getTextHeight( text)) / 2;
            textY = y;
            FontManager.getInstance().getTextHeight( text);
            for( int p = 0; p < arr.length; p++)
            {
                FontManager.getInstance().drawText( g, arr[ p], x, y);
                x += FontManager.getInstance().getTextWidth( arr[ p] + " ");
                // p + 2 <= arr.length guards arr[p + 1]; a new line starts when the next word plus
                // a space would pass the right edge, and each line is as tall as a space.
                if( p + 2 <= arr.length &&   x  + FontManager.getInstance().getTextWidth( arr[ p + 1] + " ") > width ) 
                {
                   y += FontManager.getInstance().getTextHeight( " ");
                   x = 0;
                }
            }
	    }
            
        if ( foreground != null)
            foreground.paint( g);

        g.setColor( borderColor);
    	// Draws borderWidth nested one-pixel rectangles, each inset one more pixel: width 150 with
    	// borderWidth 2 gives rectangles 149 and 147 wide.
    	for( int i = 0; i < borderWidth; i++)
    		g.drawRect( i, i, width - i * 2 - 1, height - i * 2 - 1);

    	finishPaint( g);
        // Undoes the opening translate using the fields x and y, since the loop's x and y were
        // local to the wrap branch.
        g.translate( -x, -y);
    }
}
