/*
 * Loads the screens from the given config and then chooses the first screen from the license mode
 * and the game properties. When the mode is neither 1 nor 2 and the properties do not mark a full
 * version, a demointro menu is built at runtime with a panel, a logo and buy, play and quit
 * buttons. A full version, or a mode of 1 or 2, shows intro instead. The busy flag on the midlet's
 * task state is cleared only when every step succeeds; a UI or IO exception is printed and skips
 * that step.
 */
package com.rennolix.efw.manager;

import java.io.IOException;

import unnamed.Button;
import unnamed.ImageComponent;
import unnamed.Menu;
import unnamed.Panel;
import unnamed.ScreenConfig;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;
import unnamed.Task;
import unnamed.UiException;

final class IntroTask implements Task {
    private final ScreenConfig screen;
    private final ScreenFactory manager;

    IntroTask(final ScreenFactory manager, final ScreenConfig screen) {
        this.manager = manager;
        this.screen = screen;
    }

    public final void run() {
        try {
            // Runs before any screen is shown, so a failure here reaches the catch blocks with
            // nothing displayed.
            ScreenFactory.load(this.manager, this.screen);
            if (LicenseManager.getInstance().mode != 1 && LicenseManager.getInstance().mode != 2) {
                final GameProperties properties = EMidlet.getInstance().getProperties();
                if (!properties.fullVersion) {
                    final Menu menu = new Menu("demointro");
                    menu.setStyle(2);
                    final Panel panel;
                    (panel = new Panel()).setStyle(2);
                    // The panel spans the full width, starts halfway down and is a third of the
                    // height tall; on a 240x320 screen that is y 160 and height 106.
                    panel.setBounds(0, ScreenInfo.getInstance().getHeight() / 2, ScreenInfo.getInstance().getWidth(),
                            ScreenInfo.getInstance().getHeight() / 3);
                    menu.add(panel);
                    final ImageComponent logo = new ImageComponent("logo", "/res/rennolix.png");
                    logo.setAlignment(0);
                    logo.setSize(ScreenInfo.getInstance().getWidth(), logo.getPreferredHeight());
                    logo.setFocusable(false);
                    // The logo is placed a third of the way down, above the panel's top edge at
                    // one half.
                    logo.moveTo(0, ScreenInfo.getInstance().getHeight() / 3);
                    menu.add(logo);
                    final Button buyButton = new Button("buy");
                    // Each button is widened to one and a half times its preferred width, so 60
                    // becomes 90 under integer division.
                    buyButton.setSize(buyButton.getPreferredWidth() * 3 / 2, buyButton.getPreferredHeight());
                    final GameProperties properties2 = EMidlet.getInstance()
                            .getProperties();
                    buyButton.setText(properties2.buyText);
                    buyButton.setColor(8388608);
                    buyButton.setAction(new BuyAction());
                    menu.add(buyButton);
                    final Button playButton = new Button("play");
                    playButton.setSize(playButton.getPreferredWidth() * 3 / 2, playButton.getPreferredHeight());
                    final GameProperties properties3 = EMidlet.getInstance()
                            .getProperties();
                    playButton.setText(properties3.playText);
                    playButton.setColor(8388608);
                    playButton.setAction(new PlayAction());
                    menu.add(playButton);
                    final Button quitButton = new Button("quit");
                    quitButton.setSize(quitButton.getPreferredWidth() * 3 / 2, quitButton.getPreferredHeight());
                    final GameProperties properties4 = EMidlet.getInstance()
                            .getProperties();
                    quitButton.setText(properties4.quitText);
                    quitButton.setColor(8388608);
                    quitButton.setAction(new QuitAction());
                    menu.add(quitButton);
                    // Registered first, then shown by the same name that was passed to the Menu
                    // constructor.
                    ScreenManager.getInstance().addScreen(menu, true);
                    ScreenManager.getInstance().show("demointro");
                } else {
                    // A full version restores the stored activation state and unlocks the license
                    // before the regular intro is shown.
                    ActivationState.load();
                    LicenseManager.getInstance().unlock();
                    ScreenManager.getInstance().show("intro");
                }
            } else {
                ScreenManager.getInstance().show("intro");
            }
            EMidlet.getInstance().taskState.busy = false;
        } catch (UiException ex) {
            ex.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }
}
