/*
 * Base MIDlet that reads launch properties, loads configuration and resources on the first
 * startApp, and holds the shared game objects that action tasks such as StartGameAction fill in
 * and shutdown clears. Whether gameCanvas is set tells startApp if this is the first launch or a
 * resume. pauseApp and shutdown pause the loop and screen before calling the subclass hooks pause
 * and destroy. destroyApp saves the SettingsStore values to a record store.
 */
package com.rennolix.efw.ui;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.KeyMapper;
import unnamed.RecordStore;
import unnamed.SettingRecord;

public abstract class EMidlet extends MIDlet {

	/**
	 * Set at the start of the first startApp and returned by getInstance, so action tasks can
	 * reach the running MIDlet; null before that.
	 */
	private static EMidlet instance;
	
	GameView gameCanvas;
	GameScreen gameScreen;
	GameLoop gameLoop;
	Appearance userCanvas;
	SettingsStore settings;
	
	int gameId;
	String efwVersion;
	String gameVersion;
	
	private String partnerId;
	private String userId;
	private String producer;
	
	String platform;
	String isOpera;
	String userAgent;
	String partnerTag;
	String extraFlag;
	String lang;

	public EMidlet() {
		partnerId = getAppProperty("p");
		userId = getAppProperty("u");
		platform = getAppProperty("platform");
		userAgent = getAppProperty("ua");
		extraFlag = getAppProperty("xxx");
		lang = getAppProperty("lang");
		isOpera = getAppProperty("isopera");
		partnerTag = getAppProperty("partner");
		// The producer property is tried in three spellings and the first non-null one wins; the
		// early returns skip nothing, since producer is the last field filled, and the built-in
		// default is the fallback.
		producer = getAppProperty("PRODUCER");
		if (producer != null)
			return;
		producer = getAppProperty("producer");
		if (producer != null)
			return;
		producer = getAppProperty("Producer");
		if (producer != null)
			return;

		producer = "examplestudio";//default
	}

	public final void startApp() {
		// A non-null gameCanvas means startup has already run, so a later startApp only resumes.
		if (gameCanvas != null) {
			// pauseApp stopped the game canvas repaints; the loop stays paused, so the pause screen shows.
			if (gameScreen != null)
				gameScreen.paused = false;
			resume();
			return;
		}
		// Assigned before any loading, so getInstance already returns this MIDlet while the config
		// and resources load.
		instance = this;

		ConfigLoader config = new ConfigLoader(this);
		try {
			// Config read errors are only printed, and startup goes on with whatever was read.
			config.readConfig(this);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			System.out
					.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
			e.printStackTrace();
		}

		// The loading canvas is shown and its thread started before resources load, so
		// the key mapper has its canvas.
		gameCanvas = new GameView(this);
		Display.getDisplay(this).setCurrent(gameCanvas);
		new Thread(gameCanvas).start();

		KeyMapper.getInstance().attach(gameCanvas);
		// Resource and component errors are printed as well, and the settings still load
		// afterwards.
		try {
			config.loadResources();
			config.initComponents();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		settings = new SettingsStore();
		settings.load();
		
		// The ad timer starts only when the ad manager reports mode 0.
		if (AdManager.getInstance().getMode() == 0)
			AdManager.getInstance().startTimer();
	}

	public abstract void start();

	public abstract void pause();

	public abstract void resume();

	public abstract void destroy();

	/**
	 * The null checks let this run when no game was ever started.
	 */
	public final void pauseApp() {
		if (gameLoop != null)
			gameLoop.setPaused(true);
		if (gameScreen != null)
			gameScreen.paused = true;
		pause();
	}

	/**
	 * The game is stopped first. Then the whole "RENNOLIX_SETTINGS" store is cleared and rewritten
	 * from the current settings. With no settings, the store is left empty.
	 */
	public final void destroyApp(boolean unconditional) {
		shutdown();
		RecordStore.getInstance().setStoreName("RENNOLIX_SETTINGS");
		RecordStore.getInstance().clear();
		if(settings.values.size() > 0){
			SettingRecord[] records = new SettingRecord[settings.values.size()];
			Enumeration keys = settings.values.keys();
			int index = 0;
			while(keys.hasMoreElements()){
				String key = (String) keys.nextElement();
				// Each key becomes one SettingRecord with its value cast to String, in the order
				// keys() yields them.
				records[index] = new SettingRecord(key, (String) settings.values.get(key));
				index++;
			}
			RecordStore.getInstance().write(records);
		}
	}

	public static EMidlet getInstance() {
		return instance;
	}

	public int getGameId() {
		return gameId;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public String getEfwVersion() {
		return efwVersion;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getUserId() {
		return userId;
	}

	public String getProducer() {
		return producer;
	}

	public String getMoreGamesBase() {
		if (producer.equals("examplestudio"))
			return "http://examplestudio.example/?linksource=moregames";
		return "http://partner.example/game/?partner=YOUR_PARTNER_ID";
	}

	/**
	 * Needs gameLoop to be set, as StartGameAction does; after shutdown it is null again.
	 */
	public void pauseGame(boolean value) {
		gameLoop.setPaused(value);
	}

	public SettingsStore getSettings() {
		return settings;
	}

	public Appearance getUserCanvas() {
		return userCanvas;
	}

	public void setUserCanvas(Appearance appearence) {
		userCanvas = appearence;
	}

	/**
	 * Marks the screen paused and no longer running and stops the loop before the subclass destroy
	 * runs, then drops both references; gameCanvas is kept, so a later startApp takes the resume
	 * path.
	 */
	final void shutdown() {

		if (gameScreen != null) {
			gameScreen.paused = true;
			gameScreen.running = false;
		}

		if (gameLoop != null) {
			gameLoop.setPaused(true);
			gameLoop.stop();
		}

		destroy();
		gameScreen = null;
		gameLoop = null;
	}
}
