/*
 * Draws the heads-up bar over the game: a distance meter at the top left, a bonus counter at the
 * top right and a pause icon near the bottom right. All three are placed relative to the camera
 * offset given to setPosition. paint also records the distance score with PointsManager, and
 * pointerPressed pauses the game when a touch lands on the pause icon.
 */
package com.rennolix.platform.util;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.platform.data.Constants;
import com.rennolix.platform.main.BoombaCanvas;

import javax.microedition.lcdui.Graphics;

public class TopBar{

    private static final TopBar instance = new TopBar();
    int x, y;
    int distance;
    int bonusPoints;
    EFLiteSprite sprEFDist = new EFLiteSprite("/res/framework/images/topmeter0.png");
    EFLiteSprite sprEFBonus = new EFLiteSprite("/res/framework/images/topmeter1.png");
    EFLiteSprite sprEFPause = new EFLiteSprite("/res/game/images/comics/iconPause.png");
    EFLiteSprite sprEFExtra;
    private int iPressedLeftTime;

    public static TopBar getInstance() {
        return instance;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        if (sprEFBonus == null) {
            return;
        }
        sprEFDist.setPosition(x, y);
        // The bonus meter is right-aligned to the screen edge, and the pause icon sits 10 pixels
        // in from the right and bottom edges.
        sprEFBonus.setPosition(x + ResolutionHandler.getInstance().getCurrentWidth() - sprEFBonus.getWidth(), y);
        sprEFPause.setPosition(x + ResolutionHandler.getInstance().getCurrentWidth() - sprEFPause.getWidth() - 10, y + ResolutionHandler.getInstance().getCurrentHeight() - sprEFPause.getHeight() - 10);
    }

    public void restart() {
        // Only the stored offset is reset; the sprites keep their positions until setPosition runs
        // again.
        x = 0;
        y = 0;
    }

    public void paint(Graphics g) {
        TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("lao"));
        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_HEX);
        // The shown distance is the integer quotient distanceTotal / DISTANCE_KOEF, written to
        // points slot 0 on every paint.
        PointsManager.getInstance().setPoints(0, BoombaCanvas.distanceTotal / Constants.DISTANCE_KOEF);
        sprEFDist.paint(g);
        TextWriter.getInstance().drawText(g, ""+BoombaCanvas.distanceTotal / Constants.DISTANCE_KOEF, sprEFDist.getX() + sprEFDist.getWidth(), sprEFDist.getY());
        sprEFBonus.paint(g);
        // The count is right-aligned against the bonus icon by starting it one text width to the
        // left of the sprite's x.
        int textWidth = TextWriter.getInstance().getTextWidth(""+BoombaCanvas.bonusCnt);
        TextWriter.getInstance().drawText(g, ""+BoombaCanvas.bonusCnt, sprEFBonus.getX() - textWidth, sprEFBonus.getY());
        sprEFPause.paint(g);
    }

    public void pointerPressed(int xx, int yy) {
        // Screen coordinates are shifted by the stored offset into the space the sprites were
        // placed in.
        int x = this.x + xx;
        int y = this.y + yy;
        System.out.println("pressed000   - " + iPressedLeftTime);
        // Bounds are strict, so a touch exactly on the icon's edge does not count.
        if (x > sprEFPause.getX() && x < sprEFPause.getX() + sprEFPause.getWidth()) {
            if (y > sprEFPause.getY() && y < sprEFPause.getY() + sprEFPause.getHeight()) {
                System.out.println("PRESSED!!!!!!");
                EMidlet.getInstance().pauseGame(true);
                EMidlet.getInstance().pause();
            }
        }
    }

}
