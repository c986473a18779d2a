/*
 * Bridge whose bOn state is toggled by a button that either character flips on first contact, with
 * the touchedBy flags ignoring that contact until the character steps off. After a toggle the
 * bridge plays its 16-entry on or off sequence once and holds the last frame, while the button
 * animation keeps looping. Box.Gravitation reads bOn and getiBridgeY to decide whether a box lands
 * on the bridge.
 */
package com;

import com.rennolix.efw.game.EFSprite;

public class Bridge {
	public EFSprite sprBridge;

	public EFSprite sprButton;

	private boolean touchedBySecond = false,
			touchedByFirst = false;

	private int bridgeX, bridgeY, segmentCount = 4, side;

	public boolean bOn;

	/**
	 * Each image is held for four ticks; offFrames and onFrames run the same four images in
	 * opposite order.
	 */
	private int[] offFrames = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 };

	private int[] onFrames = { 3, 3, 3, 3, 2, 2, 2, 2, 1, 1, 1, 1, 0, 0, 0, 0 };

	private int[] buttonFramesLow = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1,
			1, 1 };
	private int[] buttonFramesHigh = { 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3,
			3, 3, 3 };

	private int spareCounter = 0, animFrame;

	public Bridge(String bridgeIm, int bridgeX, int bridgeY, String buttonImg,
			int buttonX, int buttonY, int bridgeStatus, int landscape) {

		this.bridgeX = bridgeX;
		this.bridgeY = bridgeY;
		this.side = landscape;

		// Get bridge picture and init the Sprite
		sprBridge = new EFSprite(bridgeIm, 360 / segmentCount, 8);
		sprBridge.setPosition(bridgeX, bridgeY);

		sprButton = new EFSprite(buttonImg, 27, 17);
		sprButton.setPosition(buttonX, buttonY);

		// bridgeStatus 0 starts the bridge with bOn true; landscape, kept as side, picks which
		// button frame set is shown.
		if (bridgeStatus == 0) {

			if (landscape == 1)
				sprButton.setFrameSequence(buttonFramesLow);
			else
				sprButton.setFrameSequence(buttonFramesHigh);

			sprBridge.setFrameSequence(onFrames);
			bOn = true;
			return;

		} else {

			if (landscape == 0)
				sprButton.setFrameSequence(buttonFramesLow);
			else
				sprButton.setFrameSequence(buttonFramesHigh);

			sprBridge.setFrameSequence(offFrames);
			bOn = false;
		}
	}

	public void bridgeOpenClose() {
		if (!touchedByFirst && sprButton.collidesWith(GameScreen.man, false)) {
			// first character

			if (bOn) {
				bOn = false;

				if (side == 1)
					sprButton.setFrameSequence(buttonFramesLow);
				else
					sprButton.setFrameSequence(buttonFramesHigh);

				sprBridge.setFrameSequence(offFrames);
				animFrame = 0;

			} else {
				bOn = true;

				if (side == 0)
					sprButton.setFrameSequence(buttonFramesLow);
				else
					sprButton.setFrameSequence(buttonFramesHigh);

				sprBridge.setFrameSequence(onFrames);
				animFrame = 0;
			}
			touchedByFirst = true;
		}

		// Clearing the flag only once man leaves the button makes a press toggle once instead of
		// on every call.
		if (!sprButton.collidesWith(GameScreen.man, false) && touchedByFirst)
			touchedByFirst = false;
		if (!touchedBySecond && sprButton.collidesWith(GameScreen.ghost, false)) {
			// Second character
			if (bOn) {
				bOn = false;

				if (side == 1)
					sprButton.setFrameSequence(buttonFramesHigh);
				else
					sprButton.setFrameSequence(buttonFramesLow);

				sprBridge.setFrameSequence(offFrames);
				animFrame = 0;

			} else {
				bOn = true;

				if (side == 1)
					sprButton.setFrameSequence(buttonFramesLow);
				else
					sprButton.setFrameSequence(buttonFramesHigh);

				sprBridge.setFrameSequence(onFrames);
				animFrame = 0;
			}
			touchedBySecond = true;
		}
		if (!sprButton.collidesWith(GameScreen.ghost, false) && touchedBySecond)
			touchedBySecond = false;

		// animFrame is reset to 0 on each toggle and counts up to 15, so the bridge advances 15
		// times, from the first to the last of the 16 entries, and then stops.
		if (animFrame < offFrames.length - 1) {
			sprBridge.nextFrame();
			animFrame += 1;
		}
		sprButton.nextFrame();
	}

	public int getiBridgeX() {
		return bridgeX;
	}

	public int getiBridgeY() {
		return bridgeY;
	}
}
