/*
 * Flame hazard paired with a button that either character toggles on first contact, with the
 * touchedBy flags ignoring that contact until the character steps off. Each FlamesOnOf call
 * handles presses, sets heroDead on pixel-level contact between the flames and man while bOn is
 * true, and then advances both animations.
 */
package com;

import com.rennolix.efw.game.EFSprite;

public class Flames {
	public EFSprite sprFlames;

	public EFSprite sprButton;

	private boolean touchedBySecond = false,
			touchedByFirst = false;

	public boolean bOn = true;

	// Flames animation
	private int[] flamesOnFrames = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1,
			1 };

	/**
	 * A single entry, so switched-off flames show one still frame.
	 */
	private int[] flamesOffFrames = { 3 };

	// Button Off
	private int[] buttonOffFrames = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1,
			1, 1 };

	// Button On
	private int[] buttonOnFrames = { 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
			3, 3 };

	public Flames(String flamesImg, int flamesX, int flamesY, String buttonImg,
			int buttonX, int buttonY) {

		sprFlames = new EFSprite(flamesImg, 25, 39);
		sprFlames.setPosition(flamesX, flamesY);
		sprFlames.setFrameSequence(flamesOnFrames);

		// Reduce collision Rectangle for death
		sprFlames.defineCollisionRectangle(0, 5, sprFlames.getWidth(), sprFlames
				.getHeight() - 5);

		sprButton = new EFSprite(buttonImg, 27, 17);
		sprButton.setPosition(buttonX, buttonY);

		sprButton.setFrameSequence(buttonOnFrames);

	}

	public void FlamesOnOf() {
		if (!touchedByFirst
				&& sprButton.collidesWith(GameScreen.man, false)) {
			// first character

			if (bOn) {
				bOn = false;
				sprButton.setFrameSequence(buttonOffFrames);
				sprFlames.setFrameSequence(flamesOffFrames);
			} else {
				bOn = true;
				sprButton.setFrameSequence(buttonOnFrames);
				sprFlames.setFrameSequence(flamesOnFrames);
			}
			touchedByFirst = true;
		}

		// Clearing the flag only once man leaves the button makes a press toggle once instead of
		// on every call.
		if (!sprButton.collidesWith(GameScreen.man, false) && touchedByFirst)
			touchedByFirst = false;
		if (!touchedBySecond
				&& sprButton.collidesWith(GameScreen.ghost, false)) {
			// Second character
			if (bOn) {
				bOn = false;
				sprButton.setFrameSequence(buttonOffFrames);
				sprFlames.setFrameSequence(flamesOffFrames);
			} else {
				bOn = true;
				sprButton.setFrameSequence(buttonOnFrames);
				sprFlames.setFrameSequence(flamesOnFrames);
			}
			touchedBySecond = true;
		}

		if (!sprButton.collidesWith(GameScreen.ghost, false)
				&& touchedBySecond)
			touchedBySecond = false;

		// Only man is checked, so the ghost can pass through flames that are on.
		if (sprFlames.collidesWith(GameScreen.man, true) && bOn) {
			GameScreen.heroDead = true;
		}

		sprFlames.nextFrame();
		sprButton.nextFrame();
	}
}
