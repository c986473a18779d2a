/*
 * Animates a level-complete banner vertically between a hidden spot above the screen and the
 * screen centre. The constructor adds the banner to the given layer and starts a 30 ms repeating
 * timer whose ticks move it; startSlide() picks a direction and arms the motion, and the finished
 * flag, read through isFinished(), is only set after sliding back out. stop() cancels the timer.
 */
package Main;

import java.util.Timer;

import javax.microedition.lcdui.game.LayerManager;

import unnamed.GameSprite;
import unnamed.ImageCache;

/**
 * Banner that slides into the middle of the screen when a level is
 * finished and slides back out on the next fire press.
 */
public final class LevelCompleteBanner {

    private GameSprite banner;
    private int bannerX, hiddenY, targetY;
    private int speed;
    private Timer timer;
    private boolean moving, finished;

    public LevelCompleteBanner(LayerManager layer, int screenWidth, int screenHeight) {
        banner = new GameSprite("/image/lvlComplete.png", ImageCache.getInstance().getImage("/image/lvlComplete.png").getWidth(), ImageCache.getInstance().getImage("/image/lvlComplete.png").getHeight());
        // Centres horizontally: a 240-pixel screen and 200-pixel banner give x = 120 - 100 = 20.
        bannerX = (screenWidth >> 1) - (banner.getWidth() >> 1);
        hiddenY = -150;
        targetY = (screenHeight >> 1) - (banner.getHeight() >> 1);
        banner.setPosition(bannerX, hiddenY);
        layer.append(banner);
        moving = false;
        finished = false;
        timer = new Timer();
        timer.schedule(new BannerTask(this), 0L, 30L);
    }

    public void startSlide() {
        if (!moving) {
            // A negative y means the banner is still hidden, so it moves down; otherwise it moves
            // back up.
            if (banner.getY() < 0) {
                speed = +6;
            } else {
                speed = -6;
            }
            moving = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void stop() {
        timer.cancel();
    }

    /**
     * Moves the banner one step; called on every timer tick.
     */
    static void animateStep(LevelCompleteBanner levelBanner) {
        if (levelBanner.moving) {
            levelBanner.banner.move(0, levelBanner.speed);
            // Steps of 6 can overshoot, so the banner snaps exactly onto targetY.
            if (levelBanner.banner.getY() >= levelBanner.targetY) {
                levelBanner.banner.setPosition(levelBanner.bannerX, levelBanner.targetY);
                levelBanner.moving = false;
            } else if (levelBanner.banner.getY() <= levelBanner.hiddenY) {
                // Only leaving the screen sets finished, not reaching the centre.
                levelBanner.moving = false;
                levelBanner.finished = true;
            }
        }
    }
}
