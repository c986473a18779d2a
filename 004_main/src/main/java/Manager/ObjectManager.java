/*
 * Creates the hero, helper and raft sprites, stores them in vecHero and vecRaft, and appends them
 * to the layer manager. On each tick, movingObj advances a walking hero or helper by SPEED until
 * it has crossed a whole tile. The movingRaft methods push a raft one step and carry every active
 * hero with it, checking for a stop only at tile boundaries. Collision checks read tile indices
 * from the cloned layer arrays, which are indexed [row][column]. Heroes must be created before
 * rafts are moved, because a raft can only carry heroes that are already in vecHero.
 */
package Manager;

import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFTiledLayer;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import main.Hero;
import main.PhisicalObject;
import main.Raft;

public class ObjectManager {

    /**
     * Type codes passed to setType and compared in the movement and collision checks; their values
     * differ from Constant.LABEL_*.
     */
    public final static int TYPE_RAFT = 1;
    public final static int TYPE_RAFT_LEFT = 2;
    public final static int TYPE_RAFT_RIGHT = 3;
    public final static int TYPE_RAFT_UP = 4;
    public final static int TYPE_RAFT_DOWN = 5;
    public final static int TYPE_RAFT_UP_DOWN = 6;
    public final static int TYPE_RAFT_LEFT_RIGHT = 7;
    public final static int TYPE_HERO = 8;
    public final static int TYPE_HELPER = 9;

    public final static int snejok_Sequence_Left[] = {2, 2, 2, 0, 0, 0, 1, 1, 1};
    public final static int snejok_Sequence_Right[] = {5, 5, 5, 3, 3, 3, 4, 4, 4};
    public final static int snejok_Sequence_Up[] = {6, 6, 6, 7, 7, 7, 8, 8, 8};
    public final static int snejok_Sequence_Down[] = {11, 11, 11, 9, 9, 9, 10, 10, 10};
    //-------------BOX-------------------
    public static final int box_Sequence[] = {0, 0, 0, 0, 0, 0, 0, 1, 1,
            1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
            3, 3, 3, 3, 3, 3, 3, 3, 3, 3,};

    /**
     * Holds both hero and helper in creation order; the raft methods cast every element to Hero.
     */
    public Vector vecHero;
    public Vector vecRaft;

    /**
     * fon1's pixel width and height bound raft movement to the right and downward.
     */
    public EFTiledLayer fon1;
    public EFTiledLayer fon2;
    /**
     * Stores the location and direction given to the constructor.
     */
    public int locationId;
    public int direction;

    /**
     * Tile grid for layer 1 indexed [row][column]; the raft movement methods pass it to
     * collideRaftWithBarrier.
     */
    public int[][] arrCloneLayer1;
	public int[][] arrCloneLayer2;
    public EFLayerManager lm;

	/**
	 * Keeps references to the given layers and arrays rather than copying them, so later changes
	 * made through those references are seen here.
	 */
	public ObjectManager(EFLayerManager lm, EFTiledLayer fnClone1, EFTiledLayer fnClone2, int[][] arrCloneLayer1,
						 int[][] arrCloneLayer2, int locationId, int direction) {
		this.lm = lm;
		this.fon1 = fnClone1;
		this.fon2 = fnClone2;
        this.arrCloneLayer1 = arrCloneLayer1;
		this.arrCloneLayer2 = arrCloneLayer2;
        this.locationId = locationId;
        this.direction = direction;

        vecRaft = new Vector();
        vecHero = new Vector();
    }

    /**
     * Counts completed one-tile steps of the hero and helper combined; movingObj adds one after
     * each tile crossed.
     */
    private int movingCounterHero;

    //-----------------Heros----------------------------
    public void createheros(int x, int y, int type) {
        if (type == ObjectManager.TYPE_HERO) {
            Hero hero = new Hero("/res/game/images/charachters/hero.png", 30, 30);
            hero.setPosition(x, y);
            vecHero.addElement(hero);
            hero.setV(Constant.SPEED);
            hero.setType(ObjectManager.TYPE_HERO);
            hero.setFlHero(false);
            hero.setActive(true);
            hero.setDelay(Constant.CNTDELAY);
            hero.setButton(Constant.DIRECTION_TO_INIT);
            hero.setFrame(0);
            // Centres the reference pixel, so a 30 by 30 sprite gets reference point (15, 15).
            hero.defineReferencePixel(hero.getWidth() / 2, hero.getHeight() / 2);
            lm.append(hero);
        }
        if (type == ObjectManager.TYPE_HELPER) {
            Hero helper = new Hero("/res/game/images/charachters/helper.png", 30, 30);
            helper.setPosition(x, y);
            vecHero.addElement(helper);
            helper.setV(Constant.SPEED);
            helper.setType(ObjectManager.TYPE_HELPER);
            helper.setFlHelper(false);
            helper.setActive(false);
            helper.setDelay(Constant.CNTDELAY);
            helper.setButton(Constant.DIRECTION_TO_INIT);
            helper.setFrame(0);
            helper.defineReferencePixel(helper.getWidth() / 2, helper.getHeight() / 2);
            lm.append(helper);
        }
    }


