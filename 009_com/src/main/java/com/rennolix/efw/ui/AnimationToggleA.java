/*
 * Sprite whose every tick runs a SETANIMATIONENABLED ActionCommand on the target name stored at
 * construction, passing itself as the command's first argument.
 */
package com.rennolix.efw.ui;

import unnamed.Sprite;

final class AnimationToggleA extends Sprite {

    private final String target;

    AnimationToggleA(final String name, final Widget graphics, final int states,
            final int[] sequence, final String target) {
        super(name, graphics, states, sequence);
        this.target = target;

    }

    public void tick() {
        new ActionCommand(this, "SETANIMATIONENABLED", target).run();
    }
}
