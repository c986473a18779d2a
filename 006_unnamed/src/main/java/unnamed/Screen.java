package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen the framework canvas shows: it paints itself and takes the mapped keys and the pointer,
 * in the coordinates of the game's area.
 */
public interface Screen {

    String getScreenId();

    void paint(Graphics g);

    void handleKey(int keyCode);

    void dispatchKey(int keyCode);

    void focusAt(int x, int y);

    void highlightAt(int x, int y);

    void clickAt(int x, int y);
}
