package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

/**
 * A timed animation of a target (a sprite layer, a component or the display). Type 0 plays the
 * frame numbers over the interval on a sprite target. execute runs when the end time is reached.
 */
public class Animation {

    final String id;

    final Object target;

    final int type;

    final int[] frames;

    boolean enabled;

    int startTime;

    int endTime;

    int loopCount;

    int repeatMode;

    public Animation(String id, Object target, int type, int[] frames) {
        this.id = id;
        this.target = target;
        this.type = type;
        this.frames = frames;
        this.enabled = true;
        if (type == 0 && target instanceof Sprite) {
            ((Sprite) target).setFrameSequence(frames);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInterval(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** 1 loops the animation, anything else plays it once. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** Runs when the animation reaches its end time. */
    public void execute() {
    }

    /**
     * Splits the text at every separator: "a|b||c" gives "a", "b", "" and "c".
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
