package midlet;

import com.rennolix.efw.manager.Efw;

import testkit.Phone;
import unnamed.Entity;
import unnamed.GameProgress;
import unnamed.Grid;
import unnamed.Hazard;
import unnamed.LevelScreen;
import unnamed.SceneManager;
import unnamed.SetSelectScreen;
import unnamed.TextItem;
import unnamed.Wanderer;

/** What the farm game's tests do on its field: keys the agent polls, and where things stand. */
final class Farm {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    private Farm() {
    }

    /** From the main menu: START, the first set, its first level, and fire on its objectives. */
    static void playFirstLevel() {
        Efw.tap("play");
        Efw.waitGame();
        Phone.waitFor(SetSelectScreen::isBuilt, 30000);
        Phone.key(FIRE);
        Phone.key(FIRE);
        waitLevelScreen(1);
        Phone.key(FIRE);
    }

    /**
     * Waits until the level is loaded and its result, objectives or to-do screen shows, built to its end by the
     * update that called it.
     */
    static boolean waitLevelScreen(int level) {
        return Phone.waitFor(() -> GameProgress.getInstance().getCurrentLevel() == level && LevelScreen.isLevelActive(), 30000)
                && Efw.waitGame() && Phone.waitFor(Efw::loopAsleep, 30000);
    }

    /** The text of a label of the level screen. */
    static String label(String id) {
        TextItem item = (TextItem) LevelScreen.getInstance().getComponent(id);
        return item == null ? null : item.getFontName();
    }

    static int row() {
        return Grid.toGridY(LevelCanvas.scoreboard.getPosition().getY());
    }

    static int column() {
        return Grid.toGridX(LevelCanvas.scoreboard.getPosition().getX());
    }

    /** Presses the key, a press for each 50 ms poll of the agent, until the agent is where the test wants it. */
    static void walkUntil(int key, java.util.function.BooleanSupplier there) {
        for (long end = System.currentTimeMillis() + 30000; !there.getAsBoolean() && System.currentTimeMillis() < end;) {
            Phone.key(key);
            Phone.sleep(80);
        }
    }

    /** From the fence, walks up the rows given, then left to the fence: the corner below (its cell 3 from the left
     * and the bottom among them) is claimed. */
    static void claimCorner(int rows) {
        int target = row() - rows;
        walkUntil(UP, () -> row() <= target);
        walkUntil(LEFT, () -> column() == 0);
        Phone.waitFor(() -> cell(Grid.toScreenX(3), Grid.toScreenY(Grid.getRowCount() - 3)) == '7', 30000);
    }

    static int cell(int x, int y) {
        return Grid.grid[Grid.toGridX(x)][Grid.toGridY(y)];
    }

    static Wanderer animal() {
        return (Wanderer) SceneManager.getSprites().elementAt(0);
    }

    static Hazard plant() {
        return (Hazard) SceneManager.getEntities().elementAt(0);
    }

    /** Stops the animal where it stands: its velocity, which it keeps to itself, goes to nothing. */
    static void stop(Wanderer animal) {
        try {
            java.lang.reflect.Field field = Wanderer.class.getDeclaredField("velocity");
            field.setAccessible(true);
            ((unnamed.Point) field.get(animal)).setX(0);
            ((unnamed.Point) field.get(animal)).setY(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the entity's position (its centre, or a plant's corner) on the pixel given. */
    static void place(Entity entity, int x, int y) {
        entity.getPosition().setX(x);
        entity.getPosition().setY(y);
    }
}
