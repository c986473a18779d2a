/*
 * Grid object with four direction flags (up, down, right, left) set in the constructor. There are
 * getters but no setters, so the flags stay fixed for the raft's whole life.
 */
package main;

public class Raft extends PhisicalObject{
    private boolean up;
    private boolean down;
    private boolean right;
    private boolean left;
    
     public Raft(String name,int frameWidth,int frameHeight,boolean blnUp,boolean blnDown,boolean blnRight,boolean blnLeft) {
         super(name,frameWidth,frameHeight);
        up=blnUp;
        down=blnDown;
        right=blnRight;
        left=blnLeft;
     }
     
     public boolean getFlLeft(){
         return this.left;
     }
     public boolean getFlRight(){
         return this.right;
     }
     public boolean getFlUp(){
         return this.up;
     }
     public boolean getFlDown(){
         return this.down;
     }
    
    
}
