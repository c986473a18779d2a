package Main;

import java.lang.reflect.Field;

import javax.microedition.lcdui.game.GameCanvas;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import testkit.Phone;
import unnamed.GameSprite;

/** What the spot-the-difference tests read of the game, and the keys they press. */
final class Spot {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    private Spot() {
    }

    static LevelScreen game() {
        return (LevelScreen) EMidlet.getInstance().getUserCanvas();
    }

    /** A field of the game screen, which keeps its state to itself. */
    static Object field(String name) {
        try {
            Field field = LevelScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A period, in ms, that the framework keeps on the game screen. */
    static int period(String name) {
        try {
            Field field = com.rennolix.efw.manager.GameWidget.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(game());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static int number(String name) {
        return ((Integer) field(name)).intValue();
    }

    static GameSprite cursor() {
        return (GameSprite) field("cursor");
    }

    static GameSprite cursorBottom() {
        return (GameSprite) field("cursorBottom");
    }

    /** The seconds left on the LED clock. */
    static int clock() {
        return ((LedCounter) field("movesDigits")).value;
    }

    /** Taps the arrow the times given, each read by an update of the game before the next. */
    static void press(int key, int times) {
        int bits = key == UP ? GameCanvas.UP_PRESSED : key == DOWN ? GameCanvas.DOWN_PRESSED
                : key == LEFT ? GameCanvas.LEFT_PRESSED : GameCanvas.RIGHT_PRESSED;
        for (int i = 0; i < times; i++) {
            Efw.tapKeys(bits);
        }
    }

    /** Moves the cursors, a key press a step of 3 pixels, until the top one is at x and y, give or take a pixel. */
    static void moveTo(int x, int y) {
        for (int i = 0; i < 100 && Math.abs(cursor().getX() - x) > 1; i++) {
            press(cursor().getX() < x ? RIGHT : LEFT, 1);
        }
        for (int i = 0; i < 100 && Math.abs(cursor().getY() - y) > 1; i++) {
            press(cursor().getY() < y ? DOWN : UP, 1);
        }
    }

    /** A number the marker keeps to itself: its left, top, width or height on the picture. */
    static int place(Marker marker, String name) {
        try {
            Field field = Marker.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(marker);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the top cursor into the middle of the marker's place in the top half, and fires. */
    static void fireAt(Marker marker) {
        moveTo(place(marker, "left") + place(marker, "width") / 2,
                place(marker, "top") % number("imageHalfHeight") + place(marker, "height") / 2);
        Phone.key(FIRE);
    }

    /** Fires at each difference of the level not found yet, as its level data places them. */
    static void findAll() {
        java.util.Vector markers = (java.util.Vector) field("markers");
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);
            if (marker.getKind() == 1 && !marker.isHit()) {
                fireAt(marker);
            }
        }
    }

    /** Finds the differences of the level, then slides the banner in and out, which starts the next level. */
    static void playLevel() {
        int level = number("levelNumber");
        findAll();
        Phone.key(FIRE);
        slideBanner();
        Phone.key(FIRE);
        slideBanner();
        Phone.waitFor(() -> number("levelNumber") > level && started() || !Efw.gameRunning(), 30000);
    }

    /** Whether the level has its markers laid out, the last step of starting it. */
    static boolean started() {
        java.util.Vector markers = (java.util.Vector) field("markers");
        Marker first = markers.isEmpty() ? null : (Marker) markers.elementAt(0);
        return first != null && first.getSprite() != null && !first.isHit();
    }

    private static Object bannerField(String name) {
        try {
            Object banner = field("levelCompleteBanner");
            Field field = LevelCompleteBanner.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(banner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static GameSprite bannerSprite() {
        return (GameSprite) bannerField("banner");
    }

    /** Steps the sliding banner from the test, as its own timer does, until it stands still. */
    static void slideBanner() {
        LevelCompleteBanner banner = (LevelCompleteBanner) field("levelCompleteBanner");
        for (int i = 0; i < 100 && bannerMoving(); i++) {
            LevelCompleteBanner.animateStep(banner);
        }
    }

    static boolean bannerMoving() {
        return ((Boolean) bannerField("moving")).booleanValue();
    }
}
