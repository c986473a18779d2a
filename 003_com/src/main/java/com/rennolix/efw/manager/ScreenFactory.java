/*
 * Builds the framework's loading, demo intro, purchase activation and purchase result screens.
 * Each method creates a Screen with a vertical-horizontal flow layout, adds child widgets,
 * registers the screen with the ScreenHolder singleton and returns it. Widget texts come from
 * EMidlet's properties, and sizes come from ResolutionHandler's width and height at the time of
 * the call. Button listeners move between screens by string id, so ids such as "activationscreen"
 * and "activatedscreen" must match the ids given to the Screen constructors. The activated
 * screen's OK button removes result screens from the holder after switching away.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.BuyText;
import com.rennolix.efw.ui.ImageView;
import com.rennolix.efw.ui.Layout;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

class ScreenFactory {
    /**
     * The private constructor leaves the static factory methods as the only way to use the class.
     */
    private ScreenFactory() {
    }

    /**
     * Creates loading screen
     */
    public static Screen createLoadingScreen() {
        Screen screen = new Screen("loadingscreen");

        Layout layout = new Layout();
        layout.setType(Layout.VERTICAL_HORIZONTAL_FLOW);
        screen.setLayout(layout);

        ProgressBar progressBar = new ProgressBar("loading_bar");
        progressBar.setColorMode(ProgressBar.NORMAL);

        screen.addChild(progressBar);

        // This screen is registered with false as the second flag, while the other three screens
        // pass true.
        ScreenHolder.getInstance().addScreen(screen, false);
        return screen;
    }

    /**
     * Creates demo intro screen
     */
    public static Screen createDemoIntroScreen() {
        Screen screen = new Screen("demointro");
        screen.setWriterType(TextWriter.WRITER_TYPE_STRING);

        Layout layout = new Layout();
        layout.setType(Layout.VERTICAL_HORIZONTAL_FLOW);
        // The layout area starts at half the height, spans the full width and is one third of the
        // height tall. On a 240x320 display that gives (0, 160, 240, 106), because integer
        // division drops the fraction of 320 / 3.
        layout.setArea(0,
                ResolutionHandler.getInstance().getCurrentHeight() / 2,
                ResolutionHandler.getInstance().getCurrentWidth(),
                ResolutionHandler.getInstance().getCurrentHeight() / 3);
        screen.setLayout(layout);

        ImageView rennolix = new ImageView("logo", "/res/rennolix.png");
        rennolix.setBorderSize(0);
        // The logo is stretched to the full width but keeps the image's own height.
        rennolix.setSize(ResolutionHandler.getInstance().getCurrentWidth(), rennolix.getHeight());
        rennolix.setAutoPos(false);
        // The logo is placed one third of the way down (y = 106 on a 320-high display), above the
        // layout area that begins at half height (160).
        rennolix.setPosition(0, ResolutionHandler.getInstance().getCurrentHeight() / 3);

        screen.addChild(rennolix);

        Button buyButton = new Button("buy");
        // Multiplying before dividing keeps the half step in integer math. A width of 50 becomes
        // 75 and 51 becomes 76, whereas width * (3 / 2) would leave the width unchanged.
        buyButton.setSize(buyButton.getWidth() * 3 / 2, buyButton.getHeight());
        buyButton.setText(EMidlet.getInstance().getProperties().getBuyGame());
        buyButton.setSelectedBgColor(0x800000);
        // Each press builds and registers a new activation screen, then activates it by the same
        // id string that createActivationScreen passes to its Screen.
        buyButton.setActionListener(new ActionAdapter() {
            public void actionPerformed() {
                ScreenFactory.createActivationScreen();
                ScreenHolder.getInstance().setActiveScreenId("activationscreen");
            }

        });

        screen.addChild(buyButton);

        Button playButton = new Button("play");
        playButton.setSize(playButton.getWidth() * 3 / 2, playButton.getHeight());
        playButton.setText(EMidlet.getInstance().getProperties().getBuyPlayDemo());
        playButton.setSelectedBgColor(0x800000);
        playButton.setActionListener(new ActionAdapter() {
            public void actionPerformed() {
                // No method here creates "intro", so a screen with that id must already be in the
                // holder when this button is pressed.
                ScreenHolder.getInstance().setActiveScreenId("intro");
            }
        });

        screen.addChild(playButton);

        Button quitButton = new Button("quit");
        quitButton.setSize(quitButton.getWidth() * 3 / 2, quitButton.getHeight());
        quitButton.setText(EMidlet.getInstance().getProperties().getBuyQuit());
        quitButton.setSelectedBgColor(0x800000);

        quitButton.setActionListener(new ActionAdapter() {
            public void actionPerformed() {
                // Inside the anonymous adapter, this refers to the listener, not to ScreenFactory,
                // because the enclosing method is static.
                Action action = new Action(this, "EXIT", null);
                action.doAction();
            }
        });

        screen.addChild(quitButton);

        ScreenHolder.getInstance().addScreen(screen, true);
        return screen;
    }

    /**
     * Creates paid game activation screen
     */
    public static Screen createActivationScreen() {
        Screen screen = new Screen("activationscreen");
        screen.setWriterType(TextWriter.WRITER_TYPE_STRING);
        // Each time the screen is shown, a SETSELECTED action is sent with the screen id and the
        // child id "continue" joined by a pipe, so the button with that id can be selected.
        screen.setActionListener(new ActionAdapter() {
            public void onShown() {
                Action setSelected = new Action(this, "SETSELECTED", "activationscreen|continue");
                setSelected.doAction();
            }
        });

        Layout layout = new Layout();
        layout.setType(Layout.VERTICAL_HORIZONTAL_FLOW);
        screen.setLayout(layout);

        ImageView rennolix = new ImageView("logo", "/res/rennolix.png");
        rennolix.setBorderSize(0);
        rennolix.setSize(ResolutionHandler.getInstance().getCurrentWidth(), rennolix.getHeight());

        screen.addChild(rennolix);

        BuyText nameLabel = new BuyText("name");
        nameLabel.setText(EMidlet.getInstance().getProperties().getGameName());
        // The height is measured through TextWriter's current writer type, not the type set on
        // this screen. With the string writer, the result is the system font's line height
        // whatever the text.
        nameLabel.setSize(ResolutionHandler.getInstance().getCurrentWidth(), TextWriter.getInstance().getTextHeight(EMidlet.getInstance().getProperties().getGameName()));
        nameLabel.setBgColor(-1);
        nameLabel.setFgColor(0xFFFFFF);
        nameLabel.setBorderSize(0);

        screen.addChild(nameLabel);

        Button continueButton = new Button("continue");
        continueButton.setText(EMidlet.getInstance().getProperties().getBuyContinue());
        continueButton.setBgColor(-1);
        continueButton.setSelectedBgColor(0x800000);
        continueButton.setFgColor(0xFFFFFF);
        continueButton.setBorderSize(0);

        continueButton.setActionListener(new ActionAdapter() {
            public void actionPerformed() {
                Action action = new Action(this, "BUY", null);
                action.doAction();
            }
        });

        screen.addChild(continueButton);

        BuyText desc1Label = new BuyText("desc1");
        desc1Label.setText(EMidlet.getInstance().getProperties().getBuyDesc());
        // The description is 20 pixels narrower than the display and a quarter of its height, for
        // example 220x80 on 240x320.
        desc1Label.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, ResolutionHandler.getInstance().getCurrentHeight() / 4);
        desc1Label.setBgColor(-1);
        desc1Label.setFgColor(0xFFFFFF);
        desc1Label.setBorderSize(0);

        screen.addChild(desc1Label);

        BuyText priceLabel = new BuyText("price");
        priceLabel.setText(EMidlet.getInstance().getProperties().getBuyPrice());
        priceLabel.setSize(ResolutionHandler.getInstance().getCurrentWidth(), 40);
        priceLabel.setBgColor(-1);
        priceLabel.setFgColor(0xFFFFFF);
        priceLabel.setBorderSize(0);

        screen.addChild(priceLabel);

        Button quitButton = new Button("quit");
        // The quit button is positioned by hand from its current size. On 240x320, a 60x20 button
        // lands at (180, 300).
        quitButton.setAutoPos(false);
        quitButton.setText(EMidlet.getInstance().getProperties().getBuyQuit());
        quitButton.setBgColor(-1);
        quitButton.setSelectedBgColor(0x800000);
        quitButton.setFgColor(0xFFFFFF);

        // bottom-right corner
        quitButton.setPosition(ResolutionHandler.getInstance().getCurrentWidth() - quitButton.getWidth(),
                ResolutionHandler.getInstance().getCurrentHeight() - quitButton.getHeight());

        quitButton.setActionListener(new ActionAdapter() {
            public void actionPerformed() {
                Action action = new Action(this, "EXIT", null);
                action.doAction();
            }
        });
        screen.addChild(quitButton);

        ScreenHolder.getInstance().addScreen(screen, true);
        return screen;
    }

    /**
     * Creates activated screen
     */
    public static Screen createActivatedScreen(final boolean activated) {
        Screen screen = new Screen("activatedscreen");
        screen.setWriterType(TextWriter.WRITER_TYPE_STRING);


        Layout layout = new Layout();
        layout.setType(Layout.VERTICAL_HORIZONTAL_FLOW);
        screen.setLayout(layout);

        ImageView rennolix = new ImageView("logo", "/res/rennolix.png");
        rennolix.setBorderSize(0);
        screen.addChild(rennolix);

        BuyText label = new BuyText("activatedlabel");
        label.setText(activated ? EMidlet.getInstance().getProperties().getBuySuccess() : EMidlet.getInstance().getProperties().getBuyFail());
        // A success message gets a 30-pixel label and a failure message gets a 100-pixel one. The
        // two success-only labels add 60 and 40 more.
        label.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, activated ? 30 : 100);
        label.setBgColor(-1);
        label.setFgColor(0xFFFFFF);
        label.setBorderSize(0);

        screen.addChild(label);

        if (activated) {
            // The second success label is added before the OK button, and the third after it, so
            // the button sits between them in child order.
            BuyText label2 = new BuyText("activatedlabel2");
            label2.setText(EMidlet.getInstance().getProperties().getBuySuccess2());
            label2.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, 60);
            label2.setBgColor(-1);
            label2.setFgColor(0xFFFFFF);
            label2.setBorderSize(0);

            screen.addChild(label2);
        }

        Button okButton = new Button("startgame");
        okButton.setText(EMidlet.getInstance().getProperties().getBuyOK());
        okButton.setBgColor(-1);
        okButton.setSelectedBgColor(0x800000);
        okButton.setFgColor(0xFFFFFF);
        // On success the button switches to "intro" and removes both the result screen and the
        // activation screen. On failure it returns to "activationscreen", which stays registered,
        // and removes only the result screen. The removals run after the CHANGESCREENTO action,
        // while this screen's own listener is still executing.
        okButton.setActionListener(new ActionAdapter() {
            public void actionPerformed() {
                Action action = new Action(this, "CHANGESCREENTO", activated ? "intro" : "activationscreen");
                action.doAction();
                ScreenHolder.getInstance().removeScreen("activatedscreen");
                if (activated) {
                    ScreenHolder.getInstance().removeScreen("activationscreen");
                }
            }
        });
        screen.addChild(okButton);

        if (activated) {
            BuyText label3 = new BuyText("activatedlabel3");
            label3.setText(EMidlet.getInstance().getProperties().getBuySuccess3());
            label3.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, 40);
            label3.setBgColor(-1);
            label3.setFgColor(0xFFFFFF);
            label3.setBorderSize(0);

            screen.addChild(label3);
        }

        ScreenHolder.getInstance().addScreen(screen, true);
        return screen;
    }

}
