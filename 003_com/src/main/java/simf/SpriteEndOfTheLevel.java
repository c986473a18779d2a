/*
 * Moves a sprite straight along the y axis by its speed on each moveSprite call; the speed starts
 * at one and can be changed.
 */
package simf;

import com.rennolix.efw.game.EFSprite;

public class SpriteEndOfTheLevel extends EFSprite {
	private int speedSprite;
	
	public SpriteEndOfTheLevel(String imagePath, int frameWidth, int frameHeight){
		super(imagePath, frameWidth, frameHeight);
		this.speedSprite = 1;
	}
	
	public void moveSprite() {
		this.move(0, this.speedSprite);
	}

	public int getSpeedSprite() {
		return this.speedSprite;
	}

	public void setSpeedSprite(int speedSprite) {
		this.speedSprite = speedSprite;
	}
}
