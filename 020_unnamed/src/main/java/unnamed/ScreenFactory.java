/*
 * Builds the ad and game-over screens in code, registers them with the ScreenManager singleton,
 * and adds one button to the already registered pause menu screen. Each create method makes a
 * Screen, gives it a Layout, adds components one by one and registers the result. Every listener
 * is built with this factory, so handlers can call back into it. addResetLevelsButton changes the
 * screen registered as pausemenuscreen, so it must run only after that screen exists.
 */
package unnamed;

public final class ScreenFactory {

    /**
     * Created when the class loads. The private constructor keeps it the only instance, so it is
     * the object every listener receives.
     */
    private static final ScreenFactory instance = new ScreenFactory();

    private ScreenFactory() {
    }

    public static ScreenFactory getInstance() {
        return instance;
    }

    public final void createAdScreen() {
        final Screen adScreen = new Screen(
                "adScreen");
        Layout layout = new Layout();
        layout.setBounds(0, 0, 240, 320);
        layout.setStyle(2);
        adScreen.setLayout(layout);
        Panel adPanel = new Panel("adPanel");
        adPanel.setVisible(true);
        adPanel.setBackgroundColor(0);
        adPanel.setX(-1);
        adPanel.setSize(200, 100);
        adScreen.addComponent(adPanel);
        Button submitScoreButton = new Button("submitscorebutton");
        Assets.getInstance().load("/res/framework/images/button_disabled.png");
        submitScoreButton.setImage(new Image("/res/framework/images/button_disabled.png", 163, 31, false));
        submitScoreButton.setText("submitScore", true);
        Assets.getInstance().load("/res/framework/images/button_enabled.png");
        submitScoreButton
                .setSelectedImage(new Image("/res/framework/images/button_enabled.png", 163, 31, false));
        submitScoreButton.setListener(new SubmitScoreListener(this));
        adScreen.addComponent(submitScoreButton);
        Button mainMenuButton = new Button("mainmenubutton");
        // Uses the same two image paths that Assets loaded for the submit button earlier in this
        // method. No further load call is made for this button.
        mainMenuButton.setImage(new Image("/res/framework/images/button_disabled.png", 163, 31, false));
        mainMenuButton.setText("mainMenu", true);
        mainMenuButton.setSelectedImage(new Image("/res/framework/images/button_enabled.png", 163, 31, false));
        mainMenuButton.setListener(new MainMenuListener(this));
        adScreen.addComponent(mainMenuButton);
        ScreenManager.getInstance().registerScreen(adScreen, true);
    }

    public final void createGameOverScreen() {
        final Screen gameOverScreen = new Screen(
                "gameoverscreen");
        Layout layout = new Layout();
        layout.setBounds(0, 100, 240, 200);
        layout.setStyle(7);
        gameOverScreen.setLayout(layout);
        Label label = new Label("g.o.label", "dummy");
        label.setText("gameOver", true);
        label.setX(-1);
        label.setY(-1);
        label.setSize(240, 30);
        label.setBackgroundColor(0);
        label.setAlignment(1);
        gameOverScreen.addComponent(label);
        // Uses the same position, size, colour and alignment values as the game-over label above
        // it.
        Label scoreLabel = new Label("scoreLabel", "dummy");
        scoreLabel.setText("a", true);
        scoreLabel.setX(-1);
        scoreLabel.setY(-1);
        scoreLabel.setSize(240, 30);
        scoreLabel.setBackgroundColor(0);
        scoreLabel.setAlignment(1);
        gameOverScreen.addComponent(scoreLabel);
        Button button = new Button("continueButton");
        Assets.getInstance().load("/res/framework/images/button_disabled.png");
        button.setImage(new Image("/res/framework/images/button_disabled.png", 163, 31, false));
        button.setText("continue", true);
        Assets.getInstance().load("/res/framework/images/button_enabled.png");
        button.setSelectedImage(new Image("/res/framework/images/button_enabled.png", 163, 31, false));
        button.setListener(new ContinueListener(this));
        gameOverScreen.addComponent(button);
        // The screen gets its own GameOverListener, separate from the continue button's listener.
        // Both are tied to this factory.
        gameOverScreen.setListener(new GameOverListener(this));
        ScreenManager.getInstance().registerScreen(gameOverScreen, true);
    }

    public final void addResetLevelsButton() {
        final Button newButton = new Button(
                "resetLevelsButton");
        newButton.setImage(new Image("/res/framework/images/p_restart.png", 35, 30,
                false));
        newButton.setSelectedImage(new Image("/res/framework/images/p_restart_selected.png", 35,
                30, false));
        newButton.setVisible(true);
        newButton.setListener(new ResetLevelsListener(this));
        // The cast requires the pause menu screen to be registered and to be a Screen. It must
        // also hold at least two components for the index lookups below.
        final Screen pauseScreen = (Screen) ScreenManager
                .getInstance().getScreen("pausemenuscreen");
        // Both references are read before any removal, because each removal lowers the component
        // count and shifts what count minus one points to.
        final Component resume = pauseScreen.getComponent(pauseScreen
                .getComponentCount() - 1);
        final Component character = pauseScreen.getComponent(pauseScreen
                .getComponentCount() - 2);
        // Take off the last two components so the new button is inserted before them
        pauseScreen.removeComponent(pauseScreen.getComponentCount() - 1);
        pauseScreen.removeComponent(pauseScreen.getComponentCount() - 1);
        // With components [A, B, C, D], the two removals leave [A, B]. Adding the new button, then
        // C, then D gives [A, B, new, C, D], so the last two keep their original order.
        pauseScreen.addComponent(newButton);
        pauseScreen.addComponent(character);
        pauseScreen.addComponent(resume);
    }
}
