/*
 * Builds the activation screens and, as a GameScene, starts a fresh game loop.
 * createActivationScreen and createActivatedScreen each assemble a BaseScreen from the app's text
 * properties, register it with ScreenManager under its id and return it, so a later CHANGESCREENTO
 * to that id can show it. execute pauses tweens, installs a new UpdateLoop as the game engine,
 * sets canvas state 1, starts the loop on its own thread and clears the loading flag after a short
 * wait.
 */
package com.rennolix.efw.manager;

import unnamed.BaseScreen;
import unnamed.FontManager;
import unnamed.GameScene;
import unnamed.ImageSprite;
import unnamed.Label;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;
import unnamed.TweenManager;

class ScreenBuilder implements GameScene {

	ScreenBuilder(ActionCommand cmd) {
	}

	private ScreenBuilder() {
	}

	/**
	 * The old gameEngine reference is replaced by a new UpdateLoop before the canvas moves to
	 * state 1.
	 */
	public final void execute() {
		TweenManager.getInstance().pause();
		((EMidlet) EMidlet.getInstance()).gameEngine = new UpdateLoop(
				((EMidlet) EMidlet.getInstance()));

		((EMidlet) EMidlet.getInstance()).gameCanvas.setState(1);
		// The thread runs the UpdateLoop just stored in gameEngine, not the one it replaced.
		Thread thread = new Thread(((EMidlet) EMidlet.getInstance()).gameEngine);
		thread.start();
		try {
			// loading is cleared no sooner than 50 ms after the thread starts; an interrupt only
			// ends the wait early.
			Thread.sleep(50);
		}
		catch (InterruptedException ie) {
			ie.printStackTrace();
		}

		((EMidlet) EMidlet.getInstance()).gameCanvas.loading = false;
	}

	/**
	 * Lays out name, description, price, a continue button and a bottom-right quit button.
	 * ScreenSwitchTask calls this on every switch to "activationscreen", so the screen is rebuilt
	 * and registered again each time.
	 */
	public static BaseScreen createActivationScreen() {

		BaseScreen activationscreen = new BaseScreen("activationscreen");

		activationscreen.setScrollY(2);

		ActivationScreenItem activationItem = new ActivationScreenItem();
		// This item is the screen's manager, whose fireUpdate ScreenSwitchTask calls right after
		// showing the screen.
		activationscreen.setManager(activationItem);

		Panel panel1 = new Panel();
		panel1.setLayoutType(2);
		activationscreen.setLayout(panel1);

		ImageSprite logo = new ImageSprite("logo", "/res/rennolix.png");

		logo.setAnchor(0);
		logo.setSize(ScreenInfo.getInstance().getWidth(),
				logo.getHeight());
		activationscreen.addComponent(logo);

		Label name = new Label("name");
		name.setText(((EMidlet) EMidlet.getInstance()).getProperties().midletName);
		name.setSize(
				ScreenInfo.getInstance().getWidth(),
				FontManager.getInstance()
						.getTextHeight(((EMidlet) EMidlet.getInstance()).getProperties().midletName));
		name.setBackgroundColor(0xffffffff);
		name.setTextColor(0xffffff);
		name.setAnchor(0);
		activationscreen.addComponent(name);

		MenuItem okButton = new MenuItem("continue");
		okButton.setText(((EMidlet) EMidlet.getInstance()).getProperties().buyContinue);
		okButton.setBackgroundColor(0xffffffff);
		okButton.setFocusColor(8388608);
		okButton.setTextColor(0xffffff);
		okButton.setAnchor(0);

		okButton.setListener(new BuyContinueListener());
		activationscreen.addComponent(okButton);

		Label text1 = new Label("desc1");
		text1.setText(((EMidlet) EMidlet.getInstance()).getProperties().buyDesc);
		// The description is 20 pixels narrower than the screen and a quarter of its height, e.g.
		// 220 by 80 on a 240 by 320 screen.
		text1.setSize(ScreenInfo.getInstance().getWidth() - 20, ScreenInfo
				.getInstance().getHeight() / 4);
		text1.setBackgroundColor(0xffffffff);
		text1.setTextColor(0xffffff);
		text1.setAnchor(0);
		activationscreen.addComponent(text1);

		Label text2 = new Label("price");
		text2.setText(((EMidlet) EMidlet.getInstance()).getProperties().buyPrice);
		text2.setSize(ScreenInfo.getInstance().getWidth(), 40);
		text2.setBackgroundColor(0xffffffff);
		text2.setTextColor(0xffffff);
		text2.setAnchor(0);
		activationscreen.addComponent(text2);

		// The quit button ends at the bottom right, e.g. a 60 by 20 button on a 240 by 320 screen
		// is placed at (180, 300).
		MenuItem cancelButton = new MenuItem("quit");
		cancelButton.setAutoPos(false);
		cancelButton.setText(((EMidlet) EMidlet.getInstance()).getProperties().buyQuit);
		cancelButton.setBackgroundColor(0xffffffff);
		cancelButton.setFocusColor(8388608);
		cancelButton.setTextColor(0xffffff);
		// bottom right corner of the screen
		cancelButton.setPosition((ScreenInfo.getInstance().getWidth() -
				cancelButton.getWidth()),
				(ScreenInfo.getInstance().getHeight() -
						cancelButton.getHeight()));

		cancelButton.setListener(new BuyQuitListener());
		activationscreen.addComponent(cancelButton);

		// Registering here is what lets showScreen("activationscreen") find the screen.
		ScreenManager.getInstance().addScreen(activationscreen, true);
		return activationscreen;
	}

