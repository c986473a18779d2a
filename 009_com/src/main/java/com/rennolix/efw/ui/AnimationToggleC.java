/*
 * Sprite built from an AnimationSource whose every tick runs a SETANIMATIONENABLED ActionCommand
 * on the stored target name, with itself as the command's first argument.
 */
package com.rennolix.efw.ui;

import unnamed.AnimationSource;
import unnamed.Sprite;

final class AnimationToggleC extends Sprite {

    private final String target;

    AnimationToggleC(final String name, final AnimationSource animationSource, final int states,
            final int[] sequence, final String target) {
        super(name, animationSource, states, sequence);
        this.target = target;

    }

    public void tick() {
        new ActionCommand(this, "SETANIMATIONENABLED", target).run();
    }
}
