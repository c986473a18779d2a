/*
 * A named screen that paints itself and accepts key and pointer input.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

interface Screen
{
    String getName();
    
    void paint(final Graphics g);
    
    void keyPressed(final int key);
    
    void pointerPressed(final int x, final int y);
}
