/*
 * Moves the active block one tile per call of moveBlocks, along CarPuzzleScreen.moveDirection,
 * unless a recorded rectangle of another block touches it on that side. Before moving, it copies
 * every other block from the shared CarPuzzleScreen.cars vector into four parallel arrays. It then
 * shifts any matching locker and calls CarPuzzleScreen.moveCarInDirection with the same direction.
 * Last, it clears moveDirection to 0. moveDirection, finished, moveLocked, carSprite and the board
 * sizes are static fields of CarPuzzleScreen, so that screen must set them before the call.
 */
package com;

import com.rennolix.efw.game.EFSprite;

/**
 * A sprite that moves one tile per step, together with any locker blocks it is carrying, in the
 * direction held in CarPuzzleScreen.moveDirection: 1 right, 2 left, 3 up, 4 down.
 */
public final class BlockMover extends EFSprite{
    
    /**
     * Only an active block reacts to moveDirection in moveBlocks, and only an active block can be
     * shifted as a locker when another block moves.
     */
    private boolean active = false;
    
    /** The x values of the other blocks */
    private int startX[] = null;
    /** The y values of the other blocks */
    private int startY[] = null;
    /** The widths of blocks */
    private int widths[] = null;
    /** The heights of blocks */
    private int heights[] = null;

    /**
     * Static, so every BlockMover shares one count. It rises by one for each locker shifted, and
     * each constructor call resets it to 0, so it counts from the most recently built block.
     */
    private static int moveCount;
    
    /**
     * When true, a rightward move first reads the board cell just past the block's right edge and
     * sets CarPuzzleScreen.finished if that cell holds 24.
     */
    private boolean canPush;
    private int stepSize;
    
    public BlockMover(String imagePath, int frameWidth, int frameHeight) {            
        super(imagePath, frameWidth, frameHeight);        
        
        // Room for 20 entries. moveBlocks stores each other block's rectangle at that block's
        // index in CarPuzzleScreen.cars and leaves this block's own slot untouched.
        startX = new int[20];
        startY = new int[20];
        widths = new int[20];
        heights = new int[20];
        
        canPush = false;
        this.moveCount = 0;
    }

    public final int getStepSize() {
        return this.stepSize;
    }

    public final void setStepSize(int size) {
        this.stepSize = size;
    }

    public final void allowPush(boolean push){
        this.canPush = push;
    }

    public static int getMoveCount(){
        return moveCount;
    }
    
    public final void setActive(boolean active){
        this.active = active;
    }

