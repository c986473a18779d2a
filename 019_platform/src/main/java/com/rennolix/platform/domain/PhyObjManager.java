/*
 * Owns the list of spawned obstacles and bonuses and drives them each frame. createPhyObjects
 * turns marker cells of a tile map into physics objects and picks the obstacle class from the
 * current level. tick updates each object from last to first and tests it for removal right away,
 * despawning its body once it falls behind BoombaCanvas.distance or reports isDespawn. draw walks
 * the same list, and Player reads it through getPhysicList to decide how it collides. currId is a
 * running counter that gives every handled marker cell its own id.
 */
package com.rennolix.platform.domain;

import com.hardwire.dymix.DynamicWorld;
import com.hardwire.dymix.PhysicalObject;
import com.hardwire.dymix.PhysicsException;
import com.hardwire.utils.MathUtils;
import com.hardwire.utils.Vector2;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.platform.main.BoombaCanvas;

import javax.microedition.lcdui.Graphics;

public class PhyObjManager {

    private PhysicsObjList PhysicList;
    private static final PhyObjManager instance = new PhyObjManager();
    private int currId;

    public PhyObjManager() {
        PhysicList = new PhysicsObjList();
        currId = 0;
    }

    public static PhyObjManager getInstance() {
        return instance;
    }

    public void moveInStartPos(int dx) {
        if (PhysicList != null) {
            for (int i = PhysicList.size() - 1; i >= 0; --i) {
                PhysicalObject phyObj = (PhysicalObject) PhysicList.elementAt(i);
                // Works in pixel coordinates: it reads the unshifted position, moves it left by
                // dx, and shifts the point back before setting it directly.
                phyObj._setPosition(new Vector2(phyObj.getPosition_shiftedRight().x - dx, phyObj.getPosition_shiftedRight().y).shiftLeft());
            }
        }
    }

    public void draw(Graphics g) {
        int tickSize = PhysicList.size();
        if (!PhysicList.isEmpty()) {
            // The loop stops as soon as the list size differs from its size at entry, so a change
            // during drawing cannot index past the end.
            for (int i = PhysicList.size() - 1; i >= 0 && (tickSize == PhysicList.size()); --i) {
                PhysicList.elementAt(i).draw(g);
            }
        }

    }

    public void tick() {

        int tickSize = PhysicList.size();
        if (!PhysicList.isEmpty()) {
            // When checkRemovePhyObj removes an object, the size check ends the loop for this
            // call. Objects at lower indices are then not ticked until the next call.
            for (int i = PhysicList.size() - 1; i >= 0 && (tickSize == PhysicList.size()); --i) {
                PhysicList.elementAt(i).tick();
                checkRemovePhyObj((PhysicalObject) PhysicList.elementAt(i));
            }
        }
    }

    /**
     * Scans the map row by row, with i as the row and j as the column and each cell 32 pixels
     * square. A marker at row 2, column 5 spawns at x 160, y 64. Only columns after startColumn
     * are read. Each handled cell is set to 0, which stops the later checks in the same pass and
     * keeps a rerun from spawning it twice. The caller's array is changed in place.
     */
    public void createPhyObjects(byte[][] arrMap, int startColumn, DynamicWorld world) {

        for (int i = 0; i < arrMap.length; i++) {
            for (int j = 0; j < arrMap[i].length; j++) {
                if (j > startColumn) {
                    if (arrMap[i][j] == 92) {//ONLY OBJ
                        currId++;
                        createObstacle(world, j * 32, i * 32, currId, 0);
                        arrMap[i][j] = 0;
                    }
                    if (arrMap[i][j] == 93) {//ONLY BONUS
                        currId++;
                        PhysicList.addElement(new Bonus(world, j * 32, i * 32, currId));
                        arrMap[i][j] = 0;
                    }
                    if (arrMap[i][j] == 94) {//On 1 line, FIFTY FIFTY BETWEEN BONUS OR OBJ
                        currId++;
                        // The 0-or-1 roll makes a two-way choice: 0 gives a bonus and 1 an
                        // obstacle.
                        switch (MathUtils.random(0, 1)) {
                            case 0:
                                PhysicList.addElement(new Bonus(world, j * 32, i * 32, currId));
                                break;

                            case 1:
                                createObstacle(world, j * 32, i * 32, currId, 0);
                                break;
                        }
                        arrMap[i][j] = 0;
                    }
                    if (arrMap[i][j] == 95) {//On 1 line, FIFTY FIFTY BETWEEN OBJ OR NOTHING
                        // The id advances even when the roll spawns nothing, so ids can have gaps.
                        currId++;
                        if (MathUtils.random(0, 1) == 1) {
                            createObstacle(world, j * 32, i * 32, currId, 0);
                        }
                        arrMap[i][j] = 0;
                    }
                    if (arrMap[i][j] == 96) {//On 1 line, FIFTY FIFTY BETWEEN BONUS OR NOTHING
                        currId++;
                        if (MathUtils.random(0, 1) == 1) {
                            PhysicList.addElement(new Bonus(world, j * 32, i * 32, currId));
                        }
                        arrMap[i][j] = 0;
                    }
                    if (arrMap[i][j] == 97) {//ONLY OBJ
                        // Markers 97 to 99 request obstacle type 1, while markers 92, 94 and 95
                        // request type 0.
                        currId++;
                        createObstacle(world, j * 32, i * 32, currId, 1);
                        arrMap[i][j] = 0;
                    }
                    if (arrMap[i][j] == 98) {//On 1 line, FIFTY FIFTY BETWEEN BONUS OR OBJ
                        currId++;
                        switch (MathUtils.random(0, 1)) {
                            case 0:
                                PhysicList.addElement(new Bonus(world, j * 32, i * 32, currId));
                                break;

                            case 1:
                                createObstacle(world, j * 32, i * 32, currId, 1);
                                break;
                        }
                        arrMap[i][j] = 0;
                    }
                    if (arrMap[i][j] == 99) {//On 1 line, FIFTY FIFTY BETWEEN OBJ OR NOTHING
                        currId++;
                        if (MathUtils.random(0, 1) == 1) {
                            createObstacle(world, j * 32, i * 32, currId, 1);
                        }
                        arrMap[i][j] = 0;
                    }
                }
            }
        }
    }

