package unnamed;

import java.util.TimerTask;

/**
 * Plays the dust of a turn to either wall: one frame of the three-frame strip each run,
 * then hides the dust and stops.
 */
final class ForwardEffectTask extends TimerTask {
    private final BullSprite bull;

    ForwardEffectTask(BullSprite bull) {
        this.bull = bull;
    }

    public final void run() {
        if (BullSprite.getGame(bull).dumanSprite.getFrame() == BullSprite.getGame(bull).dumanSprite.getFrameSequenceLength() - 1) {
            BullSprite.getGame(bull).dumanSprite.setVisible(false);
            BullSprite.getGame(bull).dumanSprite.setFrame(0);
            cancel();
        } else {
            BullSprite.getGame(bull).dumanSprite.nextFrame();
        }
    }
}
