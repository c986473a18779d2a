/*
 * Builds the two screens of a purchase flow and handles leaving the second one.
 * createActivationScreen assembles "activationscreen" with a logo, the app name, a continue button
 * wired to ContinueAction, a description, a price and a quit button pinned to the bottom-right
 * corner. createActivatedScreen assembles "activatedscreen" with a success or failure message and
 * a start button whose listener is a new ActivationListener carrying the same activated flag. When
 * that listener's onLoad runs, it switches to "intro" on success or back to "activationscreen" on
 * failure, then drops the screens no longer needed. Both builders register their screen with the
 * ScreenManager singleton before returning it.
 */
package com.rennolix.framework.ui;

import unnamed.DisplayManager;
import unnamed.FontManager;

/**
 *  Listener of the start button on the activated screen; also builds the
 *  activation and activated screens.
 */
class ActivationListener implements ScreenListener {
	
	/**
	 * Chooses the screen onLoad switches to and whether the purchase screen is discarded as well.
	 */
	private boolean activated;
	
	ActivationListener(final boolean activated) {
		this.activated = activated;
	}

	/**
	 * Only onLoad acts; the other callbacks do nothing.
	 */
	public final void handleEvent(final int eventType, final CommandAction action) {
		
	}

	public final void onLoad() {
		// The target is picked from the flag: true goes to "intro", false goes back to
		// "activationscreen" so the purchase can be retried.
		final CommandAction toScreen = new CommandAction(this, "CHANGESCREENTO", (this.activated ? "intro" : "activationscreen"));
		toScreen.execute();
		
		// The result screen is dropped in both cases, and only after the screen change has been
		// executed.
		ScreenManager.getInstance().removeScreen("activatedscreen");
		
		// On failure "activationscreen" is kept because it is the screen just switched back to; on
		// success both purchase screens are removed.
		if(this.activated)
			ScreenManager.getInstance().removeScreen("activationscreen");
	}
	
	public final void onFocus() {
		
	}

	public final void onBlur() {
		
	}

	public final void onPause() {
	
	}

	public final void onResume() {
		
	}

	public final void run() {
	}

	public final void onEnter() {
	}

	public final void onExit() {
		
	}
	
	/**
	 * Leaves activated false, so an instance built this way would send onLoad back to
	 * "activationscreen".
	 */
	private ActivationListener() {
		
	}
	

	/**
	 * Builds the purchase screen at viewport level 2, registers it with add(screen, true)
	 * and returns it.
	 */
	public static FormContainer createActivationScreen() {
		final FormContainer screen = new FormContainer("activationscreen");
		
		screen.setOffsetY(2);

		final Transition transition = new Transition();
		// The screen gets a Transition as its listener; the result screen built below gets none.
		screen.listener = transition;
		
		final Viewport viewport = new Viewport();
		viewport.setMode(2);
		screen.viewport = viewport;
		
		final Picture logo = new Picture("logo", "/res/rennolix.png");
		logo.borderWidth = 0;
		// Stretches the logo to the full display width while keeping the height it loaded with.
		logo.setSize(DisplayManager.getInstance().getWidth(), logo.height);
		screen.addComponent(logo);
		
		final TextPanel nameText = new TextPanel("name");
		nameText.setText(EMidlet.getInstance().name);
		// The height is one text line of the current font measured on the name itself.
		nameText.setSize(DisplayManager.getInstance().getWidth(), FontManager.getInstance().getTextHeight(EMidlet.getInstance().name));
		nameText.setBackgroundColor(-1);
		nameText.setForegroundColor(0xFFFFFF);
		nameText.borderWidth = 0;
		screen.addComponent(nameText);		
		
		final Button continueButton = new Button("continue");
		continueButton.setText(EMidlet.getInstance().buyContinue);
		continueButton.setBackgroundColor(-1);
		continueButton.selectedBackgroundColor = 0x800000;
		
		continueButton.setForegroundColor(0xFFFFFF);
			
		continueButton.borderWidth = 0;
		
		final ContinueAction continueAction = new ContinueAction();
		continueButton.listener = continueAction;
		screen.addComponent(continueButton);
				
		final TextPanel desc1 = new TextPanel("desc1");
		desc1.setText(EMidlet.getInstance().buyDesc);
		// Sized relative to the display, e.g. a 240x320 display gives a 220x80 panel.
		desc1.setSize(DisplayManager.getInstance().getWidth() - 20, DisplayManager.getInstance().getHeight() / 4);
		
		desc1.setBackgroundColor(-1);
		desc1.setForegroundColor(0xFFFFFF);
		
		desc1.borderWidth = 0;
		screen.addComponent(desc1);
		
		final TextPanel price = new TextPanel("price");
		price.setText(EMidlet.getInstance().buyPrice);
		price.setSize(DisplayManager.getInstance().getWidth(), 40);
		
		price.setBackgroundColor(-1);
		price.setForegroundColor(0xFFFFFF);
		
		price.borderWidth = 0;
		screen.addComponent(price);

		final Button quitButton = new Button("quit");
		// Turned off before the explicit setPosition below.
		quitButton.autoPos = false;
		quitButton.setText(EMidlet.getInstance().buyQuit);
		quitButton.setBackgroundColor(-1);
		quitButton.selectedBackgroundColor = 0x800000;
		quitButton.setForegroundColor(0xFFFFFF);
		
		// Anchors the button's bottom-right corner to the display's, e.g. a 60x20 button on a
		// 240x320 display lands at (180, 300); the size is read after setText.
		quitButton.setPosition(DisplayManager.getInstance().getWidth() - quitButton.width, DisplayManager.getInstance().getHeight() - quitButton.height);
		
		final QuitAction quitAction = new QuitAction();
		quitButton.listener = quitAction;
		screen.addComponent(quitButton);
		
		ScreenManager.getInstance().add(screen, true);
		
		return screen;
	}
	
