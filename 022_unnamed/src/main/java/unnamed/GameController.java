package unnamed;

/**
 * The type Game controller.
 * Singleton
 */
public final class GameController {
	
	/**
	 * Internal singleton instance
	 */
	private final static GameController instance = new GameController();

	/**
	 * Private Constructor
	 */
	private GameController() {
		// No code required
	}
	
	/**
	 * Get game controller.
	 *
	 * @return game controller
	 */
	public final static GameController getInstance() {
		return instance;
	}

    /**
	 * Create ad screen.
	 */
    public final void createAdScreen() {

        final Screen adScreen = new Screen("adScreen");

        // Position panel
        final Container container = new Container();
        container.setBounds(0, 0, 128, 160);
        container.setLayout(7);
        adScreen.add(container);

        // Advert panel
        final Panel adPanel = new Panel("adPanel");
        adPanel.setActive(true);
        adPanel.setScale(0);
        adPanel.setLayer(-1);
        adPanel.setSize(125, 75);
        adScreen.add(adPanel);

        // SUBMIT SCORE BUTTON
        final Button submitScoreButton = new Button("submitscorebutton");
        ResourceManager.getInstance().preload("/res/framework/images/button_disabled.png");
        submitScoreButton.setBaseIcon(new Image2("/res/framework/images/button_disabled.png", 82, 16, false));
        submitScoreButton.setTextKey("submitScore", true);
        ResourceManager.getInstance().preload("/res/framework/images/button_enabled.png");
        submitScoreButton.setSelectedBackground(new Image2("/res/framework/images/button_enabled.png", 82, 16, false));
        submitScoreButton.setListener(new SubmitScoreListener(this));
        adScreen.add(submitScoreButton);

        // MAIN MENU BUTTON
        final Button mainMenuButton = new Button("mainmenubutton");
        mainMenuButton.setBaseIcon(new Image2("/res/framework/images/button_disabled.png", 82, 16, false));
        mainMenuButton.setTextKey("mainMenu", true);
        mainMenuButton.setSelectedBackground(new Image2("/res/framework/images/button_enabled.png", 82, 16, false));
        mainMenuButton.setListener(new MainMenuListener(this));
        adScreen.add(mainMenuButton);

        // Show screen
        ScreenManager.getInstance().showScreen(adScreen, true);

    }

    /**
	 * Create game over screen.
	 */
    public final void createGameOverScreen() {

        final Screen gameOverScreen = new Screen("gameoverscreen");

        // Position panel
        final Container container = new Container();
        container.setBounds(0, 50, 128, 90);
        container.setLayout(7);
        gameOverScreen.add(container);

        // Game over text
        final Label gameOverLabel = new Label("g.o.label", "dummy");
        gameOverLabel.setTextKey("gameOver", true);
        gameOverLabel.setLayer(-1);
        gameOverLabel.setFrame(-1);
        gameOverLabel.setSize(176, 10);
        gameOverLabel.setScale(0);
        gameOverLabel.setAnchor(1);
        gameOverScreen.add(gameOverLabel);

        // SUBMIT SCORE BUTTON
        final Button submitScoreButton = new Button("submitscorebutton");
        ResourceManager.getInstance().preload("/res/framework/images/button_disabled.png");
        submitScoreButton.setBaseIcon(new Image2("/res/framework/images/button_disabled.png", 82, 16, false));
        submitScoreButton.setTextKey("submitScore", true);
        ResourceManager.getInstance().preload("/res/framework/images/button_enabled.png");
        submitScoreButton.setSelectedBackground(new Image2("/res/framework/images/button_enabled.png", 82, 16, false));
        submitScoreButton.setListener(new GameOverSubmitListener(this));
        gameOverScreen.add(submitScoreButton);

		// Background image
		final ImagePanel backgroundImage = new ImagePanel("gameOverBack", "/res/framework/images/page.png");
		backgroundImage.setScale(0);
		backgroundImage.setActive(false);
		gameOverScreen.add(backgroundImage);

        // Set the listener to override default behaviours
        gameOverScreen.setListener(new GameOverScreenListener(this));

        // Show the screen
        ScreenManager.getInstance().showScreen(gameOverScreen, true);

    }

    /**
     * Adds the 'reset levels' button to the pause menu.
     *
     * The general process is to build the button, REMOVE the last two widgets of the screen and then re-ADD
     * them after the new button, so that the new button sits before them.
     *
     * This method extracts the pause menu screen from the screen manager, removes the last two components, adds the
     * new button and then re-adds the removed components.
     */
    public final void addResetLevelsButton() {

        // Build the new button
        final Button resetLevelsButton = new Button("resetLevelsButton");
        resetLevelsButton.setBaseIcon(new Image2("/res/framework/images/p_restart.png", 18, 15, false));
        resetLevelsButton.setSelectedBackground(new Image2("/res/framework/images/p_restart_selected.png", 18, 15, false));
        resetLevelsButton.setFocusable(true);
        resetLevelsButton.setListener(new ResetLevelsListener(this));

        // Add the button to the screen - removing the last two components as required
        final Screen pauseScreen = (Screen) ScreenManager.getInstance().getScreen("pausemenuscreen");
        final Widget removedWidget1 = pauseScreen.getWidget(pauseScreen.size() - 1);
        final Widget removedWidget2 = pauseScreen.getWidget(pauseScreen.size() - 2);
        pauseScreen.remove(pauseScreen.size() - 1);
        pauseScreen.remove(pauseScreen.size() - 1);
        pauseScreen.add(resetLevelsButton);
        pauseScreen.add(removedWidget2);
        pauseScreen.add(removedWidget1);

    }
	
}
