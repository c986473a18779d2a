/*
 * Holds three tile maps and two integer settings for one stage, picked by number in loadStage and
 * read back through getters. Each loadStage call overwrites only the fields it assigns. Any field
 * it skips keeps its earlier value, so the result can depend on stages loaded before.
 */
package Main;

public final class StageLayout {
   /**
    * The arrays are held by reference from TileLayouts, not copied, so writing into a getter's
    * result changes the shared layout.
    */
   private int[][] ground;                // tile map for this level
   private int[][] walls;                 // tile map for this level
   private int[][] decor;                 // tile map for this level
   /**
    * Set only by loadStage; both stay 0 until a stage from 1 to 20 is loaded.
    */
   private int speed;
   private int delay;

   /**
    * Stage numbers 1 to 20 are handled. Any other number matches no case and leaves every field as
    * it was.
    */
   public final void loadStage(int lev) {
      switch (lev) {
         case 1:
            ground = TileLayouts.wideBoardOne;
            decor = TileLayouts.fixedPieceA;
            walls = TileLayouts.fixedPieceB;
            speed = 3;
            delay = 3;
            break;
         case 2:
            ground = TileLayouts.wideBoardTwo;
            // Stages 2, 5, 10 and 12 clear decor on purpose, so getDecor() returns null for them.
            decor = null;
            walls = TileLayouts.smallPatternA;
            speed = 4;
            delay = 3;
            break;
         // Stage 3 does not assign decor, so decor carries over from the last stage; e.g. loading
         // 1 and then 3 leaves decor as fixedPieceA.
         case 3:
            ground = TileLayouts.wideBoardThree;
            walls = TileLayouts.shapeSetA;
            speed = 2;
            delay = 3;
            break;
         case 4:
            ground = TileLayouts.wideBoardFour;
            decor = TileLayouts.pairPatternA;
            walls = TileLayouts.cornerSetA;
            speed = 3;
            delay = 7;
            break;
         case 5:
            ground = TileLayouts.wideBoardFive;
            decor = null;
            walls = TileLayouts.shapeSetB;
            speed = 2;
            delay = 8;
            break;
         case 6:
            ground = TileLayouts.wideBoardSix;
            decor = TileLayouts.singlePattern;
            walls = TileLayouts.edgeSetA;
            speed = 3;
            delay = 6;
            break;
         case 7:
            ground = TileLayouts.wideBoardSeven;
            decor = TileLayouts.bigPattern;
            walls = TileLayouts.edgeSetB;
            speed = 4;
            delay = 4;
            break;
         case 8:
            ground = TileLayouts.wideBoardEight;
            decor = TileLayouts.pairPatternB;
            walls = TileLayouts.cornerSetB;
            speed = 6;
            delay = 8;
            break;
         case 9:
            ground = TileLayouts.wideBoardNine;
            decor = TileLayouts.tallPattern;
            walls = TileLayouts.edgeSetC;
            speed = 3;
            delay = 3;
            break;
         case 10:
            ground = TileLayouts.wideBoardTen;
            decor = null;
            walls = TileLayouts.shapeSetC;
            speed = 3;
            delay = 4;
            break;
         case 11:
            ground = TileLayouts.wideBoardEleven;
            decor = TileLayouts.pairPatternC;
            walls = TileLayouts.cornerSetC;
            speed = 3;
            delay = 7;
            break;
         case 12:
            ground = TileLayouts.wideBoardTwelve;
            decor = null;
            walls = TileLayouts.edgeSetD;
            speed = 6;
            delay = 3;
            break;
         // Stages 13 to 16 also leave decor alone. It carries over from the stage loaded before,
         // or stays null on a new object.
         case 13:
            ground = TileLayouts.wideBoardThirteen;
            walls = TileLayouts.cornerSetD;
            speed = 2;
            delay = 4;
            break;
         case 14:
            ground = TileLayouts.wideBoardFourteen;
            walls = TileLayouts.shapeSetD;
            speed = 3;
            delay = 3;
            break;
         case 15:
            ground = TileLayouts.wideBoardFifteen;
            walls = TileLayouts.edgeSetE;
            speed = 6;
            delay = 2;
            break;
         case 16:
            ground = TileLayouts.wideBoardSixteen;
            walls = TileLayouts.cornerSetE;
            speed = 6;
            delay = 2;
            break;
         // Stages 17 to 20 set all three maps.
         case 17:
            ground = TileLayouts.wideBoardSeventeen;
            decor = TileLayouts.fixedPieceC;
            walls = TileLayouts.largeSetA;
            speed = 2;
            delay = 2;
            break;
         case 18:
            ground = TileLayouts.wideBoardEighteen;
            decor = TileLayouts.soloPattern;
            walls = TileLayouts.smallSetB;
            speed = 3;
            delay = 8;
            break;
         case 19:
            ground = TileLayouts.wideBoardNineteen;
            decor = TileLayouts.pairPatternD;
            walls = TileLayouts.largeSetB;
            speed = 4;
            delay = 7;
            break;
         case 20:
            ground = TileLayouts.wideBoardTwenty;
            decor = TileLayouts.fixedPieceE;
            walls = TileLayouts.largeSetC;
            speed = 4;
            delay = 5;
            break;
      }
   }
   
   /**
    * Returns null until a stage from 1 to 20 has been loaded.
    */
   public final int[][] getGround() {
      return ground;
   }
   
   public final int[][] getWalls() {
      return walls;
   }
   
   /**
    * Can return null (stages 2, 5, 10 and 12, or a null carried over), or a map left from an
    * earlier stage; see loadStage.
    */
   public final int[][] getDecor() {
      return decor;
   }
   
   public final int getSpeed() {
      return speed;
   }
   
   /**
    * Returns 0 until a stage from 1 to 20 has been loaded.
    */
   public final int getDelay() {
      return delay;
   }
}