	/**
	 * On success the screen holds the logo, buySuccess in a 30 px panel, buySuccess2, the start
	 * button and then buySuccess3, added in that order. On failure it holds the logo, buyFail in a
	 * 100 px panel and the start button.
	 */
	public static FormContainer createActivatedScreen(final boolean activated) {
		final FormContainer screen = new FormContainer("activatedscreen");
		
		screen.setOffsetY(2);
		final Viewport viewport = new Viewport();
		viewport.setMode(2);
		screen.viewport = viewport;

		final Picture logo = new Picture("logo", "/res/rennolix.png");
		logo.borderWidth = 0;
		screen.addComponent(logo);
		
		final TextPanel label = new TextPanel("activatedlabel");
		label.setText(activated ? EMidlet.getInstance().buySuccess : EMidlet.getInstance().buyFail);
		label.setSize(DisplayManager.getInstance().getWidth() - 20, activated ? 30 : 100);
		
		label.setBackgroundColor(-1);
		label.setForegroundColor(0xFFFFFF);
		
		label.borderWidth = 0;
		screen.addComponent(label);
		
		if(activated) {
			final TextPanel label2 = new TextPanel("activatedlabel2");
			label2.setText(EMidlet.getInstance().buySuccess2);
			label2.setSize(DisplayManager.getInstance().getWidth() - 20, 60);
			
			label2.setBackgroundColor(-1);
			label2.setForegroundColor(0xFFFFFF);
			
			label2.borderWidth = 0;
			screen.addComponent(label2);
		}
		
		final Button startButton = new Button("startgame");
		startButton.setText(EMidlet.getInstance().buyOk);
		startButton.setBackgroundColor(-1);
		startButton.selectedBackgroundColor = 0x800000;
		
		startButton.setForegroundColor(0xFFFFFF);
		
		// The listener carries the same flag, so the button's destination matches the message
		// shown.
		final ActivationListener listener = new ActivationListener(activated);
		startButton.listener = listener;
		screen.addComponent(startButton);
		
		if(activated) {
			final TextPanel label3 = new TextPanel("activatedlabel3");
			label3.setText(EMidlet.getInstance().buySuccess3);
			label3.setSize(DisplayManager.getInstance().getWidth() - 20, 40);
			
			label3.setBackgroundColor(-1);
			label3.setForegroundColor(0xFFFFFF);
			
			label3.borderWidth = 0;
			screen.addComponent(label3);
		}
		
		ScreenManager.getInstance().add(screen, true);
		
		return screen;
	}
	
}
