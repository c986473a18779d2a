/*
 * Shared constant tables: one layout of cell pairs per level from 16 to 30, collected into a
 * single lookup array, plus a 16 by 16 frame size and integer sequences built from runs of
 * repeated values.
 */
package simf;

public class IVariables   
{
     // макетите на 16-30 лв
 
    public  static final int[][] LEVEL_16 = {{5,1},{2,2},{1,3},{4,3},{6,4},
                                             {2,6},{5,6},{6,7}};// итого 8
    
    /**
     * Each pair holds a first value from 1 to 6 and a second from 1 to 8; this holds for every
     * layout from LEVEL_16 to LEVEL_30.
     */
    public  static final int[][] LEVEL_17 = {{2,1},{4,2},{1,3},{6,3},{3,6},
                                             {4,7},{6,7},{2,8}};// итого 8
    
    public  static final int[][] LEVEL_18 = {{4,1},{1,4},{4,3},{6,4},{4,6},
                                             {2,7},{4,7},{3,2}};// итого 8
    
    public  static final int[][] LEVEL_19 = {{6,1},{2,3},{4,4},{6,4},{4,5},
                                             {2,6},{4,8},{6,8}};// итого 8
    
    public  static final int[][] LEVEL_20 = {{2,2},{5,2},{1,3},{6,3},{4,4},
                                             {5,4},{2,5},{3,6},{4,8}};// итого 9
    
    public  static final int[][] LEVEL_21 = {{2,1},{3,2},{5,2},{3,3},{2,6},
                                             {5,6},{6,6},{1,7},{4,8}};// итого 9
    
    public  static final int[][] LEVEL_22 = {{3,1},{2,2},{5,2},{1,4},{3,4},
                                             {5,5},{3,6},{3,8},{6,8}};// итого 9
   
    public  static final int[][] LEVEL_23 = {{4,1},{1,2},{6,2},{3,3},{6,3},
                                             {1,4},{2,6},{1,7},{6,8}};//итого 9
    
    public  static final int[][] LEVEL_24 = {{2,1},{5,1},{2,3},{4,3},{1,4},
                                             {6,4},{3,6},{2,8},{4,8}};  //итого 9
    
    public  static final int[][] LEVEL_25 = {{3,1},{2,2},{6,2},{4,4},{2,5},
                                             {6,6},{1,7},{4,7},{3,8}}; // итого 9
    
    public  static final int[][] LEVEL_26 = {{3,2},{1,3},{6,3},{4,4},{1,6},
                                             {2,7},{3,7},{4,8},{6,8}}; // итого 9
    
    public  static final int[][] LEVEL_27 = {{4,1},{6,1},{6,3},{5,4},{2,5},
                                             {3,6},{1,7},{4,7},{3,8},{6,8}}; // итого 10
    
    public  static final int[][] LEVEL_28 = {{5,1},{2,2},{3,3},{6,3},{2,4},
                                             {5,6},{2,7},{4,7},{3,8},{6,8}}; // итого 10
    
    /**
     * Unlike the other layouts, its last two pairs are out of order by their second value.
     */
    public  static final int[][] LEVEL_29 = {{5,1},{1,2},{1,3},{5,4},{6,4},{4,5},{3,6},
                                             {5,7},{2,8},{4,8},{4,2},{1,7}}; //итого 12
    
    public  static final int[][] LEVEL_30 = {{1,1},{6,1},{4,2},{6,2},{5,3},{1,4},{2,4},{2,5},
                                             {1,6},{3,7},{6,7},{4,8},{5,8}};  //итого 13      
    
    /**
     * Entry k is LEVEL_(16 + k), so a level number minus 16 gives the index; level 20 maps to
     * index 4 and level 30 to index 14.
     */
    public static final int [][][] LEVEL_POSITION_MONKEY_2 = {LEVEL_16,LEVEL_17,LEVEL_18,LEVEL_19,
                                                              LEVEL_20,LEVEL_21,LEVEL_22,LEVEL_23,LEVEL_24,
                                                              LEVEL_25,LEVEL_26,LEVEL_27,LEVEL_28,LEVEL_29,
                                                              LEVEL_30
                                                              };
    
    

