/*
 * A walking sprite that steers itself along the cells of MIDPCanvas.efTl, reading cells at probe
 * points whose pixel coordinates are divided by 30. searchTiled may turn, nudge or snap the sprite
 * at certain cells, and movePerson then steps it speed pixels in the current direction, swapping
 * the walking animation when the direction changes. pitForScoute turns it back at negative cells,
 * failIntoPit plays a falling animation and removes it from MIDPCanvas.efLm and vecGrandMam, and
 * searchTiledMagazine hides it on cell 14, opening the game-over menu for vecGrandMam members; the
 * last two set speed to 0 to stop it.
 */
package valroNo;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;

import java.util.Vector;

public class Person extends EFSprite {
    private int speed;
    /**
     * Direction codes compared with direction: left 1, right 2, down 3, up 4.
     */
    public int left;
    public int right;
    public int down;
    public int up;
    /**
     * Starts at 0, which matches no code, so until it is set movePerson only advances frames and
     * the cell checks change nothing.
     */
    public int direction;
    /**
     * Direction whose walking sequence is loaded, so movePerson resets the animation only on a
     * turn, not on every call.
     */
    private int directionLastImage;
    private boolean moving;
    /**
     * Counts failIntoPit calls made while on a pit cell; it is only ever incremented in this
     * class.
     */
    private int iDelay;

    public int getDuration() {
        return iDelay;
    }

    public void setPersonMoving(boolean b) {
        moving = b;
    }

    public boolean getPersonMoving() {
        return moving;
    }

    public Person(String filename, int width, int height) {
        super(filename, width, height);
        // Pixels per move and the offset used by most probe points; 0 freezes the sprite in place.
        speed = 2;
        left = 1;
        right = 2;
        down = 3;
        up = 4;
        direction = 0;
        directionLastImage = 0;
        moving = false;
        iDelay = 0;
    }

    /**
     * Sums the stored scores for levels 1 to 15 under the settings keys scorelevel1 to
     * scorelevel15; a value that throws while parsing adds nothing, so "10" and "25" for levels 1
     * and 2 and nothing else give 35.
     */
    public int getTotalScore() {
        Settings settings = EMidlet.getInstance().getSettings();
        int totalScore = 0;
        for (int i = 1; i < 16; i++) {

            try {
                totalScore += Integer.parseInt(settings.get("scorelevel" + i));
            } catch (Exception eAll) {
            }
        }
        return totalScore;
    }

    public void movePerson() {
        moving = true;
        // Only the branch matching direction moves the sprite, since direction is not changed
        // here, but nextFrame runs after each of the four tests, so every call advances the
        // animation four frames.
        if (direction == left) {
            if (directionLastImage != left) {
                directionLastImage = left;
                this.setFrameSequence(iVariables.seqLeftMOve);
            }
            move(-speed, 0);
        }
        nextFrame();
        if (direction == right) {
            if (directionLastImage != right) {
                directionLastImage = right;
                this.setFrameSequence(iVariables.seqRightMOve);
            }
            move(speed, 0);
        }
        nextFrame();
        if (direction == down) {
            if (directionLastImage != down) {
                directionLastImage = down;
                this.setFrameSequence(iVariables.seqDownMOve);
            }
            move(0, speed);
        }
        nextFrame();
        if (direction == up) {
            if (directionLastImage != up) {
                directionLastImage = up;
                this.setFrameSequence(iVariables.seqUpMOve);
            }
            move(0, -speed);
        }
        nextFrame();
    }

