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
        layout.setType(2);
        adScreen.setLayout(layout);
        AdPanel adPanel = new AdPanel("adPanel");
        adPanel.setVisible(true);
        adPanel.setScale(0);
        adPanel.setLayer(-1);
        adPanel.setSize(200, 100);
        adScreen.add(adPanel);
        Button submitScoreButton = new Button("submitscorebutton");
        ImageLoader.getInstance().loadImage("/res/framework/images/button_disabled.png");
        submitScoreButton.setBackground(new Size("/res/framework/images/button_disabled.png", 163, 31, false));
        submitScoreButton.setTextKey("submitScore", true);
        ImageLoader.getInstance().loadImage("/res/framework/images/button_enabled.png");
        submitScoreButton
                .setSelectedBackground(new Size("/res/framework/images/button_enabled.png", 163, 31, false));
        submitScoreButton.setOwner(new SubmitScoreListener(this));
        adScreen.add(submitScoreButton);
        Button mainMenuButton = new Button("mainmenubutton");
        // Uses the same two image paths that ImageLoader loaded for the submit button earlier in this
        // method. No further load call is made for this button.
        mainMenuButton.setBackground(new Size("/res/framework/images/button_disabled.png", 163, 31, false));
        mainMenuButton.setTextKey("mainMenu", true);
        mainMenuButton.setSelectedBackground(new Size("/res/framework/images/button_enabled.png", 163, 31, false));
        mainMenuButton.setOwner(new MainMenuListener(this));
        adScreen.add(mainMenuButton);
        ScreenManager.getInstance().addScreen(adScreen, true);
    }

    public final void createGameOverScreen() {
        final Screen gameOverScreen = new Screen(
                "gameoverscreen");
        Layout layout = new Layout();
        layout.setBounds(0, 100, 240, 200);
        layout.setType(7);
        gameOverScreen.setLayout(layout);
        Label label = new Label("g.o.label", "dummy");
        label.setTextKey("gameOver", true);
        label.setLayer(-1);
        label.setFrame(-1);
        label.setSize(240, 30);
        label.setScale(0);
        label.setAlignment(1);
        gameOverScreen.add(label);
        // Uses the same position, size, colour and alignment values as the game-over label above
        // it.
        Label scoreLabel = new Label("scoreLabel", "dummy");
        scoreLabel.setTextKey("a", true);
        scoreLabel.setLayer(-1);
        scoreLabel.setFrame(-1);
        scoreLabel.setSize(240, 30);
        scoreLabel.setScale(0);
        scoreLabel.setAlignment(1);
        gameOverScreen.add(scoreLabel);
        Button button = new Button("continueButton");
        ImageLoader.getInstance().loadImage("/res/framework/images/button_disabled.png");
        button.setBackground(new Size("/res/framework/images/button_disabled.png", 163, 31, false));
        button.setTextKey("continue", true);
        ImageLoader.getInstance().loadImage("/res/framework/images/button_enabled.png");
        button.setSelectedBackground(new Size("/res/framework/images/button_enabled.png", 163, 31, false));
        button.setOwner(new ContinueListener(this));
        gameOverScreen.add(button);
        // The screen gets its own GameOverListener, separate from the continue button's listener.
        // Both are tied to this factory.
        gameOverScreen.setListener(new GameOverListener(this));
        ScreenManager.getInstance().addScreen(gameOverScreen, true);
    }

    public final void addResetLevelsButton() {
        final Button newButton = new Button(
                "resetLevelsButton");
        newButton.setBackground(new Size("/res/framework/images/p_restart.png", 35, 30,
                false));
        newButton.setSelectedBackground(new Size("/res/framework/images/p_restart_selected.png", 35,
                30, false));
        newButton.setVisible(true);
        newButton.setOwner(new ResetLevelsListener(this));
        // The cast requires the pause menu screen to be registered and to be a Screen. It must
        // also hold at least two components for the index lookups below.
        final Screen pauseScreen = (Screen) ScreenManager
                .getInstance().getScreen("pausemenuscreen");
        // Both references are read before any removal, because each removal lowers the component
        // count and shifts what count minus one points to.
        final Sprite2 resume = pauseScreen.getComponent(pauseScreen
                .getComponentCount() - 1);
        final Sprite2 character = pauseScreen.getComponent(pauseScreen
                .getComponentCount() - 2);
        // Take off the last two components so the new button is inserted before them
        pauseScreen.removeComponent(pauseScreen.getComponentCount() - 1);
        pauseScreen.removeComponent(pauseScreen.getComponentCount() - 1);
        // With components [A, B, C, D], the two removals leave [A, B]. Adding the new button, then
        // C, then D gives [A, B, new, C, D], so the last two keep their original order.
        pauseScreen.add(newButton);
        pauseScreen.add(character);
        pauseScreen.add(resume);
    }
}
