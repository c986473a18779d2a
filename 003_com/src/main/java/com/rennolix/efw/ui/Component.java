/*
 * Shared base for the UI widgets. It holds the id, position and size, the visible and enabled
 * flags, style values and an optional action listener. Colors use -1 as the 'not set' value that
 * the subclasses test before filling. saveClip and restoreClip are meant to bracket each subclass
 * paint, so the caller's clip, color and stroke style come back unchanged. setClipRegion stores a
 * local clip rectangle that subclasses may apply instead of their full bounds. With autoResize on,
 * setting either sprite resizes the component to the larger of the two sprites.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.manager.IActionListener;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract UI component class
 */
public abstract class Component
{      
    //Identification and position
    String id;
    int x;
    int y;        
    int height;
    int width;
    
    //Attributes
    boolean enabled;
    boolean visible;
    /**
     * When true, setBg and setFg overwrite width and height with the sprite sizes.
     */
    boolean autoResize; //Default True
    boolean autoPos;    //Default True

    //Style
    int bgColor;              //Default -1
    int fgColor;              //Default -1
    int borderColor;          //Default -1
    int borderSize;           //Default 1
    EFLiteSprite bg;
    EFLiteSprite fg;
    
    //RestoreClip    
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH;
    /**
     * Custom clip in component-local coordinates, used by subclasses only once clipRegionActivated
     * is set; no member here clears that flag.
     */
    protected int compClipX;
    protected int compClipY;
    protected int compClipW;
    protected int compClipH;
    protected boolean clipRegionActivated;    
    /**
     * Graphics color and stroke saved alongside the clip, so restoreClip also undoes setColor
     * calls made during painting.
     */
    private int color;   
    private int stroke;  
    IActionListener actionListener;
        
    public Component(String id){
        
        // A null id throws NullPointerException and an empty id throws IllegalArgumentException,
        // so every component has a non-empty id.
        if(id == null) throw new NullPointerException();
        if(id.equals("")) throw new IllegalArgumentException(); 
        
    	this.id = id;
        this.visible = true;
        this.enabled = true;
        this.autoPos = true;
        this.autoResize = true;
        this.borderSize = 1;
        this.borderColor = -1;     
        this.bgColor = -1; 
        this.fgColor = -1; 
        // Default size is 100x20, and borderSize 1 with borderColor -1.
        this.width = 100;
        this.height = 20;
    }
    
    public IActionListener getActionListener() {
        return actionListener;
    }
    
    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }
    
    /**
     * The bounds are half-open: with x 10 and width 100, points 10 to 109 are inside and 110 is
     * not.
     */
    boolean isInside(int x, int y) {
        return x >= getX() && x < getX()+getWidth() && y >= getY() && y < getY()+getHeight();
    }
    
    
    //Auto Position    
    public boolean isAutoPos() {
        return autoPos;
    }
    
    public void setAutoPos(boolean autoPos) {
        this.autoPos = autoPos;
    }
    
    //Background Image
    public EFLiteSprite getBg() {
        return bg;
    }
    
    public void setBg(EFLiteSprite bg) {
        this.bg = bg;
        // The sprite passed in must be non-null while autoResize is on, since its size is read.
        // Sprites 40x30 (bg) and 50x20 (fg) give a 50x30 component.
        if(autoResize){            
        	width = (fg==null)?bg.getWidth():Math.max(fg.getWidth(), bg.getWidth());
            height = (fg==null)?bg.getHeight():Math.max(fg.getHeight(), bg.getHeight());            
        }
    }
    
    //Background Color
    public int getBgColor() {
        return bgColor;
    }
    public void setBgColor( int color ){
        this.bgColor = color;
    }
    
    //Border Color
    public int getBorderColor() {
        return borderColor;
    }
    
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
    
    //Border Size
    public int getBorderSize() {
        return borderSize;
    }
    
    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }
    
    //Enable//Passive    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled){
        this.enabled = enabled;        
    }    
        
    //Foreground Image
    public EFLiteSprite getFg() {
        return fg;
    }
    
    public void setFg(EFLiteSprite fg){    
        this.fg = fg;
        if(autoResize){
            // Same sizing rule as setBg, with fg required non-null while autoResize is on.
            width = (bg==null)?fg.getWidth():Math.max(fg.getWidth(), bg.getWidth());
            height = (bg==null)?fg.getHeight():Math.max(fg.getHeight(), bg.getHeight());            
        }        
    }
    
    //Foreground Color
    public int getFgColor() {
        return fgColor;
    }
    public void setFgColor( int color ){
        this.fgColor = color;
    } 
    
    //Identification
    public String getId(){
        return id;
    }
    
    //Visibility
    public boolean isVisible() {
        return visible;
    }

    
    //AutoResize
    public boolean isAutoResize() {
        return autoResize;
    }
    
    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
    
    /**
     * Not blocked by autoResize, but a later setBg or setFg call overwrites these values.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    public void move(int dx,int dy){
        this.x += dx;
        this.y += dy;
    }
    
    public abstract void paint(Graphics g);
    
    /**
     * There is only one saved slot per component, so each saveClip must be matched by restoreClip
     * before the next saveClip, and both must run under the same translation.
     */
    void saveClip(Graphics g){
        clipX = g.getClipX();
        clipY = g.getClipY(); 
        clipW = g.getClipWidth();
        clipH = g.getClipHeight();
        color = g.getColor();
        stroke = g.getStrokeStyle();       
    }
    
    /**
     * Puts back the clip, color and stroke captured by the last saveClip.
     */
    void restoreClip(Graphics g){
        g.setClip( clipX, clipY, clipW, clipH);
        g.setColor(color);
        g.setStrokeStyle(stroke);
    }
    
    /**
     * Enable clipping for this component
     * @param compClipX x coordinate of top left corner of clip area
     * @param compClipY y coordinate of top left corner of clip area
     * @param compClipW width of clip area
     * @param compClipH height of clip area
     */
    public void setClipRegion(int compClipX, int compClipY, int compClipW, int compClipH){
        this.compClipX = compClipX;
        this.compClipY = compClipY;
        this.compClipW = compClipW;
        this.compClipH = compClipH;
        this.clipRegionActivated = true;
    }
}
