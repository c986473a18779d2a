/*
 * Turns a command name and an optional string argument into one UI or game action when execute is
 * called. The name is looked up in the static commandCodes table, and the resulting integer
 * selects a switch branch. Most branches split the argument on "|" into a screen name, a component
 * name and further fields, find the form through ScreenManager, and act on that component.
 * Game-flow branches reset the loading bar, set the splash canvas flags and register a listener
 * that receives this action. Score branches build a colon-joined payload, encode it and hand a
 * list of server URLs to fetchUrl.
 */
package com.rennolix.framework.ui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;

import unnamed.Animation;
import unnamed.AnimationManager;
import unnamed.AudioManager;
import unnamed.Cipher;
import unnamed.EventManager;
import unnamed.EventQueue;
import unnamed.FontManager;
import unnamed.GameRegistry;
import unnamed.LanguageManager;
import unnamed.RecordEntry;
import unnamed.RecordManager;
import unnamed.SoundManager;

public final class CommandAction {

	/**
	 * Package-visible and mutable: the OPENMENU branch writes a default into it, so listeners
	 * given this instance see that value.
	 */
	String argument;

	// hits/sets elements in the GUI
	private Object target;

	/**
	 * Key into commandCodes. It must match a registered name exactly, including case.
	 */
	private String command;

	public CommandAction(Object target, String command, String argument) {
		this.target = target;
		this.command = command;
		this.argument = argument;
	}

