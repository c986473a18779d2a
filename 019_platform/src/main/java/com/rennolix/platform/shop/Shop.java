package com.rennolix.platform.shop;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.platform.data.Constants;
import com.rennolix.platform.data.DataManager;
import com.rennolix.platform.main.GameStateController;
import com.rennolix.platform.screens.ListScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Buys upgrades with the money of the bonuses: one more Boomba (up to 8), one more armour (up to one a Boomba),
 * the double jump (once). The last row goes on: to the run of the level, or back to the game-select screen when
 * the shop was opened from there (level 0).
 */
public class Shop extends ListScreen {

    private static final String[][] BUTTONS = {Constants.IMAGE_DROP_BTN, Constants.IMAGE_SHIELD_BTN,
        Constants.IMAGE_DOUBLEJUMP_BTN};
    private static final int[] PRICES = {10, 15, 30};
    private final EFLiteSprite[] buttons = new EFLiteSprite[BUTTONS.length];
    private final EFLiteSprite cursor = new EFLiteSprite(Constants.IMAGE_CURSOR);
    private final EFLiteSprite bonus = new EFLiteSprite(Constants.IMAGE_SHOP_BONUS);
    private boolean goingOn;

    public Shop() {
        super(BUTTONS.length + 1, 70);
        ItemsObservable.getInstance().addObserver(this);
        itemsChanged();
    }

    /**
     * Shows each item as it stands: 0 can be bought, 1 bought to the full, 2 too dear.
     */
    public void itemsChanged() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new EFLiteSprite(BUTTONS[i][itemState(i)]);
        }
    }

    private int itemState(int item) {
        DataManager data = DataManager.getInstance();
        boolean full = item == 0 ? data.getBoombasCnt() >= 8
                : item == 1 ? data.getArmorsCnt() >= data.getBoombasCnt() : data.getDoublejumpFlag() == 1;
        return full ? 1 : data.getMoney() >= PRICES[item] ? 0 : 2;
    }

    protected void choose(int row) {
        DataManager data = DataManager.getInstance();
        if (row == PRICES.length) {
            goingOn = true;
            return;
        }
        if (itemState(row) != 0) {
            return;
        }
        data.addMoney(-PRICES[row]);
        if (row == 0) {
            data.setBoombasCnt(data.getBoombasCnt() + 1);
        } else if (row == 1) {
            data.setArmorsCnt(data.getArmorsCnt() + 1);
        } else {
            data.setDoublejumpFlag(1);
        }
        data.saveDataForUpgrades();
        data.saveDataForMoney();
        ItemsObservable.getInstance().notifyObservers();
    }

    /**
     * Goes on once chosen. On the game's own thread, no tick meets the new state before its level.
     */
    public void tick() {
        if (goingOn) {
            goingOn = false;
            GameStateController.getInstance().setState((byte) (LevelHolder.getInstance().getCurrentLevel() == 0 ? 5 : 2));
            new Action(this, "RESTARTLEVEL", null).doAction();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x202333);
        g.fillRect(0, 0, 1000, 1000);
        super.paint(g);
        bonus.setPosition(left(), 20);
        bonus.paint(g);
        g.setColor(0xffffff);
        TextWriter.getInstance().drawText(g, String.valueOf(DataManager.getInstance().getMoney()), left() + bonus.getWidth() + 4, 24);
    }

    protected void paintRow(Graphics g, int row, int x, int y) {
        String text = LocalizationSupport.getMessage("item" + row);
        if (row == PRICES.length) {
            paintButton(g, row, text, x, y);
            return;
        }
        buttons[row].setPosition(x, y);
        buttons[row].paint(g);
        if (row == selected) {
            cursor.setPosition(x - cursor.getWidth(), y);
            cursor.paint(g);
        }
        g.setColor(0xffffff);
        TextWriter.getInstance().drawText(g, text + "  " + PRICES[row], x + 8, y + 12);
    }
}
