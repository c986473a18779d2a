package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * A level of the framework: its images and sounds, its status (0 not played, 1 failed, 2 played or
 * completed) and its scores, kept in the settings as "LevelStatus<name>" and "BestScore<name>".
 */
public final class LevelInfo {

    private final String name;
    private final String[] images;
    private final String[] sounds;
    private int status;
    private int score;
    private int bestScore;

    public LevelInfo(String name, String[] images, String[] sounds) {
        this.name = name;
        this.images = images;
        this.sounds = sounds;
    }

    public String getTitle() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setPhase(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBestScore() {
        return bestScore;
    }

    /**
     * Loads the level's images, then runs the image cache's listener; the level's sounds replace
     * the sounds loaded before.
     */
    void load() {
        SoundManager.getInstance().setSounds(sounds);
        ImageCache.getInstance().loadAllAsync(images);
    }

    /**
     * Frees the images and cancels the timers of the level.
     */
    void unload() {
        ImageCache.getInstance().clear();
        TimerRegistry.getInstance().clearAll();
    }

    /**
     * Writes the status and the best score, which the score raises, to the settings.
     */
    public void save() {
        if (score > bestScore) {
            bestScore = score;
        }
        EMidlet.getInstance().getSettings().putRecord(new RecordEntry("BestScore" + name, String.valueOf(bestScore)));
        EMidlet.getInstance().getSettings().putRecord(new RecordEntry("LevelStatus" + name, String.valueOf(status)));
    }

    /**
     * Back to not played, with no score, in the settings too.
     */
    void reset() {
        status = 0;
        score = 0;
        bestScore = 0;
        save();
    }

    /**
     * Reads the status and the best score from the settings; 0 where none is kept.
     */
    void restore() {
        String best = EMidlet.getInstance().getSettings().getRecord("BestScore" + name);
        String kept = EMidlet.getInstance().getSettings().getRecord("LevelStatus" + name);
        bestScore = best == null ? 0 : Integer.parseInt(best);
        status = kept == null ? 0 : Integer.parseInt(kept);
    }
}
