/*
 * An animated gate sprite. Given a caller's tile position and a direction code, it works out
 * whether it blocks the move and whether it stays active, from its fixed kind and its state, 4 or
 * 5. Call setFrameSets before toggleFrameSet. toggleFrameSet plays the frame set for the current
 * state and switches to the other state when that set runs out. resolveMove first resets blocked
 * and active. It handles the gate's own tile itself and passes the four neighbouring tiles to
 * checkDirection.
 */
package Main;

import unnamed.AnimatedSprite2;

public final class TileGate extends AnimatedSprite2 {
   /**
    * resolveMove compares the caller's tile coordinates with these two values, so there they act
    * as the gate's tile position.
    */
   private int tileWidth;
   private int tileHeight;

   private int state;                    // current state of gate
   private int kind;                     // kind of gate this is
   public boolean active;                  // is gate active?
   public boolean blocked;                 // is gate blocking?
   private int[] currentFrames;          // currently active frames
   private int[] frameSetA;              // frames used in state 4
   private int[] frameSetB;              // frames used in state 5

   /**
    * state stays 0 here. The checks elsewhere only act on 4 or 5, so this gate never switches
    * frame sets.
    */
   public TileGate(String imagePath, int numFrames, int rate, int tileW, int tileH, int gateType) {
      super(imagePath, numFrames, rate);
      tileWidth = tileW;
      tileHeight = tileH;
      kind = gateType;
      active = true;
      // The position is the superclass frame count and rate times the tile size; e.g. 3 and 2 with
      // 30-pixel tiles gives (90, 60).
      setPosition(numFrames*tileW, rate*tileH);
   }


   public TileGate(String imagePath, int numFrames, int rate, int tileW, int tileH, int gate, int gateType) {
      super(imagePath, numFrames, rate);
      tileWidth = tileW;
      tileHeight = tileH;
      state = gate;
      kind = gateType;
      active = true;
      setPosition(numFrames*tileW, rate*tileH);
   }


   public final void setFrameSets(int[] frameSetLeft, int[] frameSetRight) {
      frameSetA = frameSetLeft;
      frameSetB = frameSetRight;
      applyFrames();
   }


   /**
    * Any state other than 4 or 5 keeps the previous currentFrames. Each call clears blocked.
    */
   private void applyFrames() {
      if (state == 4) {
         currentFrames = frameSetA;
      } else if (state == 5) {
         currentFrames = frameSetB;
      }
      setFrameOrder(currentFrames);
      blocked = false;
   }


   public final void resolveMove(int currentTileX, int currentTileY, int dir) {  // may not be pretty, but it works...
      blocked = false;
      active = true;
      // The caller is on the gate tile. Each of kinds 10 to 13 turns inactive for one direction.
      // Each of kinds 0 to 3 blocks for two directions, with active set by state.
      if ((currentTileX == tileWidth) && (currentTileY == tileHeight)) {
         switch (dir) {
            case 6:
               if (kind == 10) {
                  active = false;
               } else if (kind == 2 || kind == 0) {
                  // Example: kind 0 with dir 6 and state 4 gives active false and blocked true.
                  // With state 5 it gives active true and blocked true.
                  if (state == 4) {
                     active = false;
                  } else
                  if (state == 5) {
                     active = true;
                  }
                  blocked = true;
               }
               break;

            case 9:
               if (kind == 12) {
                  active = false;
               } else if (kind == 1 || kind == 0) {
                  if (state == 5) {
                     active = false;
                  } else if (state == 4) {
                     active = true;
                  }
                  blocked = true;
               }
               break;

            case 7:
               if (kind == 13) {
                  active = false;
               } else if (kind == 3 || kind == 2) {
                  if (state == 5) {
                     active = false;
                  } else if (state == 4) {
                     active = true;
                  }
                  blocked = true;
               }
               break;

            case 8:
               if (kind == 11) {
                  active = false;
               } else if (kind == 3 || kind == 1) {
                  if (state == 4) {
                     active = false;
                  } else if (state == 5) {
                     active = true;
                  }
                  blocked = true;
               }
               break;
         }
      } else {
         // approaching the gate from a neighbouring tile
         if (dir == 6) {
            // dir 6 checks a caller one row past the gate (caller y = gate y + 1). dir 8 checks
            // the row before, dir 9 the column before, and dir 7 the column after.
            if (currentTileX == tileWidth && currentTileY-1 == tileHeight) {
               blocked = checkDirection(dir);
            }
         } else if (dir == 8) {
            if (currentTileX == tileWidth && currentTileY+1 == tileHeight) {
               blocked = checkDirection(dir);
            }
         } else if (dir == 9) {
            if (currentTileX+1 == tileWidth && currentTileY == tileHeight) {
               blocked = checkDirection(dir);
            }
         } else if (dir == 7) {
            if (currentTileX-1 == tileWidth && currentTileY == tileHeight) {
               blocked = checkDirection(dir);
            }
         }
      }
   }


   /**
    * Returns true only when the kind is one of the two listed for dir and the state matches, e.g.
    * dir 9, kind 2, state 5. The one kind from 10 to 13 listed for dir clears active and returns
    * false.
    */
   private boolean checkDirection(int dir) {
      boolean isBlocking = false;
      switch (dir) {
         case 6:
            if (kind == 11) {
               active = false;
            } else if (kind == 3 || kind == 1) {
               active = true;
               if (state == 4) {
                  isBlocking = true;
               }
            }
            break;

         case 9:
            if (kind == 13) {
               active = false;
            } else if (kind == 3 || kind == 2) {
               active = true;
               if (state == 5) {
                  isBlocking = true;
               }
            }
            break;

         case 7:
            if (kind == 12) {
               active = false;
            } else if (kind == 1 || kind == 0) {
               active = true;
               if (state == 5) {
                  isBlocking = true;
               }
            }
            break;

         case 8:
            if (kind == 10) {
               active = false;
            } else if (kind == 2 || kind == 0) {
               active = true;
               if (state == 4) {
                  isBlocking = true;
               }
            }
            break;
      }
      return isBlocking;
   }


   public final void toggleFrameSet() {
      // if one frame sequence has iterated completely...
      nextFrame();
      // A switch happens when getFrame() returns currentFrames.length - 1, e.g. 5 for a 6-frame
      // set. applyFrames then loads the other set.
      if (getFrame() == (currentFrames.length -1)) {
         // ...switch to the other state
         if (state == 4) {
            state = 5;
         } else
         if (state == 5) {
            state = 4;
         }
         applyFrames();
      }
   }
}
