/*
 * Paints one advertisement taken from GameModeHandler, and paints only while the handler's mode is
 * 2 or 0. Each paint call first checks the ad it holds. With no ad it fetches one. With an expired
 * ad it drops it and may fetch another. With a live ad it draws it, either as a centered image
 * (type 1) or as centered or word-wrapped text (type 0). The drawn bounds are kept in fields so
 * the red selection outline can frame the ad. Focusing the enabled panel runs an OPENURL action
 * with the ad's address.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.Advertisement;
import com.rennolix.efw.manager.GameModeHandler;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Panel that shows an advertisement
 */
public class AdPanel extends Component implements IFocusable{
    
    /**
     * When true, paint outlines the current ad bounds in red; setSelected forces it back to false
     * while the mode is neither 2 nor 0.
     */
    private boolean selected = false;
      
    /**
     * Bounds of the last drawn ad in panel-local coordinates, rewritten by each paint and reset to
     * zero when no ad is held.
     */
    private int adStartX, adStartY, adEndX, adEndY;
    private Advertisement advertisement;
    
    /**
     * Defaults to a 150x150 panel at the origin, overriding the 100x20 Component default.
     */
    public AdPanel(String id){
        super(id);
        this.width = 150;
        this.height = 150;
        this.x = 0;
        this.y = 0;        
    }
    
    Advertisement getAdvertisement() {
        return advertisement;
    }
    
    /**
     * A null argument is ignored, so this never clears the field; paint sets the field to null
     * itself when an ad expires.
     */
    void setAdvertisement(Advertisement advertisement) {
        if(advertisement == null) return;
        this.advertisement = advertisement;
    }