	//-----------------------Raft-----------------------------------------
    public void createRaft(int x, int y, int type) {
        if (type == ObjectManager.TYPE_RAFT) {
            Raft raft = new Raft("/res/game/images/charachters/raft.png", 30, 30, true, true, true, true);
            raft.setPosition(x, y);
            vecRaft.addElement(raft);
            raft.setV(Constant.SPEEDRAFT);
            raft.setType(ObjectManager.TYPE_RAFT);
            raft.defineReferencePixel(raft.getWidth() / 2, raft.getHeight() / 2);
            lm.append(raft);
        }
        if (type == ObjectManager.TYPE_RAFT_UP) {
            Raft raft = new Raft("/res/game/images/charachters/raftUp.png", 30, 30, true, false, false, false);
            raft.setPosition(x, y);
            vecRaft.addElement(raft);
            raft.setV(Constant.SPEEDRAFT);
            raft.setType(ObjectManager.TYPE_RAFT_UP);
            raft.defineReferencePixel(raft.getWidth() / 2, raft.getHeight() / 2);
            lm.append(raft);
        }
        if (type == ObjectManager.TYPE_RAFT_DOWN) {
            Raft raft = new Raft("/res/game/images/charachters/raftDown.png", 30, 30, false, true, false, false);
            raft.setPosition(x, y);
            vecRaft.addElement(raft);
            raft.setV(Constant.SPEEDRAFT);
            raft.setType(ObjectManager.TYPE_RAFT_DOWN);
            raft.defineReferencePixel(raft.getWidth() / 2, raft.getHeight() / 2);
            lm.append(raft);
        }
        if (type == ObjectManager.TYPE_RAFT_LEFT) {
            Raft raft = new Raft("/res/game/images/charachters/raftLeft.png", 30, 30, false, false, false, true);
            raft.setPosition(x, y);
            vecRaft.addElement(raft);
            raft.setV(Constant.SPEEDRAFT);
            raft.setType(ObjectManager.TYPE_RAFT_LEFT);
            raft.defineReferencePixel(raft.getWidth() / 2, raft.getHeight() / 2);
            lm.append(raft);
        }

        if (type == ObjectManager.TYPE_RAFT_RIGHT) {
            Raft raft = new Raft("/res/game/images/charachters/raftRight.png", 30, 30, false, false, true, false);
            raft.setPosition(x, y);
            vecRaft.addElement(raft);
            raft.setV(Constant.SPEEDRAFT);
            raft.setType(ObjectManager.TYPE_RAFT_RIGHT);
            raft.defineReferencePixel(raft.getWidth() / 2, raft.getHeight() / 2);
            lm.append(raft);
        }
        if (type == ObjectManager.TYPE_RAFT_LEFT_RIGHT) {
            Raft raft = new Raft("/res/game/images/charachters/raftLeftRight.png", 30, 30,
                    false, false, true, true);
            raft.setPosition(x, y);
            vecRaft.addElement(raft);
            raft.setV(Constant.SPEEDRAFT);
            raft.setType(ObjectManager.TYPE_RAFT_LEFT_RIGHT);
            raft.defineReferencePixel(raft.getWidth() / 2, raft.getHeight() / 2);
            lm.append(raft);
        }
        if (type == ObjectManager.TYPE_RAFT_UP_DOWN) {
            Raft raft = new Raft("/res/game/images/charachters/raftUpDown.png", 30, 30,
                    true, true, false, false);
            raft.setPosition(x, y);
            vecRaft.addElement(raft);
            raft.setV(Constant.SPEEDRAFT);
            raft.setType(ObjectManager.TYPE_RAFT_UP_DOWN);
            raft.defineReferencePixel(raft.getWidth() / 2, raft.getHeight() / 2);
            lm.append(raft);
        }
    }

