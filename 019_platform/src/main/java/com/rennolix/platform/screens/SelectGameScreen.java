package com.rennolix.platform.screens;

import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.platform.main.GameStateController;
import com.rennolix.platform.shop.ItemsObservable;

import javax.microedition.lcdui.Graphics;

/**
 * Where a game starts: its rows, texts of the keys id + row, lead to the location selection (row 0) and to the
 * shop (row 1). A tap chooses the row it is lifted from, where it went down.
 */
public class SelectGameScreen extends ListScreen {

    private final String id;
    private boolean active;
    private int pressed = -1;

    public SelectGameScreen(String id, int count) {
        super(count, 120);
        this.id = id;
    }

    /**
     * Only an active screen is painted and takes input.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void paint(Graphics g) {
        if (active) {
            g.setColor(0x527dc0);
            g.fillRect(0, 0, 1000, 1000);
            super.paint(g);
        }
    }

    protected void paintRow(Graphics g, int row, int x, int y) {
        paintButton(g, row, LocalizationSupport.getMessage(id + row), x, y);
    }

    protected void choose(int row) {
        ItemsObservable.getInstance().removeAllObservers();
        // this screen gets no ticks: the game's are stopped before the state changes under them
        EMidlet.getInstance().pauseGame(true);
        GameStateController.getInstance().setState((byte) (row == 0 ? 1 : 3));
        new Action(this, "SETCURRENTLEVEL", "0").doAction();
    }

    public void pointerPressed(int x, int y) {
        if (active) {
            pressed = rowAt(x, y);
            selected = pressed < 0 ? selected : pressed;
        }
    }

    public void pointerReleased(int x, int y) {
        if (active && pressed >= 0 && rowAt(x, y) == pressed) {
            choose(pressed);
        }
        pressed = -1;
    }

    public void keyPressed(int keyCode) {
        if (active) {
            super.keyPressed(keyCode);
        }
    }
}
