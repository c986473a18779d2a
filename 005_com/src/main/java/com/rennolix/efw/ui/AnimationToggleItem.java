/*
 * An Animation subclass that, when executed, sends a SETANIMATIONENABLED command with the
 * animation name stored at construction.
 */
package com.rennolix.efw.ui;

import unnamed.Animation;

final class AnimationToggleItem extends Animation {
	private final String animationName;

	AnimationToggleItem(ConfigLoader loader, String name, Component panel, int i, int[] size, String animationName) {
		super(name, panel, i, size);
		this.animationName = animationName;
	}

	public final void execute() {
			ActionCommand command = new ActionCommand(this, "SETANIMATIONENABLED", this.animationName);
			command.execute();
	
	}
}
