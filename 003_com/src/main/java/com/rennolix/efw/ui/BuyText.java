/*
 * Draws a text string inside a box. The text is centered when it fits the width; when it does not,
 * it is laid out word by word across rows that are centered vertically. The clip is always the
 * component's full bounds; any clip region set through setClipRegion is not used. Background
 * color, background sprite, text, foreground sprite and border are painted in that order.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Graphics;

public class BuyText extends Component{

    private String text;
    /**
     * Bounds of the drawn text in box-local coordinates, recomputed on each paint.
     */
    private int adStartX, adStartY, adEndX, adEndY;
    
    /**
     * Defaults to a 150x150 box at the origin.
     */
    public BuyText(String id){
        super(id);
        this.width = 150;
        this.height = 150;
        this.x = 0;
        this.y = 0;     
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }
    
    public void paint(Graphics g) {
        if(!visible) return;
        g.translate(x, y);
        saveClip(g);
        g.setClip( 0, 0, width, height);
          
        if(bgColor != -1){
            g.setColor(bgColor);
            g.fillRect(0, 0 , width, height);
        }

        if(bg != null){
            bg.paint(g);
        }
        
        g.setColor(fgColor);
        String adText = text;
        // Text of width 80 in a 150 box starts at x (150-80)/2 = 35 and ends at 115.
        if(TextWriter.getInstance().getTextWidth(adText) <=  width){
            adStartX = (width - TextWriter.getInstance().getTextWidth(adText))/2;
            adStartY = (height - TextWriter.getInstance().getTextHeight(adText)) /2;
            adEndX = (width + TextWriter.getInstance().getTextWidth(adText))/2;
            adEndY = (height + TextWriter.getInstance().getTextHeight(adText)) /2;
            TextWriter.getInstance().drawText(g, adText, adStartX, adStartY);
        }
        else{ 
            String words[] = StringEx.split(adText, " ");

            int rowNo;
            // Ceiling division for the row count: width 320 in a 150 box gives 3 rows, and rows of
            // height 16 in a 150-high box start at y (150-48)/2 = 51.
            if(TextWriter.getInstance().getTextWidth(adText)%width == 0)
                rowNo = (TextWriter.getInstance().getTextWidth(adText)/width);
            else
                rowNo = (TextWriter.getInstance().getTextWidth(adText)/width) + 1;

            int startX = 0 ;
            adStartX = 0;
            adEndX = width;
            int startY = (height - rowNo * TextWriter.getInstance().getTextHeight(adText)) /2;
            adStartY = startY;
            adEndY = (height + rowNo * TextWriter.getInstance().getTextHeight(adText)) /2;

            int i;
            // After each word, x moves on by the word plus a space. If another word follows and
            // would pass the right edge, the next row starts at x 0, one " " height lower.
            for(i = 0; i < words.length ; i++){
                TextWriter.getInstance().drawText(g, words[i], startX, startY);
                startX = startX + TextWriter.getInstance().getTextWidth(words[i] + " ");
                if(((i+2) <= words.length) && (startX + TextWriter.getInstance().getTextWidth(words[i+1] + " ") > width )){
                    startY = startY + TextWriter.getInstance().getTextHeight(" ");
                    startX = 0;
                }
            }        
        }
        
        if(fg != null)
            fg.paint(g);

        // borderColor is applied even when it is -1; with the default borderSize of 1, one
        // rectangle is drawn.
        g.setColor(borderColor);
        for(int i=0;i<borderSize;i++)
            g.drawRect(i, i, width-2*i-1, height-2*i-1);
        
        restoreClip(g);
        g.translate(-x, -y);
    }
}
