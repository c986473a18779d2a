package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A named screen that paints itself and takes game keys and pointer taps.
 */
interface Screen
{
    String getName();
    
    void paint(final Graphics p0);
    
    void keyPressed(final int p0);
    
    void pointerPressed(final int p0, final int p1);
}
