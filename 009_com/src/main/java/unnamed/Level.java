package unnamed;

import com.rennolix.efw.ui.EMidlet;

/**
 * One level of the game XML: its name, its images and sounds, the score of the current play, and
 * the best score, which complete() keeps in the settings as "BestScore" + name.
 */
public final class Level {

    private final String name;
    private final String[] images;
    private final String[] sounds;
    private int score;

    public Level(final String name, final String[] images, final String[] sounds) {
        this.name = name;
        this.images = images;
        this.sounds = sounds;
    }

    public final String[] getImages() {
        return images;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(final int score) {
        this.score = score;
    }

    public final int getBestScore() {
        final KeyValueRecord best = EMidlet.getInstance().getSettings().get("BestScore" + name);
        return best == null ? 0 : Integer.parseInt(best.getValue());
    }

    /** Ends the play of this level: a score above the best becomes the best. */
    public final void complete() {
        if (score > getBestScore()) {
            EMidlet.getInstance().getSettings().add(new KeyValueRecord("BestScore" + name, String.valueOf(score)));
        }
    }
}