    /**
     * type selects one of two obstacle families, and the current level picks the member: below 4,
     * below 6, below 8, or else the last. For example, level 5 with type 1 gives an Antenna... no,
     * a Bee, and level 9 with type 0 gives a Crab.
     */
    private void createObstacle(DynamicWorld world, int x, int y, int id, int type) {
       System.out.println("LevelHolder.getInstance().getCurrentLevel() = " + LevelHolder.getInstance().getCurrentLevel());
        switch (type) {
            case 0:
                if (LevelHolder.getInstance().getCurrentLevel() < 4) {
                    System.out.println("CREATED BIRD");
                    PhysicList.addElement(new Bird(world, x, y, id));
                } else if (LevelHolder.getInstance().getCurrentLevel() < 6) {
                    System.out.println("CREATED CATERPILLAR");
                    PhysicList.addElement(new Caterpillar(world, x, y, id));
                } else if (LevelHolder.getInstance().getCurrentLevel() < 8) {
                    System.out.println("CREATED SMOKE");
                    PhysicList.addElement(new Smoke(world, x, y, id));
                } else {
                    System.out.println("CREATED BUTTERFLY");
                    PhysicList.addElement(new Crab(world, x, y, id));
                }
                break;
            case 1:
                if (LevelHolder.getInstance().getCurrentLevel() < 4) {
                    PhysicList.addElement(new Antenna(world, x, y, id));
                    System.out.println("CREATED ANTENNA");
                } else if (LevelHolder.getInstance().getCurrentLevel() < 6) {
                    PhysicList.addElement(new Bee(world, x, y, id));
                    System.out.println("CREATED BEE");
                } else if (LevelHolder.getInstance().getCurrentLevel() < 8) {
                    PhysicList.addElement(new Rat(world, x, y, id));
                } else {
                    PhysicList.addElement(new Butterfly(world, x, y, id));
                }
                break;
        }
    }

    private void checkRemovePhyObj(PhysicalObject pObj) {
        // An object is dropped once x + 32 lies left of BoombaCanvas.distance. For example, x 100
        // against a distance of 140 gives 132, so it goes. The body is despawned before the list
        // entry is removed. Every element must implement PhysicObject for the cast and the
        // isDespawn test.
        if ((pObj.getPosition_shiftedRight().x + 32) < BoombaCanvas.distance) {
            try {
                pObj.despawnBody();
            } catch (PhysicsException ex) {
                ex.printStackTrace();
            }
            PhysicList.removeElement((PhysicObject) pObj);
        }
        else if (((PhysicObject) pObj).isDespawn()) {
            try {
                pObj.despawnBody();
            } catch (PhysicsException ex) {
                ex.printStackTrace();
            }
            PhysicList.removeElement((PhysicObject) pObj);
        }
    }

    public PhysicsObjList getPhysicList() {
        return PhysicList;
    }
}
