/*
 * Sprite built from a Graphics whose every tick runs a SETANIMATIONENABLED ActionCommand on the
 * target name it was given, with itself as the command's first argument.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.Sprite;

final class AnimationToggleB extends Sprite {

    private final String target;

    AnimationToggleB(final String name, final Graphics graphics, final int states,
            final int[] sequence, final String target) {
        super(name, graphics, states, sequence);
        this.target = target;

    }

    public void tick() {
        new ActionCommand(this, "SETANIMATIONENABLED", target).run();
    }
}
