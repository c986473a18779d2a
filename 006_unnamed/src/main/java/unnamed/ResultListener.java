/*
 * Only fireStart acts. It runs the wrapped command, deactivates the level select screen and flags
 * a back request. Unless LevelScreen reports a pending action, it then sets LevelScreen's mode to
 * 3 and calls focusPrevious.
 */
package unnamed;

import com.rennolix.efw.manager.ActionCommand;
import com.rennolix.efw.manager.PhaseListener;

final class ResultListener implements PhaseListener {
   private final ActionCommand command;

   /**
    * The screen argument is not stored.
    */
   ResultListener(final LevelSelectScreen levelSelectScreen,
                  final ActionCommand command) {
      this.command = command;
   }

   public final void fireStart() {
      this.command.runAction();
      LevelSelectScreen.deactivate(false);
      LevelSelectScreen.markBackRequested(true);
      if (!LevelScreen.getInstance().isActionPending()) {
         LevelScreen.getInstance().setMode(3);
         LevelScreen.getInstance().focusPrevious();
      }
   }

   public final void fireUpdate() {}

   public final void firePause() {}

   public final void fireDraw() {}

   public final void fireResume() {}

   public final void fireEnd() {}

   public final void addListener(int status, ActionCommand command) {}
}
