package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Fixed-timestep task scheduler.
 *
 * <p>Runs Area.update() calls on a dedicated thread at a fixed interval.
 * Tasks can be paused and resumed as a group.
 */
public final class TaskRunner implements Runnable {

    /**
     * Singleton instance.
     */
    private static final TaskRunner instance = new TaskRunner();

    public static TaskRunner getInstance() {
        return instance;
    }

    /**
     * The thread starts on first class use and loops forever. Until running is true it only
     * sleeps.
     */
    private TaskRunner() {
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * This is milliseconds per tick; 50 gives 20 updates per second.
     */
    private int interval = 50;
    private Vector tasks = new Vector();
    private Vector paused = new Vector();
    private boolean running = false;
    private long currentTime;

    public final void setRunning(final boolean b) {
        running = b;
    }

    public final void addTask(final Area a) {
        tasks.addElement(a);
    }

    /**
     * Pause all tasks: call onPause on each, collect them, clear active.
     */
    public final void pause() {
        // Clearing running first stops the loop from updating tasks that are being moved.
        running = false;
        for (Enumeration e = tasks.elements(); e.hasMoreElements();) {
            final Area a = (Area) e.nextElement();
            a.onPause();
            paused.addElement(a);
        }
        tasks.removeAllElements();
    }

    /**
     * Resume all paused tasks.
     */
    public final void resume() {
        // Tasks added while paused stay ahead of the resumed ones in update order.
        for (Enumeration e = paused.elements(); e.hasMoreElements();) {
            final Area a = (Area) e.nextElement();
            a.onResume();
            tasks.addElement(a);
        }
        paused.removeAllElements();
        running = true;
    }

    public final void clearTasks() {
        tasks.removeAllElements();
    }

    public final void run() {
        while (true) {
            currentTime = System.currentTimeMillis();
            if (running) {
                // Size is re-read every pass, so a task added during update runs in the same tick.
                for (int i = 0; ; ++i) {
                    final Area a;
                    synchronized (tasks) {
                        if (i >= tasks.size()) {
                            break;
                        }
                        a = (Area) tasks.elementAt(i);
                    }
                    a.update();
                }
            }
            try {
                //this accounts for time lost in processing each frame, ensure consistency
                Thread.sleep(Math.max(0L, interval - System.currentTimeMillis() + currentTime));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
