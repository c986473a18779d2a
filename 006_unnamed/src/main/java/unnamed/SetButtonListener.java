package unnamed;

import com.rennolix.efw.manager.ActionCommand;
import com.rennolix.efw.manager.PhaseListener;

/**
 * Listener attached to each set button. Gives visual feedback when
 * focus moves, and lets the user enter the selected level set.
 */
final class SetButtonListener implements PhaseListener {
   private final SetSelectScreen owner;
   private final int index;

   SetButtonListener(final SetSelectScreen owner, final int index) {
      this.owner = owner;
      this.index = index;
   }

    public void fireDraw() {

    }

    public void fireResume() {

    }

    public void firePause() {
        // Returns early for sets after the second one in "d" mode.
        if (this.index > 1 && "d".equals(GameConfig.getLevelKey())) {
            return;
        }
    }

    public void fireEnd() {

    }

    /**
     * Enables the lock label when the set has a nonzero price and the progress entry for that
     * price has count 0. Otherwise the label is disabled.
     */
    public void fireUpdate() {
        if (GameData.getItem(this.index).getPrice() != 0 &&
                GameProgress.getInstance().getSession(GameData.getItem(this.index).getPrice()).getStatus() == 0) {
            owner.lockButton.setVisible(true);
        }


        if (GameData.getItem(this.index).getPrice() == 0 ||
                GameProgress.getInstance().getSession(GameData.getItem(this.index).getPrice()).getStatus() != 0) {
            owner.lockButton.setVisible(false);
        }
    }

   public final void fireStart() {

      // Nothing happens while the progress entry keyed by this set's price has count 0.
      if (0 == GameProgress.getInstance().getSession(GameData.getItem(this.index).getPrice()).getStatus()) {
         return;
      }

      // In "d" mode only the first set in the list is available.
      if (this.index > 0 && "d".equals(GameConfig.getLevelKey())) {
         return;
      }

      // The set's price becomes the start of the level range and its count the range length.
      // "d".equals tolerates a null level key.
      LevelSelectScreen.getInstance().setLevelRange(GameData.getItem(this.index).getPrice(), GameData.getItem(this.index).getCount());
      LevelSelectScreen.getInstance().focusPrevious();

      SetSelectScreen.confirmTransition(true);
      SetSelectScreen.resetBuilt(false);
   }

   public final void addListener(final int status, final ActionCommand command) {}
}
