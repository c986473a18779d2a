/*
 * A menu entry that, when run, issues a SETANIMATIONENABLED command carrying the string it was
 * given at construction.
 */
package com.rennolix.efw.manager;

import unnamed.MenuItem;
import unnamed.MenuStyle;

final class AnimationToggleCommand extends MenuItem {
    /**
     * Passed unchanged as the command argument on every run.
     */
    private final String enabled;

    AnimationToggleCommand(final ScreenFactory factory, final String s,
            final MenuStyle style, final int n, final int[] array, final String enabled) {
        super(s, style, n, array);
        this.enabled = enabled;
    }

    public final void run() {
        final Command command;
        (command = new Command(this, "SETANIMATIONENABLED", this.enabled))
                .execute();
    }
}
