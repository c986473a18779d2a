package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * Root class for all primary widget elements.
 */

public abstract class BaseWidget {


    /**
     * Milliseconds between two paints
     */
    int paintDelay = 50;

    /**
     * Milliseconds between two updates, also the animation clock's step
     */
    int updateDelay = 50;


    /**
     * Visibility indicator
     */
    boolean visible = true;

    /**
     * Focus indicator
     */
    boolean focusable = true;


    /**
     * Sets the paint delay to the argument.
     */
     public final void setPaintDelay(int paintDelay) {
         // The field starts at 50 until a call sets it.
         this.paintDelay = paintDelay;
     }

    /**
     * Sets the update delay to the argument.
     */
     public final void setUpdateDelay(int updateDelay) {
         // The field starts at 50 until a call sets it.
         this.updateDelay = updateDelay;
     }

    /**
     * @param px
     */
    public void setX(int px) {


    }

    /**
     * @param py
     */
    public void setY(int py) {

    }

    /**
     * Paints graphical representation of the component to the current graphics
     *
     * @param g
     */
    public abstract void paint(Graphics g);

    /**
     * Subclasses update their state here; paint draws that state.
     */
    public abstract void update();

    /**
     * Takes a framework key code while the game runs.
     */
    public abstract void keyPressed(int keyCode);

    /**
     * Starts the level with the index, once its images are loaded.
     */
    public abstract void startLevel(int level);


}
