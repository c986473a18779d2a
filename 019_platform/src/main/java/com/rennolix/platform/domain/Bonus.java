/*
 * A fixed 18x26 collision block that shows a 13-frame animation. The constructor loads the images
 * bonus0 to bonus12 and spawns the body. tick sets the frame that draw paints. While disabled, the
 * frame cycles through 0–6. Once enabled, tick steps through frames 7–11 on every call and then
 * sets the flag that isDespawn returns.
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

public class Bonus extends StaticObject implements PhysicObject{

    private Image[] bonusImage;
    private boolean enabled;
    private int height;
    private int uniqueId;
    private int frame;
    private int tickCounter;
    /**
     * Set only by tick at the end of the enabled sequence; never reset here.
     */
    private boolean despawn;

    public Bonus(DynamicWorld world, int x, int y, int id) {
        try {
            int MAX_FRAME = 13;
            int width = 18;
            height = 26;
            despawn = false;
            enabled = false;
            uniqueId = id;
            frame = 0;
            tickCounter = 0;
            bonusImage = new Image[MAX_FRAME];
            for (int i = 0; i < bonusImage.length; i++) {
                // The frame index equals the file number, bonus0 to bonus12.
                bonusImage[i] = ImageHandler.getInstance().getImage(new StringBuffer().append("/res/game/images/objects/bonus").append(i).append(".png").toString());
            }
            com.hardwire.utils.Vector2[] baseData = MathUtils.createBlock(width, height);
            initBody(world, new CollisionProxy(baseData, false), 512, 0);
            // Centre of the block is (x + 9, y + 13), so x, y are the top-left corner; shiftLeft
            // is applied before spawning.
            spawnBody(new com.hardwire.utils.Vector2(x + width / 2, y + height / 2).shiftLeft(), 0);
        } catch (PhysicsException ex) {
            // On PhysicsException the trace is printed and construction finishes anyway.
            ex.printStackTrace();
        }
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
        // Half of 18 and 26 with anchor 0 (top-left) centres the image on the body.
        pGraph.drawImage(bonusImage[frame], getPosition_shiftedRight().x - 9, getPosition_shiftedRight().y - 13, 0);
    }

    protected void notifyAfterCollisionResponse(PhysicalObject pOther, int[][] pCollPoints1, int[][] pCollPoints2, int pNumPoints, int pNormal_x, int pNormal_y, int pMTD) {
        if(enabled) {
        }
    }

    public void setIsActive(boolean flag) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isDespawn() {
        return despawn;
    }

    public void tick() {
        if (enabled == true) {
            // The divisor 1 leaves no remainder, so this steps on every call. A frame below 7
            // jumps to 7, then goes 8, 9, 10, 11, and at 11 despawn is set with frame left at 11.
            // Example: enabled at frame 3 reaches 7 on the first call and sets despawn on the
            // sixth.
            if ((tickCounter % 1) == 0) {
                if (frame >= 7 && frame < 11) {
                    frame++;
                } else if (frame < 7) {
                    frame = 7;
                } else if (frame >= 11) {
                    despawn = true;
                }
            }
        } else {
            // Every third call this cycles 0 to 6 and wraps any frame of 6 or more, including 7–11
            // after disabling, back to 0.
            if ((tickCounter % 3) == 0) {
                if (frame >= 0 && frame < 6) {
                    frame++;
                } else if (frame < 0 || frame >= 6) {
                    frame = 0;
                }
            }
        }
        // Counts every call so the idle branch's divisor measures calls to tick.
        tickCounter++;
    }
}
