package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.PlatformKeys;

/**
 * Renderable
 */
public abstract class Renderable
{
    /**
     * Milliseconds from one painted frame to the next
     */
    int frameDelay = 50;
    
    /**
     * Milliseconds from one game tick to the next
     */
    int tickInterval = 50;

	/**
	 * Paints the <code>Renderable</code> on the canvas.
	 * 
	 */
    public abstract void paint (Graphics g);
    
    /**
     * Every concrete subclass must supply this; onShow and keyPressed are optional no-op hooks.
     */
    public abstract void onTick ();
    
    /**
     * Empty by default.
     * 
     * @param value
     * 
     */
    public void onShow (int value)
    {
    }
    
    /**
     * Takes a key pressed on the game canvas. Empty by default.
     * 
     * @param key
     * 
     */
    public void keyPressed (int key)
    {
    }

    public final void setFrameDelay (int frameDelay)
    {
        this.frameDelay = frameDelay;
    }

    public final void setTickInterval (int tickInterval)
    {
        this.tickInterval = tickInterval;
    }

    /**
     * The game keys held down on the game canvas, as GameCanvas key-state bits.
     */
    public final int getPressedKeys ()
    {
        return PlatformKeys.getInstance().getCanvas().getKeyStates();
    }
}