	//----------------------------Hero-------------
    public void movingObj(PhisicalObject object) {
        if (object == null || object.getCountStepObject() >= Constant.tileW || !object.getFlagMoving()) {
            return;
        }
        if (object.getButton() == Constant.DIRECTION_TO_UP) {//up
            if (object.getType() == TYPE_HERO || object.getType() == ObjectManager.TYPE_HELPER) {
                if (object.getCountStepObject() < Constant.tileH) {
                    // Starting from 0, each call adds SPEED 2, so after the 15th call the count is
                    // 30 and the tile is finished within that same call.
                    object.moveUp();
                    object.nextFrame();
                    object.setCountStepObject(object.getCountStepObject() + Constant.SPEED);
                }
                // When the tile is finished, the code resets the count, clears the moving flag and
                // shows frame 0, so a new key press is needed to start the next tile.
                if (object.getCountStepObject() >= Constant.tileH) {
                    object.setCountStepObject(0);
                    object.setFlagMoving(false);
                    object.setFrame(0);
                    setMovingCounterHero(getMovingCounterHero() + 1);
                }
            }
        } else if (object.getButton() == Constant.DIRECTION_TO_DOWN) {//down
            if (object.getType() == TYPE_HERO || object.getType() == ObjectManager.TYPE_HELPER) {
                if (object.getCountStepObject() < Constant.tileH) {
                    object.moveDown();
                    object.nextFrame();
                    object.setCountStepObject(object.getCountStepObject() + Constant.SPEED);
                }
                if (object.getCountStepObject() >= Constant.tileH) {
                    object.setCountStepObject(0);
                    object.setFlagMoving(false);
                    object.setFrame(0);
                    setMovingCounterHero(getMovingCounterHero() + 1);
                }
            }
        } else if (object.getButton() == Constant.DIRECTION_TO_RIGHT) {//right
            if (object.getType() == TYPE_HERO || object.getType() == ObjectManager.TYPE_HELPER) {
                if (object.getCountStepObject() < Constant.tileW) {
                    object.moveRight();
                    object.nextFrame();
                    object.setCountStepObject(object.getCountStepObject() + Constant.SPEED);
                }
                if (object.getCountStepObject() >= Constant.tileW) {
                    object.setCountStepObject(0);
                    object.setFlagMoving(false);
                    object.setFrame(0);
                    setMovingCounterHero(getMovingCounterHero() + 1);
                }
            }
        } else if (object.getButton() == Constant.DIRECTION_TO_LEFT) {//left
            if (object.getType() == TYPE_HERO || object.getType() == ObjectManager.TYPE_HELPER) {
                if (object.getCountStepObject() < Constant.tileW) {
                    object.moveLeft();
                    object.nextFrame();
                    object.setCountStepObject(object.getCountStepObject() + Constant.SPEED);
                }
                if (object.getCountStepObject() >= Constant.tileW) {
                    object.setCountStepObject(0);
                    object.setFlagMoving(false);
                    object.setFrame(0);
                    setMovingCounterHero(getMovingCounterHero() + 1);
                }
            }
        }
    }

    public void setMovingCounterHero(int movingCounterHero) {
        this.movingCounterHero = movingCounterHero;
    }

    public int getMovingCounterHero() {
        return movingCounterHero;
    }

    //----------------------------Raft-------------
	public void movingRaftLeft(Raft raft) {
		if (!raft.getFlagMoving()||!raft.getFlLeft()||raft.getButton()!=Constant.DIRECTION_TO_LEFT) {
            return;
        }
		raft.moveLeft();
		for (int i = 0; i < vecHero.size(); i++) {
			Hero hero = (Hero) vecHero.elementAt(i);
			// Every active hero is placed at the raft's top-left corner, so it rides along;
			// inactive ones stay where they are.
			if (hero.getActive()) {
				hero.setPosition(raft.getX(), raft.getY());
			}
		}
        raft.setCountStepObject(raft.getCountStepObject() + Constant.SPEEDRAFT);
        // Blocking is checked only after 6 steps of 5 pixels, at a tile boundary, so the raft
        // always stops aligned to the grid. The count is reset either way, so an unblocked raft
        // goes on into the next tile.
        if (raft.getCountStepObject() >= Constant.tileW) {
			// The raft stops if another raft blocks its left side, it has reached x 0, or the tile
			// ahead on layer 1 is not water.
			if(raft.collideWithVecObj(raft, vecRaft)==Constant.LEFT_TRUE || raft.getX() <= 0||
                    collideRaftWithBarrier(arrCloneLayer1, raft)) {
				raft.setFlagMoving(false);
            }
            raft.setCountStepObject(0);
        }
	}

