package unnamed;

/**
 * The nine levels: how wide each world is and where its ninjas stand (data ninja i at
 * (x[2i], y[2i + 1]); the level builds ninjaCount + 1 of them). The terrain, flag and mechanisms
 * are placed by LevelScreen; the ball starts at (40, 180) and is pushed to the first holder.
 */
public final class LevelData {

    private static final int[] WIDTHS = {320, 300, 320, 460, 520, 520, 700, 700, 700};

    private static final int[][] NINJAS = {
        {40, 240, 60, 240, 140, 240, 160, 240, 160, 220, 160, 200},
        {240, 180, 220, 180},
        {240, 260, 240, 240, 260, 260, 20, 260, 260, 240, 260, 220, 260, 200},
        {100, 240, 360, 220, 240, 240, 340, 240, 360, 240, 360, 200},
        {440, 220, 440, 200, 0, 180, 20, 180, 260, 80, 280, 80, 300, 260, 340, 120},
        {460, 240, 460, 220, 460, 200, 460, 180, 460, 160, 340, 200, 420, 220},
        {440, 240, 560, 220, 0, 80, 20, 80, 160, 120, 460, 160, 140, 120},
        {0, 120, 20, 120, 620, 40, 220, 80, 660, 40, 680, 40, 320, 40, 340, 40},
        {540, 180, 560, 180, 380, 180, 500, 180, 560, 240},
    };

    private int level;

    public LevelData(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    public final void nextLevel() {
        level++;
    }

    public final int getNinjaCount() {
        return NINJAS[level - 1].length / 2 - 1;
    }

    public final int getNinjaX(int i) {
        return NINJAS[level - 1][2 * i];
    }

    public final int getNinjaY(int i) {
        return NINJAS[level - 1][2 * i + 1];
    }

    public static int widthForLevel(int level) {
        return WIDTHS[level - 1];
    }
}
