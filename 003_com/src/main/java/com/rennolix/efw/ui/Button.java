/*
 * Draws a button that has two looks, normal and selected. Each look has its own background sprite
 * or rounded fill, foreground sprite, text color and border. A disabled button in the normal look
 * draws its fill, text and border in grey (60,60,60). The alignment setting places both the
 * foreground sprites and the text: to the left or right edge plus horizontalOffset, or centered.
 * Vertically they are always centered and then shifted by verticalOffset. setPosition and move
 * re-run the sprite alignment. Selection changes notify the action listener, and setFocused(true)
 * fires actionPerformed.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * Button element
 */
public class Button extends Component implements IFocusable {
	
    /**
     * Alignment values accepted by setAlignment; any other value leaves sprites unpositioned and
     * draws no text.
     */
    public static final byte LEFT    = 0;
    public static final byte RIGHT   = 1;
    public static final byte CENTER  = 2;
    
    /** Specifies whether or not this button is selected. */
    boolean selected;
    int alignment;
    int selectedFgColor;
    /**
     * Starts at -1 so the selected look draws no fill unless a color is set. setBgColor also
     * copies the normal color here.
     */
    int selectedBgColor = -1;
    int selectedBorderColor;
    int selectedBorderSize;
    /**
     * Offsets are added to the alignment positions; the horizontal one is ignored for CENTER.
     */
    int verticalOffset;
    int horizontalOffset;
    
    EFLiteSprite selectedBg;
    EFLiteSprite selectedFg;
    String text;
    String textKey;
   
    public Button(String id) {
        super( id );
        // All colors start at -1, meaning nothing is drawn for that part until a color is set.
        // With fg still null, setAlignment only records CENTER.
        bgColor = -1;
        fgColor = -1;
        borderColor = -1;
        selectedBorderColor = -1;
        selectedFgColor = -1;
        setAlignment(CENTER);
    }    
    
    public void paint( Graphics g ) {
        
        if(!visible) return;
        
        g.translate(x, y);
        
        saveClip(g);
        if(clipRegionActivated){
            g.setClip( compClipX, compClipY, compClipW, compClipH);
        }
        else{
            g.setClip( 0, 0, width, height);
        }
        

        // A sprite background takes priority over a color fill; the fill is a rounded rectangle
        // with 8-pixel corner arcs.
        if(!selected){
            if(bg != null){
                bg.paint(g);
            } 
            else if(bgColor != -1){
                if( enabled )
                    g.setColor( bgColor );
                else                
                    g.setColor( 60, 60, 60 );                    
                g.fillRoundRect( 0, 0, width, height, 8, 8 );
            }
            
            if(fg != null){
                fg.paint(g);
            }

            // Text is drawn only when non-null and non-empty, in fgColor, or in grey when
            // disabled.
            if(text != null && !text.equals("")){
                if ( this.enabled )
                    g.setColor( fgColor );
                else
                    g.setColor( 60, 60, 60);
                drawText(g);
            }

            // Concentric rounded rectangles, one per border pixel, each inset by one more pixel.
            if( borderSize > 0 && borderColor != -1){
                if ( this.enabled )
                    g.setColor( borderColor );
                else
                    g.setColor( 60, 60, 60);
                
                for(int i=0;i<borderSize;i++){
                    g.drawRoundRect( i, i, width-2*i-1, height-2*i-1, 8, 8);
                }
            }
        }
        else{
            // The selected look has no disabled variant; setSelected keeps a disabled button from
            // entering it.
            if(selectedBg != null){
                selectedBg.paint(g);
            }else if(selectedBgColor != -1){                    
                g.setColor( selectedBgColor );
                g.fillRoundRect( 0, 0, width, height, 8, 8 );
            } 

            if(selectedFg != null){
                selectedFg.paint(g);
            }
            
            if(text != null && !text.equals("")){
                g.setColor( selectedFgColor );
                drawText(g);
            }
            
            if( selectedBorderSize > 0 && selectedBorderColor != -1){
                g.setColor( selectedBorderColor );
                for(int i=0;i<selectedBorderSize;i++){
                    g.drawRoundRect( i, i, width-2*i-1, height-2*i-1, 8, 8);
                }
            }            
        }
        
        
        restoreClip(g);
        g.translate(-x, -y);
    }    
    
    /**
     * Sprite positions are relative to the button's own edges, so they are recomputed after
     * moving, though here they do not depend on x or y.
     */
    public void setPosition(int x, int y){
        super.setPosition(x, y);
        setAlignment(alignment);
    }
    public void move(int dx, int dy){
        super.move( dx, dy);
        setAlignment(alignment);
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        // Both sprites are positioned against the current width and height, so changes to size or
        // offsets made later take effect only on the next setAlignment, setPosition or move.
        alignSprite(fg);
        alignSprite(selectedFg);
    }
    
