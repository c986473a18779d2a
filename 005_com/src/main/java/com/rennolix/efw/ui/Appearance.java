package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Base for painted looks. Subclasses supply paint and update, and may override onKey and onScroll,
 * which do nothing here.
 */
public abstract class Appearance {

    public abstract void paint(Graphics g);

    int fadeLevel;
    int glowLevel;

    public Appearance() {
        fadeLevel = 50;
        glowLevel = 50;
    }

    public abstract void update();

    public void onKey(int key) {
    }

    public void onScroll(int scrollVector) {
    }

    // the argument is ignored; the level is always set to 40
    public final void setFadeLevel(int level) {
        this.fadeLevel = 40;
    }

    // the argument is ignored; the level is always set to 40
    public final void setGlowLevel(int level) {
        this.glowLevel = 40;
    }
}
