/*
 * Gate hazard with a button that either character toggles on first contact; while bOn is true the
 * gate animates and sets heroDead on pixel-level contact with man. A box overlapping the gate
 * switches it off and shows frame 0. Each OpenClose call advances the button animation, while the
 * gate advances only when it is on.
 */
package com;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.EFSprite;

public class Gate {
	public EFSprite sprGate;

	public EFSprite sprButton;

	public boolean bOn = true;

	private boolean touchedBySecond = false,
			touchedByFirst = false;

	private int[] gateFrames = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2,
			2, 2, 2, 1, 1, 1, 1, 1, 1 };

	// Button On
	private int[] buttonOnFrames = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1,
			1, 1 };

	// Button Off
	private int[] buttonOffFrames = { 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
			3, 3 };

	public Gate(String gateImg, int gateX, int gateY, String buttonImg,
			int buttonX, int buttonY) {

		int[] gateClosedFrames = { 0 };

		// The image holds three frames side by side, so each frame is one third of its width.
		sprGate = new EFSprite(gateImg, ImageHandler.getInstance()
				.getImage(gateImg).getWidth() / 3, ImageHandler.getInstance()
				.getImage(gateImg).getHeight());

		sprGate.setPosition(gateX, gateY);
		sprGate.setFrameSequence(gateFrames);

		sprButton = new EFSprite(buttonImg, 27, 17);
		sprButton.setPosition(buttonX, buttonY);
		sprButton.setFrameSequence(buttonOnFrames);

	}

	public void OpenClose() {
		sprButton.nextFrame();

		// Runs before the button checks, so a box on the gate forces it off at the start of every
		// call, even if a press turned it on during the previous call.
		if (!GameScreen.boxes.isEmpty()) {
			for (int i = 0; i < GameScreen.boxes.size(); i++) {
				Box tempBox = (Box) GameScreen.boxes.elementAt(i);
				if (tempBox.collidesWith(sprGate, true)) {
					bOn = false;
					sprButton.setFrameSequence(buttonOffFrames);
					sprGate.setFrame(0);
				}
			}
		}

		if (!touchedByFirst
				&& sprButton.collidesWith(GameScreen.man, false)) {
			// first character

			if (bOn) {
				bOn = false;
				sprButton.setFrameSequence(buttonOffFrames);
				sprGate.setFrame(0);
			} else {
				// Turning the gate on leaves the frame set when it went off, and the animation
				// continues from there.
				bOn = true;
				sprButton.setFrameSequence(buttonOnFrames);
			}
			touchedByFirst = true;
		}

		if (!sprButton.collidesWith(GameScreen.man, false) && touchedByFirst)
			touchedByFirst = false;
		if (!touchedBySecond
				&& sprButton.collidesWith(GameScreen.ghost, false)) {
			// Second character
			if (bOn) {
				bOn = false;
				sprButton.setFrameSequence(buttonOffFrames);
				sprGate.setFrame(0);
			} else {
				bOn = true;
				sprButton.setFrameSequence(buttonOnFrames);
			}
			touchedBySecond = true;
		}

		if (!sprButton.collidesWith(GameScreen.ghost, false)
				&& touchedBySecond)
			touchedBySecond = false;

		if (bOn)
			sprGate.nextFrame();

		if (sprGate.collidesWith(GameScreen.man, true) && bOn) {
			GameScreen.heroDead = true;
		}

	}

}
