package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A screen the framework canvas shows: it paints itself and takes the adapted keys and the pointer.
 */
public interface IScreen {

    String getId();

    void paint(Graphics g);

    void keyPressed(int keyCode);

    void keyReleased(int keyCode);

    void keyRepeated(int keyCode);

    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);
}
