package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * The timers of the running level's effects; clear cancels them all when the level changes.
 */
public final class TimerRegistry {
    private static final TimerRegistry instance = new TimerRegistry();
    private final Vector timers = new Vector();

    public static TimerRegistry getInstance() {
        return instance;
    }

    private TimerRegistry() {
    }

    public final void register(Timer timer) {
        timers.addElement(timer);
    }

    public final void clear() {
        for (int i = 0; i < timers.size(); i++) {
            ((Timer) timers.elementAt(i)).cancel();
        }
        timers.removeAllElements();
    }
}
