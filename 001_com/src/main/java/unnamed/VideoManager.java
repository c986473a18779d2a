package unnamed;

/**
 * The videos that the menu file lists; a video screen plays one of them by its path.
 */
public final class VideoManager {

    private static final VideoManager INSTANCE = new VideoManager();

    private String[] videos = new String[0];

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    private VideoManager() {
    }

    public final void load(String[] videos) {
        this.videos = videos;
    }
}
