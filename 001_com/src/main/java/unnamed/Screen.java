package unnamed;

import com.rennolix.framework.ui.EMidlet;

/**
 * One level: its images and sounds, the score of the current run and the best score, which is
 * kept in the settings as "BestScore" + name.
 */
public final class Screen {

    private final String name;

    private final String[] images;

    private final String[] sounds;

    private int score;

    public Screen(String name, String[] images, String[] sounds) {
        this.name = name;
        this.images = images;
        this.sounds = sounds;
    }

    /** Loads the level's sounds, and its images; the image cache then runs its listener. */
    final void load() {
        EventManager.getInstance().preload(images);
        if (sounds.length > 0) {
            SoundManager.getInstance().load(sounds);
        }
    }

    /** Sets the score of the current run. */
    public final void setCurrentScore(int score) {
        this.score = score;
    }

    /** Ends the run: a better score becomes the best score in the settings. */
    public final void saveBestScore() {
        if (score > getBestScore()) {
            EMidlet.getInstance().getSettings().add(new RecordEntry("BestScore" + name, String.valueOf(score)));
        }
    }

    final int getScore() {
        return score;
    }

    final int getBestScore() {
        String best = (String) EMidlet.getInstance().getSettings().values.get("BestScore" + name);
        return best == null ? 0 : Integer.parseInt(best);
    }

    /**
     * The colour step of steps between from and to, channel by channel: step 0 gives from, step
     * steps gives to.
     */
    public static int blendColor(int from, int to, int step, int steps) {
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            result |= (a + (b - a) * step / steps) << shift;
        }
        return result;
    }
}
