/*
 * A Tween on a Graphics target. When it completes, it runs the SETANIMATIONENABLED action with the
 * argument given at construction.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Tween;

final class AnimatedGraphicsCommand extends Tween {

	private final String argument;

	AnimatedGraphicsCommand(ConfigLoader manager, String aid,
            Graphics target, int aType, int[] aValues, String param) {
		super(aid, target, aType, aValues);
		this.argument = param;
	}

	public final void onComplete() {
		new ActionCommand(this, "SETANIMATIONENABLED", argument).runAction();
	}

}