	/**
	 * alfa true builds the success form with three success texts, and false the failure form with
	 * one taller failure text. The button's ActivationActionListener gets the same flag and leads
	 * to the intro on success or back to the activation screen on failure.
	 */
	public static BaseScreen createActivatedScreen(boolean alfa) {

		BaseScreen activatedscreen = new BaseScreen("activatedscreen");

		activatedscreen.setScrollY(2);

		Panel panel1 = new Panel();
		panel1.setLayoutType(2);
		activatedscreen.setLayout(panel1);

		ImageSprite logo = new ImageSprite("logo", "/res/rennolix.png");
		logo.setAnchor(0);

		activatedscreen.addComponent(logo);

		Label desc1 = new Label("activatedlabel");
		desc1.setText(alfa == true ? ((EMidlet) EMidlet.getInstance())
				.getProperties().buySuccess
				: ((EMidlet) EMidlet.getInstance())
						.getProperties().buyFail);
		// Success text is 30 pixels high and failure text 100.
		desc1.setSize(ScreenInfo.getInstance().getWidth() - 20, alfa == true ? 30 : 100);
		desc1.setBackgroundColor(0xffffffff);
		desc1.setTextColor(0xffffff);
		desc1.setAnchor(0);
		activatedscreen.addComponent(desc1);

		if (alfa) {
			Label desc2 = new Label("activatedlabel2");
			desc2.setText(((EMidlet) EMidlet.getInstance()).getProperties().buySuccess2);
			desc2.setSize(ScreenInfo.getInstance().getWidth() - 20, 60);
			desc2.setBackgroundColor(0xffffffff);
			desc2.setTextColor(0xffffff);
			desc2.setAnchor(0);
			activatedscreen.addComponent(desc2);
		}

		MenuItem continueButton = new MenuItem("startgame");
		continueButton.setText(((EMidlet) EMidlet.getInstance()).getProperties().buyOk);
		continueButton.setBackgroundColor(0xffffffff);
		continueButton.setFocusColor(8388608);
		continueButton.setTextColor(0xffffff);
		continueButton.setListener(new ActivationActionListener(alfa));
		activatedscreen.addComponent(continueButton);

		if (alfa) {
			Label desc3 = new Label("activatedlabel3");
			desc3.setText(((EMidlet) EMidlet.getInstance()).getProperties().buySuccess3);
			desc3.setSize(ScreenInfo.getInstance().getWidth() - 20, 40);
			desc3.setBackgroundColor(0xffffffff);
			desc3.setTextColor(0xffffff);
			desc3.setAnchor(0);
			activatedscreen.addComponent(desc3);
		}

		// Registered so that the CHANGESCREENTO issued by ActivationChoiceListener right after
		// this call can show it.
		ScreenManager.getInstance().addScreen(activatedscreen, true);

		return activatedscreen;
	}

}