       // константи за FrameSales
   public static final int  iFrameWidth =16;               
   /**
    * Width and height are both 16.
    */
   public static final int  iFrameHeigt =16;
   
    // резачи
     public static final int[] SeqLeft   = { 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7  }; 
     /**
      * Left, right and up each hold two values for seven entries apiece, 14 entries in all.
      */
     public static final int[] SeqRight  = { 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5  }; 
     public static final int[] SeqUp     = { 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3  }; 
     /**
      * Holds runs of six rather than seven, so it is 12 entries long against 14 for the other
      * three directions.
      */
     public static final int[] SeqDown   = { 0, 0, 0, 0, 0, 0,  1, 1, 1, 1, 1, 1  }; 
     
     /**
      * Three values for six entries each, 18 entries in all.
      */
     public static final int[] SeqActive = { 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 10, 10, 10, 10, 10, 10  }; 
     public static final int[] SeqNoMove = { 11, 11, 11, 11, 12, 12, 12, 12 }; 
     
     public static final int[] SeqPunchRight = { 13, 13, 13, 14, 14, 14, 15, 15, 15}; 
     public static final int[] SeqPunchLeft = { 16, 16, 16, 17, 17, 17, 18, 18, 18}; 
     public static final int[] SeqPunchUp = { 19, 19, 19, 20, 20, 20, 21, 21, 21}; 
     public static final int[] SeqPunchDown = { 22, 22, 22, 23, 23, 23, 24, 24, 24}; 
     /**
      * Starts at its highest value, 27, for four entries before dropping to 25 and 26.
      */
     public static final int[] SeqEmpty = { 27, 27, 27, 27, 25, 25, 25, 25, 25, 25, 26, 26, 26, 26, 26, 26}; 
     /**
      * The runs are uneven, 6, 5, 5 and 7 entries, for 23 in all; the left version has the same
      * total but runs of 6, 5, 4 and 8.
      */
     public static final int[] SeqPunchFootRight = { 28, 28, 28, 28, 28, 28, 29, 29, 29, 29, 29, 30, 30, 30, 30, 30, 31, 31, 31, 31, 31, 31, 31}; 
     public static final int[] SeqPunchFootLeft = { 32, 32, 32, 32, 32, 32, 33, 33, 33, 33, 33, 34, 34, 34, 34,  35, 35, 35, 35, 35, 35, 35, 35}; 
     public static final int[] SeqPunchHandDown = { 36, 36, 36, 36, 36, 36, 36, 36, 36, 37, 37, 37, 37, 37, 37, 37,37}; 
     public static final int[] SeqPunchHandUp = { 38, 38, 38, 38, 38, 38, 38, 38, 39, 39, 39, 39, 39, 39, 39,39};
     
     public static final int[] Seq1 = { 40, 40, 40, 40, 40, 40, 41, 41, 41, 41, 41, 41, 42, 42, 42, 42, 42, 42};
     public static final int[] Seq2 = { 43, 43, 43, 43, 43, 43, 43, 44, 44, 44, 44, 44, 44, 44};
     /**
      * Climbs 45, 46, 47 and then falls back to 46, so played in a loop it swings back and forth
      * instead of jumping from 47 to 45.
      */
     public static final int[] Seq3 = { 45, 45, 45, 45, 45, 45, 45, 46, 46, 46, 46, 46, 46, 46, 47, 47, 47, 47, 47, 47, 47, 46, 46, 46, 46, 46, 46, 46};
     /**
      * Rises from 48 to 51 and then falls back to 49, seven entries per value, 42 in all; a loop
      * that restarts at 48 continues the swing.
      */
     public static final int[] Seq4 = { 48, 48, 48, 48, 48, 48, 48, 49, 49, 49, 49, 49,49,49, 50, 50, 50, 50, 50, 50, 50, 51, 51, 51, 51, 51, 51, 51, 50, 50, 50, 50, 50, 50, 50, 49, 49, 49, 49, 49, 49,49};
     /**
      * Starts again from 0 and holds 5 for five entries while every other value lasts three, 26 in
      * all.
      */
     public static final int[] SeqDied = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 6, 6, 6, 7, 7, 7}; 
}
