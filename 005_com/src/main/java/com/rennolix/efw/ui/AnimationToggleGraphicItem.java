/*
 * An Animation subclass that, on execute, sends a SETANIMATIONENABLED command carrying the
 * animation name given at construction, with the Graphics argument passed to the Animation
 * constructor.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;

final class AnimationToggleGraphicItem extends Animation {
	private final String animationName;

	AnimationToggleGraphicItem(ConfigLoader loader, String name, Graphics panel, int i, int[] size, String animationName) {
		super(name, panel, i, size);
		this.animationName = animationName;
	}

	public final void execute() {
			new ActionCommand(this, "SETANIMATIONENABLED", this.animationName).execute();
	
	}
}
