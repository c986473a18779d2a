/*
 * Builds the two screens of the purchase flow; each builder registers its screen with the
 * ScreenManager and returns it. createActivationScreen puts together the logo, the game name, a
 * continue button tied to ContinueAction, description and price labels, and an inactive quit
 * button tied to DemoQuitAction. createActivatedScreen reports one activation attempt and gives
 * its OK button an ActivationHandler carrying the same success flag. All texts come from the
 * AppProperties held by the EMidlet singleton and all sizes from ScreenInfo, so both must be ready
 * before either builder runs.
 */
package com.rennolix.efw.manager;

import unnamed.Button;
import unnamed.Config;
import unnamed.ImageView;
import unnamed.Label;
import unnamed.Layout;
import unnamed.Screen;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;
import unnamed.TextWriter;

class ActivationScreens implements Config {

    ActivationScreens(GameAction owner) {
    }

    /**
     * Does the same three steps as ResumeGameAction.execute: it unpauses the engine, sets canvas
     * state 1 and then clears the loading flag.
     */
    public final void execute() {
        EMidlet.getInstance().gameEngine.setPaused(false);
        EMidlet.getInstance().canvas.state = 1;
        EMidlet.getInstance().canvas.loading = false;
    }

    private ActivationScreens() {
    }

    /**
     * Builds and registers the activation screen
     */
    public static Screen createActivationScreen() {
        Screen demoOverScreen = new Screen("activationscreen");
        demoOverScreen.setWriterType(2);
        ActivationScreenListener screenListener = new ActivationScreenListener();
        demoOverScreen.setListener(screenListener);
        Layout shape2 = new Layout();
        shape2.setType(2);
        demoOverScreen.setLayout(shape2);
        ImageView image3 = new ImageView("logo", "/res/rennolix.png");
        image3.setScale(0);
        // The logo spans the full screen width but keeps its own image height.
        image3.setSize(ScreenInfo.getInstance().getWidth(), image3.getHeight());
        demoOverScreen.add(image3);
        Label label1 = new Label("name", " ");
        label1.setText(EMidlet.getInstance().getProperties().name);
        // The height is TextWriter's measurement of the same name string set just above, so the
        // row matches that text.
        label1.setSize(ScreenInfo.getInstance().getWidth(), TextWriter.getInstance().getTextHeight(EMidlet.getInstance().getProperties().name));
        label1.setLayer(-1);

        label1.setFrame(0xffffff);
        label1.setScale(0);
        demoOverScreen.add(label1);

        Button startGameButton = new Button("continue");
        startGameButton.setText(EMidlet.getInstance().getProperties().buyContinue);
        startGameButton.setLayer(-1);
        startGameButton.setNormalColor(0x800000);
        startGameButton.setFrame(0xffffff);
        startGameButton.setScale(0);
        startGameButton.setOwner(new ContinueAction());
        demoOverScreen.add(startGameButton);

        Label label2 = new Label("desc1", " ");
        label2.setText(EMidlet.getInstance().getProperties().buyDesc);
        // The description box is 20 pixels narrower than the screen and a quarter of its height,
        // so a 240x320 display gives 220x80.
        label2.setSize(ScreenInfo.getInstance().getWidth() - 20, ScreenInfo.getInstance().getHeight() / 4);
        label2.setLayer(-1);

        label2.setFrame(0xffffff);
        label2.setScale(0);
        demoOverScreen.add(label2);

        Label label3 = new Label("price", " ");
        label3.setText(EMidlet.getInstance().getProperties().buyPrice);
        label3.setSize(ScreenInfo.getInstance().getWidth(), 40);
        label3.setLayer(-1);

        label3.setFrame(0xffffff);
        label3.setScale(0);
        demoOverScreen.add(label3);

        Button quitButton = new Button("quit");
        quitButton.setActive(false);
        quitButton.setText(EMidlet.getInstance().getProperties().buyQuit);
        quitButton.setLayer(-1);
        quitButton.setNormalColor(0x800000);
        quitButton.setFrame(0xffffff);

        // The button is placed at the bottom-right corner from its own size, read after setText.
        // For example, a 60x20 button on a 240x320 screen sits at (180, 300).
        quitButton.setPosition(ScreenInfo.getInstance().getWidth() - quitButton.getWidth(), ScreenInfo.getInstance().getHeight() - quitButton.getHeight());
        quitButton.setOwner(new DemoQuitAction());
        demoOverScreen.add(quitButton);

        // Registration makes the screen reachable by its name later; this method does not show it.
        ScreenManager.getInstance().addScreen(demoOverScreen, true);
        return demoOverScreen;
    }


    /**
     * Builds and registers the screen shown after an activation attempt
     *
     * @param success whether the activation succeeded
     */
    public static Screen createActivatedScreen(boolean success) {
        Screen screen = new Screen("activatedscreen");

        screen.setWriterType(2);
        Layout shape2 = new Layout();
        shape2.setType(2);
        screen.setLayout(shape2);
        ImageView image3 = new ImageView("logo", "/res/rennolix.png");
        image3.setScale(0);
        screen.add(image3);
        Label label = new Label("activatedlabel", " ");
        // Success text gets a 30-pixel-high box followed by two more labels. Failure text gets 100
        // pixels and stands alone.
        label.setText(success ? EMidlet.getInstance().getProperties().buySuccess : EMidlet.getInstance().getProperties().buyFail);
        label.setSize(ScreenInfo.getInstance().getWidth() - 20, success ? 30 : 100);
        label.setLayer(-1);
        label.setFrame(0xffffff);
        label.setScale(0);
        screen.add(label);

        // This label is added before the OK button and the third success label after it, so the
        // screen's order is result, second label, button, third label.
        if (success) {
            label = new Label("activatedlabel2", " ");
            label.setText(EMidlet.getInstance().getProperties().buySuccess2);
            label.setSize(ScreenInfo.getInstance().getWidth() - 20, 60);
            label.setLayer(-1);
            label.setFrame(0xffffff);
            label.setScale(0);
            screen.add(label);
        }

        Button startGame = new Button("startgame");
        startGame.setText(EMidlet.getInstance().getProperties().buyOk);
        startGame.setLayer(-1);
        startGame.setNormalColor(0x800000);
        startGame.setFrame(0xffffff);
        // The handler gets the same flag, so pressing OK can lead to different outcomes after
        // success and failure.
        startGame.setOwner(new ActivationHandler(success));
        screen.add(startGame);

        if (success) {
            label = new Label("activatedlabel3", " ");
            label.setText(EMidlet.getInstance().getProperties().buySuccess3);
            label.setSize(ScreenInfo.getInstance().getWidth() - 20, 40);
            label.setLayer(-1);
            label.setFrame(0xffffff);
            label.setScale(0);
            screen.add(label);
        }

        ScreenManager.getInstance().addScreen(screen, true);
        return screen;
    }
}
