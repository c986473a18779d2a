/*
 * Parses the screen definitions from the given XML parser, then picks the first screen from the ad
 * mode. Modes 1 and 2 go straight to the intro screen. Any other mode either builds and shows a
 * demo menu with buy, play-demo and quit buttons, or registers the activation screen, starts the
 * AdManager timer and shows the intro. The canvas loading flag is cleared only when parsing and
 * setup finish without an XML or I/O exception.
 */
package com.rennolix.efw.manager;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.Button;
import unnamed.Config;
import unnamed.ImageView;
import unnamed.Layout;
import unnamed.Screen;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;

final class IntroSequenceAction  implements Config {


    private final ScreenConfigLoader manager;
    private final KXmlParser source;

    IntroSequenceAction(ScreenConfigLoader screenMgr,
                        KXmlParser source) {
        manager = screenMgr;
        this.source = source;
    }

    public final void execute() {
        try {
            // Parsing runs before any showScreen call, and the intro screen named below is not
            // built in this method.
            ScreenConfigLoader.parseScreens(manager, source);
            if (AdManager.getInstance().adMode == 1 || AdManager.getInstance().adMode == 2) {
                ScreenManager.getInstance().showScreen("intro");
            } else {
                AppProperties properties = EMidlet.getInstance().getProperties();

                // A false buyShowDemoScreen flag selects the demo menu. A true flag skips it and
                // prepares the activation screen in advance.
                if (!properties.buyShowDemoScreen) {
                    Screen demoIntroScreen = new Screen("demointro");
                    demoIntroScreen.setWriterType(2);
                    Layout shape2 = new Layout();
                    shape2.setType(2);
                    // The layout box starts halfway down and is a third of the screen tall. On
                    // 240x320 it begins at y 160 with height 106, since integer division drops the
                    // fraction.
                    shape2.setBounds(0, ScreenInfo.getInstance().getHeight() / 2, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight() / 3);
                    demoIntroScreen.setLayout(shape2);

                    ImageView image3 = new ImageView("logo", "/res/rennolix.png");
                    image3.setScale(0);
                    image3.setSize(ScreenInfo.getInstance().getWidth(), image3.getHeight());
                    // The logo is inactive and positioned by hand at one third of the height,
                    // above the button area that begins at half height.
                    image3.setActive(false);
                    image3.setPosition(0, ScreenInfo.getInstance().getHeight() / 3);
                    demoIntroScreen.add(image3);

                    Button buyGameButton = new Button("buy");
                    // Each button is widened by half using integer math, so a width of 60 becomes
                    // 90 and 61 becomes 91.
                    buyGameButton.setSize(buyGameButton.getWidth() * 3 / 2, buyGameButton.getHeight());
                    buyGameButton.setText(EMidlet.getInstance().getProperties().buyBuyGame);
                    buyGameButton.setNormalColor(0x800000);
                    buyGameButton.setOwner(new BuyAction());
                    demoIntroScreen.add(buyGameButton);

                    Button playDemoButton = new Button("play");
                    playDemoButton.setSize(playDemoButton.getWidth() * 3 / 2, playDemoButton.getHeight());
                    playDemoButton.setText(EMidlet.getInstance().getProperties().buyPlayDemo);
                    playDemoButton.setNormalColor(0x800000);
                    playDemoButton.setOwner(new PlayDemoAction());
                    demoIntroScreen.add(playDemoButton);

                    Button quitButton = new Button("quit");
                    quitButton.setSize(quitButton.getWidth() * 3 / 2, quitButton.getHeight());
                    quitButton.setText(EMidlet.getInstance().getProperties().buyQuit);
                    quitButton.setNormalColor(0x800000);
                    quitButton.setOwner(new DemoQuitAction());
                    demoIntroScreen.add(quitButton);

                    ScreenManager.getInstance().addScreen(demoIntroScreen, true);
                    ScreenManager.getInstance().showScreen("demointro");
                } else {
                    ActivationScreens.createActivationScreen();
                    AdManager.getInstance().startTimer();
                    ScreenManager.getInstance().showScreen("intro");
                }
            }
            EMidlet.getInstance().canvas.loading = false;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
