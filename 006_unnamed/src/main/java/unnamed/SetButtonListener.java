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

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {
        // Returns early for sets after the second one in "d" mode.
        if (this.index > 1 && "d".equals(GameConfig.getLevelKey())) {
            return;
        }
    }

    public void onStop() {

    }

    /**
     * Enables the lock label when the set has a nonzero price and the progress entry for that
     * price has count 0. A zero price disables it. Otherwise the label keeps its state.
     */
    public void onRefresh() {
        if (GameData.getItem(this.index).getPrice() != 0 &&
                GameProgress.getInstance().getEntry(GameData.getItem(this.index).getPrice()).getCount() == 0) {
            owner.lockButton.setEnabled(true);
        }


        if (GameData.getItem(this.index).getPrice() == 0) {
            owner.lockButton.setEnabled(false);
        }
    }

   public final void activate() {

      // Nothing happens while the progress entry keyed by this set's price has count 0.
      if (0 == GameProgress.getInstance().getEntry(GameData.getItem(this.index).getPrice()).getCount()) {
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

   public final void onChange(final int status, final ActionCommand command) {}
}
