/*
 * Streams an endless level as one tile Pattern at a time over a scrolling background layer.
 * checkCreatePattern builds the first pattern when none exists. Once the scroll distance nears the
 * pattern's right edge, it joins a new map onto the last screenful of the current one, rebuilds
 * the physics objects and the Pattern, shifts players and physics back, and resets
 * BoombaCanvas.distance to zero. getPatternArr picks the map source by level and difficulty, and
 * createBgPattern extends the background. paint draws a colour fill, then the background, then the
 * pattern, and removeAll clears the state so the next check starts over.
 */
package com.rennolix.platform.util;

import com.hardwire.dymix.DynamicWorld;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.platform.data.Constants;
import com.rennolix.platform.data.MapBgManager;
import com.rennolix.platform.data.MapFgManager1;
import com.rennolix.platform.data.MapFgManager2;
import com.rennolix.platform.data.MapFgManager3;
import com.rennolix.platform.data.MapFgManager4;
import com.rennolix.platform.domain.PhyObjManager;
import com.rennolix.platform.domain.Player;
import com.rennolix.platform.domain.PlayersManager;
import com.rennolix.platform.main.BoombaCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PatternManager {

    private static final PatternManager instance = new PatternManager();
    /**
     * After any call to checkCreatePattern this holds exactly one Pattern, the one being painted.
     */
    private Vector vecPattern = new Vector();
    /**
     * Map behind the active Pattern. It is kept so the next map can be joined to it, and after a
     * swap it is the joined map with tiles 92-96 already zeroed.
     */
    private byte[][] currPatternArr;
    EFTiledLayer patternFon4, patternFon2, patternFon3;
    private byte[][] patternFon2Arr, patternFon3Arr;
    /**
     * Pixel offset that paint subtracts from the background's parallax x; set by createBgPattern.
     */
    private int startPosXFon2;
    private int startPosXFon3;
    /**
     * Screen width in 32-pixel tiles, rounded up: a 240-pixel screen gives 7 full tiles plus a
     * 16-pixel remainder, so 8.
     */
    private int tileCntForWidth = ((ResolutionHandler.getInstance().getScreenWidth() % 32) > 0) ? (ResolutionHandler.getInstance().getScreenWidth() / 32) + 1 : (ResolutionHandler.getInstance().getScreenWidth() / 32);

    public static PatternManager getInstance() {
        return instance;
    }

    public void checkCreatePattern(int distance, DynamicWorld world) {
        // The first pattern is always the easy map number 0, with its physics objects placed from
        // column 0.
        if (vecPattern.isEmpty()) {
            currPatternArr = getPatternArr(0, 0);
            PhyObjManager.getInstance().createPhyObjects(currPatternArr, 0, world);
            Pattern pattern = PatternGenerator.getInstance().createPattern(world, currPatternArr, ImageHandler.getInstance().getImage("/res/game/images/tilesets" + LevelHolder.getInstance().getCurrentLevel() + "/fonMain.png"), "platform");
            vecPattern.addElement(pattern);
            createBgPattern();
            System.out.println("PATTERN IS EMPTY");
        }
        for (int i = vecPattern.size() - 1; i >= 0; i--) {
            Pattern currPattern = (Pattern) vecPattern.elementAt(i);
            // Swaps when one screen's width remains: with a 3200-pixel pattern and 8 tiles per
            // screen, distance must reach 3200 - 256 = 2944.
            if (BoombaCanvas.distance >= currPattern.getWidth() - ((tileCntForWidth) * 32) && vecPattern.size() < 2) {
                vecPattern.removeElement(currPattern);
                // The map number comes from generateRandomBetween(0, 3), and the difficulty comes
                // from the total run distance measured against the two thresholds in Constants.
                int patternNumber = RandomGenerator.getInstance().generateRandomBetween(0, 3);
                int typePattern = 0;
                if (BoombaCanvas.distanceTotal < Constants.DIST_FOR_EASY_PATTERT) {
                    typePattern = 0;
                    System.out.println("EASY PATTERN");
                } else if (BoombaCanvas.distanceTotal < Constants.DIST_FOR_MIDLE_PATTERT) {
                    typePattern = 1;
                    System.out.println("MEDIUM PATTERN");
                } else {
                    typePattern = 2;
                    System.out.println("HARD PATTERN");
                }
                byte[][] newPatternArr = getPatternArr(typePattern, patternNumber);
                // Column where the last screenful of the current map begins. With 100 columns and
                // 8 tiles per screen this is 92, so the physics objects are shifted by 92 * 32 =
                // 2944 pixels.
                int startColumnArr = currPatternArr[0].length - tileCntForWidth;
                byte[][] currMap = Utils.concatArrays(currPatternArr, newPatternArr, startColumnArr);
                PhyObjManager.getInstance().moveInStartPos(startColumnArr * 32);
                // The offset is the joined map's length minus the new map's length, so physics
                // objects are created only for the appended columns.
                PhyObjManager.getInstance().createPhyObjects(currMap, (currMap[0].length - newPatternArr[0].length), world);
                // Tiles 92-96 are cleared from the map once the physics objects have been created
                for (int j = 0; j < currMap.length; j++) {
                    for (int k = 0; k < currMap[j].length; k++) {
                        switch (currMap[j][k]) {
                            case 92:
                            case 93:
                            case 94:
                            case 95:
                            case 96:
                                currMap[j][k] = 0;
                        }
                    }
                }
                Pattern pattern = PatternGenerator.getInstance().createPattern(world, currMap, ImageHandler.getInstance().getImage("/res/game/images/tilesets" + LevelHolder.getInstance().getCurrentLevel() + "/fonMain.png"), "platform");
                // Each player's x relative to the current distance is taken before distance is
                // reset. A player at x 3000 with distance 2950 gets dx 50.
                int[] dxForPlayers = new int[PlayersManager.getInstance().getPlayersObjList().size()];
                for (int j = 0; j < PlayersManager.getInstance().getPlayersObjList().size(); j++) {
                    dxForPlayers[j] = (((Player) PlayersManager.getInstance().getPlayersObjList().elementAt(j)).getPosition_shiftedRight().x) - BoombaCanvas.distance;
                }
                createBgPattern();
                PlayersManager.getInstance().moveInStartPos(dxForPlayers);
                // Distance restarts at zero because the joined map begins where the last screen
                // began; the physics tick then runs once more.
                BoombaCanvas.distance = 0;
                PhyObjManager.getInstance().tick();
                currPatternArr = currMap;
                // The old Pattern was already removed above; clearing again guarantees the new one
                // is the only element.
                vecPattern.removeAllElements();
                vecPattern.addElement(pattern);
                System.gc();
            }
        }
    }

    private byte[][] getPatternArr(int type, int patternNo) {
        // Stays an empty 0x0 array when type is not 0, 1 or 2.
        byte[][] patternArr = new byte[0][0];
        // Levels below 1, including negative ones, use the first manager, 1 uses the second, 2 the
        // third, and 3 or more the fourth.
        if (BoombaCanvas.levelNo < 1) {
            switch (type) {
                case 0:
                    patternArr = MapFgManager1.getInstance().generateMainFonEasy(patternNo);
                    break;
                case 1:
                    patternArr = MapFgManager1.getInstance().generateMainFonMedium(patternNo);
                    break;
                case 2:
                    patternArr = MapFgManager1.getInstance().generateMainFonHard(patternNo);
                    break;
            }
        } else if (BoombaCanvas.levelNo < 2) {
            switch (type) {
                case 0:
                    patternArr = MapFgManager2.getInstance().generateMainFonEasy(patternNo);
                    break;
                case 1:
                    patternArr = MapFgManager2.getInstance().generateMainFonMedium(patternNo);
                    break;
                case 2:
                    patternArr = MapFgManager2.getInstance().generateMainFonHard(patternNo);
                    break;
            }
        } else if (BoombaCanvas.levelNo < 3) {
            switch (type) {
                case 0:
                    patternArr = MapFgManager3.getInstance().generateMainFonEasy(patternNo);
                    break;
                case 1:
                    patternArr = MapFgManager3.getInstance().generateMainFonMedium(patternNo);
                    break;
                case 2:
                    patternArr = MapFgManager3.getInstance().generateMainFonHard(patternNo);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    patternArr = MapFgManager4.getInstance().generateMainFonEasy(patternNo);
                    break;
                case 1:
                    patternArr = MapFgManager4.getInstance().generateMainFonMedium(patternNo);
                    break;
                case 2:
                    patternArr = MapFgManager4.getInstance().generateMainFonHard(patternNo);
                    break;
            }
        }
        return patternArr;
    }

    private void createBgPattern() {
        if (patternFon2 == null) {
            patternFon2Arr = MapBgManager.getInstance().generateFon2(BoombaCanvas.levelNo);
            patternFon2 = Utils.initEFTiledLayer(patternFon2Arr, "/res/game/images/tilesets" + LevelHolder.getInstance().getCurrentLevel() + "/fon2.png", 32, 32);
        } else {
            // Works out to (translateX - layer x) / 32, the fractional column at the view's left
            // edge. With 60 columns, translateX 1000 and layer x 200: 60 - (1920 - 800) / 32 = 25.
            double startColumnArr =  patternFon2Arr[0].length - ((patternFon2Arr[0].length * 32 - (BoombaCanvas.translateX - patternFon2.getX())) / 32.0);
            // Fewer than 30 columns remaining to the right triggers appending a fresh background
            // map from the truncated column; in the example above 35 remain, so nothing is
            // appended.
            if (patternFon2Arr[0].length - startColumnArr < 30) {
                patternFon2Arr = Utils.concatArrays(patternFon2Arr, MapBgManager.getInstance().generateFon2(BoombaCanvas.levelNo), (int) startColumnArr);
                patternFon2 = Utils.initEFTiledLayer(patternFon2Arr, "/res/game/images/tilesets" + LevelHolder.getInstance().getCurrentLevel() + "/fon2.png", 32, 32);
                System.out.println("<<<<<<30");
                // Only the fractional part of the column is kept as the pixel offset: a column of
                // 40.5 gives 0.5 * 32 = 16.
                startPosXFon2 = (int) ((startColumnArr - (int) startColumnArr) * 32);
                System.out.println("startPosXFon2 - " + startPosXFon2);
            } else {
                System.out.println(">>>>>30");
                // Without an append, the whole column position becomes the offset: 25 * 32 = 800.
                startPosXFon2 = (int) (startColumnArr * 32);
                System.out.println("startPosXFon2 - " + startPosXFon2);
            }
        }
    }

    public void paint(Graphics g) {
        // Levels outside 0 to 3 set no colour here and fill with whatever colour the Graphics
        // already holds.
        if (BoombaCanvas.levelNo == 0) {
            g.setColor(0x527dc0);
        } else if (BoombaCanvas.levelNo == 1) {
            g.setColor(0xffa719);
        } else if (BoombaCanvas.levelNo == 2) {
            g.setColor(0x202333);
        } else if (BoombaCanvas.levelNo == 3) {
            g.setColor(0x2f3a23);
        }
        // Fills a screen-sized rectangle at the camera offset, with translateY negated.
        g.fillRect((int) BoombaCanvas.translateX, -BoombaCanvas.translateY, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
        if (patternFon2 != null) {
            // The background scrolls at 1/1.4 of the camera speed for parallax.
            patternFon2.setPosition((int) ((BoombaCanvas.translateX / 1.4)) - startPosXFon2, 0);
            patternFon2.paint(g);
        }
        int vecSize = vecPattern.size();
        for (int i = vecPattern.size() - 1; i >= 0; i--) {
            // Stops painting if the vector's size changes during the loop, so no index goes stale.
            if (vecSize != vecPattern.size()) {
                break;
            }
            Pattern pattern = (Pattern) vecPattern.elementAt(i);
            pattern.paint(g);
        }
    }

    public void tick() {
    }

    public void removeAll() {
        // After this, checkCreatePattern sees an empty vector and createBgPattern sees a null
        // layer, so both are rebuilt from scratch.
        vecPattern.removeAllElements();
        patternFon4 = null;
        patternFon3 = null;
        patternFon2 = null;
        patternFon2Arr = null;
        startPosXFon2 = 0;
    }
}