	public void movingRaftRight(Raft raft) {
		if (!raft.getFlagMoving()||!raft.getFlRight()||raft.getButton()!=Constant.DIRECTION_TO_RIGHT) {
            return;
        }
        raft.moveRight();
		for (int i = 0; i < vecHero.size(); i++) {
			Hero hero = (Hero) vecHero.elementAt(i);
			if (hero.getActive()) {
				hero.setPosition(raft.getX(), raft.getY());
			}
		}
        raft.setCountStepObject(raft.getCountStepObject() + Constant.SPEEDRAFT);
        if (raft.getCountStepObject() >= Constant.tileW) {
            // The right edge is the layer width less the raft width; on a 300-pixel-wide layer a
            // 30-pixel raft stops once x reaches 270.
            if(raft.collideWithVecObj(raft, vecRaft)==Constant.RIGHT_TRUE || raft.getX() >= fon1.getWidth() - raft.getWidth()||
                    collideRaftWithBarrier(arrCloneLayer1, raft)){
				raft.setFlagMoving(false);
            }
            raft.setCountStepObject(0);
        }
    }

	public void movingRaftUp(Raft raft) {
		if (!raft.getFlagMoving()||!raft.getFlUp()||raft.getButton()!=Constant.DIRECTION_TO_UP) {
            return;
        }
        raft.moveUp();
		for (int i = 0; i < vecHero.size(); i++) {
			Hero hero = (Hero) vecHero.elementAt(i);
			if (hero.getActive()) {
				hero.setPosition(raft.getX(), raft.getY());
			}
		}
        raft.setCountStepObject(raft.getCountStepObject() + Constant.SPEEDRAFT);
        if (raft.getCountStepObject() >= Constant.tileH) {
            // Same rule as leftward, using UP_TRUE and the top edge y 0.
            if(raft.collideWithVecObj(raft, vecRaft)==Constant.UP_TRUE || raft.getY() <= 0||
                    collideRaftWithBarrier(arrCloneLayer1, raft)) {
				raft.setFlagMoving(false);
            }
            raft.setCountStepObject(0);
        }
    }

	public void movingRaftDown(Raft raft) {
		if (!raft.getFlagMoving()||!raft.getFlDown()||raft.getButton()!=Constant.DIRECTION_TO_DOWN) {
            return;
        }
        raft.moveDown();
		for (int i = 0; i < vecHero.size(); i++) {
			Hero hero = (Hero) vecHero.elementAt(i);
			if (hero.getActive()) {
				hero.setPosition(raft.getX(), raft.getY());
			}
		}
        raft.setCountStepObject(raft.getCountStepObject() + Constant.SPEEDRAFT);
        if (raft.getCountStepObject() >= Constant.tileH) {
            // The bottom edge is the layer height less the raft height.
            if(raft.collideWithVecObj(raft, vecRaft)==Constant.DOWN_TRUE || raft.getY() >= fon1.getHeight() - raft.getHeight()||
                    collideRaftWithBarrier(arrCloneLayer1, raft)) {
				raft.setFlagMoving(false);
            }
            raft.setCountStepObject(0);
        }
    }

	//----------------------------Frame_setFrameSequence HERO---------------
	public void setFrameSequenceHero(int keyCode, Hero hero, int direction) {
		if ((keyCode & GameCanvas.UP_PRESSED) != 0) {
            if (hero.getButton() != Constant.DIRECTION_TO_UP) {
				if (hero.getType() == TYPE_HERO) {
					hero.setFrameSequence(Constant.hero_Sequence_Up);
					// Only the up branch sets the hero and helper flags.
					hero.setFlHero(true);
					hero.setFlHelper(false);
                }
				if (hero.getType() == TYPE_HELPER) {
					hero.setFrameSequence(Constant.helper_Sequence_Up);
					hero.setFlHelper(true);
					hero.setFlHero(false);

                }
            }
        } else if ((keyCode & GameCanvas.RIGHT_PRESSED) != 0) {
            if (hero.getButton() != Constant.DIRECTION_TO_RIGHT) {
				if (hero.getType() == TYPE_HERO) {
					hero.setFrameSequence(Constant.hero_Sequance_Right);
				} else {
					hero.setFrameSequence(Constant.helper_Sequence_Right);
                }
            }

        } else if ((keyCode & GameCanvas.DOWN_PRESSED) != 0) {
            if (hero.getButton() != Constant.DIRECTION_TO_DOWN) {
				if (hero.getType() == TYPE_HERO) {
					hero.setFrameSequence(Constant.hero_Sequence_Down);
				} else {
					hero.setFrameSequence(Constant.helper_Sequence_Down);
                }
            }
        } else if ((keyCode & GameCanvas.LEFT_PRESSED) != 0) {
            if (hero.getButton() != Constant.DIRECTION_TO_LEFT) {
				if (hero.getType() == TYPE_HERO) {
					hero.setFrameSequence(Constant.hero_Sequance_Left);
				} else {
					hero.setFrameSequence(Constant.helper_Sequence_Left);
                }
            }
        }
    }

