/*
 * A Tween on a Widget. When it completes, it runs the SETANIMATIONENABLED action with the argument
 * given at construction.
 */
package com.rennolix.efw.manager;

import unnamed.Tween;
import unnamed.Widget;

final class AnimatedListCommand extends Tween {

	private final String argument;

	AnimatedListCommand(ConfigLoader manager, String aid, Widget target,
            int aType, int[] aValues, String param) {
		super(aid, target, aType, aValues);
		this.argument = param;
	}

	public final void onComplete() {
		new ActionCommand(this, "SETANIMATIONENABLED", argument).runAction();
	}

}
