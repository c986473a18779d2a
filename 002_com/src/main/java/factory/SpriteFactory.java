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
		Sprite sprite;
		sprite = new Sprite(img, w, h);
		return sprite;
	}

	/**
	 * Frame size is the image divided into col columns and lin rows; e.g. a 120x40 image with lin
	 * 1, col 3 gives 40x40 frames.
	 */
	public static Sprite getSprite(String path, int lin, int col) {
		Image img;
		int w, h;
		img = ImageHandler.getInstance().getImage(path);
		w = img.getWidth() / col;
		h = img.getHeight() / lin;
		Sprite sprite;
		sprite = new Sprite(img, w, h);
		return sprite;
	}
}
