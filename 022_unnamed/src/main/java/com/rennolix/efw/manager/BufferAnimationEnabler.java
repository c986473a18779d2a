/*
 * Acts as a Validator over a Drawable sprite. On each validate it builds and runs a new GameAction
 * with command SETANIMATIONENABLED and the string argument fixed at construction.
 */
package com.rennolix.efw.manager;

import unnamed.Drawable;
import unnamed.Validator;

final class BufferAnimationEnabler extends Validator {
	
	
	private final String actionArg;

	BufferAnimationEnabler(ScreenConfigLoader mgr, String name,
			Drawable sprite, int msTimeInterval, int[] animationFrames, 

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
