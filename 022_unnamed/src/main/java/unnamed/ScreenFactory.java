/*
 * Builds framework screens on demand through one eagerly created instance. showAdScreen and
 * showGameOverScreen each construct a fresh Screen, attach components and action listeners that
 * receive this factory, and hand the screen to ScreenManager to display. addResetLevelsButton
 * instead edits the already registered pause menu in place. BullSprite calls showGameOverScreen
 * and then showAdScreen when the last life is lost, so the ad screen is the one shown last.
 */
package unnamed;

/**
 * This class adds the AdScreen, Game's GameOverScreen and the "Reset LEvels" button to the Pause Menu.
 */
public final class ScreenFactory {

    /**
     * Created at class load; the private constructor keeps it the only instance.
     */
    private static final ScreenFactory instance = new ScreenFactory();

    private ScreenFactory() {

    }

    public static ScreenFactory getInstance() {
        return instance;
    }

    /**
     * Creates an adScreen. Appends panels and buttons on it.
     */

    public final void showAdScreen() {

        // A new screen is built on every call; nothing is cached here.
        final Screen adScreen = new Screen("adScreen");

        final Background background = new Background();
        // Covers 176 by 220 pixels from the origin.
        background.setBounds(0, 0, 176, 220);
        background.setStyle(7);

        adScreen.addComponent(background);

        final Panel adPanel = new Panel("adPanel");

        adPanel.setFocusable(true);
        adPanel.setBorderStyle(0);
        adPanel.setBackgroundColor(0xFFFFFFFF);
        adPanel.setSize(170, 90);

        adScreen.addComponent(adPanel);

        final Button submitScoreButton = new Button("submitscorebutton");
        // The disabled and enabled button images are loaded before the ButtonImage objects name
        // them; the main menu button below reuses both paths without loading them again.
        ImageManager.getInstance().loadImage("/res/framework/images/button_disabled.png");
        submitScoreButton.setImage(new ButtonImage("/res/framework/images/button_disabled.png", 122, 23, false));
        submitScoreButton.setText("submitScore", true);
        ImageManager.getInstance().loadImage("/res/framework/images/button_enabled.png");
        submitScoreButton.setSelectedImage(new ButtonImage("/res/framework/images/button_enabled.png", 122, 23, false));
        submitScoreButton.setActionListener(new SubmitScoreAction(this));

        adScreen.addComponent(submitScoreButton);

        final Button mainMenuButton = new Button("mainmenubutton");
        mainMenuButton.setImage(new ButtonImage("/res/framework/images/button_disabled.png", 122, 23, false));
        mainMenuButton.setText("mainMenu", true);
        mainMenuButton.setSelectedImage(new ButtonImage("/res/framework/images/button_enabled.png", 122, 23, false));
        mainMenuButton.setActionListener(new MainMenuAction(this));

        adScreen.addComponent(mainMenuButton);


        ScreenManager.getInstance().showScreen(adScreen, true);

    }

    /**
     * Game's game over screen with a continue button and a screen listener.
     */
    public final void showGameOverScreen() {

        final Screen gameOverScreen = new Screen("gameoverscreen");

        final Background background = new Background();
        // The background spans 176 by 123 pixels starting 68 pixels down.
        background.setBounds(0, 68, 176, 123);
        background.setStyle(7);

        gameOverScreen.addComponent(background);

        final Label labelGameOver = new Label("g.o.label", "dummy");
        labelGameOver.setText("gameOver", true);
        labelGameOver.setBackgroundColor(0xFFFFFFFF);
        labelGameOver.setForegroundColor(0xFFFFFFFF);
        labelGameOver.setSize(176, 30);
        labelGameOver.setBorderStyle(0);
        labelGameOver.setAlignment(1);

        gameOverScreen.addComponent(labelGameOver);

        final Button replayButton = new Button("submitscorebutton");
        ImageManager.getInstance().loadImage("/res/framework/images/button_disabled.png");
        replayButton.setImage(new ButtonImage("/res/framework/images/button_disabled.png", 122, 23, false));
        replayButton.setText("continue", true);
        ImageManager.getInstance().loadImage("/res/framework/images/button_enabled.png");
        replayButton.setSelectedImage(new ButtonImage("/res/framework/images/button_enabled.png", 122, 23, false));
        // The listener receives this factory, as every action built here does.
        replayButton.setActionListener(new ContinueAction(this));

        gameOverScreen.addComponent(replayButton);

        final ImageItem backMenu = new ImageItem("gameOverBack", "/res/framework/images/page.png");

        backMenu.setBorderStyle(0);
        backMenu.setFocusable(false);

        gameOverScreen.addComponent(backMenu);


        // Attached before showScreen, so it is in place when the screen is displayed.
        gameOverScreen.setScreenListener(new GameOverScreenListener(this));


        ScreenManager.getInstance().showScreen(gameOverScreen, true);


    }

    /**
     * Adds the "reset levels" button on the pause menu, before its last two components.
     */

    public final void addResetLevelsButton() {

        final Button resetButton = new Button("resetLevelsButton");

        resetButton.setImage(new ButtonImage("/res/framework/images/p_restart.png", 26, 23, false));
        resetButton.setSelectedImage(new ButtonImage("/res/framework/images/p_restart_selected.png", 26, 23, false));
        resetButton.setFocusable(true);

        resetButton.setActionListener(new ResetLevelsAction(this));


        // Expects a screen registered as pausemenuscreen with at least two components; the cast
        // fails if it is not a Screen.
        final Screen pauseMenu = (Screen) ScreenManager.getInstance().getScreen("pausemenuscreen");

        // The last two components are taken out and put back after the new button, so reset lands
        // just before them and their order is kept; each call inserts another button.
        final Component backButton = pauseMenu.getComponent(pauseMenu.getComponentCount() - 1);
        final Component nextPlayerButton = pauseMenu.getComponent(pauseMenu.getComponentCount() - 2);


        // Removing the last index twice drops the back button first, then the next-player button.
        pauseMenu.removeComponent(pauseMenu.getComponentCount() - 1);

        pauseMenu.removeComponent(pauseMenu.getComponentCount() - 1);

        pauseMenu.addComponent(resetButton);
        pauseMenu.addComponent(nextPlayerButton);
        pauseMenu.addComponent(backButton);

    }


}
