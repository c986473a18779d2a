/*
 * Drives a level list of 15 levels from key input and draws it as an eight-row window. All state
 * is static, so every instance shares the selected level, scroll offset and input cooldown;
 * keyDownInLevelSelect moves the selection or runs a SETCURRENTLEVEL action, and getLevelList
 * draws rows offset+1 to offset+8 with lock icons, scores and a highlight.
 */
package valroNo;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class LevelSelect {

    private static int iMaxLvl = 15;
    public static int iCurentLevel = 1;

    /**
     * Calls that ignore keys; starting at 4, the first four calls do nothing and the fifth reads
     * keys.
     */
    private static int iMoveCooldown = 4;
    /**
     * The up and down handlers keep this at the selected level minus 8, never below 0: level 11
     * gives offset 3, so the rows show levels 4 to 11.
     */
    private static int iOffset = 0;

    public void keyDownInLevelSelect(int keyState) {
        if (iMoveCooldown == 0) {
            if ((keyState & GameCanvas.FIRE_PRESSED) != 0) {
                String sCommand = new String();
                // Fire acts only on a level at most Midlet.lastLevelValue; the level number, or 0
                // for a non-positive level, becomes the action argument.
                if (Midlet.lastLevelValue >= iCurentLevel) {
                    if (iCurentLevel > 0) {
                        sCommand += iCurentLevel;
                    } else {
                        sCommand += 0;
                    }
                    Action actSetCurentLevel = new Action(this, "SETCURRENTLEVEL", sCommand);
                    actSetCurentLevel.doAction();
                    // The decrement at the end runs in this same call, so 5 leaves the next four
                    // calls ignoring keys.
                    iMoveCooldown = 5;
                }
            }
            if ((keyState & GameCanvas.DOWN_PRESSED) != 0) {

                // Returning here skips the cooldown decrement, so the cooldown stays 0 and the
                // next call reads keys again.
                if (iCurentLevel == iMaxLvl) {
                    return;
                }
                if (iCurentLevel < iMaxLvl) {
                    iCurentLevel++;
                    if (iCurentLevel > 8) {
                        iOffset++;
                    }
                }
                iMoveCooldown = 5;

            }
            if ((keyState & GameCanvas.UP_PRESSED) != 0) {
                if (iCurentLevel > 1) {
                    iCurentLevel--;
                    if (iOffset > 0) {
                        iOffset--;
                    }
                }
                iMoveCooldown = 5;
            }
        }
        if (iMoveCooldown > 0) {
            iMoveCooldown--;
        }

    }

    public void getLevelList(Graphics g, int i) {
        g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/main_menu.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
        // The highlight y is level*23 below level 8; from level 8 on it stays at 8*23 = 184, since
        // the offset scrolls the rows instead.
        if (iCurentLevel < 8) {
            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/ActiveLevel.png"), 82 + 1, (iCurentLevel * 23) + 15 - 22 + 7, Graphics.TOP | Graphics.LEFT);
        }
        if (iCurentLevel >= 8) {
            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/ActiveLevel.png"), 82 + 1, 8 * 23 + 15 - 22 + 7, Graphics.TOP | Graphics.LEFT);
        }
        for (int c = 0; c < 8; c++) {
            if (c + 1 + iOffset <= Midlet.lastLevelValue) {
                // Both icons start at 109 minus the open icon's width, just left of the text at x
                // 110.
                g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_open.png"), 109 - ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_open.png").getWidth(), (c + 1) * 23 + 15, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_close.png"), 109 - ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_open.png").getWidth(), (c + 1) * 23 + 15, Graphics.TOP | Graphics.LEFT);
            }

            TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("level") + " " + (c + 1 + iOffset) + " - " + MIDPCanvas.getScore(c + 1 + iOffset), 110, (c + 1) * 23 + 15 + 2);
        }
    }
}
