/*
 * An animated sprite that sets GameScreen.ghostDead when the ghost touches the middle third of its
 * width.
 */
package com;

import com.rennolix.efw.game.EFSprite;

public class Portal extends EFSprite {

	private int[] frameSequence = { 0, 0, 0, 1, 1, 1, 2, 2, 2 };

	public Portal(String rPathName, int rFrameWidth, int rFrameHeight) {
		super(rPathName, rFrameWidth, rFrameHeight);
		setFrameSequence(frameSequence);
	}

	public void ImpactPortal() {
		nextFrame();
		defineCollisionRectangle(getWidth() / 3, 0, getWidth() / 3,
				getHeight());

		if (collidesWith(GameScreen.ghost, false))
			GameScreen.ghostDead = true;

	}
}
