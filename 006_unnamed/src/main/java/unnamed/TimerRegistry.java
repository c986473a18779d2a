package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * The timers of the level being played; they are cancelled when the level is left.
 */
public final class TimerRegistry {

    private static final TimerRegistry INSTANCE = new TimerRegistry();

    private final Vector timers = new Vector();

    public static TimerRegistry getInstance() {
        return INSTANCE;
    }

    private TimerRegistry() {
    }

    public void register(Timer timer) {
        timers.addElement(timer);
    }

    public void clearAll() {
        for (int i = timers.size() - 1; i >= 0; i--) {
            ((Timer) timers.elementAt(i)).cancel();
        }
        timers.removeAllElements();
    }
}