	public final void execute() {
		// A command name that is not in the table makes get return null, so the cast and unboxing
		// throw NullPointerException before any branch runs.
		int code = ((Integer) commandCodes.get(command)).intValue();
		switch (code) {
		case 0:
			((ProgressBar) ((FormContainer) ScreenManager.getInstance().getScreen(
					"loading")).getComponent("loading_bar")).setProgress(0);
			EMidlet.getInstance().splashCanvas.loading = true;

			// The listener receives this action. The rest of the start sequence therefore runs
			// when EventManager dispatches it, not inside this call.
			EventManager.getInstance().addListener(new StartGameAction(this));
			AudioManager.getInstance().setCurrentLevel(0);
			break;
		case 1:
			EMidlet.getInstance().resume();
			EMidlet.getInstance().gameEngine.setPaused(false);
			break;
		case 2:
			if ((argument == null) || argument.equals("")) {
				// The default is stored in the field rather than in a local, so it travels with
				// this instance to the ReturnToPreviousAction registered below.
				argument = "mainmenuscreen";
			}

			EMidlet.getInstance().gameThread.running = true;
			EMidlet.getInstance().gameEngine.setPaused(true);

			// Listeners are cleared before the loading state is set up, so only the listener added
			// at the end of this branch remains.
			EventManager.getInstance().clearListeners();
			((ProgressBar) ((FormContainer) ScreenManager.getInstance().getScreen(
					"loading")).getComponent("loading_bar")).setProgress(0);
			EMidlet.getInstance().splashCanvas.loading = true;

			// restart jobs
			AnimationManager.getInstance().reset();
			AnimationManager.getInstance().start();
			EventQueue.getInstance().reset();
			EventQueue.getInstance().start();

			EMidlet.getInstance().splashCanvas.active = false;
			Display.getDisplay(EMidlet.getInstance()).setCurrent(
					EMidlet.getInstance().splashCanvas);
			GameRegistry.getInstance().register(EMidlet.getInstance().splashCanvas);
			EMidlet.getInstance().releaseResources();
			try {

				// Short pause between releasing resources and reloading sounds. An interrupt is
				// only printed, and the sequence carries on.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			SoundManager.getInstance().unload();
			SoundManager.getInstance().load(GameConfigLoader.getSounds());

			EventManager.getInstance().addListener(new ReturnToPreviousAction(this));
			EventManager.getInstance().preload(GameConfigLoader.getMenuImages());
			break;

		case 3:
			EMidlet.getInstance().destroyApp(true);
			EMidlet.getInstance().notifyDestroyed();
			break;
		case 4:
			((ProgressBar) ((FormContainer) ScreenManager.getInstance().getScreen(
					"loading")).getComponent("loading_bar")).setProgress(0);
			EMidlet.getInstance().splashCanvas.loading = true;
			EMidlet.getInstance().splashCanvas.active = false;

			EventManager.getInstance().addListener(new ExitToMenuAction(this));
			// The argument is either "next" or a decimal level number. For example, "3" becomes
			// setCurrentLevel(3). A null argument throws NullPointerException, and any other text
			// makes parseInt throw NumberFormatException.
			if (argument.equals("next"))
			{
				AudioManager.getInstance().nextLevel();
			} else {
				AudioManager.getInstance().setCurrentLevel(Integer.parseInt(argument));
			}
			break;
		case 5:
			((ProgressBar) ((FormContainer) ScreenManager.getInstance().getScreen(
					"loading")).getComponent("loading_bar")).setProgress(0);
			EMidlet.getInstance().splashCanvas.loading = true;
			Display.getDisplay(EMidlet.getInstance()).setCurrent(
					EMidlet.getInstance().splashCanvas);

			EventManager.getInstance().addListener(new ResumeGameAction(this));
			// Setting the level to its current value restarts that same level.
			AudioManager.getInstance().setCurrentLevel(AudioManager.getInstance().getCurrentLevel());
			break;
		case 6:
			EMidlet.getInstance().releaseResources();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Display.getDisplay(EMidlet.getInstance()).setCurrent(
					EMidlet.getInstance().splashCanvas);
			GameRegistry.getInstance().register(EMidlet.getInstance().splashCanvas);

			// After the splash canvas is shown, the restart reuses the START path with the same
			// target and no argument.
			new CommandAction(target, "START", null).execute();
			break;
		case 7:
			try {
				// Every query parameter is read from the EMidlet instance, and gameId is sent
				// under three names. Values are concatenated as-is, without URL escaping.
				String url = EMidlet.getInstance().getMoreGamesBase()
						+ "&vj=" + EMidlet.getInstance().gameId
						+ "&vg=" + EMidlet.getInstance().gameVersion
						+ "&id=" + EMidlet.getInstance().gameId
						+ "&gameid=" + EMidlet.getInstance().gameId
						+ "&p=" + EMidlet.getInstance().partnerParam
						+ "&u=" + EMidlet.getInstance().userAgentParam
						+ "&producer=" + EMidlet.getInstance().producer;

				EMidlet.getInstance().platformRequest(url);

			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			EMidlet.getInstance().destroyApp(true);
			EMidlet.getInstance().notifyDestroyed();
			break;
		case 8:
			try {
				// Unlike MOREGAMES, the app is destroyed only when the request succeeds; a failed
				// request leaves it running.
				EMidlet.getInstance().platformRequest(argument);
				EMidlet.getInstance().destroyApp(true);
				EMidlet.getInstance().notifyDestroyed();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 9:
			ScreenManager.getInstance().show(argument);
			break;
		case 10: {

			// Expects "screen|component|textKey". A missing screen or component skips the update,
			// but fewer than three fields throw ArrayIndexOutOfBoundsException.
			final String[] params = Animation.split(argument, "|");

			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);
			if (form != null) {
				TextPanel2 p = (TextPanel2) form.getComponent(params[1]);
				if (p != null) {
					// The translate flag is false when LanguageManager returns the literal "???"
					// for the key.
					p.setTextKey(params[2], !LanguageManager.translate(params[2]).equals("???"));
				}
			}
			break;
		}
		case 11: {
			final String[] params = Animation.split(argument, "|");
			Animation animation = AnimationManager.getInstance().getAnimation(params[0]);
			if (animation != null) {
				// Expects "animation|flag". Only the exact text "true" enables; any other value
				// disables.
				animation.setEnabled(params[1].equals("true"));
			}
			break;
		}
		case 12:
			AnimationManager.getInstance().setTime(Integer.parseInt(argument));
			break;
		case 13: {
			String[] urls = new String[]{
				"http://203.0.113.1:80/",
				"http://203.0.113.2:80/",
				"http://203.0.113.3:80/"
			};
			// The JAD "score-server" names the server to use in place of these.
			if (EMidlet.getInstance().getAppProperty("score-server") != null) {
				// When the property is set, the list shrinks to that single server, so fetchUrl
				// has only index 0 to try.
				urls = new String[]{EMidlet.getInstance().getAppProperty("score-server")};
			}

			// submit case 1
			String[] params = Animation.split(argument, "|");
			if (params.length == 3) {
				FormContainer form = (FormContainer) ScreenManager.getInstance()
						.getScreen(params[0]);

				TextBox field;
				if (form != null) {
					field = (TextBox) form.getComponent(params[1]);

					if (field != null) {
						if (field.getText().trim().equals("")) {
							// Each break here leaves the whole switch, so a blank or
							// whitespace-only name, a missing field or a missing form sends
							// nothing and saves nothing.
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}

				// Nine colon-separated fields. The name is the untrimmed text from the box, and
				// the best score comes from AudioManager.
				String data
						= "" + EMidlet.getInstance().gameId
						+ ":" + 10
						+ ":" + field.getText()
						+ ":" + AudioManager.getInstance().getBestScore()
						+ ":" + 0
						+ ":" + EMidlet.getInstance().efwVersion
						+ ":" + 1
						+ ":" + 1
						+ ":" + 0;

				RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
				// The local copy is kept as "name:score" under the key "HighScore". GETTOPSCORES
				// reads it back in that layout.
				RecordManager.getInstance().addEntry(new RecordEntry("HighScore",
						field.getText() + ":" + AudioManager.getInstance().getBestScore()));

				RecordManager.getInstance().close();
				String[] urlsWParams = new String[urls.length];
				for (int i = 0; i < urls.length; i++) {
					// Each server gets the same encoded payload. fetchUrl starts at index 0 of
					// this parallel list.
					urlsWParams[i] = urls[i] + "submit_new.jsp?en=" + encodeParams(data);
				}
				fetchUrl(urlsWParams, 0, (TextPanel2) form.getComponent(params[2]), 13);
			}

			if (params.length == 4) {
				// submit 2
				FormContainer form1 = (FormContainer) ScreenManager.getInstance().getScreen(params[0]);
				FormContainer form2 = (FormContainer) ScreenManager.getInstance().getScreen(params[2]);
				// Both screens must exist. Otherwise the four-field form silently does nothing.
				if (form1 != null && form2 != null) {
					TextBox field = (TextBox) form1.getComponent(params[1]);

					if (field != null) {
						if (field.getText().trim().equals("")) {
							break;
						}
					} else {
						break;
					}
					String data
							= "" + EMidlet.getInstance().gameId
							+ ":" + 10
							+ ":" + field.getText()
							+ ":" + AudioManager.getInstance().getBestScore()
							+ ":" + 0
							+ ":" + EMidlet.getInstance().efwVersion
							+ ":" + 1
							+ ":" + 1
							+ ":" + 0;

					RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
					RecordManager.getInstance().addEntry(new RecordEntry("HighScore",
							field.getText() + ":" + AudioManager.getInstance().getBestScore()));

					RecordManager.getInstance().close();
					String[] urlsWParams = new String[urls.length];
					for (int i = 0; i < urls.length; i++) {
						urlsWParams[i] = urls[i] + "submit_new.jsp?en=" + encodeParams(data);
					}
					// Here the feedback panel lives on the second screen, not on the screen
					// holding the name box.
					fetchUrl(urlsWParams, 0, (TextPanel2) form2.getComponent(params[3]), 13);
				}

			}

			break;
		}
		case 14: {// fetch top score

			String[] urls = new String[]{
				"http://203.0.113.1:80/",
				"http://203.0.113.2:80/",
				"http://203.0.113.3:80/"
			};
			// The JAD "score-server" names the server to use in place of these.
			if (EMidlet.getInstance().getAppProperty("score-server") != null) {
				urls = new String[]{EMidlet.getInstance().getAppProperty("score-server")};
			}

			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				RecordManager.getInstance().open(
						EMidlet.getInstance().getGameRecName());
				// The record store is closed right after the read, so the entry is taken from a
				// store that is open only for this lookup.
				RecordEntry entry = RecordManager.getInstance().getEntry("HighScore");
				RecordManager.getInstance().close();

				String[] tmp = new String[2];
				if (entry != null) {
					String value = entry.getValue();
					// The stored "name:score" is split so that tmp[0] is the name and tmp[1] is
					// the score. For example, "Ann:120" gives ["Ann", "120"].
					tmp = Animation.split(value, ":");
				} else {
					tmp[0] = "noname";
					tmp[1] = "0";
				}

				// The order is reversed relative to the stored record: the score comes before the
				// name. With the example above, the payload ends in ":10:120:Ann".
				String data
						= "" + EMidlet.getInstance().gameId
						+ ":" + 10
						+ ":" + tmp[1]// highscore
						+ ":" + tmp[0]; // name

				String[] urlsWParams = new String[urls.length];
				for (int i = 0; i < urls.length; i++) {
					urlsWParams[i] = urls[i] + "topScore.jsp?high="
							+ encodeParams(data);
				}
				fetchUrl(urlsWParams, 0, (TextPanel2) form.getComponent(params[1]), 14);
			}
			break;
		}
		case 17: {
			// The fields come in pairs per carousel position: params[2i] is the font prefix and
			// params[2i+1] is the language. For example, with "hex|l1|wex|l2" and index 1, font 1
			// is selected and the language becomes "l2".
			final String[] params = Animation.split(argument, "|");

			// update font and language
			if (this.target instanceof TextCarousel) {
				int index = ((TextCarousel) this.target).getIndex();

				String fontPrefix = params[index * 2];
				// A prefix other than the three listed leaves the current font unchanged.
				if (fontPrefix.equals("hex")) {
					FontManager.getInstance().selectFont(0);
				} else if (fontPrefix.equals("wex")) {
					FontManager.getInstance().selectFont(1);
				} else if (fontPrefix.equals("string")) {
					FontManager.getInstance().selectFont(2);

				}
				String prefix = params[index * 2 + 1];
				LanguageManager.currentLanguage = prefix;
			}
			// The language is reloaded even when the target is not a TextCarousel, so this also
			// works as a plain refresh of the current language.
			LanguageManager.load();

			// After the reload, every FormContainer screen has its texts re-applied so that they
			// pick up the new language and font. Screens of other types are skipped.
			for (Enumeration elements = ScreenManager.getInstance().getAllScreens();
					elements.hasMoreElements();) {
				Object e = elements.nextElement();

				if (e instanceof FormContainer) {
					FormContainer form = (FormContainer) e;
					for (int j = 0; j < form.getComponentCount(); j++) {
						Component tmpC = form.getComponentAt(j);

						if (tmpC instanceof TextCarousel) {
							((TextCarousel) tmpC).setOptions(((TextCarousel) tmpC).getOptions(), true);
							((TextCarousel) tmpC).setTextKey(((TextCarousel) tmpC).getLabel(), true);
						} else if (tmpC instanceof Button) {
							// Buttons with no pendingKey keep their current text.
							if (((Button) tmpC).pendingKey != null) {
								((Button) tmpC).setTextKey(((Button) tmpC).pendingKey, true);
							}
						} else if (tmpC instanceof TextPanel2) {
							((TextPanel2) tmpC).setTextKey(((TextPanel2) tmpC).getKey(), true);
						}
					}
				}
			}
			break;
		}
		case 19:

			// With no argument, the state comes from the target carousel: sound is enabled when
			// the selected option text contains "on". A target that is not a TextCarousel throws
			// ClassCastException.
			if (argument == null || argument.equals("")) {
				TextCarousel carousel = (TextCarousel) this.target;
				SoundManager.getInstance().setEnabled(
						carousel.getOptions()[carousel.getIndex()].indexOf("on") >= 0);
			} else {
				SoundManager.getInstance().setEnabled(
						argument.equals("true"));
			}
			break;
		case 20:
			if (!SoundManager.getInstance().isEnabled()) {
				SoundManager.getInstance().play(argument);
			}
			break;
		case 21: {
			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				TextCarousel carousel = (TextCarousel) form.getComponent(params[1]);
				if (carousel != null) {
					// Selects the first carousel text that contains "on", ignoring case, and then
					// stops looking.
					for (int i = 0; i < carousel.getTexts().length; i++) {

						if (SoundManager.getInstance().isEnabled()) {
							if (carousel.getTexts()[i].toLowerCase().indexOf("on") != -1) {
								carousel.setIndex(i);
								break;
							}
						}
					}
				}
			}
			break;
		}
		case 22: {

			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				TextPanel2 scorePanel = (TextPanel2) form.getComponent(params[1]);
				// The new text builds on the panel's current text, then adds the current score and
				// a best-score line, with translation turned off.
				String s = " \n Best Score: " + AudioManager.getInstance().getBestScore();

				if (scorePanel != null) {
					scorePanel.setTextKey(scorePanel.getText() + AudioManager.getInstance().getScore() + s, false);
				}
			}
			break;
		}

		case 23: {
			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				TextCarousel carousel = (TextCarousel) form.getComponent(params[1]);
				if (carousel != null) {
					// Carousel index 0 sets volume 50, index 1 sets 100, and any other index sets
					// 33.
					if (carousel.getIndex() == 0) {
						SoundManager.getInstance().setVolume(50);
					} else if (carousel.getIndex() == 1) {
						SoundManager.getInstance().setVolume(100);
					} else {
						SoundManager.getInstance().setVolume(33);
					}
				}
			}
			break;
		}
		case 24: {
			if (this.target instanceof TextCarousel) {
				TextCarousel carousel = (TextCarousel) target;
				// With a carousel target, the carousel's key is stored with its selected index as
				// a string. Otherwise the argument must be "key|value".
				EMidlet.getInstance().settings.add(new RecordEntry(carousel.key, String.valueOf(carousel.getIndex())));
			} else {
				final String[] params = Animation.split(argument, "|");
				EMidlet.getInstance().settings.add(new RecordEntry(params[0], params[1]));
			}
			break;
		}
		case 25: {
			// Removes the entry directly from the settings table by key. An absent key changes
			// nothing.
			EMidlet.getInstance().settings.values.remove(argument);
			break;
		}
		case 26: {
			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				TextCarousel carousel = (TextCarousel) form.getComponent(params[1]);
				// nothing is stored yet on a fresh install
				if (carousel != null && EMidlet.getInstance().settings.values.get(carousel.key) != null) {

					String key = carousel.key;
					// The stored index is a decimal string written by ADDSETTING. A non-numeric
					// value throws NumberFormatException.
					carousel.setIndex((Integer.parseInt((String) EMidlet.getInstance().settings.values.get(key))));
				}
			}
			break;
		}
		case 27: {
			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				TextPanel2 scorePanel = (TextPanel2) form.getComponent(params[1]);

				if (scorePanel != null) {
					scorePanel.setTextKey(String.valueOf(AudioManager.getInstance().getScore()), false);
				}
			}
			break;
		}
		case 28: {

			// Expects six fields: "screen|button|event|command|labelKey|commandArgument". Fewer
			// fields throw ArrayIndexOutOfBoundsException.
			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				Button button = (Button) form.getComponent(params[1]);
				if (button != null) {
					button.setTextKey(params[4], true);
					int type = 0;

					if (params[2].equals("action_performed")) {
						type = 1;
					} else if (params[2].equals("on_selected")) {
						type = 2;
					} else if (params[2].equals("on_deselected")) {
						type = 3;
					} else if (params[2].equals("on_value_change")) {
						type = 4;
					} else if (params[2].equals("on_shown")) {
						type = 5;
					} else if (params[2].equals("on_close")) {
						// An event name not in this list leaves the type at 0.
						type = 6;
					}

					// The new action targets the button and waits in the button's listener groups;
					// it does not run now. The listener must be a ComponentGroups, or the cast
					// throws ClassCastException.
					CommandAction pending = new CommandAction(button, params[3], params[5]);
					((ComponentGroups) button.listener).addToGroup(type, pending);
				}
			}
			break;
		}
		case 29: {
			final String[] params = Animation.split(argument, "|");
			FormContainer form = (FormContainer) ScreenManager.getInstance()
					.getScreen(params[0]);

			if (form != null) {
				int size = form.getComponentCount();

				// in order to selects an object, deselect all first
				for (int i = 0; i < size; i++) {
					Component c = form.getComponentAt(i);
					if (c != null && c instanceof Paintable) {
						((Paintable) c).setSelected(false);
					}
				}

				Component c = form.getComponent(params[1]);
				if (c != null && c instanceof Paintable) {
					((Paintable) c).setSelected(true);
					for (int i = 0; i < size; i++) {
						Component other = form.getComponentAt(i);
						if (other != null && other.equals(c)) {
							// Records the index of the matching component. If equals matches more
							// than one entry, the last match wins.
							form.focusIndex = i;
						}
					}

					// if the component did not take the selection, move the focus on
					if (!((Paintable) c).isSelected()) {
						form.focusNext();
					}
				}
			}
			break;
		}
		case 30: {
			// A purchase starts only when both the message and the phone number are configured.
			if (EMidlet.getInstance().buyMessage != null && EMidlet.getInstance().buyPhone != null) {
				FormItem formItem = new FormItem();
				formItem.setListener(new ScreenSwitchListener(this));
				formItem.purchase(EMidlet.getInstance().buyMessage, EMidlet.getInstance().buyPhone, EMidlet.getInstance().buyTryCount);
			}
			break;
		}
		case 31:
			try {

				// The share target is chosen by an exact argument match among the three names
				// below.
				String url = "http://games.example/showgame.jsp?id=" + EMidlet.getInstance().gameId;
				if (argument.equals("facebook")) {
					EMidlet.getInstance().platformRequest("http://www.facebook.com/sharer.php?u=" + url);
				} else if (argument.equals("twitter")) {
					EMidlet.getInstance().platformRequest("http://twitter.com/home?" + url);
				} else if (argument.equals("vk")) {
					EMidlet.getInstance().platformRequest("http://vkontakte.ru/share.php?url=" + url);
				}
				EMidlet.getInstance().destroyApp(true);
				EMidlet.getInstance().notifyDestroyed();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();

			}
			break;

		}
	}
	/**
	 * Maps the exact command names to switch codes; lookups are case-sensitive. The table is
	 * filled once in the static initializer, before any instance can call execute.
	 */
	private static final Hashtable commandCodes = new Hashtable();

	static {
		commandCodes.put("START", new Integer(0));
		commandCodes.put("RESUME", new Integer(1));
		commandCodes.put("OPENMENU", new Integer(2));
		commandCodes.put("EXIT", new Integer(3));
		commandCodes.put("SETCURRENTLEVEL", new Integer(4));
		commandCodes.put("RESTARTLEVEL", new Integer(5));
		commandCodes.put("RESTARTGAME", new Integer(6));
		commandCodes.put("MOREGAMES", new Integer(7));
		commandCodes.put("OPENURL", new Integer(8));
		commandCodes.put("CHANGESCREENTO", new Integer(9));
		commandCodes.put("SETLABELTEXT", new Integer(10));
		commandCodes.put("SETANIMATIONENABLED", new Integer(11));
		commandCodes.put("SETANIMATIONTIME", new Integer(12));
		commandCodes.put("SUBMITSCORE", new Integer(13));
		commandCodes.put("GETTOPSCORES", new Integer(14));
		commandCodes.put("CHANGELANGUAGE", new Integer(17));
		commandCodes.put("SETSOUND", new Integer(19));
		commandCodes.put("PLAYSOUND", new Integer(20));
		commandCodes.put("GETSOUNDSTATE", new Integer(21));
		commandCodes.put("SETSCORETEXT", new Integer(22));
		commandCodes.put("SETVOLUME", new Integer(23));
		commandCodes.put("ADDSETTING", new Integer(24));
		commandCodes.put("REMOVESETTING", new Integer(25));
		commandCodes.put("GETSETTINGTO", new Integer(26));
		commandCodes.put("GETCURRENTSCORE", new Integer(27));
		commandCodes.put("ROUTEACTION", new Integer(28));
		commandCodes.put("SETSELECTED", new Integer(29));
		commandCodes.put("BUY", new Integer(30));
		commandCodes.put("SHARE", new Integer(31));
	}

	private static String encodeParams(String textData) {
		// Null or empty input is replaced by "NA", so the cipher never encrypts an empty array.
		if (textData == null || textData.equals("")) {
			textData = "NA";
		}
		// The key and the text are turned into bytes with the platform's default encoding.
		Cipher crypter = new Cipher("CIPHER_KEY_PLACEHOLDER".getBytes());
		byte[] encoded = crypter.encrypt((textData).getBytes());

		StringBuffer buf = new StringBuffer();

		// Transform byte array to string
		for (int i = 0; i < encoded.length; i++) {
			// Each byte is appended as a signed decimal and joined with ":". For example, bytes
			// {5, -12, 7} give "5:-12:7".
			buf.append(encoded[i]);
			// This is just used for separation
			if (i != encoded.length - 1) {
				buf.append(":");
			}
		}
		return buf.toString();
	}

	private void fetchUrl(final String[] urls, final int index, final TextPanel2 feedback, final int caseId) {

		// An index past the end ends the attempt chain quietly, without touching the feedback
		// panel.
		if (index >= urls.length) {
			return;
		}
		// The handler receives the whole list and the current index along with this action, so it
		// has what it needs to go on from this position.
		ResponseHandler handler = new ResponseHandler(this, urls, index, feedback, caseId);
		handler.fetch(urls[index]);
	}

	/**
	 * Exposes the private fetchUrl to other classes in this package. Calling it with index + 1
	 * moves on to the next server in the list.
	 */
	static void fetchUrlFor(CommandAction command, String[] urls, int index, TextPanel2 feedback, int caseId) {
		command.fetchUrl(urls, index, feedback, caseId);
	}
}
