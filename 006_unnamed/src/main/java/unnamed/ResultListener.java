package unnamed;

import com.rennolix.efw.manager.ActionCommand;
import com.rennolix.efw.manager.PhaseListener;

final class ResultListener implements PhaseListener {
   private final ActionCommand command;

   /**
    * The screen argument is not stored; only the command is kept.
    */
   ResultListener(final LevelSelectScreen levelSelectScreen,
                  final ActionCommand command) {
      this.command = command;
   }

   /**
    * Runs the wrapped command before touching any screen state. The level screen's mode and focus
    * change only when it has no action pending.
    */
   public final void activate() {
      this.command.runAction();
      LevelSelectScreen.clearActive(false);
      LevelSelectScreen.setBackRequested(true);
      if (!LevelScreen.getInstance().isActionPending()) {
         LevelScreen.getInstance().setMode(3);
         LevelScreen.getInstance().focusPrevious();
      }
   }

   public final void onRefresh() {}

   public final void onPause() {}

   public final void onStart() {}

   public final void onResume() {}

   public final void onStop() {}

   public final void onChange(int status, ActionCommand command) {}
}