    private void alignSprite(EFLiteSprite sprite){         
        if(sprite == null) return;
        switch (alignment) {
        case LEFT:
            // For width 100, height 20, a sprite 40x10 and horizontalOffset 5: LEFT gives x 5,
            // RIGHT gives 100-40-5 = 55, CENTER gives 30. Each gives y (20-10)/2 + verticalOffset
            // = 5 + verticalOffset.
            sprite.setPosition(horizontalOffset, (height - sprite.getHeight())/2 + verticalOffset);
            break;
        case RIGHT:
            sprite.setPosition(width - sprite.getWidth() - horizontalOffset, (height - sprite.getHeight())/2 + verticalOffset);
            break;
        case CENTER:
            sprite.setPosition((width - sprite.getWidth())/2, (height - sprite.getHeight())/2 + verticalOffset);
            break;
        }
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * Does not re-align sprites by itself; text picks up the new offset on the next paint.
     */
    public void setHorizontalOffset(int horizontalSpace) {
        this.horizontalOffset = horizontalSpace;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int verticalSpace) {
        this.verticalOffset = verticalSpace;
    }
    
    public EFLiteSprite getSelectedBg() {
        return selectedBg;
    }

    public void setSelectedBg(EFLiteSprite selectedBg) {
        this.selectedBg = selectedBg;
    }

    public int getSelectedBgColor() {
        return selectedBgColor;
    }

    public void setSelectedBgColor(int selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }
    
    /**
     * Setting the normal background color also sets the selected one, so to give them different
     * colors call setSelectedBgColor afterwards.
     */
    public void setBgColor( int color ){
        super.setBgColor(color);
        setSelectedBgColor(color);
    }
    
    /**
     * Like setBgColor, this copies the color into the selected text color.
     */
    public void setFgColor( int color ){
        super.setFgColor(color);
        setSelectedFgColor(color);
    }

    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    public int getSelectedBorderSize() {
        return selectedBorderSize;
    }

    public void setSelectedBorderSize(int selectedBorderSize) {
        this.selectedBorderSize = selectedBorderSize;
    }

    public EFLiteSprite getSelectedFg() {
        return selectedFg;
    }

    public void setSelectedFg(EFLiteSprite selectedFg) {
        this.selectedFg = selectedFg;
    }

    public int getSelectedFgColor() {
        return selectedFgColor;
    }

    public void setSelectedFgColor(int selectedFgColor) {
        this.selectedFgColor = selectedFgColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * With localization on, the label is kept as textKey and the shown text is the message
     * LocalizationSupport returns for it. With it off, textKey keeps its previous value.
     */
    public void setText(String textLabel,boolean localizationSupport) {
        if(localizationSupport){
             textKey = textLabel;
             textLabel = LocalizationSupport.getMessage(this.textKey);
        }
       this.setText(textLabel);
    }

    /**
     * Text is placed the same way as the sprites in alignSprite, but its width and height come
     * from TextWriter's current settings.
     */
    private void drawText(Graphics g){
        switch (alignment) {
        case LEFT:
            TextWriter.getInstance().drawText(g, text, 
                    horizontalOffset, (height - TextWriter.getInstance().getTextHeight(this.text))/2 + verticalOffset);
            break;
        case RIGHT:
            TextWriter.getInstance().drawText(g, text, 
                    width - horizontalOffset - TextWriter.getInstance().getTextWidth(this.text), 
                    (height - TextWriter.getInstance().getTextHeight(this.text))/2 + verticalOffset);
            break;
        case CENTER:
            TextWriter.getInstance().drawText(g, text, (width - TextWriter.getInstance().getTextWidth(this.text))/2, 
                    (height - TextWriter.getInstance().getTextHeight(this.text))/2 + verticalOffset);
            break;
        default: break;
        }
    }

    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean flag) {
        // A disabled button is forced unselected without notifying the listener; an enabled one
        // notifies only on an actual change.
        if(!enabled){
            selected=false;
            return;
        }
        
        if(actionListener != null && selected != flag){
            if(flag) {
                actionListener.onSelected();
            } else { 
                actionListener.onDeselected();
            }
        }
        selected = flag;
    }
    
    public void setFocused(boolean flag) {
        // Focusing acts as a press: true fires actionPerformed if a listener is set, false does
        // nothing, and no focus state is stored, so isFocused always returns false.
        if(flag){
            if(actionListener != null){
                actionListener.actionPerformed();
            }
        }
    }
    
    public boolean isFocused() {
        return false;
    }
    
    public void keyPressed(int keyCode) {
                
    }

    public String getTextKey() {
        return textKey;
    }
}
