package com;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

/**
 * Level list of GameLevel, for keys and touch: 20 levels, 8 rows at a time. Up and down move the
 * selection, fire starts it; a drag scrolls the rows, a tap on a row starts its level. Only levels
 * up to MainMidlet.lastLevelValue start.
 */
public class LevelsSelect {

	private static final int maxLevel = 20;
	private static final int visibleRows = 8;
	private static final int menuX = 100;
	private static final int menuY = 35;
	private static final int rowHeight = 25;

	private String textKey;
	private int currentLevel;
	private int scrollOffset;
	private int pressY;
	private boolean dragged;

	public LevelsSelect(String textKey) {
		this.textKey = textKey;
	}

	/**
	 * Selects the highest open level and scrolls it into view.
	 */
	public void init() {
		currentLevel = Math.min(MainMidlet.lastLevelValue, maxLevel);
		scrollOffset = Math.max(0, currentLevel - visibleRows);
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case 221:
		case 202:
			if (currentLevel > 1) {
				currentLevel--;
				if (currentLevel <= scrollOffset)
					scrollOffset--;
			}
			break;
		case 222:
		case 208:
			if (currentLevel < maxLevel) {
				currentLevel++;
				if (currentLevel > scrollOffset + visibleRows)
					scrollOffset++;
			}
			break;
		case 225:
		case 205:
			startLevel(currentLevel);
			break;
		}
	}

	public void pointerPressed(int x, int y) {
		pressY = y;
		dragged = false;
	}

	/**
	 * Scrolls one row for every row height dragged.
	 */
	public void pointerDragged(int x, int y) {
		int rows = (pressY - y) / rowHeight;
		if (rows != 0) {
			dragged = true;
			scrollOffset = Math.max(0, Math.min(maxLevel - visibleRows, scrollOffset + rows));
			pressY = y;
		}
	}

	public void pointerReleased(int x, int y) {
		int row = (y - menuY) / rowHeight;
		if (!dragged && y >= menuY + rowHeight && row <= visibleRows) {
			currentLevel = row + scrollOffset;
			startLevel(currentLevel);
		}
	}

	private void startLevel(int level) {
		if (level <= MainMidlet.lastLevelValue) {
			new Action(this, "SETCURRENTLEVEL", Integer.toString(level)).doAction();
		}
	}

	public void paint(Graphics g) {
		ImageHandler images = ImageHandler.getInstance();
		g.drawImage(images.getImage("/img/levelSelect.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
		int iconX = menuX - 1 - images.getImage("/img/level_open.png").getWidth();
		for (int i = 1; i <= visibleRows; i++) {
			int level = i + scrollOffset;
			int y = i * rowHeight + menuY;
			g.drawImage(images.getImage(level <= MainMidlet.lastLevelValue ? "/img/level_open.png" : "/img/level_close.png"),
					iconX, y, Graphics.TOP | Graphics.LEFT);
			TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage(textKey) + " " + level + " - "
					+ GameLevel.loadScore(level), menuX, y);
			if (level == currentLevel) {
				g.drawImage(images.getImage("/img/ActiveLevel.png"), menuX - 32, y - 4, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