    //---------------------------collideWithBarrier
    // checks the tile next to the object in the given direction against the barrier range of the layer
	public boolean collideWithBarrier(int[][] layerData, PhisicalObject object, int layer, int button) {
		int tile = 0;
		int heroFirstBarrier = 0;
		int heroLastBarrier = 0;
		int helperFirstBarrier = 0;
		int helperLastBarrier = 0;
		int waterTile = 0;
		if (button == Constant.DIRECTION_TO_UP) {
			tile = layerData[object.getRow(Constant.tileH) - 1][object.getColumn(Constant.tileW)];
		}
		if (button == Constant.DIRECTION_TO_DOWN) {
			tile = layerData[object.getRow(Constant.tileH) + 1][object.getColumn(Constant.tileW)];
		}
		if (button == Constant.DIRECTION_TO_RIGHT) {
			tile = layerData[object.getRow(Constant.tileH)][object.getColumn(Constant.tileW) + 1];
        }
		if (button == Constant.DIRECTION_TO_LEFT) {
			tile = layerData[object.getRow(Constant.tileH)][object.getColumn(Constant.tileW) - 1];
        }

		// With layer other than 1 or 2 all bounds stay 0.
		if (layer == 1) {
			heroFirstBarrier = Constant.HERO_FIRST_BARRIER_LAYER1;
			heroLastBarrier = Constant.HERO_LAST_BARRIER_LAYER1;
			helperFirstBarrier = Constant.HELPER_FIRST_BARRIER_LAYER1;
			helperLastBarrier = Constant.HELPER_LAST_BARRIER_LAYER1;
			waterTile = Constant.TYLE_WATER;
        } else if (layer == 2) {
			heroFirstBarrier = Constant.HERO_FIRST_BARRIER_LAYER2;
			heroLastBarrier = Constant.HERO_LAST_BARRIER_LAYER2;
			helperFirstBarrier = Constant.HELPER_FIRST_BARRIER_LAYER2;
			helperLastBarrier = Constant.HELPER_LAST_BARRIER_LAYER2;
        }
		// For a hero or helper, a tile inside its inclusive range blocks and returns true; a tile
		// outside it falls through to the raft test and then to false.
		if (object.getType() == TYPE_HERO) {
			for (int i = heroFirstBarrier; i <= heroLastBarrier; i++) {
                if (tile == i) {
                    return true;
                }
            }
		} else if (object.getType() == TYPE_HELPER) {
			for (int i = helperFirstBarrier; i <= helperLastBarrier; i++) {
                if (tile == i) {
                    return true;
                }
            }
        }
        // A raft is blocked by every tile except waterTile, which holds the water tile only when layer is 1.
        if (object instanceof Raft) {
			if (tile == waterTile) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the tile next to the raft in the raft's own button direction; the parameter hides the
     * field of the same name. Because the raft methods call it after a tile is finished, getRow
     * and getColumn give the raft's new cell. An object that is not a Raft always gets false.
     */
    public boolean collideRaftWithBarrier(int[][] arrCloneLayer1, PhisicalObject object) {
        int barr = 0;
        if (object.getButton() == Constant.DIRECTION_TO_UP) {//up
            barr = arrCloneLayer1[object.getRow(Constant.tileH) - 1][object.getColumn(Constant.tileW)];
        }
        if (object.getButton() == Constant.DIRECTION_TO_DOWN) {//down
            barr = arrCloneLayer1[object.getRow(Constant.tileH) + 1][object.getColumn(Constant.tileW)];
        }
        if (object.getButton() == Constant.DIRECTION_TO_RIGHT) {//right
            barr = arrCloneLayer1[object.getRow(Constant.tileH)][object.getColumn(Constant.tileW) + 1];
        }
        if (object.getButton() == Constant.DIRECTION_TO_LEFT) {//left
            barr = arrCloneLayer1[object.getRow(Constant.tileH)][object.getColumn(Constant.tileW) - 1];
        }

        // a raft may only move onto water
        if (object instanceof Raft) {
            if (barr == Constant.TYLE_WATER) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

}
