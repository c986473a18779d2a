/*
 * Builds Sprites from images fetched through ImageHandler, either one frame covering the whole
 * image or equal frames cut from a grid.
 */
package factory;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteFactory {

	public static Sprite getSprite(String path) {
		Image img;
		int w, h;
		img = ImageHandler.getInstance().getImage(path);
		w = img.getWidth();
		h = img.getHeight();
		return new Sprite(img, w, h);
	}

	/**
	 * Frame size is image size divided by the grid, e.g. a 120x40 image with lin 2 and col 3 gives
	 * 40x20 frames.
	 */
	public static Sprite getSprite(String path, int lin, int col) {
		Image img;
		int w, h;
		img = ImageHandler.getInstance().getImage(path);
		w = img.getWidth() / col;
		h = img.getHeight() / lin;
		return new Sprite(img, w, h);
	}
}
