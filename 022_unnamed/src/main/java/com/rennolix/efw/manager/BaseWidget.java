package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * Root class for all primary widget elements.
 */

public abstract class BaseWidget {


    /**
     * Width of the component
     */
    int width = 50;

    /**
     * Height of the component
     */
    int height = 50;


    /**
     * Visibility indicator
     */
    boolean visible = true;

    /**
     * Focus indicator
     */
    boolean focusable = true;


    /**
     * Sets the width to the argument.
     */
     public final void setWidth(int _width) {
         // The field starts at 50 until a call sets it.
         width = _width;
     }

    /**
     * Sets the height to the argument.
     */
     public final void setHeight(int _height) {
         // The field starts at 50 until a call sets it.
         height = _height;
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
