/*
 * A fixed 18x26 collision block with a seven-frame animation that kills a listed player on most
 * contacts. The constructor loads the frames and spawns the body. tick picks the frame that draw
 * shows. While disabled, the frame loops over 0–4. Once enabled, tick plays frames 5–6 and then
 * raises the despawn flag that isDespawn exposes.
 */
package com.rennolix.platform.domain;

import com.hardwire.dymix.CollisionProxy;
import com.hardwire.dymix.DynamicWorld;
import com.hardwire.dymix.PhysicalObject;
import com.hardwire.dymix.PhysicsException;
import com.hardwire.dymix.StaticObject;
import com.hardwire.utils.MathUtils;
import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bee extends StaticObject implements PhysicObject{

    private Image[] fireImage;
    private boolean isActive;
    private int height;
    private boolean enabled;
    private int uniqueId;
    private int frame;
    private int tickCounter;
    /**
     * Only tick sets this true and nothing here resets it.
     */
    private boolean despawn;

    public Bee(DynamicWorld world, int x, int y, int id) {
        try {
            int MAX_FRAME = 7;
            int width = 18;
            height = 26;
            isActive = true;
            despawn = false;
            enabled = false;
            uniqueId = id;
            frame = 0;
            tickCounter = 0;
            fireImage = new Image[MAX_FRAME];
            // Frames 0–4 load difficulty13 to difficulty17 (i + 13) and frames 5–6 load
            // difficulty42 and difficulty43 (i + 37).
            for (int i = 0; i < fireImage.length; i++) {
                if (i <= 4) {
                    fireImage[i] = ImageHandler.getInstance().getImage(new StringBuffer().append("/res/game/images/objects/difficulty").append(i + 13).append(".png").toString());
                } else {
                    fireImage[i] = ImageHandler.getInstance().getImage(new StringBuffer().append("/res/game/images/objects/difficulty").append(i + 37).append(".png").toString());
                }
            }
            com.hardwire.utils.Vector2[] baseData = MathUtils.createBlock(width, height);
            initBody(world, new CollisionProxy(baseData, false), 512, 0);
            // Spawns at the block centre (x + 9, y + 13), so the arguments are the top-left
            // corner, passed through shiftLeft for the world.
            spawnBody(new com.hardwire.utils.Vector2(x + width / 2, y + height / 2).shiftLeft(), 0);
        } catch (PhysicsException ex) {
            // A PhysicsException is only printed; the constructor still completes.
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
        // Offsets of half the width and height with top-left anchor 0 centre the frame on the
        // body.
        pGraph.drawImage(fireImage[frame], getPosition_shiftedRight().x - 9, getPosition_shiftedRight().y - 13, 0);
    }

    protected void notifyAfterCollisionResponse(PhysicalObject pOther, int[][] pCollPoints1, int[][] pCollPoints2, int pNumPoints, int pNormal_x, int pNormal_y, int pMTD) {
        for(int j=0; j< PlayersManager.getInstance().playersObjList.size(); j++) {
            // Matches pOther against each managed player; non-players are ignored.
            if(pOther.equals(PlayersManager.getInstance().playersObjList.elementAt(j))) {
                if (pCollPoints1 == null) {
                    return;
                }
                for (int i = 0; i < pCollPoints1.length; i++) {
                    // A contact whose shifted y offset from the centre is anything but exactly 13
                    // (height / 2) sets that player's alive to false and returns at once.
                    if (pCollPoints1[i] != null && MathUtils.shiftRight(pCollPoints1[i][1] - this.getPosition().y) != height / 2) {
                        ((Player) PlayersManager.getInstance().playersObjList.elementAt(j)).alive = false;
                        return;
                    }
                }
            }
        }
    }
    public void tick() {
        if (enabled == true) {
            // On even counts a frame below 5 jumps to 5, 5 steps to 6, and at 6 despawn is set
            // with frame held at 6. Example: enabled at frame 1 with counter 4 gives 5, then 6 at
            // 6, then despawn at 8.
            if ((tickCounter % 2) == 0) {
                if (frame >= 5 && frame < 6) {
                    frame++;
                } else if (frame < 5) {
                    frame = 5;
                } else if (frame >= 6) {
                    despawn = true;
                }
            }
        } else {
            // Every third call this cycles 0 to 4 and sends any frame of 4 or more, such as 5 or 6
            // after disabling, back to 0.
            if ((tickCounter % 3) == 0) {
                if (frame >= 0 && frame < 4) {
                    frame++;
                } else if (frame < 0 || frame >= 4) {
                    frame = 0;
                }
            }
        }
        // Incremented on every call so both branches share one clock.
        tickCounter++;
    }
    public boolean isDespawn() {
        return despawn;
    }
}
