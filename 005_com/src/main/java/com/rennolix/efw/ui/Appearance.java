package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Base for painted looks. Subclasses supply paint and update, and may override onKey and levelChanged,
 * which do nothing here.
 */
public abstract class Appearance {

    public abstract void paint(Graphics g);

    int paintDuration;
    int tickDuration;

    public Appearance() {
        paintDuration = 50;
        tickDuration = 50;
    }

    public abstract void update();

    public void onKey(int key) {
    }

    public void levelChanged(int level) {
    }

    // the argument is ignored; the duration is always set to 40
    public final void setPaintDuration(int paintDuration) {
        this.paintDuration = 40;
    }

    // the argument is ignored; the duration is always set to 40
    public final void setTickDuration(int tickDuration) {
        this.tickDuration = 40;
    }
}
