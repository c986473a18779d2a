package com.rennolix.efw.manager;

import unnamed.Sprite2;
import unnamed.Validator;

/**
 * Acts as a Validator over a Sprite2 sprite. On each validate it builds and runs a new GameAction
 * with command SETANIMATIONENABLED and the string argument fixed at construction.
 */
final class CanvasAnimationEnabler extends Validator {
	
	
	private final String actionArg;

	CanvasAnimationEnabler(ScreenConfigLoader mgr, String name,
			Sprite2 sprite, int msTimeInterval, int[] animationFrames, 

			String actionArg) {
		super(name, sprite, msTimeInterval, animationFrames);
		this.actionArg = actionArg;
	}

	public final void validate() {
        GameAction action = new GameAction(this,
        		"SETANIMATIONENABLED", actionArg);
        action.execute();
	}
}
