package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screens by id, and the one shown. Disposable screens can be removed; the others stay.
 */
public final class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    private final Hashtable disposable = new Hashtable();
    private final Hashtable lasting = new Hashtable();
    private String currentScreenId;

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    private ScreenManager() {
    }

    public String getCurrentScreenId() {
        return currentScreenId;
    }

    /**
     * The screen left loses its automatic action and is told it closed; the screen shown is told
     * it is shown, and its automatic action, if it has a delay, runs that many ms later.
     */
    public void showScreen(String id) {
        Screen old = currentScreenId == null ? null : getScreen(currentScreenId);
        if (old instanceof BaseScreen) {
            final BaseScreen screen = (BaseScreen) old;
            if (screen.timer != null) {
                screen.timer.cancel();
                screen.timer = null;
            }
            if (screen.manager != null) {
                screen.manager.fireResume();
            }
        }
        currentScreenId = id;
        if (getScreen(id) instanceof BaseScreen) {
            final BaseScreen screen = (BaseScreen) getScreen(id);
            if (screen.manager != null) {
                screen.manager.firePause();
            }
            if (screen.mode > 0) {
                screen.timer = new Timer();
                screen.timer.schedule(new TimerTask() {
                    public void run() {
                        if (screen.manager != null) {
                            screen.manager.fireStart();
                        }
                    }
                }, screen.mode);
            }
        }
    }

    public synchronized Screen getScreen(String id) {
        Screen screen = (Screen) disposable.get(id);
        return screen != null ? screen : (Screen) lasting.get(id);
    }

    /**
     * A screen added again under its id takes the place of the one before.
     */
    public synchronized void addScreen(Screen screen, boolean canBeRemoved) {
        (canBeRemoved ? disposable : lasting).put(screen.getScreenId(), screen);
    }

    public synchronized void removeScreen(String id) {
        disposable.remove(id);
    }

    /**
     * Every screen: the disposable ones, then the others.
     */
    public Enumeration getScreens() {
        final Enumeration first = disposable.elements();
        final Enumeration second = lasting.elements();
        return new Enumeration() {
            public boolean hasMoreElements() {
                return first.hasMoreElements() || second.hasMoreElements();
            }

            public Object nextElement() {
                return first.hasMoreElements() ? first.nextElement() : second.nextElement();
            }
        };
    }
}
