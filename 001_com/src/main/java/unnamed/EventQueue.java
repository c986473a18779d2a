package unnamed;

import java.util.Vector;

/**
 * Steps the particle effects of the menus, 50 ms a step, on its own thread while active.
 */
public final class EventQueue implements Runnable {

    private static final EventQueue INSTANCE = new EventQueue();

    private final Vector events = new Vector();

    private volatile boolean active;

    private Thread thread;

    public static EventQueue getInstance() {
        return INSTANCE;
    }

    private EventQueue() {
    }

    public final void add(Content event) {
        events.addElement(event);
    }

    public final void setActive(boolean active) {
        this.active = active;
        if (active) {
            start();
        }
    }

    /** Stops stepping; the effects stay. */
    public final void flush() {
        active = false;
    }

    /** Drops every effect. */
    public final void reset() {
        events.removeAllElements();
    }

    public final synchronized void start() {
        active = true;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void run() {
        while (true) {
            if (active) {
                synchronized (events) {
                    for (int i = 0; i < events.size(); i++) {
                        ((Content) events.elementAt(i)).step();
                    }
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
