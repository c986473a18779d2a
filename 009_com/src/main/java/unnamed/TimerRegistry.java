package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * The timers a screen started, so that leaving it can cancel them all.
 */
public final class TimerRegistry {

    private static final TimerRegistry instance = new TimerRegistry();
    private final Vector timers = new Vector();

    public static TimerRegistry getInstance() {
        return instance;
    }

    private TimerRegistry() {
    }

    public final void register(final Timer timer) {
        timers.addElement(timer);
    }

    public final void cancelAll() {
        for (int i = timers.size() - 1; i >= 0; i--) {
            ((Timer) timers.elementAt(i)).cancel();
        }
        timers.removeAllElements();
    }
}
