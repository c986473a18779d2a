/*
 * Runs once the configuration XML is open. It parses the screens from the given parser, then shows
 * either the intro or a demo intro screen with buy, play-demo and quit buttons. The reader is
 * closed in every case. The canvas loading flag is cleared only when parsing raises no exception.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.BaseScreen;
import unnamed.GameScene;
import unnamed.ImageSprite;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;

final class DemoIntroTask implements GameScene {

	private final KXmlParser reader;

	private final Reader input;

	private final ConfigLoader loader;

	/**
	 * Takes over the parser and its reader, and execute closes the reader, so the caller must not
	 * use it afterwards.
	 */
	DemoIntroTask(ConfigLoader manager, KXmlParser reader, Reader input) {
		this.loader = manager;
		this.reader = reader;
		this.input = input;
	}

	public final void execute() {

		try {
			ConfigLoader.parseScreens(loader, reader);

			// the demo intro is shown only in demo mode
			if (AdManager.getInstance().adType != 0
					|| ((EMidlet) EMidlet.getInstance())
							.getProperties().showDemoScreen) {
				ScreenManager.getInstance().showScreen("intro");

			}
			else {

				// Reached only with adType 0 and showDemoScreen false.
				BaseScreen demoIntro = new BaseScreen("demointro");

				demoIntro.setScrollY(2);

				Panel panel = new Panel();
				panel.setLayoutType(2);
				// The panel spans from half to five-sixths of the screen height, e.g. y 160 to 266
				// on a 320-pixel screen.
				panel
						.setBounds(0,
								ScreenInfo.getInstance().getHeight() / 2,
								ScreenInfo.getInstance().getWidth(),
								ScreenInfo.getInstance().getHeight() / 3);

				demoIntro.setLayout(panel);

				ImageSprite logo = new ImageSprite("logo",
						"/res/rennolix.png");

				logo.setAnchor(0);
				logo.setSize(ScreenInfo
						.getInstance().getWidth(), logo.getHeight());
				logo.setAutoPos(false);
				// Placed by hand at a third of the screen height, e.g. y = 106 on a 320-pixel
				// screen.
				logo.setPosition(0, ScreenInfo.getInstance().getHeight() / 3);
				demoIntro.addComponent(logo);

				MenuItem continueButton = new MenuItem("buy");
				// Each button is widened by half with integer division, e.g. 80 becomes 120 and 81
				// becomes 121.
				continueButton.setSize(
						continueButton.getWidth() *
								3 / 2,
						continueButton.getHeight());
				continueButton
						.setText(((EMidlet) EMidlet.getInstance())
								.getProperties().buyGame);
				continueButton.setFocusColor(8388608);
				continueButton.setListener(new BuyGameListener());
				demoIntro.addComponent(continueButton);

				MenuItem continueButton2 = new MenuItem("play");
				continueButton2.setSize(
						continueButton2.getWidth() *
								3 / 2,
						continueButton2.getHeight());
				continueButton2
						.setText(((EMidlet) EMidlet.getInstance())
								.getProperties().buyPlayDemo);
				continueButton2.setFocusColor(8388608);
				continueButton2.setListener(new PlayDemoListener());
				demoIntro.addComponent(continueButton2);

				MenuItem quitButton = new MenuItem("quit");
				quitButton
						.setSize(quitButton.getWidth() * 3 / 2,
								quitButton.getHeight());

				quitButton
						.setText(((EMidlet) EMidlet.getInstance())
								.getProperties().buyQuit);
				quitButton.setFocusColor(8388608);
				quitButton.setListener(new BuyQuitListener());
				demoIntro.addComponent(quitButton);

				// The screen must be registered before showScreen can find it by its id.
				ScreenManager.getInstance().addScreen(demoIntro, true);

				ScreenManager.getInstance().showScreen("demointro");

			}

			((EMidlet) EMidlet.getInstance()).gameCanvas.loading = false;

		}
		catch (XmlPullParserException re) {
			re.printStackTrace();
		}
		catch (IOException ie) {
			ie.printStackTrace();
		}
		finally {
			// The reader is closed whether parsing succeeded, failed or threw.
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
