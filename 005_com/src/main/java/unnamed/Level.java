package unnamed;

import com.rennolix.efw.ui.EMidlet;

/**
 * One level of the game XML: its images and sounds, the score of this play, and the best score,
 * which save keeps in the settings as "BestScore" + name.
 */
public final class Level {

    private final String name;
    private final String[] images;
    private final String[] sounds;
    private int score;

    public Level(String name, String[] images, String[] sounds) {
        this.name = name;
        this.images = images;
        this.sounds = sounds;
    }

    public String[] getImages() {
        return images;
    }

    public String[] getSounds() {
        return sounds;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBestScore() {
        String best = (String) EMidlet.getInstance().getSettings().get("BestScore" + name);
        return best == null ? 0 : Integer.parseInt(best);
    }

    /** A score above the best becomes the best. */
    public void save() {
        if (score > getBestScore()) {
            EMidlet.getInstance().getSettings().store(new SettingRecord("BestScore" + name, String.valueOf(score)));
        }
    }
}
