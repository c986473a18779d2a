/*
 * Fires the first lifecycle event of one TimedScreen when ScreenManager's timeout Timer runs it;
 * the manager argument is not kept.
 */
package com.rennolix.efw.ui;

import java.util.TimerTask;

final class ScreenTimerTask
    extends TimerTask
{

    private final TimedScreen     target;


    // ScreenTimerTask(ScreenManager, TimedScreen)
    ScreenTimerTask(ScreenManager manager, TimedScreen timedScreen)
    {

        target= timedScreen;
    }


    public void run()
    {
        if (target.lifecycle != null) {
            target.lifecycle.fireFirst();
        }
    }
}
