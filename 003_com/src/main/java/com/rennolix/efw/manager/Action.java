/*
 * Turns named commands from the UI into behaviour: a static table maps each action name to a case
 * number, and doAction switches on that number to change screens, load or restart levels, store
 * settings, drive sound, submit and fetch scores, send a purchase SMS, or hand a URL to the
 * platform and close the app. Most cases read a '|'-separated param naming a screen and one of its
 * children. Loading cases reset the loading bar, set the canvas loading flag, register an
 * IMemoryListener on ImageHandler, and then trigger the work. The listener clears the flag and
 * switches canvas state once the handler reports it has loaded. Score cases build a colon-joined
 * payload, encrypt it with crypt, and let linkChecker try each server address in turn until one
 * answers.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.connection.HTTPConnection;
import com.rennolix.efw.connection.ISmsListener;
import com.rennolix.efw.connection.SmsSender;
import com.rennolix.efw.controller.Animation;
import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.IMemoryListener;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.Component;
import com.rennolix.efw.ui.IFocusable;
import com.rennolix.efw.ui.Label;
import com.rennolix.efw.ui.OptionButton;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;
import com.rennolix.efw.ui.TextBox;
import com.rennolix.efw.util.Debug;
import com.rennolix.efw.util.StringEx;
import com.rennolix.efw.util.TEA;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

public class Action {

    /**
     * Maps each action name to the case label doAction switches on; it is filled once when the
     * class loads and is only read afterwards.
     */
    private static final Hashtable ACTIONS = new Hashtable();

    static {
        // The counter is incremented after every put, so START gets 0, RESUME 1 and so on in
        // listing order; inserting or moving a put renumbers every later name and breaks the match
        // with the case labels.
        int i = 0;
        ACTIONS.put("START", new Integer(i++));
        ACTIONS.put("RESUME", new Integer(i++));
        ACTIONS.put("OPENMENU", new Integer(i++));
        ACTIONS.put("EXIT", new Integer(i++));
        ACTIONS.put("SETCURRENTLEVEL", new Integer(i++));
        ACTIONS.put("RESTARTLEVEL", new Integer(i++));
        ACTIONS.put("RESTARTGAME", new Integer(i++));
        ACTIONS.put("MOREGAMES", new Integer(i++));
        ACTIONS.put("OPENURL", new Integer(i++));
        ACTIONS.put("CHANGESCREENTO", new Integer(i++));
        ACTIONS.put("SETLABELTEXT", new Integer(i++));
        ACTIONS.put("SETANIMATIONENABLED", new Integer(i++));
        ACTIONS.put("SETANIMATIONTIME", new Integer(i++));
        ACTIONS.put("SUBMITSCORE", new Integer(i++));
        ACTIONS.put("GETTOPSCORES", new Integer(i++));
        // These two bare increments skip 15 and 16, and the one before SETSOUND skips 18, so
        // CHANGELANGUAGE becomes 17 and SETSOUND 19, as the case labels in doAction expect.
        i++;
        i++;
        ACTIONS.put("CHANGELANGUAGE", new Integer(i++));
        i++;
        ACTIONS.put("SETSOUND", new Integer(i++));
        ACTIONS.put("PLAYSOUND", new Integer(i++));
        ACTIONS.put("GETSOUNDSTATE", new Integer(i++));
        ACTIONS.put("SETSCORETEXT", new Integer(i++));
        ACTIONS.put("SETVOLUME", new Integer(i++));
        ACTIONS.put("ADDSETTING", new Integer(i++));
        ACTIONS.put("REMOVESETTING", new Integer(i++));
        ACTIONS.put("GETSETTINGTO", new Integer(i++));
        ACTIONS.put("GETCURRENTSCORE", new Integer(i++));
        ACTIONS.put("ROUTEACTION", new Integer(i++));
        ACTIONS.put("SETSELECTED", new Integer(i++));
        ACTIONS.put("BUY", new Integer(i++));
        ACTIONS.put("SHARE", new Integer(i++));
        ACTIONS.put("RESETALLLEVELS", new Integer(i++));
        ACTIONS.put("SETRESULTTEXT", new Integer(i++));
        ACTIONS.put("SETMONEYTEXT", new Integer(i++));
        ACTIONS.put("SETTOTALMONEYTEXT", new Integer(i++));
        ACTIONS.put("SETCURRSCORETEXT", new Integer(i++));
    }

    /**
     * Object that triggered the action; CHANGELANGUAGE, SETSOUND and ADDSETTING treat it as an
     * OptionButton, and ROUTEACTION and BUY pass their own objects here when they create nested
     * actions.
     */
    Object sender;
    /**
     * Must be a key of ACTIONS, or getAction fails.
     */
    String action;
    /**
     * Usually '|'-separated fields such as "screen|child"; OPENMENU replaces a null or empty value
     * with a default screen id, and that value is then kept.
     */
    String param;
    boolean enabled;

    /**
     * Only stores the three values; nothing happens until doAction is called.
     */
    public Action(Object sender, String action, String param) {
        this.sender = sender;
        this.action = action;
        this.param = param;
    }

    /**
     * A name missing from the table makes get return null, and the cast and intValue then throw a
     * NullPointerException.
     */
    private int getAction(String action) {
        return ((Integer) ACTIONS.get(action)).intValue();
    }

    /**
     * Runs the behaviour for this action's code; a code with no case, such as 15, 16 or 18, falls
     * through the switch and does nothing.
     */
    public void doAction() {
        switch (getAction(action)) {
            case 0:
                // START
                ((ProgressBar) ((Screen) ScreenHolder.getInstance().getScreen("loadingscreen")).getChild("loading_bar")).setValue(0);
                // The bar is reset to 0 first, so the loading screen shown while this flag is set
                // starts from an empty bar; the listener below clears the flag.
                EMidlet.getInstance().canvas.loading = true;

                // Now read the settings !!!
                EMidlet.getInstance().settings = new Settings();
                // Settings are created and loaded before the level starts, so later GETSETTINGTO,
                // ADDSETTING and the money labels see the stored values.
                EMidlet.getInstance().settings.load();

                // Runs once ImageHandler reports its data loaded. It suspends the menu animations
                // so OPENMENU can restore them, builds a fresh InternalProcessor, switches the
                // canvas to GAME and starts the processor on its own thread.
                IMemoryListener listener = new IMemoryListener() {

                    public void onHandlerLoaded() {
                        AnimationHolder.getInstance().suspendAnimations();

                        EMidlet.getInstance().processor = new InternalProcessor(EMidlet.getInstance());
                        EMidlet.getInstance().canvas.setState(InternalCanvas.GAME);

                        new Thread(EMidlet.getInstance().processor).start();
                        try {
                            // The short sleep gives the new processor thread time to start before
                            // the loading flag drops and the canvas begins drawing the game.
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                        EMidlet.getInstance().canvas.loading = false;
                    }
                };

                // The listener is registered before the level change is requested, so it is
                // already in place when loading finishes.
                ImageHandler.getInstance().setListener(listener);
                // START always begins at level 0 with the flag true; SETCURRENTLEVEL and
                // RESTARTLEVEL pass false.
                LevelHolder.getInstance().setCurrentLevel(0, true);
                break;
            case 1:
                // RESUME
                EMidlet.getInstance().resume();
                // The processor is created in START's listener, so RESUME expects START to have
                // run earlier in this session.
                EMidlet.getInstance().processor.setPaused(false);
                break;
            case 2:
                // OPENMENU
                if (param == null || param.equals("")) {
                    param = "mainmenuscreen";
                }

                // Canvas and processor are paused before the image cache is cleared and animations
                // are reset, so neither one works on data that is being torn down.
                EMidlet.getInstance().canvas.setPaused(true);
                EMidlet.getInstance().processor.setPaused(true);

                ImageHandler.getInstance().clear();

                ((ProgressBar) ((Screen) ScreenHolder.getInstance().getScreen("loadingscreen")).getChild("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;

                // Level animations are dropped, and then the ones START suspended are brought back
                // for the menu.
                AnimationHolder.getInstance().removeAllAnimations();
                AnimationHolder.getInstance().restoreSuspended();

                // If we come from a level destroy all level related data.
                EMidlet.getInstance().canvas.setState(InternalCanvas.MENU);
                // The canvas is switched to MENU and unpaused before destroyGame, so it draws the
                // loading screen rather than the level while the game is torn down.
                EMidlet.getInstance().canvas.setPaused(false);

                EMidlet.getInstance().destroyGame();

                try {
                    // Gives other threads a moment after destroyGame before sounds and images are
                    // replaced.
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                // Game sounds are cleared and the menu sound set is loaded in their place.
                SoundHandler.getInstance().clear();
                SoundHandler.getInstance().load(GameXmlReader.getMenuSounds());

                // After the menu images load, this builds the activation screen if it is the
                // target, activates the target screen, clears the loading flag and calls the
                // screen's onShown hook. A ClassCastException, raised when the active entry is not
                // a Screen, is ignored, so onShown is simply skipped.
                listener = new IMemoryListener() {

                    public void onHandlerLoaded() {
                        if (param.equals("activationscreen")) {
                            ScreenFactory.createActivationScreen();
                        }
                        ScreenHolder.getInstance().setActiveScreenId(param);
                        EMidlet.getInstance().canvas.loading = false;

                        try {
                            final String id = ScreenHolder.getInstance().getActiveScreenId();
                            final Screen screen = (Screen) ScreenHolder.getInstance().getScreen(id);

                            if (screen.getActionListener() != null) {
                                screen.getActionListener().onShown();
                            }
                        } catch (ClassCastException ex) {

                        }
                    }
                };
                ImageHandler.getInstance().setListener(listener);
                // The load starts only after the menu listener is set, so its completion reaches
                // this listener and not the one left by an earlier case.
                ImageHandler.getInstance().load(GameXmlReader.getMenuImages());
                break;
            case 3:
                // EXIT
                EMidlet.getInstance().destroyApp(true);
                // destroyApp runs before notifyDestroyed, so cleanup happens before the platform
                // is told the app is gone; MOREGAMES, OPENURL and SHARE use the same order.
                EMidlet.getInstance().notifyDestroyed();
                break;
            case 4:
                // SETCURRENTLEVEL
                ((ProgressBar) ((Screen) ScreenHolder.getInstance().getScreen("loadingscreen")).getChild("loading_bar")).setValue(0);
                // The canvas stays in MENU state, showing the loading screen, while the processor
                // is paused for the level switch; the listener below resumes it and returns to
                // GAME.
                EMidlet.getInstance().canvas.loading = true;

                EMidlet.getInstance().canvas.setState(InternalCanvas.MENU);
                EMidlet.getInstance().canvas.setPaused(false);

                EMidlet.getInstance().processor.setPaused(true);

                listener = new IMemoryListener() {

                    public void onHandlerLoaded() {
                        EMidlet.getInstance().processor.setPaused(false);
                        EMidlet.getInstance().canvas.setState(InternalCanvas.GAME);
                        EMidlet.getInstance().canvas.loading = false;
                    }
                };

                ImageHandler.getInstance().setListener(listener);

                // "next" advances one level; any other value must be a decimal level index, or
                // parseInt throws NumberFormatException before the level changes.
                if (param.equals("next")) {
                    LevelHolder.getInstance().nextLevel();
                } else {
                    int level = Integer.parseInt(param);
                    LevelHolder.getInstance().setCurrentLevel(level, false);
                }
                break;
            case 5:
                // RESTARTLEVEL
                ((ProgressBar) ((Screen) ScreenHolder.getInstance().getScreen("loadingscreen")).getChild("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;

                EMidlet.getInstance().canvas.setState(InternalCanvas.MENU);
                EMidlet.getInstance().canvas.setPaused(false);

                // Same sequence as SETCURRENTLEVEL, but it reloads the level that is current now.
                EMidlet.getInstance().processor.setPaused(true);

                listener = new IMemoryListener() {

                    public void onHandlerLoaded() {
                        EMidlet.getInstance().processor.setPaused(false);
                        EMidlet.getInstance().canvas.setState(InternalCanvas.GAME);
                        EMidlet.getInstance().canvas.loading = false;
                    }
                };

                ImageHandler.getInstance().setListener(listener);
                // The current index is passed back in, so the level is rebuilt from its start.
                LevelHolder.getInstance().setCurrentLevel(LevelHolder.getInstance().getCurrentLevel(), false);
                break;
            case 6:
                // RESTARTGAME
                EMidlet.getInstance().destroyGame();

                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                Action startAction = new Action(sender, "START", null);
                startAction.doAction();
                break;

            case 7:
                // MOREGAMES

                if (!EMidlet.getInstance().getProperties().isMoreGamesEnabled()) {
                    // Returns when the property disables the feature; nothing follows the switch,
                    // so this acts like break.
                    return;
                }

                try {

                    // The query appends game id, game version, partner id, user id and producer to
                    // the configured base, and the game id appears under three keys: vj, id and
                    // gameid.
                    final String url = new StringBuffer(EMidlet.getInstance().getProperties().
                            getMoreGamesBase()).
                            append("&vj=").
                            append(EMidlet.getInstance().gameId).
                            append("&vg=").
                            append(EMidlet.getInstance().gameVersion).
                            append("&id=").
                            append(EMidlet.getInstance().gameId).
                            append("&gameid=").
                            append(EMidlet.getInstance().gameId).
                            append("&p=").
                            append(EMidlet.getInstance().getProperties().getPartnerId()).
                            append("&u=").
                            append(EMidlet.getInstance().getProperties().getUserId()).
                            append("&producer=").
                            append(EMidlet.getInstance().getProperties().getProducer()).toString();


                    // If the platform rejects the URL, the catch breaks out before the exit calls,
                    // so the app keeps running.
                    EMidlet.getInstance().platformRequest(url);

                    Debug.log("More Games: " + url);


                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                    break;
                }

                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();

                break;
            case 8:

                try {
                    // OPENURL
                    EMidlet.getInstance().platformRequest(param);
                    // The app closes only when platformRequest returned normally; on
                    // ConnectionNotFoundException it stays open.
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();

                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;

            case 9:
                // CHANGESCREENTO
                if (param.equals("activationscreen")) {
                    // The activation screen is built each time it is requested, before it becomes
                    // the active screen.
                    ScreenFactory.createActivationScreen();
                }

                ScreenHolder.getInstance().setActiveScreenId(param);
                break;

            case 10:
                // SETLABELTEXT

                final String[] params = StringEx.split(param, "|");
                // Expects "screen|label|text"; for example "options|title|menu_title" sets label
                // title on screen options, and the flag is true only when LocalizationSupport
                // finds a message for menu_title, that is, when the lookup does not return "???".
                Screen screen = (Screen) ScreenHolder.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final Label label = (Label) screen.getChild(params[1]);
                    if (label != null) {
                        label.setText(params[2], !LocalizationSupport.getMessage(params[2]).equals("???"));
                    }
                }
                break;
            case 11:
                // SETANIMATIONENABLED
                String[] aParams = StringEx.split(param, "|");
                // Expects "animationId|flag"; any flag other than exactly "true" disables the
                // animation, and a missing animation is ignored.
                Animation anim = AnimationHolder.getInstance().getAnimation(aParams[0]);
                if (anim != null) {
                    anim.setEnabled(aParams[1].equals("true"));
                }
                break;
            // SETANIMATIONTIME passes param to animate as an int; a non-numeric param throws
            // NumberFormatException.
            case 12:
                // SETANIMATIONTIME
                AnimationHolder.getInstance().animate(Integer.parseInt(param));
                break;
            case 13:
                // SUBMITSCORE

                String[] links = new String[]{"http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/"};
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    // With the property set, the list holds one entry, so linkChecker makes a
                    // single attempt and has no fallback.
                    links = new String[]{EMidlet.getInstance().getAppProperty("score-server")};
                }
                String textToEnc;
                String[] addresses;

                // Two layouts are accepted: "screen|textbox|label", where the result label sits on
                // the input screen, and "screen|textbox|resultScreen|label"; any other field count
                // sends nothing.
                final String[] opams = StringEx.split(param, "|");

                if (opams.length == 3) {
                    Screen s = (Screen) ScreenHolder.getInstance().getScreen(opams[0]);
                    if (s == null) {
                        return;
                    }

                    final TextBox box = (TextBox) s.getChild(opams[1]);
                    // A missing box or a blank name returns early, so nothing is saved locally and
                    // nothing is sent.
                    if (box == null || box.getText().trim().equals("")) {
                        return;
                    }

                    // Colon-joined payload gameId:10:name:bestTotal:0:efwVersion:1:1:0, with the
                    // literal fields fixed; a name "ann" with best total 120 gives
                    // gameId:10:ann:120:0:efwVersion:1:1:0.
                    textToEnc = new StringBuffer().
                            append(EMidlet.getInstance().gameId).append(":").
                            append("10").append(":").
                            append(box.getText()).append(":").
                            append(LevelHolder.getInstance().getBestTotalScore()).append(":").
                            append("0").append(":").
                            append(EMidlet.getInstance().efwVersion).append(":").
                            append("1").append(":").
                            append("1").append(":").
                            append("0").toString();

                    // Save highscore locally.
                    RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
                    // Stored as "name:score" under HighScore; GETTOPSCORES splits on ':' and uses
                    // only the first two parts, so a name that contains ':' shifts the score field
                    // it reads.
                    RecordHandler.getInstance().saveRecord(new KeyValuePair("HighScore", box.getText() + ":" + LevelHolder.getInstance().getBestTotalScore()));
                    RecordHandler.getInstance().closeRecordStore();

                    addresses = new String[links.length];
                    for (int i = 0; i < links.length; i++) {
                        // Each server gets the same encrypted payload in the en query parameter of
                        // submit_new.jsp.
                        addresses[i] = links[i] + "submit_new.jsp?en=" + crypt(textToEnc);
                    }

                    // The search starts at depth 0, the first address; the label may be null if
                    // the screen has no such child, and then the reply is not shown.
                    linkChecker(addresses, 0, (Label) s.getChild(opams[2]), 13);
                }

                if (opams.length == 4) {
                    final Screen ss = (Screen) ScreenHolder.getInstance().getScreen(opams[0]);
                    final Screen ls = (Screen) ScreenHolder.getInstance().getScreen(opams[2]);

                    // Both the input screen and the result screen must exist; otherwise nothing is
                    // saved or sent.
                    if (ss != null && ls != null) {

                        final TextBox box = (TextBox) ss.getChild(opams[1]);
                        if (box == null || box.getText().trim().equals("")) {
                            return;
                        }

                        textToEnc = new StringBuffer().
                                append(EMidlet.getInstance().gameId).append(":").
                                append("10").append(":").
                                append(box.getText()).append(":").
                                append(LevelHolder.getInstance().getBestTotalScore()).append(":").
                                append("0").append(":").
                                append(EMidlet.getInstance().efwVersion).append(":").
                                append("1").append(":").
                                append("1").append(":").
                                append("0").toString();

                        // Save highscore locally.
                        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
                        RecordHandler.getInstance().saveRecord(new KeyValuePair("HighScore", box.getText() + ":" + LevelHolder.getInstance().getBestTotalScore()));
                        RecordHandler.getInstance().closeRecordStore();

                        addresses = new String[links.length];
                        for (int i = 0; i < links.length; i++) {
                            addresses[i] = links[i] + "submit_new.jsp?en=" + crypt(textToEnc);
                        }

                        // Same submission as the three-field form, but the reply goes to a label
                        // on the separate result screen.
                        linkChecker(addresses, 0, (Label) ls.getChild(opams[3]), 13);
                    }
                }

                break;
            case 14:
                // GETTOPSCORES

                String[] links2 = new String[]{"http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/"};
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    links2 = new String[]{EMidlet.getInstance().getAppProperty("score-server")};
                }
                String textToEnc2;
                String[] addresses2;

                final String[] opams2 = StringEx.split(param, "|");

                // Expects "screen|label"; the top-score reply is written to that label.
                Screen s = (Screen) ScreenHolder.getInstance().getScreen(opams2[0]);
                if (s == null) {
                    return;
                }

                // Load the locally saved highscore.
                RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
                // Reads the name and score that SUBMITSCORE last saved.
                KeyValuePair highScoreData = RecordHandler.getInstance().getRecord("HighScore");
                RecordHandler.getInstance().closeRecordStore();

                String[] scoreParams = new String[2];
                if (highScoreData != null) {
                    final String data = highScoreData.getValue();
                    // The "name:score" value splits into name at index 0 and score at index 1;
                    // with no saved record the defaults "noname" and "0" are used.
                    scoreParams = StringEx.split(data, ":");
                } else {
                    scoreParams[0] = "noname";
                    scoreParams[1] = "0";
                }

                // Payload gameId:10:score:name, with the score before the name, the reverse of the
                // stored order.
                textToEnc2 = new StringBuffer().
                        append(EMidlet.getInstance().gameId).append(":").
                        append("10").append(":").
                        append(scoreParams[1]).append(":").
                        append(scoreParams[0]).toString();

                addresses2 = new String[links2.length];
                for (int i = 0; i < links2.length; i++) {
                    addresses2[i] = links2[i] + "topScore.jsp?high=" + crypt(textToEnc2);
                }

                // Case 14 tells linkChecker to parse the reply as a top-score list rather than
                // show it verbatim.
                linkChecker(addresses2, 0, (Label) s.getChild(opams2[1]), 14);
                break;
            case 17:
                // CHANGELANGUAGE
                final String[] lang = StringEx.split(param, "|");
                // param lists pairs "writerType|bundle|writerType|bundle...", and the selected
                // index i uses entries 2i and 2i+1; index 1 reads lang[2] and lang[3]. A writer
                // type other than hex, wex or string keeps the current type, but the bundle is
                // still replaced.
                if (sender instanceof OptionButton) {
                    final int selectedIndex = ((OptionButton) sender).getSelectedValueIndex();
                    final String writerType = lang[2 * selectedIndex];
                    if (writerType.equals("hex")) {
                        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_HEX);
                    } else if (writerType.equals("wex")) {
                        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_WEX);
                    } else if (writerType.equals("string")) {
                        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
                    }
                    LocalizationSupport._MESSAGES_BUNDLE = lang[2 * selectedIndex + 1];
                }

                // Reinitialised even when the sender is not an OptionButton, which reloads the
                // current bundle.
                LocalizationSupport.initLocalizationSupport();

                // Walks every Screen and reapplies each component's stored text key, so visible
                // texts switch to the new bundle. OptionButton is tested first, so an option
                // button gets both its values and its caption refreshed.
                Enumeration screens = ScreenHolder.getInstance().getScreens();
                while (screens.hasMoreElements()) {
                    Object o = screens.nextElement();
                    if (o instanceof Screen) {
                        screen = (Screen) o;
                        for (int i = 0; i < screen.getChildrenCount(); i++) {
                            Component c = screen.getChild(i);
                            if (c instanceof OptionButton) {
                                OptionButton ob = (OptionButton) c;
                                ob.setValues(ob.getValuesKeys(), true);
                                ob.setText(ob.getPlainTextKey(), true);
                            } else if (c instanceof Button) {
                                final Button b = (Button) c;
                                // Buttons without a text key keep their current text; labels are
                                // refreshed without that check.
                                if (b.getTextKey() != null) {
                                    b.setText(b.getTextKey(), true);
                                }
                            } else if (c instanceof Label) {
                                final Label l = (Label) c;
                                l.setText(l.getTextKey(), true);
                            }
                        }
                    }
                }
                break;
            case 19:
                //SETSOUND

                if (param == null || param.equals("")) {
                    // With no param, the sender's selected value key decides: a key containing
                    // "on", such as "sound_on", enables sound, and one without it disables sound.
                    OptionButton button = (OptionButton) sender;
                    final boolean option = button.getValuesKeys()[button.getSelectedValueIndex()].indexOf("on") > -1;
                    SoundHandler.getInstance().setEnabled(option);
                } else {
                    // Any param other than exactly "true" disables sound.
                    SoundHandler.getInstance().setEnabled(param.equals("true"));
                }
                break;
            case 20:
                // PLAYSOUND
                if (!SoundHandler.getInstance().isPlaying()) {
                    // A request made while a sound is playing is dropped and is not queued.
                    SoundHandler.getInstance().play(param);
                }
                break;
            case 21:
                // GETSOUNDSTATE
                String[] sParams = StringEx.split(param, "|");
                // Expects "screen|optionButton"; while a sound is playing, it selects the first
                // value whose lower-cased text contains "on", and otherwise leaves the selection
                // unchanged.
                screen = (Screen) ScreenHolder.getInstance().getScreen(sParams[0]);
                if (screen == null) {
                    return;
                }

                final OptionButton button = (OptionButton) screen.getChild(sParams[1]);
                if (button == null) {
                    return;
                }

                for (int i = 0; i < button.getValues().length; i++) {
                    if (SoundHandler.getInstance().isPlaying()) {
                        if (button.getValues()[i].toLowerCase().indexOf("on") != -1) {
                            button.setSelectedValueIndex(i);
                            break;
                        }
                    }
                }
                break;
            case 22:
                // SETSCORETEXT
                final String[] scoreLabelParams = StringEx.split(param, "|");

                Screen scoreScreen = (Screen) ScreenHolder.getInstance().getScreen(scoreLabelParams[0]);
                if (scoreScreen != null) {
                    final Label scoreLabel = (Label) scoreScreen.getChild(scoreLabelParams[1]);
                    // Shows the best total across levels, not the current run; the false flag
                    // passes the text as given.
                    final String bestScore = "Best Score: " + LevelHolder.getInstance().getBestTotalScore();
                    if (scoreLabel != null) {
                        scoreLabel.setText(bestScore, false);
                    }
                }
                break;
            case 23:
                // SETVOLUME
                final String[] volumeParams = StringEx.split(param, "|");
                // Expects "screen|optionButton"; index 0 sets volume 50, index 1 sets 100, and any
                // other index sets 33.
                screen = (Screen) ScreenHolder.getInstance().getScreen(volumeParams[0]);
                if (screen == null) {
                    return;
                }

                final OptionButton option = (OptionButton) screen.getChild(volumeParams[1]);
                if (option == null) {
                    return;
                }

                if (option.getSelectedValueIndex() == 0) {
                    SoundHandler.getInstance().setVolume(50);
                } else if (option.getSelectedValueIndex() == 1) {
                    SoundHandler.getInstance().setVolume(100);
                } else {
                    SoundHandler.getInstance().setVolume(33);
                }
                break;
            case 24:
                // ADDSETTING
                if (sender instanceof OptionButton) {
                    // From an OptionButton it stores the button id mapped to the selected index as
                    // a decimal string, which GETSETTINGTO later parses back; otherwise param must
                    // be "key|value".
                    final OptionButton ob = (OptionButton) sender;
                    EMidlet.getInstance().settings.add(new KeyValuePair(ob.getId(), String.valueOf(ob.getSelectedValueIndex())));
                } else {
                    final String[] ps = StringEx.split(param, "|");
                    EMidlet.getInstance().settings.add(new KeyValuePair(ps[0], ps[1]));
                }
                break;
            case 25:
                // REMOVESETTING
                EMidlet.getInstance().settings.remove(param);
                break;
            case 26:
                // GETSETTINGTO
                String[] sv = StringEx.split(param, "|");
                screen = (Screen) ScreenHolder.getInstance().getScreen(sv[0]);
                if (screen == null) {
                    return;
                }

                OptionButton ob = (OptionButton) screen.getChild(sv[1]);
                if (ob == null) {
                    return;
                }

                // Expects "screen|optionButton" and looks up the setting under the button's id;
                // with no stored value the selection is left unchanged.
                final String value = EMidlet.getInstance().settings.get(ob.getId());
                if (value == null) {
                    return;
                }
                // The stored value must be a decimal index, as ADDSETTING writes it from an
                // OptionButton, or parseInt throws.
                ob.setSelectedValueIndex(Integer.parseInt(value));

                break;
            case 27:
                // GETCURRENTSCORE
                String[] sc = StringEx.split(param, "|");
                screen = (Screen) ScreenHolder.getInstance().getScreen(sc[0]);
                if (screen != null) {
                    Label scoreLabel1 = (Label) screen.getChild(sc[1]);
                    if (scoreLabel1 != null) {
                        // Shows the current total score as a plain number.
                        scoreLabel1.setText(String.valueOf(LevelHolder.getInstance().getCurrentTotalScore()), false);
                    }
                }
                break;
            case 28:
                // ROUTEACTION
                final String[] actionParams = StringEx.split(param, "|");
                // Expects six fields "screen|button|event|actionName|text|target"; for example
                // "menu|play|action_performed|CHANGESCREENTO|play_key|gamescreen" gives type 1 and
                // a new CHANGESCREENTO action with param gamescreen. An unrecognised event name
                // keeps type 0.
                screen = (Screen) ScreenHolder.getInstance().getScreen(actionParams[0]);
                if (screen != null) {
                    final Button b = (Button) screen.getChild(actionParams[1]);
                    if (b != null) {
                        // The button text is set from field 4 with the flag true, the same flag
                        // used when language changes reapply keys.
                        b.setText(actionParams[4], true);

                        int actionType = 0;
                        if (actionParams[2].equals("action_performed")) {
                            actionType = 1;
                        } else if (actionParams[2].equals("on_selected")) {
                            actionType = 2;
                        } else if (actionParams[2].equals("on_deselected")) {
                            actionType = 3;
                        } else if (actionParams[2].equals("on_value_change")) {
                            actionType = 4;
                        } else if (actionParams[2].equals("on_shown")) {
                            actionType = 5;
                        } else if (actionParams[2].equals("on_close")) {
                            actionType = 6;
                        }

                        final String actionName = actionParams[3];
                        final String targetScreen = actionParams[5];

                        // The routed action uses the button as its sender and field 5 as its
                        // param; it is added to the button's listener and not run now.
                        final Action action = new Action(b, actionName, targetScreen);
                        b.getActionListener().addAction(actionType, action);
                    }
                }
                break;
            case 29:
                // SETSELECTED
                final String[] selectionParams = StringEx.split(param, "|");
                // Expects "screen|component"; every focusable child is deselected first, so at
                // most the named one ends up selected.
                screen = (Screen) ScreenHolder.getInstance().getScreen(selectionParams[0]);
                if (screen == null) {
                    return;
                }

                final int compSize = screen.getChildrenCount();
                for (int i = 0; i < compSize; i++) {
                    Component comp = screen.getChild(i);
                    if (comp != null && comp instanceof IFocusable) {
                        IFocusable fc = (IFocusable) comp;
                        fc.setSelected(false);
                    }
                }

                Component comp = screen.getChild(selectionParams[1]);
                if (comp == null) {
                    return;
                }

                if (comp instanceof IFocusable) {
                    IFocusable fc = (IFocusable) comp;
                    fc.setSelected(true);
                    // The screen's selected index is set to the named child's position among the
                    // children.
                    for (int i = 0; i < compSize; i++) {
                        Component c = screen.getChild(i);
                        if (c != null) {
                            if (c.equals(comp)) {
                                screen.setSelectedIndex(i);
                            }
                        }
                    }

                    // If the component still reports not selected after setSelected(true), the
                    // screen moves selection on with selectNext.
                    if (!fc.isSelected()) {
                        screen.selectNext();
                    }
                }
                break;
            case 30:
                // BUY

                if (EMidlet.getInstance().getProperties().getBuyMessage() == null || EMidlet.getInstance().getProperties().getBuyPhone() == null) {
                    // Without both a message and a phone number from the properties, no SMS is
                    // attempted.
                    return;
                }

                // On failure the activated screen is built in its failed form and shown. On
                // success Mode "f" is saved in the game record store and the mode is set to 1
                // before the success form is built and shown through a nested CHANGESCREENTO
                // action.
                final SmsSender smsSender = new SmsSender();
                smsSender.setListener(new ISmsListener() {

                    public void failed() {
                        ScreenFactory.createActivatedScreen(false);
                        final Action action = new Action(this, "CHANGESCREENTO", "activatedscreen");
                        action.doAction();
                    }

                    public void success() {
                        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
                        RecordHandler.getInstance().saveRecord(new KeyValuePair("Mode", "f"));
                        RecordHandler.getInstance().closeRecordStore();
                        GameModeHandler.getInstance().mode = 1;

                        ScreenFactory.createActivatedScreen(true);
                        final Action action = new Action(this, "CHANGESCREENTO", "activatedscreen");
                        action.doAction();
                    }
                });
                // The try count from the properties is passed to the sender along with the message
                // and the number.
                smsSender.send(EMidlet.getInstance().getProperties().getBuyMessage(),
                        EMidlet.getInstance().getProperties().getBuyPhone(),
                        EMidlet.getInstance().getProperties().getBuyTryCount());
                break;
            case 31:
                // SHARE
                try {
                    // The shared value from param comes first in the query, followed by the game
                    // id.
                    final StringBuffer url = new StringBuffer("http://social.example/social.jsp?s=").
                            append(param).
                            append("&id=").
                            append(EMidlet.getInstance().gameId);

                    EMidlet.getInstance().platformRequest(url.toString());
                    Debug.log("Social: " + url);
                    // As with OPENURL, the app closes only after the platform accepted the
                    // request.
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            case 32:
                // RESETALLLEVELS
                LevelHolder.getInstance().resetAllLevels();
                break;
            case 33:
                // SETRESULTTEXT
                setLabelText("Score: " + LevelHolder.getInstance().getLevel(LevelHolder.getInstance().getCurrentLevel()).getCurrentScore());
                break;
            case 34:
                // SETMONEYTEXT: the money of the last game, as the game keeps it in the settings
                setLabelText("Money: " + EMidlet.getInstance().settings.get("CurrMoney"));
                break;
            case 35:
                // SETTOTALMONEYTEXT
                setLabelText("Total Money: " + EMidlet.getInstance().settings.get("Money"));
                break;
            case 36:
                // SETCURRSCORETEXT
                setLabelText("Level Best: " + LevelHolder.getInstance().getLevel(LevelHolder.getInstance().getCurrentLevel()).getBestScore());
                break;
        }
    }

    /**
     * Sets the text of the label the param names ("screen|label"), when the screen has it.
     */
    private void setLabelText(String text) {
        // param needs at least two fields; a missing screen or label leaves everything unchanged.
        final String[] params = StringEx.split(param, "|");
        final Screen screen = (Screen) ScreenHolder.getInstance().getScreen(params[0]);
        if (screen != null && screen.getChild(params[1]) != null) {
            ((Label) screen.getChild(params[1])).setText(text, false);
        }
    }

    /**
     * Null or empty input becomes "NA", so there are always bytes to encrypt. The ciphertext bytes
     * are written as signed decimals joined by ':', so bytes 12, -5 and 7 give "12:-5:7", a form
     * that needs no further URL encoding.
     */
    private String crypt(String txt) {
        if (txt == null || txt.equals("")) {
            txt = "NA";
        }

        // The key is built from the default-charset bytes of the constant string, so every request
        // uses the same key.
        final TEA tea = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
        byte[] crypt = tea.encrypt(txt.getBytes());

        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < crypt.length; i++) {
            result.append(crypt[i]);
            if (i != (crypt.length - 1)) {
                result.append(":");
            }
        }

        return result.toString();
    }

    /**
     * Tries one address per call, starting at depth. A null reply makes the callback call this
     * method again with depth + 1, and the search stops once depth reaches the array length,
     * leaving the label untouched. caseNo 13 shows a submit reply as given, and 14 parses a
     * top-score list.
     */
    private void linkChecker(final String[] addresses, final int depth, final Label label, final int caseNo) {
        // This bound ends the fallback; an empty address array makes no request at all.
        if (depth >= addresses.length) {
            return;
        }
        final HTTPConnection http = new HTTPConnection() {

            public void onTextReceived(String text) {
                if (text == null) {
                    // No answer from this server, try the next one.
                    linkChecker(addresses, depth + 1, label, caseNo);
                } else {
                    // Here text is not null, so the error message replaces it only when the reply
                    // is empty.
                    if (caseNo == 13) {
                        if (label != null) {
                            label.setText(text);
                        }
                        if (label != null && (text == null || text.equals(""))) {
                            label.setText("An Error Occured. \n Please check your connection");
                        }
                    } else if (caseNo == 14) {
                        // The list starts at the first "1."; the last two characters are dropped
                        // and '@' separators become line breaks. For example "x1. ann 120@2. bob
                        // 90" plus two trailing characters gives "1. ann 120 \n 2. bob 90". A
                        // reply without "1." shows the error text.
                        int index = text.indexOf("1.");
                        if (index == -1 && label != null) {
                            label.setText("An Error Occured. \n Please check your connection");
                        } else if (index != -1) {
                            text = text.substring(index);
                            text = text.substring(0, text.length() - 2);
                            final String[] lines = StringEx.split(text, "@");
                            final StringBuffer buffer = new StringBuffer(lines[0]);
                            for (int i = 1; i < lines.length; i++) {
                                buffer.append(" \n ").append(lines[i]);
                            }

                            if (label != null) {
                                label.setText(buffer.toString());
                            }
                        }
                    }
                }
            }

            // Only text replies are expected, so image replies are ignored.
            public void onImageReceived(Image image) {
            }
        };

        // The address and depth stay captured in the callback above, so a failure there knows
        // which entry to try next.
        http.askRemoteText(addresses[depth]);
        Debug.log("Link Checker: " + addresses[depth]);
    }
}
