/*
 * Starts a game: pauses playback, resets animations, calls the MIDlet's start hook, builds a new
 * GameLoop and GameScreen, shows the screen at level 0 and runs both on their own threads.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.AnimationManager;
import unnamed.KeyMapper;
import unnamed.PlaybackManager;
import unnamed.Task;

final class StartGameAction implements Task {

	StartGameAction(ActionCommand command) {}

	public final void run() {
		EMidlet.getInstance().gameCanvas.paused = true;
		
		PlaybackManager.getInstance().pause();
		AnimationManager.getInstance().reset();
		EMidlet.getInstance().start();
		EMidlet.getInstance().gameLoop = new GameLoop(EMidlet.getInstance());
		EMidlet.getInstance().gameScreen = new GameScreen(EMidlet.getInstance());	
		// getUserCanvas must return non-null here, so start() or earlier code has to set it.
		EMidlet.getInstance().getUserCanvas().levelChanged(0);
		Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameScreen);
		KeyMapper service = KeyMapper.getInstance();
		GameScreen screen = EMidlet.getInstance().gameScreen;
		EMidlet.getInstance().getGameId();
		service.attach(screen);
		
		// The screen is shown and the key mapper attached before the threads start.
		new Thread(EMidlet.getInstance().gameScreen).start();
		new Thread(EMidlet.getInstance().gameLoop).start();
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		//end the loading state after sleeping for 50ms
		EMidlet.getInstance().gameCanvas.loading = false;
	}
}
