package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * The timers of the level being played. Loading a level cancels those of the one before.
 */
public final class TimerRegistry {

    private static final TimerRegistry instance = new TimerRegistry();
    private final Vector timers = new Vector();

    public static TimerRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Timer timer) {
        timers.addElement(timer);
    }

    public synchronized void clearAll() {
        for (int i = 0; i < timers.size(); i++) {
            ((Timer) timers.elementAt(i)).cancel();
        }
        timers.removeAllElements();
    }
}
