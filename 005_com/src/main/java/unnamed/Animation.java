package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.ui.Component;

/**
 * A named animation of a menu widget (or of a drawing target). It registers itself with the
 * AnimationManager, which keeps it by name, and runs execute once it has played. The static split
 * is the text helper the framework shares.
 */
public class Animation {

    private final String name;
    private final Object target;
    private final int type;
    private final int[] frames;
    private boolean enabled = true;

    public Animation(String name, Component target, int type, int[] frames) {
        this(name, (Object) target, type, frames);
    }

    public Animation(String name, Graphics target, int type, int[] frames) {
        this(name, (Object) target, type, frames);
    }

    private Animation(String name, Object target, int type, int[] frames) {
        this.name = name;
        this.target = target;
        this.type = type;
        this.frames = frames;
        AnimationManager.getInstance().add(this);
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Run when the animation has played; nothing here. */
    public void execute() {
    }

    /**
     * Splits at every separator: "a|b|" gives "a", "b" and "". Text without one gives itself.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int at = text.indexOf(separator); at != -1; at = text.indexOf(separator, start)) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
