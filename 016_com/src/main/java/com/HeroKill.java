/*
 * A sprite that only falls: each Gravitation call drops it by GameScreen.fallStep until a solid
 * tile under either edge, a bridge whose bOn is false, or the level bottom stops it. Tile landings
 * use the same rounding as Hero, so the top becomes a tile boundary plus fallSpeed.
 */
package com;

import com.rennolix.efw.game.EFSprite;

public class HeroKill extends EFSprite {

	public HeroKill(String rPathName, int rFrameWidth, int rFrameHeight) {
		super(rPathName, rFrameWidth, rFrameHeight);
	}

	public void Gravitation() {

		for (int i = 0; i < GameScreen.solidTiles.length; i++) {
			// Unlike Hero, the edges are tested without insets, at x and x + width.
			if (GameScreen.tileMap[(getY() + GameScreen.fallStep + getHeight())
					/ 15][getX() / 15] == GameScreen.solidTiles[i]
					|| GameScreen.tileMap[(getY() + GameScreen.fallStep + getHeight())
							/ 15][(getX() + getWidth())
							/ 15] == GameScreen.solidTiles[i]) {

				setPosition(getX(), ((getY() + GameScreen.fallStep))
						/ 15 * 15 + GameScreen.fallSpeed);
				return;

			}
		}

		/**** для мостов ***********/
		if (!GameScreen.bridges.isEmpty()) {
			for (int i = 0; i < GameScreen.bridges.size(); i++) {

				Bridge bridge = (Bridge) GameScreen.bridges.elementAt(i);
				defineCollisionRectangle(0, getHeight() / 2, getWidth(),
						getHeight() / 2);
				if (bridge.sprBridge.collidesWith(this, true)
						&& bridge.bOn == false) {
					// Lands with the feet one pixel into the bridge. Only the first bridge hit
					// counts.
					setPosition(getX(), bridge.getiBridgeY() - getHeight() + 1);
					
					defineCollisionRectangle(0, 0, getWidth(), getHeight());
					return;
				}
			}
			defineCollisionRectangle(0, 0, getWidth(), getHeight());
		}
		/**** для мостов ***********/
		if (getY() < GameScreen.levelHeight - getHeight()) {

			move(0, GameScreen.fallStep);

		}

		if (getY() > GameScreen.levelHeight - getHeight()) {

			setPosition(getX(), GameScreen.levelHeight - getHeight());

		}

	}

}
