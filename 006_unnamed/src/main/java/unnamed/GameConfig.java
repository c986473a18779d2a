/*
 * Holds game-wide settings as static state. Screen size, margins and grid area are computed once
 * from ScreenInfo, and the fence tile height is read from the fence image. It also keeps a shared
 * Random, the board, floor and fence layers, and per-level values written through setters. The
 * static block runs on the first use of the class, so ScreenInfo and ImageCache must already
 * return usable data at that point.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * Central configuration holder for the game.
 *
 * Stores global layout, grid and level settings.
 */
public final class GameConfig {
   public static final int marginX;
   public static final int marginY;
   public static final int gridWidth;
   public static final int gridHeight;
   public static final int screenWidth;
   public static final int screenHeight;
   /**
    * Not final, but Grid uses it as the pixel size of one cell in all its conversions.
    */
   public static int fenceHeight;
   public static final Random random = new Random();
   public static TiledLayer boardLayer = null;
   public static TileMap leftFence = null;
   public static TileMap rightFence = null;
   public static TileMap topFence = null;
   public static TiledLayer floorLayer;
   private static String levelName;
   private static String levelKey;
   private static int leftCount;
   private static int rightCount;
   private static int maxB;
   private static int maxA;
   private static int wave;
   private static int total;

   private GameConfig() {}

   public static int getWave() {
      return GameConfig.wave;
   }

   public static int getTotal() {
      return GameConfig.total;
   }

   public static String getLevelName() {
      return GameConfig.levelName;
   }

   public static int getLeftCount() {
      return GameConfig.leftCount;
   }

   public static int getRightCount() {
      return GameConfig.rightCount;
   }

   public static int getMaxA() {
      return GameConfig.maxA;
   }

   public static int getMaxB() {
      return GameConfig.maxB;
   }

   /**
    * Setters store values without validation; each value stays until it is overwritten.
    */
   public static void setWave(final int wave) {
      GameConfig.wave = wave;
   }

   public static void setTotal(final int total) {
      GameConfig.total = total;
   }

   public static void setLevelName(final String levelName) {
      GameConfig.levelName = levelName;
   }

   public static void setLeftCount(final int leftCount) {
      GameConfig.leftCount = leftCount;
   }

   public static void setRightCount(final int rightCount) {
      GameConfig.rightCount = rightCount;
   }

   public static void setMaxA(final int maxA) {
      GameConfig.maxA = maxA;
   }

   public static void setMaxB(final int maxB) {
      GameConfig.maxB = maxB;
   }

   public static void setLevelKey(final String levelKey) {
      GameConfig.levelKey = levelKey;
   }

   public static String getLevelKey() {
      return GameConfig.levelKey;
   }

   static {
      // The margin is half of what remains of the width after whole 48-pixel blocks: width 176
      // leaves 32, so marginX is 16 and gridWidth is 144.
      marginX = (ScreenInfo.getInstance().getWidth() % 48) / 2 >= 0 ?
                (ScreenInfo.getInstance().getWidth() % 48) / 2 : 24;

      // A zero remainder gives 24 here: height 240 yields marginY 24 and gridHeight 192.
      marginY = (ScreenInfo.getInstance().getHeight() % 48) / 2 > 0 ?
                (ScreenInfo.getInstance().getHeight() % 48) / 2 : 24;

      gridWidth = ScreenInfo.getInstance().getWidth() - marginX * 2;
      gridHeight = ScreenInfo.getInstance().getHeight() - marginY * 2;

      screenWidth = ScreenInfo.getInstance().getWidth();
      screenHeight = ScreenInfo.getInstance().getHeight();

      // The fence image must be obtainable through ImageCache at this point, because its height is
      // read immediately.
      GameConfig.fenceHeight = ImageCache.getInstance().getImage("/res/game/images/fence.png").getHeight();

      new GameConfig();
   }
}
