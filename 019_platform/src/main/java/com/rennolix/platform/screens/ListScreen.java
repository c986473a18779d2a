package com.rennolix.platform.screens;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.platform.data.Constants;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of rows of the menu button's size, one under the other and centred: UP and DOWN select a row, FIRE
 * chooses it, and so does a tap on it.
 */
public abstract class ListScreen {

    public static final int ROW_WIDTH = 200;
    public static final int ROW_HEIGHT = 40;
    private static final int ROW_SPACE = 48;
    private final EFLiteSprite buttonOn = new EFLiteSprite(Constants.MENU_BUTTON_ON);
    private final EFLiteSprite buttonOff = new EFLiteSprite(Constants.IMAGE_MAINMENU_BTN[0]);
    private final int count;
    private final int top;
    protected int selected;

    protected ListScreen(int count, int top) {
        this.count = count;
        this.top = top;
    }

    protected abstract void paintRow(Graphics g, int row, int x, int y);

    protected abstract void choose(int row);

    protected int left() {
        return (ResolutionHandler.getInstance().getCurrentWidth() - ROW_WIDTH) / 2;
    }

    /**
     * The row at the point; -1 for none.
     */
    protected int rowAt(int x, int y) {
        int row = (y - top) / ROW_SPACE;
        if (x < left() || x >= left() + ROW_WIDTH || y < top || row >= count || (y - top) % ROW_SPACE >= ROW_HEIGHT) {
            return -1;
        }
        return row;
    }

    public void paint(Graphics g) {
        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
        for (int i = 0; i < count; i++) {
            paintRow(g, i, left(), top + i * ROW_SPACE);
        }
    }

    /**
     * A menu button, lit when its row is selected, with the text in its middle.
     */
    protected void paintButton(Graphics g, int row, String text, int x, int y) {
        EFLiteSprite button = row == selected ? buttonOn : buttonOff;
        button.setPosition(x, y);
        button.paint(g);
        g.setColor(0xffffff);
        TextWriter.getInstance().drawText(g, text, x + (ROW_WIDTH - TextWriter.getInstance().getTextWidth(text)) / 2,
                y + (ROW_HEIGHT - TextWriter.getInstance().getTextHeight(text)) / 2);
    }

    public void pointerPressed(int x, int y) {
        int row = rowAt(x, y);
        if (row >= 0) {
            selected = row;
            choose(row);
        }
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case 221:
                selected = (selected + count - 1) % count;
                break;
            case 222:
                selected = (selected + 1) % count;
                break;
            case 225:
                choose(selected);
                break;
        }
    }
}
