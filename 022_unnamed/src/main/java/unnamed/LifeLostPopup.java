/*
 * Draws a black panel with four text lines at an offset x, y that callers change through
 * setPosition. The panel starts one screen height above the origin. TextWriter's orientation is
 * changed for the drawing and restored afterwards, but the writer type is left at 0. The level
 * text is built once at construction, numbered from 1, while the lives count is read again on
 * every draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.BullMidlet;

public final class LifeLostPopup {
	private int x = 0;
	private int y = -1 * ScreenInfo.getInstance().getHeight();
	private String message = "LIFE LOST";
	private String lives;
	private String restartHint = "press fire to";
	private String restartText =  "restart level:" + (LevelManager.getInstance().getCurrentIndex() + 1);

	public final void drawScreen(Graphics g) {
		lives = "Remaining Lives: " + BullMidlet.REMAINING_LIVES;
		g.setColor(0, 0, 0);
		// The fill starts 5 pixels left of and above the offset and reaches its right and bottom
		// edges one screen size later.
		g.fillRect(x - 5, y - 5, ScreenInfo.getInstance().getWidth() + 5, ScreenInfo.getInstance().getHeight() + 5);

		int prevOrientation = TextWriter.getInstance().getOrientation();

		TextWriter.getInstance().setWriterType(0);
		TextWriter.getInstance().setOrientation(5);
		// All four lines share the same vertical centre and are set apart only by their x
		// positions.
		TextWriter.getInstance().drawText(g, message, x + ScreenInfo.getInstance().getWidth() / 2 + 10, y
				+ ScreenInfo.getInstance().getHeight() / 2
				- TextWriter.getInstance().getTextHeight(message) / 2);
		TextWriter.getInstance().drawText(g, lives, x + ScreenInfo.getInstance().getWidth() / 2 - 15, y
				+ ScreenInfo.getInstance().getHeight() / 2
				- TextWriter.getInstance().getTextHeight(lives) / 2);
		TextWriter.getInstance().drawText(g, restartHint, x + 18, y
				+ ScreenInfo.getInstance().getHeight() / 2
				- TextWriter.getInstance().getTextHeight(restartHint) / 2);
		TextWriter.getInstance().drawText(g, restartText, x, y
				+ ScreenInfo.getInstance().getHeight() / 2
				- TextWriter.getInstance().getTextHeight(restartText) / 2);
		TextWriter.getInstance().setOrientation(prevOrientation);
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getOriginX() {
		return x;
	}

	public final int getOriginY() {
		return y;
	}
}
