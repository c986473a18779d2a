/*
 * Turns a named UI action and a '|'-separated argument string into its effect on screens, widgets,
 * sound, settings, level loading, score upload and the platform. A command is built with the
 * widget it belongs to, an action name and an argument. runAction looks the name up in a static
 * table and runs one branch of a switch. Most branches find a screen through ScreenManager and a
 * component on it by the names in the argument, then change that component or a shared singleton
 * such as GameProgress, SoundManager, TweenManager or the settings cache held by EMidlet. Score
 * branches store a local record, encode a payload with encodeParams and pass a list of server URLs
 * to sendRequest, which starts an asynchronous text load.
 */
package com.rennolix.efw.manager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.BaseScreen;
import unnamed.Encryptor;
import unnamed.FocusableWidget;
import unnamed.FontManager;
import unnamed.GameProgress;
import unnamed.ImageCache;
import unnamed.Localizer;
import unnamed.MenuItem;
import unnamed.OptionButton;
import unnamed.ProgressBar;
import unnamed.RecordEntry;
import unnamed.RecordStore;
import unnamed.ScreenManager;
import unnamed.SmsSender;
import unnamed.SoundManager;
import unnamed.Strings;
import unnamed.TextBox;
import unnamed.TextItem;
import unnamed.Tween;
import unnamed.TweenManager;
import unnamed.Widget;

/**
 * Each instance keeps its target and action for life; only argument can change afterwards, as when
 * OPENMENU writes a default screen name into it.
 */
public final class ActionCommand {

    /**
     * The widget that owns this command. CHANGELANGUAGE, SETSOUND and ADDSETTING read an
     * OptionButton from it, and RESTARTGAME passes it on to the START command it creates.
     */
    private Object target;
    /**
     * Key into actionCodes. A name missing from the table makes runAction fail with a
     * NullPointerException when it unboxes the code.
     */
    private String action;
    /**
     * Package-visible parameter text, usually several fields joined by '|'. Most branches index
     * the split fields without checking their count, so too few fields raise
     * ArrayIndexOutOfBoundsException. Null is handled only by OPENMENU and SETSOUND, and START
     * never reads it.
     */
    String argument;

    // Maps action names to the codes handled in runAction()
    private static final Hashtable actionCodes = new Hashtable();

    static {
        // The codes link this table to the switch in runAction, and 15, 16 and 18 are unassigned.
        // A new action needs both a put here and a matching case.
        actionCodes.put("START", new Integer(0));
        actionCodes.put("RESUME", new Integer(1));
        actionCodes.put("OPENMENU", new Integer(2));
        actionCodes.put("EXIT", new Integer(3));
        actionCodes.put("SETCURRENTLEVEL", new Integer(4));
        actionCodes.put("RESTARTLEVEL", new Integer(5));
        actionCodes.put("RESTARTGAME", new Integer(6));
        actionCodes.put("MOREGAMES", new Integer(7));
        actionCodes.put("OPENURL", new Integer(8));
        actionCodes.put("CHANGESCREENTO", new Integer(9));
        actionCodes.put("SETLABELTEXT", new Integer(10));
        actionCodes.put("SETANIMATIONENABLED", new Integer(11));
        actionCodes.put("SETANIMATIONTIME", new Integer(12));
        actionCodes.put("SUBMITSCORE", new Integer(13));
        actionCodes.put("GETTOPSCORES", new Integer(14));
        actionCodes.put("CHANGELANGUAGE", new Integer(17));
        actionCodes.put("SETSOUND", new Integer(19));
        actionCodes.put("PLAYSOUND", new Integer(20));
        actionCodes.put("GETSOUNDSTATE", new Integer(21));
        actionCodes.put("SETSCORETEXT", new Integer(22));
        actionCodes.put("SETVOLUME", new Integer(23));
        actionCodes.put("ADDSETTING", new Integer(24));
        actionCodes.put("REMOVESETTING", new Integer(25));
        actionCodes.put("GETSETTINGTO", new Integer(26));
        actionCodes.put("GETCURRENTSCORE", new Integer(27));
        actionCodes.put("ROUTEACTION", new Integer(28));
        actionCodes.put("SETSELECTED", new Integer(29));
        actionCodes.put("BUY", new Integer(30));
        actionCodes.put("SHARE", new Integer(31));
        actionCodes.put("RESETALLLEVELS", new Integer(32));
        actionCodes.put("SETIMAGE", new Integer(33));
    }