    /**
     * pVec is compared by reference, so only the exact vectors MIDPCanvas.vecScoute and
     * vecGrandMam lead to a check; any other vector does nothing. A probe cell of 14 ahead hides
     * the sprite and sets speed to 0, keeping its direction.
     */
    public void searchTiledMagazine(Vector pVec) {
        if (pVec == MIDPCanvas.vecScoute) {
            if (direction == right) {
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 30, (getY() + 2) / 30) == 14) {
                    setVisible(false);
                    speed = 0;
                }
            }
            if (direction == left) {
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 30, (getY() + speed) / 30) == 14) {
                    setVisible(false);
                    speed = 0;
                }
            }
            if (direction == up) {
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + (getHeight() - speed)) / 30) == 14) {
                    setVisible(false);
                    speed = 0;
                }
            }
            if (direction == down) {
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + getHeight() / 2) / 30) == 14) {
                    setVisible(false);
                    speed = 0;
                }
            }
        }
        if (pVec == MIDPCanvas.vecGrandMam) {
            if (direction == right) {
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 30, (getY() + speed) / 30) == 14) {
                    setVisible(false);
                    speed = 0;

                    getTotalScore();

                    // For vecGrandMam members the stop also opens the menu named gameoverscreen
                    // through an Action.
                    Action gameOver = new Action(this, "OPENMENU", "gameoverscreen");
                    gameOver.doAction();

                }
            }
            if (direction == left) {
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 30, (getY() + speed) / 30) == 14) {
                    setVisible(false);
                    speed = 0;

                    getTotalScore();

                    Action gameOver = new Action(this, "OPENMENU", "gameoverscreen");
                    gameOver.doAction();
                }
            }
            if (direction == up) {
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + (getHeight() - speed)) / 30) == 14) {
                    setVisible(false);
                    speed = 0;

                    getTotalScore();
                    Action gameOver = new Action(this, "OPENMENU", "gameoverscreen");
                    gameOver.doAction();
                }
            }
            if (direction == down) {
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + getHeight() / 2) / 30) == 14) {
                    setVisible(false);
                    speed = 0;

                    getTotalScore();
                    Action gameOver = new Action(this, "OPENMENU", "gameoverscreen");
                    gameOver.doAction();

                }
            }
        }
    }

    /**
     * Runs only while moving is true, with one rule block per direction. Within a block the tests
     * run in order on the updated position and each may overwrite direction, so a later match
     * wins; the block then returns, so a new direction's rules apply from the next call.
     */
    public void searchTiled() {
        if (moving) {
            if (direction == left) {
                if (getX() + speed < 0) {
                    // Clamps at the left edge once x + speed is below 0, such as x -3 with speed
                    // 2, and turns up.
                    setPosition(0, getY());
                    direction = up;
                }
                // Cell 3 near the right edge turns up in place; most other rules here also step
                // speed pixels the new way.
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() - speed) / 30, (getY() + speed) / 30) == 3) {
                    direction = up;
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + speed) / 30) == 2) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() - speed) / 30, (getY() + speed) / 30) == 5) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 30, (getY() + 3) / 30) == 7) {
                    // Snaps to the corner of the cell holding (x + speed, y + speed) before
                    // heading down: x 58, y 91, speed 2 give (60, 90), and the step then moves it
                    // to (60, 92).
                    setPosition(((getX() + speed) / 30) * 30, ((getY() + speed) / 30) * 30);
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 1) / 30, (getY() + 3) / 30) == 8) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 1) / 30, (getY() + speed) / 30) == 9) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 3)) / 30, (getY() + (getHeight() - 3)) / 30) == 10) {
                    direction = up;
                    move(0, -speed);
                }
                return;
            }

            if (direction == up) {
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + getHeight() - speed) / 30) == 4) {
                    direction = right;
                    move(speed, 0);
                }
                // Level 2 needs cell 6 at both the top centre and near the top-left corner before
                // turning right; other levels probe one pixel above the top edge.
                if (MIDPCanvas.iLevel == 2) {
                    if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 30, (getY() + 1) / 30) == 6) {
                        if (MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + 2) / 30) == 6) {
                            direction = right;
                            move(speed, 0);
                        }
                    }
                } else {
                    if (MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() - 1) / 30) == 6) {
                        direction = right;
                        move(speed, 0);
                    }
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + (getHeight() - 3)) / 30) == 7) {
                    direction = right;
                    move(speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + getHeight() - 3) / 30) == 8) {
                    // Snaps x to the cell of x + speed and y to its own cell before heading left.
                    setPosition(((getX() + speed) / 30) * 30, (getY() / 30) * 30);
                    direction = left;
                    move(-speed, 0);

                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 3)) / 30, (getY() - 1) / 30) == 9) {
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 30, getY() / 30) == 10) {
                    direction = left;
                    move(-speed, 0);
                }
                return;
            }

            if (direction == right) {
                // With map width 240, sprite width 20 and speed 2, a right edge at 238 or beyond
                // sets x to 218 and turns down.
                if (getX() + (getWidth() + speed) >= MIDPCanvas.efTl.getWidth()) {
                    setPosition((MIDPCanvas.efTl.getWidth()) - getWidth() - speed, getY());
                    direction = down;
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + speed) / 30) == 8) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + getWidth()) / 30, (getY() + speed) / 30) == 3) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 30, (getY() + speed) / 30) == 2) {
                    direction = down;
                }
                // Cell 7 turns down unless the sprite hits a marker from MIDPCanvas.vecDirectRight
                // in its row band; a hit keeps it heading right and returns at once, skipping the
                // cell 9, 10 and 5 rules below.
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - speed)) / 30, (getY() + (getHeight() - 3)) / 30) == 7) {
                    SpriteDirection spr = null;
                    for (int c = 0; c < MIDPCanvas.vecDirectRight.size(); c++) {
                        spr = (SpriteDirection) MIDPCanvas.vecDirectRight.elementAt(c);
                        // Only markers whose vertical span holds the sprite's top y are tested: a
                        // marker at y 60 of height 30 covers y 60 to 89.
                        if (this.getY() >= spr.sprDirection.getY() && this.getY() < spr.sprDirection.getY() + spr.sprDirection.getHeight()) {
                            // Narrows the collision area to a 6 by 7 box around the sprite's
                            // centre, so only a central overlap counts as a hit.
                            defineCollisionRectangle(getWidth() / 2 - 3, getHeight() / 2 - 4, 6, 7);
                            if (collidesWith(spr.sprDirection, true)) {
                                direction = right;
                                return;
                            }
                        }
                    }
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + 3) / 30, (getY() + speed) / 30) == 9) {
                    direction = up;
                    move(0, -speed);
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 30, (getY() + speed) / 30) == 10) {
                    direction = down;
                    move(0, speed);
                }
                if (MIDPCanvas.efTl.getCell(getX() / 30, (getY() + speed) / 30) == 5) {
                    direction = down;
                    move(0, speed);
                }
                return;
            }

            if (direction == down) {
                if (MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + speed) / 30) == 6) {
                    direction = left;
                    move(-speed, 0);
                }
                // Cell 9 snaps to the corner of the cell holding (x + speed, y + speed), then
                // turns left.
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + speed) / 30) == 9) {
                    direction = left;
                    setPosition(((getX() + speed) / 30) * 30, ((getY() + speed) / 30) * 30);
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + getHeight()) / 30) == 4) {
                    direction = left;
                    move(-speed, 0);
                }
                // Cell 8 just below the bottom edge snaps the sprite to the cell corner at its
                // right edge and turns left, except on level 8 where a marker from
                // MIDPCanvas.vecDirectDown under it keeps it heading down.
                if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + getHeight() + speed) / 30) == 8) {
                    setPosition(((getX() + getWidth() - speed) / 30) * 30, ((getY() + speed) / 30) * 30);
                    if (MIDPCanvas.iLevel == 8) {
                        SpriteDirection spriteDownDirection = null;
                        for (int c = 0; c < MIDPCanvas.vecDirectDown.size(); c++) {
                            spriteDownDirection = (SpriteDirection) MIDPCanvas.vecDirectDown.elementAt(c);
                            // A marker qualifies when the sprite's right edge lies in its span
                            // with two pixels of slack: a marker at x 90 of width 30 accepts right
                            // edges 88 to 119.
                            if (this.getX() + (getWidth() + 2) >= spriteDownDirection.sprDirection.getX() && this.getX() + getWidth() < spriteDownDirection.sprDirection.getX() + spriteDownDirection.sprDirection.getWidth()) {
                                defineCollisionRectangle(getWidth() / 2 - 3, getHeight() / 2 - 4, 6, 7);
                                if (collidesWith(spriteDownDirection.sprDirection, true)) {
                                    direction = down;
                                    return;
                                }
                            }
                        }
                    }
                    direction = left;
                    move(-speed, 0);
                }
                if (MIDPCanvas.efTl.getCell((getX() + getWidth() / 2) / 30, (getY() + (getHeight() - speed)) / 30) == 7) {
                    // Cell 7 turns right, one pixel up as well, when cell -3 lies near the
                    // top-left corner; otherwise it turns left.
                    if (MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + 3) / 30) == -3) {
                        direction = right;
                        move(speed, -1);
                    } else {
                        direction = left;
                        move(-speed, 0);
                    }
                }
                if (MIDPCanvas.efTl.getCell((getX() + (getWidth() - 3)) / 30, (getY() + speed) / 30) == 10) {
                    direction = right;
                    move(speed, 0);
                }
                return;
            }
        }
    }

    /**
     * Down onto -2 turns left, left onto -3 turns up, right onto -4 turns down. The tests run in
     * sequence on the updated direction, so a turn from down to left is checked against -3 in the
     * same call.
     */
    public void pitForScoute() {
        if (direction == down) {
            if (MIDPCanvas.efTl.getCell((getX() + speed) / 30, (getY() + speed) / 30) == -2) {
                direction = left;
            }
        }
        if (direction == left) {
            if (MIDPCanvas.efTl.getCell((getX() + getWidth() - speed) / 30, (getY() + getHeight() - speed) / 30) == -3) {
                direction = up;
            }
        }
        if (direction == right) {
            if (MIDPCanvas.efTl.getCell(getX() / 30, (getY() + speed) / 30) == -4) {
                direction = down;
            }
        }
    }

    /**
     * Acts when the probe point for the current direction lies on a cell from -1 to -4. Setting
     * speed to 0 holds the sprite there, so the cell matches on each later call and iDelay keeps
     * counting: with a 12-entry sequence, the fifth matching call loads the falling sequence and
     * the eleventh hides the sprite and removes it from MIDPCanvas.efLm and vecGrandMam.
     */
    public void failIntoPit() {
        if (direction == right) {
            // Moving right, cells -1 to -3 are read at the left edge and -4 two pixels further
            // right.
            if (MIDPCanvas.efTl.getCell(getX() / 30, (getY() + 2) / 30) == -1 || MIDPCanvas.efTl.getCell(getX() / 30, (getY() + 2) / 30) == -2 || MIDPCanvas.efTl.getCell(getX() / 30, (getY() + 2) / 30) == -3 || MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + 2) / 30) == -4) {
                if (iDelay >= 0) {
                    iDelay++;
                }
                speed = 0;
                if (iDelay == 5) {
                    this.setFrameSequence(iVariables.seqFailIntoPitRight);
                }
                if (iDelay == iVariables.seqFailIntoPitRight.length - 1) {
                    setVisible(false);
                    MIDPCanvas.efLm.remove(this);
                    // Vector.removeElement leaves the vector unchanged when the sprite is not in
                    // it.
                    MIDPCanvas.vecGrandMam.removeElement(this);
                }
            }
        }
        if (direction == left) {
            // Moving left, -1 is read near the top-right corner and -2 to -4 near the bottom-right
            // corner.
            if (MIDPCanvas.efTl.getCell((getX() + getWidth() - 2) / 30, (getY() + 2) / 30) == -1 || MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 30, (getY() + (getHeight() - 2)) / 30) == -2 || MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 30, (getY() + (getHeight() - 2)) / 30) == -3 || MIDPCanvas.efTl.getCell((getX() + (getWidth() - 2)) / 30, (getY() + (getHeight() - 2)) / 30) == -4) {
                if (iDelay >= 0) {
                    iDelay++;
                }
                speed = 0;
                if (iDelay == 5) {
                    this.setFrameSequence(iVariables.seqFailIntoPitLeft);
                }
                if (iDelay == iVariables.seqFailIntoPitLeft.length - 1) {
                    setVisible(false);
                    MIDPCanvas.efLm.remove(this);
                    MIDPCanvas.vecGrandMam.removeElement(this);
                }
            }
        }
        if (direction == up) {
            if (MIDPCanvas.efTl.getCell((getX() + 4) / 30, (getY() + getHeight()) / 30) == -1 || MIDPCanvas.efTl.getCell((getX() + 4) / 30, (getY() + getHeight()) / 30) == -2 || MIDPCanvas.efTl.getCell((getX() + 4) / 30, (getY() + getHeight()) / 30) == -3 || MIDPCanvas.efTl.getCell((getX() + 4) / 30, (getY() + getHeight()) / 30) == -4) {
                if (iDelay >= 0) {
                    iDelay++;
                }
                speed = 0;
                if (iDelay == 5) {
                    this.setFrameSequence(iVariables.seqFailIntoPitUp);
                }
                if (iDelay == iVariables.seqFailIntoPitUp.length - 1) {
                    setVisible(false);
                    MIDPCanvas.efLm.remove(this);
                    MIDPCanvas.vecGrandMam.removeElement(this);
                }
            }
        }
        if (direction == down) {
            if (MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + 2) / 30) == -1 || MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + 2) / 30) == -2 || MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + 2) / 30) == -3 || MIDPCanvas.efTl.getCell((getX() + 2) / 30, (getY() + 2) / 30) == -4) {
                if (iDelay >= 0) {
                    iDelay++;
                }
                speed = 0;
                if (iDelay == 5) {
                    this.setFrameSequence(iVariables.seqFailIntoPitDown);
                }
                if (iDelay == iVariables.seqFailIntoPitDown.length - 1) {
                    setVisible(false);
                    MIDPCanvas.efLm.remove(this);
                    MIDPCanvas.vecGrandMam.removeElement(this);
                }
            }
        }
    }

    /**
     * 2 from construction, 0 once failIntoPit or searchTiledMagazine has stopped the sprite.
     */
    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
    }
}
