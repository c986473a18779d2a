package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the framework canvas shows: it paints itself and takes the framework's key codes and the
 * pointer.
 */
public interface BaseScreen {

    void paint(Graphics g);

    void keyPressed(int keyCode);

    void keyRepeated(int keyCode);

    void pointerPressed(int x, int y);
}
