package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Validator;

/**
 * Acts as a Validator built over a Graphics context rather than a sprite. Each validate builds and
 * runs a fresh GameAction with command SETANIMATIONENABLED and the constructor's string argument,
 * so every validation repeats the same action.
 */
final class GraphicsAnimationEnabler extends Validator {

    private final String actionArg;

    GraphicsAnimationEnabler(ScreenConfigLoader mgr,
                             String name,
                             Graphics graphics,
                             int msTimeInterval,
                             int[] animationFrames,

                             String actionArg) {
        super(name, graphics, msTimeInterval, animationFrames);
        this.actionArg = actionArg;
    }

    public final void validate() {
        GameAction action = new GameAction(this, "SETANIMATIONENABLED", actionArg);
        action.execute();
    }
}
