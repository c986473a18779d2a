/*
 * Holds a named sprite's drawing source (an AnimationSource, a Graphics or a Widget) together with
 * its type, frames, current frame, position, depth and visibility. isActive gates activity by a
 * time window and a tick budget. tick is empty here, for subclasses to override. split is a
 * standalone helper that cuts a string at each separator.
 */
package unnamed;

import com.rennolix.efw.ui.Widget;

import javax.microedition.lcdui.Graphics;

/*
 * Base sprite class. May be used for animated images.
 */
public class Sprite {

	String name;
    AnimationSource source;
    Graphics graphics;
    Widget overlay;
    private int type;
    String backupKey;

    int[] frames, originalFrames;
    int frame;
    int x, y;
    int depth;
    boolean visible;

    public Sprite(final String name, final AnimationSource source, final int type, final int[] frames) {
    	this.name = name;
        this.source = source;
        this.type = type;
        this.frames = frames;
        this.visible = true;
    	backupKey = "original" + source.getImageName();
        // Type 0 records the given frames as the original order and applies them to the source.
        // Types 3, 4 and 7 store the source's cached image under backupKey. Other types do nothing
        // more.
        switch (type) {
        	case 0 : originalFrames = frames;source.setFrameOrder(originalFrames); 
        	break;
        	case 3 : 
        	case 4 :
        	case 7 : ImageCache.getInstance().put(backupKey, ImageCache.getInstance().get(source.getImageName())); 
	        	break;
        }
    }

    public Sprite(final String name, final Graphics graphics, final int type, final int[] frames) {
    	this.name = name;
        this.graphics = graphics;
        this.type = type;
        this.frames = frames;
        this.visible = true;
    }

    public Sprite(final String name, final Widget overlay, final int type, final int[] frames) {
    	this.name = name;
        this.overlay = overlay;
        this.type = type;
        this.frames = frames;
        this.visible = true;
    }
    
    public final void setEnabled(final boolean visible) {
        this.visible = visible;
    }
    
    public final void setDepth(final int depth) {
        this.depth = depth;
    }

    public final void setFrame(final int frame) {
        this.frame = frame;
    }

    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    
    public final int getType() {
    	return type;
    }
    
    public void tick() {
    }

    private int intervalStart, intervalEnd, ticksLeft;

    /** Ticks only from start to end ms after the animations started (end at or before start: always). */
    public final void setInterval(final int start, final int end) {
        intervalStart = start;
        intervalEnd = end;
    }

    /** Ticks this many times in all (0: without end). */
    public final void setLoop(final int count) {
        ticksLeft = count;
    }

    public final void setRepeat(final int count) {
        ticksLeft = count;
    }

    final boolean isActive(final int elapsed) {
        // With start 1000 and end 3000, an elapsed of 500 gives false and an elapsed of 2000 gives
        // true.
        if (!visible || (intervalEnd > intervalStart && (elapsed < intervalStart || elapsed > intervalEnd))) {
            return false;
        }
        // The budget counts down only while positive. After setLoop(3), the third call returns
        // true but hides the sprite, so the fourth call returns false. A budget of 0 or below
        // never counts.
        if (ticksLeft > 0 && --ticksLeft == 0) {
            visible = false;
        }
        return true;
    }

	private Sprite() {
	}

	/**
	 * Splits the string into String tokens.
	 */
	public static String[] split(final String input, final String separator) {
		String[] result = new String[0];
		String remaining = input;
		while (true) {
			int splitPos = remaining.indexOf(separator);
			String token = remaining;
			if (splitPos >= 0) {
				// regular element
				token = remaining.substring(0, splitPos);
			}
			String[] newResult = new String[result.length + 1];
			System.arraycopy(result, 0, newResult, 0, result.length);
			newResult[newResult.length - 1] = token;
			result = newResult;
			// For "a,b," this yields "a", then "b", and stops on the empty rest. "a,,b" yields
			// "a", "" and "b". When no separator is found, the whole remaining input is the single
			// last token.
			remaining = remaining.substring(splitPos + separator.length(), remaining.length());
			// Disregard trailing separator
			if (remaining.length() <= 0 || splitPos < 0) {
				break;
			}
		}
		return result;
	}

}
