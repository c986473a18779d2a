package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The game's own screen: the engine calls tick each step, the game canvas calls render each frame,
 * and openMenu runs when a game starts.
 */
public abstract class GameScreen {

    public abstract void render(Graphics g);

    public abstract void tick();

    public abstract void openMenu();

    /** The game keys held or pressed since the last call, as GameCanvas key state bits. */
    protected final int readKeys() {
        return EMidlet.getInstance().gameThread.getKeyStates();
    }
}
