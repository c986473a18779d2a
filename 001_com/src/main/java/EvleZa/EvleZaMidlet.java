package EvleZa;

import com.rennolix.framework.ui.EMidlet;

/**
 * The block puzzle as a phone starts it: a game started from the menus plays on a new board
 * screen.
 */
public final class EvleZaMidlet extends EMidlet {

    private BoardScreen board;

    public final void start() {
        board = new BoardScreen();
        setUserCanvas(board);
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void destroy() {
        board.stopTimer();
    }
}