    public final void moveBlocks() {
       // Records every other block first, so the contact test in the second loop's first pass
       // already sees all slots filled, not only those visited so far.
       for (int k = 0; k < CarPuzzleScreen.cars.size(); k++) {
           BlockMover other = (BlockMover)CarPuzzleScreen.cars.elementAt(k);
           if (other != this) {
               startX[k] = other.getX();
               startY[k] = other.getY();
               widths[k] = other.getWidth();
               heights[k] = other.getHeight();
           }
       }
       for (int i = 0; i < CarPuzzleScreen.cars.size(); i++) {
           BlockMover car = (BlockMover)CarPuzzleScreen.cars.elementAt(i);
           if (car != this) {
               startX[i] = car.getX();
               startY[i] = car.getY();
               widths[i] = car.getWidth();
               heights[i] = car.getHeight();

               // Each direction branch ends by setting moveDirection to 0. After one move, the
               // later branches and later passes of the outer loop find nothing to do, so a call
               // moves the block at most once.
               if (active && !CarPuzzleScreen.finished) {
                  if (CarPuzzleScreen.moveDirection == 1){
                    //stop if another block touches the car on the right
                    for (int j = 0; j < CarPuzzleScreen.cars.size(); j++) {
                        // Contact on the right means this right edge equals another block's x and
                        // this top y lies within that block's height. For example, x 40 and width
                        // 80 against a block at x 120 spanning y 60 to 100, with this y at 80,
                        // stops the move. Returning leaves moveDirection unchanged.
                        if (this.getX() + this.getWidth() == startX[j] && this.getY() >= startY[j] && this.getY() < startY[j] + heights[j]) {
                            return;
                        }
                    }
                    
                    //car is in goal position
                    if (this.canPush &&
                        CarPuzzleScreen.board.getCell((this.getX()+this.getWidth())/CarPuzzleScreen.tileWidth,this.getY()/CarPuzzleScreen.tileWidth) == 24) {
                           // The cell comes from dividing the right edge and the top y by
                           // tileWidth: right edge 200 and y 120 with tileWidth 40 give column 5,
                           // row 3. Setting finished does not stop this move, so lockers and block
                           // still step right below.
                           CarPuzzleScreen.finished = true;
                    }
                    
                    //move all lockers connected to car right
                    for (int j = 0; j < CarPuzzleScreen.cars.size(); j++) {
                        BlockMover locker = (BlockMover)CarPuzzleScreen.cars.elementAt(j);
                        // A locker is carried only while moveLocked is set, its top-left equals
                        // carSprite's, it is active and it is wider than tall. Its right edge must
                        // also lie strictly left of board.getX() plus boardWidth.
                        if (CarPuzzleScreen.moveLocked && CarPuzzleScreen.carSprite.getX() == locker.getX()
                            && CarPuzzleScreen.carSprite.getY() == locker.getY() && locker.active && locker.getWidth() > locker.getHeight()
                            && locker.getX() + locker.getWidth() < CarPuzzleScreen.board.getX() + CarPuzzleScreen.boardWidth) {
                            locker.move(CarPuzzleScreen.tileWidth, 0);

                            moveCount++;
                        }
                    }
                    //move the car
                    CarPuzzleScreen.moveCarInDirection(1);
                    CarPuzzleScreen.moveDirection = 0;
                  }
                 
                  if (CarPuzzleScreen.moveDirection == 2){
                    for(int j = 0; j < CarPuzzleScreen.cars.size(); j++ ) {
                       // Contact on the left means this x equals another block's right edge, with
                       // the same top-y span test as the rightward case.
                       if (this.getX() == startX[j] + widths[j] && this.getY() >= startY[j] && this.getY() < startY[j] + heights[j]) {
                           return;
                       }
                    }

                    for (int j = 0; j < CarPuzzleScreen.cars.size(); j++) {
                       BlockMover locker = (BlockMover)CarPuzzleScreen.cars.elementAt(j);
                           // Leftward carrying needs the locker at least one tileWidth right of
                           // board.getX(), so the step cannot take it past the board's left edge.
                           if (CarPuzzleScreen.moveLocked && CarPuzzleScreen.carSprite.getX() == locker.getX()
                               && CarPuzzleScreen.carSprite.getY() == locker.getY() && locker.active && locker.getWidth() > locker.getHeight()
                               && locker.getX() >= CarPuzzleScreen.board.getX() +CarPuzzleScreen.tileWidth) {
                               locker.move(-CarPuzzleScreen.tileWidth, 0);
                               moveCount++;
                           }
                    }
                    //move car left
                    CarPuzzleScreen.moveCarInDirection(2);
                    CarPuzzleScreen.moveDirection = 0;
                 }

                 if (CarPuzzleScreen.moveDirection == 3){
                    for (int j = 0; j < CarPuzzleScreen.cars.size(); j++) {
                        // Contact above means this top equals another block's bottom edge and this
                        // x lies within that block's width.
                        if (this.getX() >= startX[j] && this.getX() < startX[j]+widths[j] && this.getY() == startY[j]+heights[j]) {
                            return;
                        }
                    }

                    for (int j = 0; j < CarPuzzleScreen.cars.size(); j++){
                         BlockMover locker = (BlockMover)CarPuzzleScreen.cars.elementAt(j);
                         // Upward carrying needs a locker taller than wide whose y is at least
                         // tileHeight. Unlike the horizontal checks, this bound has no board
                         // offset.
                         if (CarPuzzleScreen.moveLocked && CarPuzzleScreen.carSprite.getX() == locker.getX()
                             && CarPuzzleScreen.carSprite.getY() == locker.getY() && locker.active && locker.getWidth() < locker.getHeight() && locker.getY() >= CarPuzzleScreen.tileHeight) {
                            locker.move(0, -CarPuzzleScreen.tileHeight);
                            moveCount++;
                         }
                    }
                        //move the car up
                        CarPuzzleScreen.moveCarInDirection(3);
                        CarPuzzleScreen.moveDirection = 0;
                 }

                 if (CarPuzzleScreen.moveDirection == 4){
                    for (int j = 0; j < CarPuzzleScreen.cars.size(); j++) {
                        // Contact below means this bottom edge equals another block's top y, again
                        // testing only this x against the other block's width.
                        if (this.getX() >= startX[j] && this.getX() < startX[j]+widths[j] && this.getY() + this.getHeight() == startY[j]) {
                            return;
                        }
                    }

                    for (int j = 0; j < CarPuzzleScreen.cars.size(); j++){
                        BlockMover locker = (BlockMover)CarPuzzleScreen.cars.elementAt(j);
                        // Downward carrying needs the locker's y plus its height plus one
                        // tileWidth to fit within boardHeight. With boardHeight 280, tileWidth 40
                        // and height 80, the locker may move while y is at most 160.
                        if (CarPuzzleScreen.moveLocked && CarPuzzleScreen.carSprite.getX() == locker.getX()
                            && CarPuzzleScreen.carSprite.getY() == locker.getY() && locker.active &&  locker.getWidth() < locker.getHeight()
                            && locker.getY() <= CarPuzzleScreen.boardHeight-CarPuzzleScreen.tileWidth-locker.getHeight()) {
                              locker.move(0, CarPuzzleScreen.tileWidth);
                              moveCount++;
                        }
                    }

                    //move the car down
                    CarPuzzleScreen.moveCarInDirection(4);
                    CarPuzzleScreen.moveDirection = 0;
                 }
              }
           }
       }
    }
	
}
