package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * A level of the game XML: its images and sounds, its score, its best score (moves) and its
 * status (0 not played, 2 completed). save keeps the best score and the status in the settings
 * as "BestScore" and "LevelStatus" with the level's name; load reads them back.
 */
public final class Level {
    private final String name;
    private final String[] images;
    private final String[] sounds;
    private int score;
    private int moves;
    private int status;

    public Level(String name, String[] images, String[] sounds) {
        this.name = name;
        this.images = images;
        this.sounds = sounds;
    }

    /**
     * Loads the level's images (the ImageLoader's listener runs when they are in) and sounds.
     */
    public final void start() {
        SoundManager.getInstance().loadAll(sounds);
        ImageLoader.getInstance().loadAll(images);
    }

    public final void save() {
        if (score > moves) {
            moves = score;
        }
        EMidlet.getInstance().getSettings().setParam(new NameValue("BestScore" + name, String.valueOf(moves)));
        EMidlet.getInstance().getSettings().setParam(new NameValue("LevelStatus" + name, String.valueOf(status)));
    }

    public final void load() {
        String best = EMidlet.getInstance().getSettings().getParam("BestScore" + name);
        String saved = EMidlet.getInstance().getSettings().getParam("LevelStatus" + name);
        moves = best == null ? 0 : Integer.parseInt(best);
        status = saved == null ? 0 : Integer.parseInt(saved);
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getMoves() {
        return moves;
    }

    public final void setMoves(int moves) {
        this.moves = moves;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
