/*
 * A dynamic-body obstacle with the same idle-then-ending animation and despawn flag as the static
 * obstacles, but with four idle frames and two ending frames. Its 18 by 26 block is centred on the
 * given top-left corner and is set up through DynamicObject's initBody. Contacts with a body from
 * PlayersManager's player list clear that player's alive flag unless the contact sits at the
 * single allowed offset, which here is negative. canCollideWith answers false for every object.
 */
package com.rennolix.platform.domain;

import com.hardwire.dymix.CollisionProxy;
import com.hardwire.dymix.DynamicObject;
import com.hardwire.dymix.DynamicWorld;
import com.hardwire.dymix.PhysicalObject;
import com.hardwire.dymix.PhysicsException;
import com.hardwire.utils.MathUtils;
import com.hardwire.utils.Vector2;
import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Stone  extends DynamicObject implements PhysicObject   {

    /**
     * Six frames: 0 to 3 form the idle loop, and 4 and 5 form the enabled sequence.
     */
    private Image[] fireImage;
    private boolean isActive;
    private boolean enabled;
    private int height, uniqueId;
    private int frame, tickCounter;
    private boolean despawn;

    public Stone(DynamicWorld world, int x, int y, int id) {
        super();
        try {
            int width = 18;
            height = 26;
            isActive = true;
            despawn = false;
            enabled = false;
            uniqueId = id;

            frame = 0;
            tickCounter = 0;
            fireImage = new Image[6];
            for (int i = 0; i < fireImage.length; i++) {
                // Indices 0 to 3 load difficulty0 to difficulty3, and indices 4 and 5 load
                // difficulty36 and difficulty37.
                if (i <= 3) {
                    fireImage[i] = ImageHandler.getInstance().getImage("/res/game/images/objects/difficulty" + (i) + ".png");
                } else {
                    fireImage[i] = ImageHandler.getInstance().getImage("/res/game/images/objects/difficulty" + (i + 32) + ".png");
                }
            }

            Vector2[] baseData = MathUtils.createBlock(width, height);
            CollisionProxy collisionObject = new CollisionProxy(baseData, true);

            super.initBody(world, collisionObject, 1024, 0, 3, false);
            // The body is spawned at the block centre (x + 9, y + 13), converted with shiftLeft.
            spawnBody(new Vector2(x + (width / 2), y + (height / 2)).shiftLeft(), 0);

        } catch (PhysicsException ex) {
            // A PhysicsException is printed and swallowed, so the constructor still returns
            // normally.
            ex.printStackTrace();
        }
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void draw(Graphics pGraph) {
        // Offsets of -9 and -13, half the block, put the image's top-left corner at the block's
        // corner.
        pGraph.drawImage(fireImage[frame], getPosition_shiftedRight().x - 9, getPosition_shiftedRight().y - 13, 0);
    }

    protected void notifyAfterCollisionResponse(PhysicalObject pOther,
            int[][] pCollPoints1,
            int[][] pCollPoints2,
            int pNumPoints,
            int pNormal_x,
            int pNormal_y,
            int pMTD) {

        // Only a body found in the shared player list is examined; any other body is ignored.
        for (int j = 0; j < PlayersManager.getInstance().playersObjList.size(); j++) {
            if (pOther.equals(PlayersManager.getInstance().playersObjList.elementAt(j))) {

                // With no contact array, the first matching player ends the method without any
                // check.
                if (pCollPoints1 == null) {
                    return;
                }

                // A contact anywhere but the top edge kills the player
                for (int i = 0; i < pCollPoints1.length; i++) {
                    if (pCollPoints1[i] != null) {
                        // After shifting, the offset must equal -height / 2 (-13) exactly. Any other
                        // value kills.
                        if (MathUtils.shiftRight(pCollPoints1[i][1] - getPosition().y) != -height / 2) {
                            ((Player) PlayersManager.getInstance().playersObjList.elementAt(j)).alive = false;
                            // Marking one player ends the method, so remaining points and players
                            // go unchecked.
                            return;
                        }
                    }
                }
            }
        }
    }
    @Override
    public boolean canCollideWith(PhysicalObject obj) {
        // False for every object, whatever its type.
        return false;
    }
    public void tick() {
        // While enabled, even counts move the frame to 4, then to 5, and then set despawn while
        // the frame stays at 5.
        if (enabled) {
            if (tickCounter % 2 == 0) {
                if (frame >= 4 && frame < 5) {
                    frame++;
                } else if (frame < 4) {
                    frame = 4;
                } else if (frame >= 5) {
                    despawn = true;
                }
            }
        } else {
            // While disabled, every third count cycles the frame 0 to 3 and wraps to 0, which also
            // resets frames 4 and 5.
            if (tickCounter % 3 == 0) {
                if (frame >= 0 && frame < 3) {
                    frame++;
                } else if (frame < 0 || frame >= 3) {
                    frame = 0;
                }
            }
        }
        // Counted on every call, whether or not a frame changed; it starts at 0, so the first call
        // acts.
        tickCounter++;


    }

    public boolean isDespawn() {
        return despawn;
    }
}
