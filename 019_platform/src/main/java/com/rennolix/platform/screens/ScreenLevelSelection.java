package com.rennolix.platform.screens;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.platform.data.Constants;
import com.rennolix.platform.data.DataManager;
import com.rennolix.platform.main.GameStateController;

import javax.microedition.lcdui.Graphics;

/**
 * The four locations; those from DataManager.getLocationCnt() on are locked. Choosing an open one plays it from
 * its first comic page.
 */
public class ScreenLevelSelection extends ListScreen {

    private static final int[] FIRST_LEVEL = {Constants.SCREEN_NUMBER_STORY1, Constants.SCREEN_NUMBER_STORY2,
        Constants.SCREEN_NUMBER_STORY3, Constants.SCREEN_NUMBER_STORY4};
    private final EFLiteSprite background = new EFLiteSprite(Constants.SCREEN_LEVELSLC);
    private final EFLiteSprite iconEnabled = new EFLiteSprite(Constants.ICON_ENABLED);
    private final EFLiteSprite iconDisabled = new EFLiteSprite(Constants.ICON_DISABLED);
    private int location = -1;

    public ScreenLevelSelection() {
        super(FIRST_LEVEL.length, 90);
    }

    public void paint(Graphics g) {
        background.paint(g);
        super.paint(g);
        g.setColor(0xffffff);
        TextWriter.getInstance().drawText(g, Constants.SCREEN_LVLSLCT_TEXT, left(), 50);
    }

    protected void paintRow(Graphics g, int row, int x, int y) {
        paintButton(g, row, LocalizationSupport.getMessage("location" + (row + 1)), x, y);
        EFLiteSprite icon = row < DataManager.getInstance().getLocationCnt() ? iconEnabled : iconDisabled;
        icon.setPosition(x + 4, y + (ROW_HEIGHT - icon.getHeight()) / 2);
        icon.paint(g);
    }

    protected void choose(int row) {
        if (row < DataManager.getInstance().getLocationCnt()) {
            location = row;
        }
    }

    /**
     * Plays the location chosen. On the game's own thread, no tick meets the new state before its level.
     */
    public void tick() {
        if (location >= 0) {
            GameStateController.getInstance().setState((byte) 2);
            new Action(this, "SETCURRENTLEVEL", String.valueOf(FIRST_LEVEL[location])).doAction();
            location = -1;
        }
    }
}
