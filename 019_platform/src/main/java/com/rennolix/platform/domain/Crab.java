/*
 * A static physics obstacle that animates from six preloaded images and kills players who touch it
 * away from its bottom edge. While not enabled, tick loops an idle cycle over frames 0 to 3. Once
 * setEnabled(true) is called, it plays frames 4 and 5 and then raises the despawn flag that
 * PhyObjManager polls to remove it. Player.canCollideWith clears the active flag and sets enabled
 * on a hit, so each crab reacts to one hit only.
 */
package com.rennolix.platform.domain;

import com.hardwire.dymix.CollisionProxy;
import com.hardwire.dymix.DynamicWorld;
import com.hardwire.dymix.PhysicalObject;
import com.hardwire.dymix.PhysicsException;
import com.hardwire.dymix.StaticObject;
import com.hardwire.utils.MathUtils;
import com.hardwire.utils.Vector2;
import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Crab extends StaticObject implements PhysicObject {

    private boolean isActive;
    private boolean despawn;
    private boolean enabled;
    private Image[] fireImage;
    private int height;
    private int uniqueId;
    private int frame;
    private int tickCounter;

    public Crab(DynamicWorld pWorld, int pX, int pY, int id) {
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
                if (i <= 3) {
                    fireImage[i] = ImageHandler.getInstance().getImage("/res/game/images/objects/difficulty" + (i + 32) + ".png");
                } else {
                    fireImage[i] = ImageHandler.getInstance().getImage("/res/game/images/objects/difficulty" + (i + 46) + ".png");
                }
            }
            Vector2[] baseData = MathUtils.createBlock(width, height);
            initBody(pWorld, new CollisionProxy(baseData, false), 512, 0);
            // The body is placed by its centre, so half of the 18 by 26 box is added to the
            // top-left pixel. shiftLeft then converts the point to the shifted form the engine
            // uses. A failure here is only printed.
            spawnBody(new Vector2(pX + width / 2, pY + height / 2).shiftLeft(), 0);

        } catch (PhysicsException ex) {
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

        // The 9 and 13 offsets are half the body width and height, which turns the body centre
        // back into the image's top-left corner.
        pGraph.drawImage(fireImage[frame], getPosition_shiftedRight().x - 9, getPosition_shiftedRight().y - 13, 0);
    }

    protected void notifyAfterCollisionResponse(PhysicalObject pOther, int pCollPoints1[][], int pCollPoints2[][], int pNumPoints, int pNormal_x, int pNormal_y, int pMTD) {

        //Check for collisions with player
        for (int j = 0; j < PlayersManager.getInstance().playersObjList.size(); ++j) {
            if (pOther.equals(PlayersManager.getInstance().playersObjList.elementAt(j))) {
                if (pCollPoints1 == null) {
                    return;
                }

                for (int i = 0; i < pCollPoints1.length; i++) {
                    if (pCollPoints1[i] == null) {
                        continue;
                    }

                    // shiftRight brings the contact's vertical distance from the centre back to
                    // pixel scale. Any contact that is not exactly height / 2 (13) away kills that
                    // player, so only contacts on the bottom edge line are spared. The first kill
                    // ends the scan.
                    if (MathUtils.shiftRight(pCollPoints1[i][1] - getPosition().y) != (height / 2)) {
                        ((Player) PlayersManager.getInstance().playersObjList.elementAt(j)).alive = false;
                        return;
                    }
                }
            }
        }
    }

    public void tick() {

        if (enabled) {
            // On a hit, frame 2 goes to 4 on the next even tick and to 5 on the one after. The
            // following even tick sets despawn and leaves frame at 5, so draw still indexes a
            // valid image.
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
            if (tickCounter % 3 == 0) {
                if (frame >= 0 && frame < 3) {
                    frame++;
                } else if (frame < 0 || frame >= 3) {
                    frame = 0;
                }
            }
        }

        tickCounter++;
    }

    public boolean isDespawn() {
        return despawn;
    }
}