    public void paint(Graphics g) {
        if(!visible) return;
        
        // The mode values 2 and 0 are compared as they stand; in any other mode nothing is drawn,
        // not even the background or border.
        if(!(GameModeHandler.getInstance().getMode() == 2) &&
                !(GameModeHandler.getInstance().getMode() == 0))
            return;
        
        // The clip is saved after translating, and restoreClip runs before the translation is
        // undone, so both happen in the same coordinate frame.
        g.translate(x, y);
        saveClip(g);
        if(clipRegionActivated){
        	g.setClip(compClipX, compClipY, compClipW, compClipH);
        }
        else{
        	g.setClip(0, 0, width, height);
        }
        
        if(bgColor != -1){
            g.setColor(bgColor);
            g.fillRect(0, 0 , width, height);
        }
        if(bg != null){
            bg.paint(g);
        }
        
        System.currentTimeMillis();
        // Only one branch runs per call, so an ad fetched here or after expiry is first drawn on
        // the next paint, and the selection outline meanwhile collapses to the zeroed bounds.
        if(advertisement == null){
            adStartX = 0;
            adStartY = 0;
            adEndX = 0;
            adEndY = 0;
            setAdvertisement(GameModeHandler.getInstance().getAd());
        }
        else if(!GameModeHandler.getInstance().isAlive(advertisement, true)){
            advertisement = null;
            if(!GameModeHandler.getInstance().isLoadingAds())
                setAdvertisement(GameModeHandler.getInstance().getAd());
        }
        else if(advertisement.getAdType() == 1){
            Image adImage = (javax.microedition.lcdui.Image)advertisement.getAdData();
            // An image wider or taller than the panel is drawn from the panel's edge and the
            // bounds are clamped to the panel. A smaller one is centered: width 150 and image 100
            // give adStartX 25 and adEndX 125.
            if(adImage.getWidth() > width){
                adStartX = 0;
                adEndX = width;
            }
            else{
                adStartX = (width - adImage.getWidth())/2;
                adEndX = (width + adImage.getWidth()) /2;
            }
            if(adImage.getHeight() > height){
                adStartY = 0;
                adEndY = height;
            }    
            else{
                adStartY = (height - adImage.getHeight())/2;
                adEndY = (height + adImage.getHeight()) /2;
            }
            
            g.drawImage(adImage, adStartX, adStartY, 0);
            adImage = null;
            
        }
        else if(advertisement.getAdType() == 0){
            // The writer's state is saved before switching to string mode and restored after
            // drawing, so other text users keep their writer settings.
            TextWriter.getInstance().saveState();
            TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
            g.setColor(fgColor);
            String adText = (String)advertisement.getAdData();
            int adTextWidth = TextWriter.getInstance().getTextWidth(adText);
            int adTextHeight= TextWriter.getInstance().getTextHeight(adText);
            if(adTextWidth <=  width){
                adStartX = (width - adTextWidth)/2;
                adStartY = (height - adTextHeight) /2;
                adEndX = (width + adTextWidth)/2;
                adEndY = (height + adTextHeight) /2;
                TextWriter.getInstance().drawText(g, adText, adStartX, adStartY);
            }
            else{ 
                String words[] = StringEx.split(adText, " ");

                int rowNo;
                // Ceiling division gives the number of rows: text 320 wide in a 150 panel gives
                // 320/150 = 2, remainder 20, so 3 rows. With text height 16 and panel height 150,
                // the block starts at (150-48)/2 = 51 and ends at 99.
                if(adTextWidth%width == 0)
                    rowNo = (adTextWidth/width);
                else
                    rowNo = (adTextWidth/width) + 1;

                int startX = 0 ;
                adStartX = 0;
                adEndX = width;
                int startY = (height - rowNo * adTextHeight) /2;
                adStartY = startY;
                adEndY = (height + rowNo * adTextHeight) /2;

                int i;
                // Each word is drawn, and then x advances by the width of the word plus a space.
                // When a next word exists (i+2 <= length) and it would pass the right edge, the
                // line moves down by the height of " " and x resets to 0.
                for(i = 0; i < words.length ; i++){
                    TextWriter.getInstance().drawText(g, words[i], startX, startY);
                    startX = startX + TextWriter.getInstance().getTextWidth(words[i] + " ");
                    if(((i+2) <= words.length) && (startX + TextWriter.getInstance().getTextWidth(words[i+1] + " ") > width )){
                        startY = startY + TextWriter.getInstance().getTextHeight(" ");
                        startX = 0;
                    }
                }
            }
            TextWriter.getInstance().restoreState();
        }
        
        if(fg != null)
            fg.paint(g);

        g.setColor(borderColor);
        for(int i=0;i<borderSize;i++)
            g.drawRect(i, i, width-2*i-1, height-2*i-1);
        
        // The outline uses the bounds computed in this call, or those left from the last call that
        // drew an ad.
        if(selected == true){
            g.setColor(255,0,0);
            g.drawRect(adStartX, adStartY, adEndX - adStartX, adEndY - adStartY);
        }
        
        restoreClip(g);
        g.translate(-x, -y);
    }
    
    public final void keyPressed(int keyCode) {
        
    }
    
    public void setFocused(boolean flag) {
        // Focus is only used as a trigger: when the panel is enabled and holds an ad, it runs an
        // OPENURL action for the ad's address, and no focus state is kept.
        if(flag && enabled) {
            if(advertisement != null){
                Action action = new Action(this, "OPENURL", advertisement.getAddress());
                action.doAction();
            }
        }
    }

    public boolean isFocused() {
        return false;
    }
    
    public void setSelected(boolean flag) {
        
        // Outside modes 2 and 0, selection is forced off without notifying the listener.
        if(!(GameModeHandler.getInstance().getMode() == 2) &&
                !(GameModeHandler.getInstance().getMode() == 0)){
            selected=false;
            return;
        }
        // The listener hears only real changes, so setting the same state twice fires nothing.
        if(actionListener != null && selected != flag){
            if(flag) {
                actionListener.onSelected();
            } else { 
                actionListener.onDeselected();
            }
        }
        selected = flag;
    }
    
    public boolean isSelected() {
        return this.selected;
    }
}
