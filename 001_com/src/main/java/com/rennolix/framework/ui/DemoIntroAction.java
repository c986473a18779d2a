package com.rennolix.framework.ui;

import unnamed.Action;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.DisplayManager;
import org.kxml2.io.KXmlParser;
import java.io.IOException;

/**
 * Parses the screens, then picks the first screen from the ad mode and the hideDemoScreen flag.
 */
final class DemoIntroAction implements Action {

  private final GameConfigLoader owner;

  private final KXmlParser callback;

  DemoIntroAction(GameConfigLoader owner, KXmlParser callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public final void execute() {

    try {
      // Screens must be parsed before any show call, because "intro" is looked up by name.
      GameConfigLoader.parseScreens(owner, callback);
      // Modes 1 and 2 skip both the activation screen and the demo offer.
      if (AdQueue.getInstance().mode == 1 || AdQueue.getInstance().mode == 2) {
        // For paid version, go to intro screen directly
        ScreenManager.getInstance().show("intro");
      } else if (!EMidlet.getInstance().hideDemoScreen) {
        // The activation screen is built and the ad queue is reset before "intro" is shown.
        ActivationListener.createActivationScreen();
        AdQueue.getInstance().reset();
        ScreenManager.getInstance().show("intro");
      } else {
        // demo intro screen, asks for buying the full version
        FormContainer introScreen = new FormContainer("demointro");
        introScreen.setOffsetY(2);
        Viewport layout = new Viewport();
        layout.setMode(2);
        // Bounds come from the display size. A 240-wide, 320-high display gives 160, 240, 106.
        layout.setBounds(0, DisplayManager.getInstance().getHeight() / 2,
                DisplayManager.getInstance().getWidth(), DisplayManager.getInstance().getHeight() / 3);
        introScreen.viewport = layout;
        Picture logo = new Picture("logo", "/res/rennolix.png");
        logo.borderWidth = 0;
        logo.setSize(DisplayManager.getInstance().getWidth(), logo.height);
        logo.autoPos = false;
        logo.setPosition(0, DisplayManager.getInstance().getHeight() / 3);
        introScreen.addComponent(logo);

        // add buy button
        Button buyButton = new Button("buy");
        // Each button is widened to one and a half times its default width with integer math, so
        // 100 becomes 150.
        int w = buyButton.width * 3 / 2;
        buyButton.setSize(w, buyButton.height);
        buyButton.setText(EMidlet.getInstance().buyBuyGame);
        buyButton.selectedBackgroundColor = 8388608;
        buyButton.listener = new BuyAction();
        introScreen.addComponent(buyButton);

        // add play button
        Button menuButton = new Button("play");
        w = menuButton.width * 3 / 2;
        menuButton.setSize(w, menuButton.height);
        menuButton.setText(EMidlet.getInstance().buyPlayDemo);
        menuButton.selectedBackgroundColor = 8388608;
        menuButton.listener = new PlayDemoAction();
        introScreen.addComponent(menuButton);

        // add quit button
        Button quitButton = new Button("quit");
        w = quitButton.width * 3 / 2;
        quitButton.setSize(w, quitButton.height);
        quitButton.setText(EMidlet.getInstance().buyQuit);
        quitButton.selectedBackgroundColor = 8388608;
        quitButton.listener = new QuitAction();
        introScreen.addComponent(quitButton);
        // The form must be pushed before show can find "demointro" by name.
        ScreenManager.getInstance().add(introScreen, true);
        ScreenManager.getInstance().show("demointro");
      }
      // This runs only when no exception was thrown. On XmlPullParserException or IOException the
      // loading flag is left as it was.
      EMidlet.getInstance().splashCanvas.loading = false;
    } catch (XmlPullParserException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}
