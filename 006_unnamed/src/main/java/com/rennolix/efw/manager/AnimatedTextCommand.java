/*
 * A Tween on an Actor2. When it completes, it runs SETANIMATIONENABLED with the argument given at
 * construction.
 */
package com.rennolix.efw.manager;

import unnamed.Actor2;
import unnamed.Tween;

final class AnimatedTextCommand extends Tween {

	private final String argument;

	AnimatedTextCommand(ConfigLoader loader, String aid, Actor2 target, int aType,
            int[] aValues, String param) {
		super(aid, target, aType, aValues);
		this.argument = param;

	}

	public final void onComplete() {
		new ActionCommand(this, "SETANIMATIONENABLED", argument).runAction();
	}

}
