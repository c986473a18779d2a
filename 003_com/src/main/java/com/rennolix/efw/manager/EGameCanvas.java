package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ResolutionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's own canvas. It is never shown: the framework canvas ticks it every tickDuration ms,
 * paints it every paintDuration ms and hands it the adapted keys and the pointer.
 */
public abstract class EGameCanvas extends GameCanvas {

    int tickDuration = 50;
    int paintDuration = 50;
    /**
     * Whether the game is painted; under the pause menu too.
     */
    boolean paintOnPause = true;
    boolean autoCenterGame;
    boolean autoClipGame;
    boolean autoCenterMenu;
    boolean autoClip;

    protected EGameCanvas() {
        super(false);
    }

    public void setTickDuration(int tickDuration) {
        this.tickDuration = tickDuration;
    }

    public void setPaintDuration(int paintDuration) {
        this.paintDuration = paintDuration;
    }

    public void setAutoCenterMenu(boolean autoCenterMenu) {
        this.autoCenterMenu = autoCenterMenu;
    }

    /**
     * The keys held down on the framework canvas, which is the one shown.
     */
    public int getKeyStates() {
        return EMidlet.getInstance().canvas.getKeyStates();
    }

    /**
     * The physical screen width.
     */
    public int getWidth() {
        return ResolutionHandler.getInstance().getScreenWidth();
    }

    /**
     * The physical screen height.
     */
    public int getHeight() {
        return ResolutionHandler.getInstance().getScreenHeight();
    }

    /**
     * Called when a level has been loaded and is about to be played.
     */
    public void levelChanged(int level) {
    }

    /**
     * One step of the game.
     */
    public abstract void tick();

    public abstract void paint(Graphics g);

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
