package Main;

import java.util.TimerTask;

/**
 * The tick of the level-complete banner's slide.
 */
final class BannerTask extends TimerTask {

    private final LevelCompleteBanner banner;

    BannerTask(LevelCompleteBanner banner) {
        this.banner = banner;
    }

    public final void run() {
        LevelCompleteBanner.animateStep(banner);
    }
}
