package com.rennolix.framework.ui;

import com.rennolix.framework.Action;
import com.rennolix.framework.ConfigException;
import com.rennolix.framework.DisplayManager;
import com.rennolix.framework.XmlReader;
import java.io.IOException;

/**
 * Parses the screens, then picks the first screen from the ad mode and the showDemoScreen flag.
 */
final class DemoIntroAction implements Action {

  private final GameConfigLoader owner;

  private final XmlReader callback;

  DemoIntroAction(GameConfigLoader owner, XmlReader callback) {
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
      } else if (EMidlet.getInstance().showDemoScreen) {
        // The activation screen is built and the ad queue is reset before "intro" is shown.
        ActivationListener.createActivationScreen();
        AdQueue.getInstance().reset();
        ScreenManager.getInstance().show("intro");
      } else {
        // demo intro screen, asks for buying the full version
        FormContainer introScreen = new FormContainer("demointro");
        introScreen.setOffsetY(2);
        Layout layout = new Layout();
        layout.setColumns(2);
        // Bounds come from the display size. A 240-wide, 320-high display gives 120, 320, 80.
        layout.setBounds(0, DisplayManager.getInstance().getWidth() / 2,
                DisplayManager.getInstance().getHeight(), DisplayManager.getInstance().getWidth() / 3);
        introScreen.layout = layout;
        Picture logo = new Picture("logo", "/res/rennolix.png");
        logo.borderWidth = 0;
        logo.setSize(DisplayManager.getInstance().getHeight(), logo.height);
        logo.fixedAxis = false;
        logo.setPosition(0, DisplayManager.getInstance().getWidth() / 3);
        introScreen.addComponent(logo);

        // add buy button
        Button buyButton = new Button("buy");
        // Each button is widened to one and a half times its default width with integer math, so
        // 61 becomes 91.
        int w = buyButton.width * 3 / 2;
        buyButton.setSize(w, buyButton.height);
        buyButton.setText(EMidlet.getInstance().buyBuyGame);
        buyButton.textColor = 8388608;
        buyButton.action = new BuyAction();
        introScreen.addComponent(buyButton);

        // add play button
        Button menuButton = new Button("play");
        w = menuButton.width * 3 / 2;
        menuButton.setSize(w, menuButton.height);
        menuButton.setText(EMidlet.getInstance().buyPlayDemo);
        menuButton.textColor = 8388608;
        menuButton.action = new PlayDemoAction();
        introScreen.addComponent(menuButton);

        // add quit button
        Button quitButton = new Button("quit");
        w = quitButton.width * 3 / 2;
        quitButton.setSize(w, quitButton.height);
        quitButton.setText(EMidlet.getInstance().buyQuit);
        quitButton.textColor = 8388608;
        quitButton.action = new QuitAction();
        introScreen.addComponent(quitButton);
        // The form must be pushed before show can find "demointro" by name.
        ScreenManager.getInstance().push(introScreen, true);
        ScreenManager.getInstance().show("demointro");
      }
      // This runs only when no exception was thrown. On ConfigException or IOException the loading
      // flag is left as it was.
      EMidlet.getInstance().splashCanvas.loading = false;
    } catch (ConfigException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}
