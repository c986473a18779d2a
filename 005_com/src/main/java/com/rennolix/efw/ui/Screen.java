package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A named screen that paints itself and takes game keys and pointer taps.
 */
interface Screen {

    String getName();

    void paint(Graphics g);

    void handleKey(int key);

    void pointerPressed(int x, int y);
}
