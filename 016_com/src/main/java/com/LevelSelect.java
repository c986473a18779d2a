/*
 * Keeps the level menu's cursor and scroll offset in static fields, so they survive between
 * screens. keyDownInLevelSelect moves the cursor through levels 1 to 20 with a repeat delay, and
 * FIRE sends a SETCURRENTLEVEL Action carrying the level number as text. paintLevelList draws a
 * window of 8 rows with open or closed icons, the saved score for each row, and a marker on the
 * selected row.
 */
package com;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class LevelSelect {

	public static int iCurentLevel = 1;
	private static int maxLevel = 20;
	/**
	 * Input is ignored while this is above 0. Each accepted key sets it to 5, and the same call
	 * decreases it to 4, so the next four calls are skipped.
	 */
	private static int keyDelay = 4;
	private static int levelScrollOffset = 0;
	private int menuX = 100;
	private int menuY = 35;
	private static int rowHeight = 25;

	public LevelSelect() {
	}

	/**
	 * обработка клавиш в меню выбора уровня
	 */
	public void keyDownInLevelSelect(int keys) {
		if (keyDelay == 0) {
			if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
				String levelName = new String();
				// Only levels up to MainMidlet.lastLevelValue can be started. FIRE on a locked
				// level does nothing and sets no delay.
				if (MainMidlet.lastLevelValue >= iCurentLevel) {
					if (iCurentLevel > 0) {
						levelName += iCurentLevel;
					} else {
						levelName += 0;
					}
					Action action = new Action(this, "SETCURRENTLEVEL",
							levelName);
					action.doAction();
					keyDelay = 5;
				}
			}

			if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
				if (iCurentLevel == maxLevel) {
					return;
				}
				if (iCurentLevel < maxLevel) {
					++iCurentLevel;
					// Past row 8 the list scrolls, which keeps levelScrollOffset equal to max(0,
					// level − 8). For example, level 9 gives offset 1, so the rows show levels 2
					// to 9.
					if (iCurentLevel > 8) {
						levelScrollOffset++;
					}
				}

				keyDelay = 5;
			}

			if ((keys & GameCanvas.UP_PRESSED) != 0) {
				if (iCurentLevel > 1) {
					--iCurentLevel;
					if (levelScrollOffset > 0) {
						levelScrollOffset--;
					}
				}

				keyDelay = 5;
			}
		}
		if (keyDelay > 0) {
			keyDelay--;
		}
	}

	/**
	 * отрисовка списка уровней
	 */
	public void paintLevelList(Graphics g, int keyStates) {
		menuX = 100;
		menuY = 35;
		rowHeight = 25;
		g.drawImage(ImageHandler.getInstance().getImage("/img/levelSelect.png"),
				0, 0, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < 8; i++) {
			// Row i shows level i + 1 + offset, which is open when it is no higher than
			// lastLevelValue.
			if (i + 1 + levelScrollOffset <= MainMidlet.lastLevelValue) {
				g.drawImage(ImageHandler.getInstance().getImage("/img/level_open.png"), menuX
						- 1
						- ImageHandler.getInstance().getImage("/img/level_open.png")
								.getWidth(), (i + 1) * rowHeight + menuY,
						Graphics.TOP | Graphics.LEFT);
			} else {
				// Positioned using the open icon's width, so both icons line up in the same
				// column.
				g.drawImage(ImageHandler.getInstance().getImage("/img/level_close.png"),
						menuX
								- 1
								- ImageHandler.getInstance().getImage(
										"/img/level_open.png").getWidth(), (i + 1)
								* rowHeight + menuY, Graphics.TOP | Graphics.LEFT);
			}

			TextWriter.getInstance().drawText(g,  "level  "
					+ (i + 1 + levelScrollOffset) + " - "
					+ GameScreen.loadScore(i + 1 + levelScrollOffset), menuX, (i + 1)
					* rowHeight + menuY);

		}
		// Once the selection passes row 8 the list scrolls, so the marker stays on the bottom row.
		// For example, level 12 gives offset 4, and row 8 shows level 12.
		if (iCurentLevel < 8) {
			g.drawImage(ImageHandler.getInstance().getImage("/img/ActiveLevel.png"),
					menuX - 32, iCurentLevel * rowHeight + menuY - 4,
					Graphics.TOP | Graphics.LEFT);
		}
		if (iCurentLevel >= 8) {
			g.drawImage(ImageHandler.getInstance().getImage("/img/ActiveLevel.png"),
					menuX - 32, 8 * rowHeight + menuY - 4, Graphics.TOP
							| Graphics.LEFT);
		}
	}
}