    /**
     * Stores the values without checking them; the argument is parsed only when runAction runs, so
     * a malformed one fails then and not here.
     */
    public ActionCommand(Object target, String action, String args) {
        this.target = target;
        this.action = action;
        this.argument = args;
    }

    /**
     * Has no default branch. Several branches return early when a named screen or component is
     * missing, and in that case nothing changes.
     */
    public void runAction() {

        // Unboxes the table entry directly, so an unknown action name throws here before any
        // branch runs.
        int actionCode = ((Integer) actionCodes.get(action)).intValue();
        switch (actionCode) {
            // GETSOUNDSTATE takes "screen|option" and moves the option to the first value that
            // matches the current sound state.
            case 21:
                String str[] = Strings.split(argument, "|");
                BaseScreen screen = (BaseScreen) ScreenManager.getInstance().getScreen(str[0]);
                if (screen != null) {
                    OptionButton item = (OptionButton) screen.getComponent(str[1]);
                    if (item != null) {
                        for (int i = 0; i < item.getValues().length; i++) {
                            // A value counts as "on" when it contains "on" in any letter case.
                            // With values {"Sound on", "Sound off"} and sound disabled, index 0
                            // fails the test and index 1 is selected.
                            if (SoundManager.getInstance().isEnabled() == !(item.getValues()[i].toLowerCase().indexOf("on") == -1)) {
                                item.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                }

                break;

            // SETSCORETEXT takes "screen|label" and writes the stored best score from getScore
            // with a fixed English prefix, so a score of 120 shows "Best Score: 120".
            case 22:
                String str1[] = Strings.split(argument, "|");
                BaseScreen screen1 = (BaseScreen) ScreenManager.getInstance().getScreen(str1[0]);
                if (screen1 != null) {
                    TextItem item = (TextItem) screen1.getComponent(str1[1]);
                    String txt = "Best Score: " + GameProgress.getInstance().getScore();
                    if (item != null) {
                        item.setText(txt, false);
                    }
                }

                break;

            // MOREGAMES opens a catalogue page, then exits the app.
            case 7:
                try {
                    final AppConfig buy = EMidlet.getInstance().getProperties();
                    StringBuffer buf = new StringBuffer();

                    // A producer of "studio" picks the first base address and any other value
                    // picks the second. The record id is then appended under three parameter
                    // names.
                    String urly = buy.producer.equals("studio") ?
                                    "http://studio.example/?linksource=moregames" :
                                    "http://partner.example/game/?partner=STU";

                    buf.append(urly);
                    buf.append("&vj=").append(EMidlet.getInstance().recordId);
                    buf.append("&vg=").append(EMidlet.getInstance().version);
                    buf.append("&id=").append(EMidlet.getInstance().recordId);
                    buf.append("&gameid=").append(EMidlet.getInstance().recordId);
                    buf.append("&p=").append(EMidlet.getInstance().getProperties().partnerParam);
                    buf.append("&u=").append(EMidlet.getInstance().getProperties().urlParam);
                    buf.append("&producer=").append(EMidlet.getInstance().getProperties().producer);

                    EMidlet.getInstance().platformRequest(buf.toString());

                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }

                // These calls sit after the catch, so the app is also destroyed when
                // platformRequest throws ConnectionNotFoundException.
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;

            // CHANGELANGUAGE reads its argument as pairs "fontKey|language", and the target's
            // selected index i picks fields 2i and 2i+1. With "wex|L1|hex|L2" and index 1, the
            // font size becomes 0 and the language "L2". A font key other than the three tested
            // leaves the font size unchanged.
            case 17:
                String[] languages = Strings.split(argument, "|");
                if (target instanceof OptionButton) {
                    OptionButton choiceItem = ((OptionButton) target);
                    int selectedIndex = choiceItem.getSelectedIndex();
                    String str2 = languages[selectedIndex * 2];
                    if (str2.equals("hex")) {
                        FontManager.getInstance().setFontSize(0);
                    } else if (str2.equals("wex")) {
                        FontManager.getInstance().setFontSize(1);
                    } else if (str2.equals("string")) {
                        FontManager.getInstance().setFontSize(2);
                    }
                    Localizer.language = languages[selectedIndex * 2 + 1];
                }
                // Runs even when the target is not an OptionButton, and then reloads the current
                // Localizer.language.
                Localizer.load();

                // After the reload, each OptionButton, MenuItem and TextItem on every BaseScreen
                // has its stored option or text set again with the flag true. OptionButtons first
                // rebuild their option list, and MenuItems without an option are skipped.
                Enumeration screenI = ScreenManager.getInstance().getScreens();
                while (screenI.hasMoreElements()) {
                    Object s = screenI.nextElement();

                    if (s instanceof BaseScreen) {
                        BaseScreen ba = (BaseScreen) s;
                        for (int i = 0; i < ba.getComponentCount(); i++) {
                            Widget comp = ba.getComponentAt(i);
                            if (comp instanceof OptionButton) {
                                OptionButton item = (OptionButton) comp;
                                item.setOptions(item.getChoices(), true);
                                item.setText(item.getOption(), true);
                            } else if (comp instanceof MenuItem) {
                                MenuItem item = (MenuItem) comp;
                                if (item.getOption() != null) {
                                    item.setText(item.getOption(), true);
                                }

                            } else if (comp instanceof TextItem) {
                                TextItem item = (TextItem) comp;
                                item.setText(item.getText(), true);
                            }
                        }
                    }
                }
                break;

            // SUBMITSCORE takes either three fields, "screen|textbox|label" on one screen, or four
            // fields, "inputScreen|textbox|labelScreen|label". Any other count does nothing.
            case 13:
                String urls[] = {
                            "http://203.0.113.1:80/",
                            "http://203.0.113.2:80/",
                            "http://203.0.113.3:80/"
                        };
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    urls = new String[] {EMidlet.getInstance().getAppProperty("score-server")};
                }

                String[] actionArg = Strings.split(argument, "|");
                if (actionArg.length == 3) {
                    BaseScreen currentScreen = (BaseScreen) ScreenManager.getInstance().getScreen(actionArg[0]);
                    if (currentScreen == null) {
                        return;
                    }
                    final TextBox field = (TextBox) currentScreen.getComponent(actionArg[1]);
                    // An empty or whitespace-only name stops the submission before anything is
                    // stored or sent.
                    if (field == null || field.getText().trim().equals("")) {
                        return;
                    }

                    // Nine colon-joined fields, with the entered name and the stored score third
                    // and fourth. With record id 7, name "Ann", score 120 and title "T", this
                    // gives "7:10:Ann:120:0:T:1:1:0".
                    String nc = EMidlet.getInstance().recordId + ":"
                                + "10"
                                + ":" + field.getText() + ":"
                                + GameProgress.getInstance().getScore() + ":"
                                + "0" + ":"
                                + EMidlet.getInstance().title + ":"
                                + "1" + ":"
                                + "1" + ":"
                                + "0";

                    // The name and score are saved locally as "name:score" under the key HighScore
                    // before any request is made. GETTOPSCORES reads this record back.
                    RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                    RecordStore.getInstance().add(new RecordEntry("HighScore",
                                field.getText() + ":" + GameProgress.getInstance().getScore()));
                    RecordStore.getInstance().close();

                    // Every server base gets the same encoded payload. sendRequest starts at index
                    // 0 and is given the label and the code 13 of this action.
                    String[] urls_ = new String[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        String url = urls[i] + "submit_new.jsp?en=" + encodeParams(nc);
                        urls_[i] = url;
                    }
                    sendRequest(urls_, 0, (TextItem) currentScreen.getComponent(actionArg[2]),
                                13);

                
                } else if (actionArg.length == 4) {
                    // In the four-field form the label can live on another screen, and both
                    // screens must exist before anything is done.
                    BaseScreen inputScreen = (BaseScreen) ScreenManager.getInstance().getScreen(actionArg[0]);
                    BaseScreen labelScreen = (BaseScreen) ScreenManager.getInstance().getScreen(actionArg[2]);

                    if (inputScreen == null || labelScreen == null) {
                        return;
                    }

                    final TextBox input1 = (TextBox) inputScreen.getComponent(actionArg[1]);
                    if (input1 == null || input1.getText().trim().equals("")) {
                        return;
                    }

                    // Same payload layout as the three-field form, built from this input.
                    String nc = EMidlet.getInstance().recordId + ":"
                                + "10"
                                + ":" + input1.getText() + ":"
                                + GameProgress.getInstance().getScore() + ":"
                                + "0" + ":"
                                + EMidlet.getInstance().title + ":"
                                + "1" + ":"
                                + "1" + ":"
                                + "0";

                    RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                    RecordStore.getInstance().add(new RecordEntry("HighScore",
                                input1.getText() + ":" + GameProgress.getInstance().getScore()));
                    RecordStore.getInstance().close();

                    String[] urls_ = new String[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        String url = urls[i] + "submit_new.jsp?en=" + encodeParams(nc);
                        urls_[i] = url;
                    }
                    sendRequest(urls_, 0, (TextItem) labelScreen.getComponent(actionArg[3]),
                                13);
                }
                
                break;


            // GETTOPSCORES takes "screen|label" and queries the servers with the saved best score.
            case 14:
                String urls1[] = {
                            "http://203.0.113.1:80/",
                            "http://203.0.113.2:80/",
                            "http://203.0.113.3:80/"
                        };
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    urls1 = new String[] {EMidlet.getInstance().getAppProperty("score-server")};
                }
                String[] _argKeys = Strings.split(argument, "|");
                BaseScreen currentScreen = (BaseScreen) ScreenManager.getInstance().getScreen(_argKeys[0]);
                if (currentScreen == null) {
                    return;
                }
                // Reads the saved HighScore record. Without one, the defaults "noname" and "0" are
                // sent.
                RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                RecordEntry high = RecordStore.getInstance().getRecord("HighScore");
                RecordStore.getInstance().close();
                String[] val = {"noname", "0"};
                if (high != null) {
                    String value = high.getValue();
                    val = Strings.split(value, ":");
                }

                // The payload puts the score before the name, the reverse of the stored
                // "name:score". A stored "Ann:120" with record id 7 gives "7:10:120:Ann".
                String nc = EMidlet.getInstance().recordId + ":"
                            + "10"
                            + ":" + val[1] + ":"
                            + val[0];
                String[] urls_ = new String[urls1.length];
                for (int i = 0; i < urls1.length; i++) {
                    String url = urls1[i] + "topScore.jsp?high=" + encodeParams(nc);
                    urls_[i] = url;
                }
                sendRequest(urls_, 0, (TextItem) currentScreen.getComponent(_argKeys[1]),
                            14);
                break;

            // SETLABELTEXT takes "screen|label|text". The flag is true only when
            // Localizer.translate returns something other than "???" for the text.
            case 10:
                String[] args = Strings.split(argument, "|");
                BaseScreen screen2 = (BaseScreen) ScreenManager.getInstance().getScreen(args[0]);
                if (screen2 != null) {
                    TextItem item = (TextItem) screen2.getComponent(args[1]);
                    if (item != null) {
                        item.setText(args[2], !Localizer.translate(args[2]).equals("???"));
                    }
                }
                break;

            // GETSETTINGTO takes "screen|option" and looks up the option's key in the settings
            // cache.
            case 26:
                final String[] options = Strings.split(argument, "|");
                BaseScreen b_screen = (BaseScreen) ScreenManager.getInstance().getScreen(options[0]);
                if (b_screen != null) {
                    OptionButton item = (OptionButton) b_screen.getComponent(options[1]);
                    // On a fresh install nothing is stored yet, and the option keeps its default.
                    if (item != null && EMidlet.getInstance().settings.getRecord(item.getKey()) != null) {
                        // The stored value must be a decimal index, as ADDSETTING writes it;
                        // otherwise parseInt throws NumberFormatException.
                        item.setSelectedIndex(Integer.parseInt(EMidlet.getInstance().settings.getRecord(item.getKey())));
                    }
                }
                break;

            // ADDSETTING stores the target OptionButton's key with its selected index as text, so
            // index 2 is stored as "2". Without such a target it stores the argument "key|value"
            // as given.
            case 24:
                if (target instanceof OptionButton) {
                    final OptionButton item2 = (OptionButton) target;
                    EMidlet.getInstance().settings.putRecord(new RecordEntry(item2.getKey(),
                                String.valueOf(item2.getSelectedIndex())));
                } else {
                    final String[] opt = Strings.split(argument, "|");
                    EMidlet.getInstance().settings.putRecord(new RecordEntry(opt[0], opt[1]));
                }
                break;

            // REMOVESETTING uses the whole argument as the record key without splitting it.
            case 25:
                RecordCache settingsCache = EMidlet.getInstance().settings;
                // Once the settings are cached, only the cache is changed; otherwise the record store is
                if (settingsCache.loaded) {
                    settingsCache.entries.remove(argument);
                } else {
                    RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                    RecordStore.getInstance().remove(argument);
                    RecordStore.getInstance().close();
                }
                break;

            // SETVOLUME takes "screen|option" and maps the option index to a volume: 0 gives 50, 1
            // gives 100 and any other index gives 33.
            case 23:
                String strx[] = Strings.split(argument, "|");
                BaseScreen screenx = (BaseScreen) ScreenManager.getInstance().getScreen(strx[0]);
                if (screenx != null) {
                    OptionButton item = (OptionButton) screenx.getComponent(strx[1]);
                    if (item != null) {
                        if (item.getSelectedIndex() == 0) {
                            SoundManager.getInstance().setVolume(50);
                        } else if (item.getSelectedIndex() == 1) {
                            SoundManager.getInstance().setVolume(100);
                        } else {
                            SoundManager.getInstance().setVolume(33);
                        }
                    }
                }

                break;

            // OPENURL uses the argument as the full address. The destroy calls are inside the try,
            // so the app exits only when the request did not throw.
            case 8:
                try {
                    EMidlet.getInstance().platformRequest(argument);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException ex1) {
                    ex1.printStackTrace();
                }
                break;

            // BUY sends an SMS only when both the message and the phone number are configured. Its
            // listener is handed this command.
            case 30:
                if (EMidlet.getInstance().getProperties().buyMessage != null) {
                    if (EMidlet.getInstance().getProperties().buyPhone != null) {
                        SmsSender sms = new SmsSender();
                        sms.setListener(new ActivationChoiceListener(this));
                        sms.sendSms(EMidlet.getInstance().getProperties().buyMessage,
                                    EMidlet.getInstance().getProperties().buyPhone,
                                    EMidlet.getInstance().getProperties().buyTryCount);
                    }
                }
                break;

            // SHARE wraps the same game page, built from the record id, in one of three share
            // addresses chosen by the argument.
            case 31:
                try {
                    String share_uri = "http://studio.example/showgame.jsp?id2=" + EMidlet.getInstance().recordId;

                    if (argument.equals("facebook")) {
                        EMidlet.getInstance().platformRequest("http://www.facebook.com/sharer.php?u=" + share_uri);
                    } else if (argument.equals("twitter")) {
                        EMidlet.getInstance().platformRequest("http://twitter.com/home?" + share_uri);
                    } else if (argument.equals("vk")) {
                        EMidlet.getInstance().platformRequest("http://vkontakte.ru/share.php?url=" + share_uri);
                    }

                    // Reached for any argument, so an unrecognised one opens nothing but still
                    // exits the app.
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();

                } catch (ConnectionNotFoundException ex1) {
                    ex1.printStackTrace();
                }
                break;

            // START resets the loading bar and marks the canvas as loading. It then replaces the
            // settings cache with a fresh copy of every record in the game store.
            case 0:
                final ProgressBar bar = (ProgressBar) ((BaseScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                bar.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;
                EMidlet.getInstance().settings = new RecordCache();
                RecordCache cache = EMidlet.getInstance().settings;
                RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                RecordEntry entries[] = RecordStore.getInstance().getRecords();
                for (int i = 0; i < entries.length; i++) {
                    RecordEntry entry = entries[i];
                    cache.entries.put(entry.getKey(), entry.getValue());
                }

                RecordStore.getInstance().close();
                // From here on REMOVESETTING edits this cache instead of the record store.
                cache.loaded = true;
                // The image-cache listener is set before setLevel, the same order used by
                // RESTARTLEVEL and SETCURRENTLEVEL.
                ScreenBuilder loader = new ScreenBuilder(this);
                ImageCache.getInstance().setListener(loader);
                GameProgress.getInstance().setLevel(0);
                break;

            case 32:
                GameProgress.getInstance().clear();
                break;

            // ROUTEACTION takes six fields, "screen|item|event|action|label|args". It relabels the
            // MenuItem and attaches a new command to it, with the item as that command's target.
            case 28:
                String ActionParam[] = Strings.split(argument, "|");
                BaseScreen current_screen = (BaseScreen) ScreenManager.getInstance().getScreen(ActionParam[0]);
                if (current_screen != null) {
                    MenuItem item = (MenuItem) current_screen.getComponent(ActionParam[1]);
                    if (item != null) {
                        item.setText(ActionParam[4], true);
                        // Event names map to slots 1 through 6, and an unknown name leaves slot 0.
                        // With "menu|play|on_selected|PLAYSOUND|Play|click", a PLAYSOUND command
                        // with argument "click" goes into slot 2. The nested argument cannot
                        // contain '|', because the split above would cut it.
                        int coi = 0;
                        if (ActionParam[2].equals("action_performed")) {
                            coi = 1;
                        } else if (ActionParam[2].equals("on_selected")) {
                            coi = 2;
                        } else if (ActionParam[2].equals("on_deselected")) {
                            coi = 3;
                        } else if (ActionParam[2].equals("on_value_change")) {
                            coi = 4;
                        } else if (ActionParam[2].equals("on_shown")) {
                            coi = 5;
                        } else if (ActionParam[2].equals("on_close")) {
                            coi = 6;
                        }

                        ActionCommand _command =
                                    new ActionCommand(item, ActionParam[3], ActionParam[5]);

                        item.getListener().addListener(coi, _command);
                    }
                }
                break;

            // RESUME resumes the midlet, then unpauses the game engine.
            case 1:
                EMidlet.getInstance().resume();
                EMidlet.getInstance().gameEngine.setPaused(false);
                break;
            // EXIT destroys and ends the midlet without saving anything here.
            case 3:
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;

            // RESTARTLEVEL prepares loading like SETCURRENTLEVEL but reloads the level already in
            // play by passing getCurrentLevel back to setLevel.
            case 5:
                final ProgressBar bar3 = (ProgressBar) ((BaseScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                bar3.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;
                EMidlet.getInstance().gameCanvas.setState(0);
                EMidlet.getInstance().gameCanvas.setPaused(false);
                EMidlet.getInstance().gameEngine.setPaused(true);
                ContinueGameTask continueGameTask = new ContinueGameTask(this);
                ImageCache.getInstance().setListener(continueGameTask);
                GameProgress.getInstance().setLevel(GameProgress.getInstance().getCurrentLevel());
                break;
            // SETCURRENTLEVEL takes "next" to advance. Any other text must be a decimal level
            // number, or parseInt throws.
            case 4:
                final ProgressBar bar2 = (ProgressBar) ((BaseScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                bar2.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;
                // The canvas is reset to state 0 and unpaused while the engine stays paused during
                // loading.
                EMidlet.getInstance().gameCanvas.setState(0);
                EMidlet.getInstance().gameCanvas.setPaused(false);
                EMidlet.getInstance().gameEngine.setPaused(true);
                RestartGameTask levelBuilder = new RestartGameTask(this);
                ImageCache.getInstance().setListener(levelBuilder);
                if (argument.equals("next")) {
                    GameProgress.getInstance().nextLevel();
                } else {
                    GameProgress.getInstance().setLevel(Integer.parseInt(argument));
                }
                break;
            // SETSOUND with an empty or null argument reads the target's selected choice and
            // enables sound when it contains lowercase "on". Otherwise only the exact text "true"
            // enables sound.
            case 19:
                if (argument == null || argument.equals("")) {
                    OptionButton soundItem = (OptionButton) target;
                    boolean enabled = soundItem.getChoices()[soundItem.getSelectedIndex()].indexOf("on") >= 0;
                    SoundManager.getInstance().setEnabled(enabled);
                } else {
                    SoundManager.getInstance().setEnabled(argument.equals("true"));
                }
                break;
            // PLAYSOUND is ignored while a sound is playing, so a request neither interrupts nor
            // queues.
            case 20:
                if (!SoundManager.getInstance().isPlaying()) {
                    SoundManager.getInstance().play(argument);
                }
                break;
            // OPENMENU writes the default screen name into the field, so the command handed to
            // ScreenSwitchTask carries it.
            case 2:
                if (argument == null || argument.equals("")) {
                    argument = "mainmenuscreen";
                }
                // Pauses both loops, clears images and tweens, resets the loading bar and canvas,
                // and shuts the midlet down. After a 50 ms wait it stops and replaces the sounds,
                // then loads the menu images.
                EMidlet.getInstance().gameCanvas.setPaused(true);
                EMidlet.getInstance().gameEngine.setPaused(true);
                ImageCache.getInstance().clear();
                final ProgressBar bar1 = (ProgressBar) ((BaseScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                bar1.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;
                TweenManager.getInstance().clear();
                TweenManager.getInstance().resume();
                EMidlet.getInstance().gameCanvas.setState(0);
                EMidlet.getInstance().gameCanvas.setPaused(false);
                EMidlet.getInstance().shutdown();
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance()
                            .setSounds(ConfigLoader.getSounds());
                // The listener is registered before loadAllAsync starts.
                ScreenSwitchTask screenSwitchTask = new ScreenSwitchTask(this);
                ImageCache.getInstance().setListener(screenSwitchTask);
                ImageCache.getInstance().loadAllAsync(ConfigLoader.getMenuImages());
                break;
            // CHANGESCREENTO builds the activation screen just before showing it. Any other name
            // must already be registered with ScreenManager.
            case 9:
                if (argument.equals("activationscreen")) {
                    ScreenBuilder.createActivationScreen();
                }
                ScreenManager.getInstance().showScreen(argument);
                break;
            // RESTARTGAME shuts down, waits 50 ms, then runs a new START synchronously with the
            // same target. That rebuilds the settings cache and loads level 0.
            case 6:
                EMidlet.getInstance().shutdown();
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                ActionCommand startCommand = new ActionCommand(target, "START", null);
                startCommand.runAction();
                break;
            // SETANIMATIONENABLED takes "tween|flag". A missing tween is ignored, and any flag
            // other than "true" disables the tween.
            case 11:
                String[] argum = Strings.split(argument, "|");
                Tween tween = TweenManager.getInstance().getTween(argum[0]);
                if (tween != null) tween.setEnabled(argum[1].equals("true"));
                break;

            // GETCURRENTSCORE shows the current score from getCurrentScore as a bare number,
            // unlike the best score shown by SETSCORETEXT.
            case 27:
                String strs[] = Strings.split(argument, "|");
                BaseScreen scr = (BaseScreen) ScreenManager.getInstance().getScreen(strs[0]);
                if (scr != null) {
                    TextItem item = (TextItem) scr.getComponent(strs[1]);
                    if (item != null) {
                        item.setText(String.valueOf(GameProgress.getInstance().getCurrentScore()),
                                    false);
                    }
                }
                break;

            // SETSELECTED takes "screen|component". It first clears focus on every focusable
            // widget, then focuses the named one.
            case 29:
                String strin[] = Strings.split(argument, "|");
                BaseScreen s = (BaseScreen) ScreenManager.getInstance().getScreen(strin[0]);
                if (s == null) {
                    return;
                }
                int count = s.getComponentCount();
                Widget item;
                for (int i = 0; i < count; i++) {
                    item = s.getComponentAt(i);
                    if (item != null && item instanceof FocusableWidget) {
                        FocusableWidget c = (FocusableWidget) item;
                        c.setFocused(false);
                    }
                }
                item = s.getComponent(strin[1]);
                if (item == null) {
                    return;
                }
                if (item instanceof FocusableWidget) {
                    FocusableWidget c = (FocusableWidget) item;
                    c.setFocused(true);
                    // The screen's focus index is set to the position of each component equal to
                    // the target, so with several matches the last one wins.
                    for (int i = 0; i < count; i++) {
                        Widget item1 = s.getComponentAt(i);
                        if (item1 != null && item1.equals(item)) {
                            s.setFocusIndex(i);
                        }
                    }
                    // If the widget did not take focus, focusNext moves focus on to another
                    // component.
                    if (!c.isFocused()) {
                        s.focusNext();
                    }
                }
                break;
            // SETANIMATIONTIME passes a decimal number from the argument to TweenManager.update.
            case 12:
                int time = Integer.parseInt(argument);
                TweenManager.getInstance().update(time);
                break;


        }
    }

    // Encrypts the text and joins the resulting bytes with ':'
    private static String encodeParams(String key) {
        // A null or empty key is replaced by "NA", so encryption always gets input.
        if (key == null || key.equals("")) {
            key = "NA";
        }
        Encryptor in = new Encryptor("ENCRYPTION_KEY".getBytes());
        byte[] bytes = in.encrypt(key.getBytes());
        StringBuffer buffer = new StringBuffer();
        // Java bytes are signed, so encrypted bytes 12, -5 and 77 become "12:-5:77", with no
        // trailing colon.
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(bytes[i]);
            if (i != bytes.length - 1) buffer.append(":");
        }
        key = buffer.toString();
        return key;
    }

    /**
     * Does nothing once index passes the end of the list. Otherwise it builds a parser with this
     * command, the whole list, the index, the label and the code, and starts loading the URL at
     * that index.
     */
    private void sendRequest(String urls[], int index, TextItem labelItem, int command) {

        if (index >= urls.length) {
            return;
        }
        String url = urls[index];
        AdResponseParser parser = new AdResponseParser(this, urls, index, labelItem, command);
        parser.loadTextAsync(url);
    }

    /**
     * Static package-level access to the private sendRequest for other classes in this package.
     */
    static void sendRequestFor(ActionCommand actionCommand, String[] urls, int index,
                TextItem item, int command) {
        actionCommand.sendRequest(urls, index, item, command);
    }
}
