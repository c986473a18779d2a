/*
 * Animates a BullSprite on its own thread: start creates a thread that runs this loop, and each
 * pass advances the sprite one frame unless paused, then sleeps so passes stay about frameDelay
 * milliseconds apart. When a tumble or attack sequence reaches its last frame, the loop swaps the
 * sprite back to the 14-frame running strip, forward or reversed, and clears both flags. paused
 * and frameDelay are volatile, so pause, resume and setFrameDelay can be called from other threads
 * and are seen on the next pass.
 */
package unnamed;

public final class AnimationLoop implements Runnable {
    private Thread thread;
    private boolean running = true;
    private volatile boolean paused = false;
    private volatile long frameDelay = 35L;
    private BullSprite sprite;

    public AnimationLoop(BullSprite sprite) {
        this.sprite = sprite;
    }

    public final void setFrameDelay(long delayMs) {
        frameDelay = delayMs;
    }

    public final void run() {
        while (running) {
            long startTime = System.currentTimeMillis();
            if (!paused) {
                // a one-shot animation has finished: switch back to running
                if ((sprite.isTumbling() || sprite.isAttacking()) && sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
                    if (!sprite.isReversed()) {
                        // The running strip stacks 14 frames vertically, so one frame is the image
                        // height / 14.
                        sprite.setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getHeight() / 14);
                    } else {
                        // The running strip's width can differ from the current strip's. Moving by
                        // the difference keeps the right edge in place; for example, an old width
                        // of 60 and a new one of 40 move the sprite 20 pixels right.
                        int offsetX = sprite.getWidth() - ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getWidth();
                        sprite.move(offsetX, 0);
                        sprite.setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getHeight() / 14);
                    }
                    // This lists every row of the 14-frame strip loaded above, in order.
                    sprite.setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
                    sprite.setFrame(0);
                    sprite.endTumbling(false);
                    sprite.endAttack(false);
                }
                sprite.nextFrame();
            }
            try {
                // Time spent in this pass is subtracted from the delay, with a floor of 1 ms. With
                // a delay of 35, a 10 ms pass sleeps 25 ms, and a 40 ms pass sleeps only 1 ms.
                Thread.sleep(Math.max(1L, frameDelay - System.currentTimeMillis() + startTime));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void start() {
        thread = new Thread(this);
        thread.start();
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }
}
