/*
 * Turns an action name plus an optional argument into one effect on the game framework: starting
 * or restarting levels, reloading the menu, switching screens, editing labels and text areas,
 * sound and volume, key remapping, language switching, stored settings and online scores. A
 * command is built with the widget that fired it, an action name and an argument; run() looks the
 * name up in a static table and switches on the code it finds. Most arguments are several fields
 * joined by '|' and split with Sprite.split, usually a screen name first and then a component
 * name, both resolved through ScreenManager and ComponentPanel. Score requests are encrypted by
 * encrypt and handed to sendRequest, which starts a ResponseHandler on one URL out of a list. Any
 * Throwable raised inside run is rethrown unchecked.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import unnamed.AnimationManager;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.KeyMapperProvider;
import unnamed.KeyValueRecord;
import unnamed.Language;
import unnamed.RecordManager;
import unnamed.Sprite;
import unnamed.SoundManager;
import unnamed.TaskRunner;
import unnamed.TextRenderer;
import unnamed.XteaCipher;

/**
 * A command keeps no state beyond its three fields, but the OPENMENU case may overwrite argument
 * with a default screen name, so running the same instance again afterwards uses the replaced
 * value.
 */
public final class ActionCommand {

    /**
     * Maps each action name to the code that run() switches on; it is filled once in the static
     * block and only read afterwards. For a name missing from the table, get returns null and the
     * unboxing in run throws a NullPointerException, which leaves run through rethrowUnchecked.
     */
    private static final Hashtable actionCodes = new Hashtable();

    /**
     * The widget that fired the command; several cases cast it to MoreItem or OptionItem, so its
     * type must match the action being run.
     */
    private Object target;
    private String action;
    /**
     * Has no access modifier, so it is visible across the package; it holds the action's
     * parameters, often as '|'-separated fields.
     */
    String argument;

    public ActionCommand(Object target, String action, String actionParam) {
        this.target = target;
        this.action = action;
        argument = actionParam;
    }

    static {
        // Codes run consecutively from 0 to 29 and must stay in step with the case labels in run.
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
        actionCodes.put("CHANGEKEY", new Integer(15));
        actionCodes.put("SETDEFAULTKEYS", new Integer(16));
        actionCodes.put("CHANGELANGUAGE", new Integer(17));
        actionCodes.put("SAVEKEYCHANGES", new Integer(18));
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
    }

    /**
     * Each case reads argument in its own format, and most screen-based cases do nothing when the
     * named screen or component is not found.
     */
    public final void run() {
        try {
            switch (((Integer) actionCodes.get(action)).intValue()) {

                // Resets the loading bar and marks the loading canvas as loading, then registers
                // StartGameAction as the image cache's loader before asking GameState to load
                // level 0, so the loader is already in place when the load starts.
                case 0:
                    ((ProgressBar) ((ComponentPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setProgress(0);
                    EMidlet.getInstance().loadingCanvas.loading = true;
                    ImageCache.getInstance().setLoader(new StartGameAction());
                    GameState.getInstance().loadLevel(0);
                    break;
                case 1:
                    EMidlet.getInstance().resume();
                    EMidlet.getInstance().gameLoop.setPaused(false);
                    break;
                case 2:
                    // An empty or null argument falls back to the main menu screen name, and the
                    // replacement is written into the field of this command, which is later passed
                    // to ScreenLoadAction.
                    if (argument == null || argument.equals("")) {
                        argument = "mainmenuscreen";
                    }
                    // Tears down the current state in a fixed order: empty the image cache, reset
                    // the loading bar, restart animations and the task runner, show the loading
                    // canvas and route key input to it, then release the midlet's resources.
                    ImageCache.getInstance().clear();
                    ((ProgressBar) ((ComponentPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setProgress(0);
                    EMidlet.getInstance().loadingCanvas.loading = true;

                    AnimationManager.getInstance().reset();
                    AnimationManager.getInstance().start();
                    TaskRunner.getInstance().clearTasks();
                    TaskRunner.getInstance().resume();
                    EMidlet.getInstance().loadingCanvas.paused = false;
                    Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().loadingCanvas);
                    KeyMapperProvider.getInstance().getKeyMapper().setCanvas(EMidlet.getInstance().loadingCanvas);

                    EMidlet.getInstance().releaseResources();

                    // Sleeps 50 ms between releasing resources and touching sounds; an
                    // InterruptedException here is caught below and rethrown unchecked.
                    Thread.sleep(50);
                    SoundManager.getInstance().releaseAll();
                    SoundManager.getInstance().preload(GameXmlLoader.getSounds());
                    // ScreenLoadAction is registered as the loader before the menu images are
                    // preloaded, and it receives this command, so the chosen screen name travels
                    // with it.
                    ImageCache.getInstance().setLoader(
                            new ScreenLoadAction(this));
                    ImageCache.getInstance().preload(
                            GameXmlLoader.getMenuImages());
                    break;
                // Destroys the app and then notifies the platform, the usual MIDP order for an
                // exit the midlet starts itself.
                case 3:
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                    break;
                case 4:
                    ((ProgressBar) ((ComponentPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setProgress(0);
                    EMidlet.getInstance().loadingCanvas.loading = true;
                    EMidlet.getInstance().loadingCanvas.paused = false;
                    // Unlike START, this registers ReturnToMenuCommand as the loader, and unlike
                    // RESTARTLEVEL it does not put the loading canvas on the display here.
                    ImageCache.getInstance().setLoader(new ReturnToMenuCommand());
                    // Argument is either the word next or a decimal level number; for example, 3
                    // loads level 3. Other text makes parseInt throw NumberFormatException, and a
                    // null argument fails on equals.
                    if (argument.equals("next")) {
                        GameState.getInstance().nextLevel();
                    } else {
                        GameState.getInstance().loadLevel(Integer.parseInt(argument));
                    }
                    break;
                // Reloads whatever level GameState reports as current, with ReturnToMenuAction as
                // the loader, after putting the loading canvas on screen.
                case 5:
                    ((ProgressBar) ((ComponentPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setProgress(0);
                    EMidlet.getInstance().loadingCanvas.loading = true;
                    Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().loadingCanvas);
                    ImageCache.getInstance().setLoader(new ReturnToMenuAction());
                    GameState.getInstance().loadLevel(GameState.getInstance().getCurrentLevel());
                    break;
                // Releases resources, waits 50 ms, shows the loading canvas and points key input
                // at it, then runs a new START command on the same target, so a restart follows
                // the START path exactly.
                case 6:
                    EMidlet.getInstance().releaseResources();
                    Thread.sleep(50);
                    Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().loadingCanvas);
                    KeyMapperProvider.getInstance().getKeyMapper().setCanvas(EMidlet.getInstance().loadingCanvas);
                    new ActionCommand(target, "START", null).run();
                    break;
                case 7:
                    // Builds the more-games request from a base string with query parameters
                    // appended in a fixed order; the game id is sent twice, under id and gameid.
                    // The string is sent as built and never goes through encrypt. The platform
                    // request is issued before the midlet destroys itself.
                    String encryptedUrl = EMidlet.getInstance().getMoreGamesBase() + "&vj=" + EMidlet.getInstance().getEfwVersion() + "&vg=" + EMidlet.getInstance().getGameVersion() + "&id=" + EMidlet.getInstance().getGameId() + "&gameid=" + EMidlet.getInstance().getGameId() + "&p=" + EMidlet.getInstance().getPartnerId() + "&u=" + EMidlet.getInstance().getUserId() + "&producer=" + EMidlet.getInstance().getProducer();
                    EMidlet.getInstance().platformRequest(encryptedUrl);

                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                    break;
                case 8:
                    // The argument is used as the URL verbatim, and the app then exits the same
                    // way as EXIT.
                    EMidlet.getInstance().platformRequest(argument);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                    break;
                case 9:
                    // The argument is a screen name passed straight to ScreenManager.
                    ScreenManager.getInstance().setCurrent(argument);
                    break;
                case 10:
                    // Format is screen|component|text; for example, pause|title|Paused sets the
                    // source of TextArea title on screen pause, and the call is skipped when
                    // either lookup returns null.
                    String[] params2 = Sprite.split(argument, "|");
                    ComponentPanel panel = (ComponentPanel) ScreenManager.getInstance().getScreen(params2[0]);
                    if (panel != null) {
                        TextArea area = (TextArea) panel.getComponent(params2[1]);
                        if (area != null) {
                            area.setSource(params2[2], true);
                        }
                    }
                    break;
                case 11:
                    String[] model = Sprite.split(argument, "|");
                    Sprite sprite = AnimationManager.getInstance().getSprite(model[0]);
                    if (sprite != null) {
                        // Format is sprite|flag; only the exact string true enables the sprite,
                        // and any other text disables it.
                        sprite.setEnabled(model[1].equals("true"));
                    }

                    break;
                case 12:
                    // The argument must be a decimal number; it is handed to
                    // AnimationManager.setSpeed.
                    AnimationManager.getInstance().setSpeed(Integer.parseInt(argument));
                    break;
                case 13:
                    // Three default base URLs make up the server list, and sendRequest starts from
                    // index 0 of the URLs built from it.
                    String[] cartmanSayings = {
                        "http://203.0.113.1:80/",
                        "http://203.0.113.2:80/",
                        "http://203.0.113.3:80/"
                    };
                    // The JAD "score-server" names the server to use in place of these.
                    if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                        // A one-element array replaces the defaults, so exactly one request URL is
                        // built below.
                        cartmanSayings = new String[] {EMidlet.getInstance().getAppProperty("score-server")};
                    }
                    // Two argument layouts are accepted. Three fields screen|inputBox|resultArea
                    // keep the input and the result on one screen, while four fields
                    // inputScreen|inputBox|boardScreen|resultArea put the result on another
                    // screen. Any other field count does nothing.
                    String[] subParams2 = Sprite.split(argument, "|");

                    if (subParams2.length == 3) {
                        ComponentPanel parentPanel = (ComponentPanel) ScreenManager.getInstance().getScreen(subParams2[0]);
                        if (parentPanel == null) {
                            break;
                        }
                        TextBox inputField = (TextBox) parentPanel.getComponent(subParams2[1]);
                        // A blank or whitespace-only name cancels the submission before anything
                        // is stored or sent.
                        if (inputField == null || inputField.getText().trim().equals("")) {
                            break;
                        }

                        // The payload is nine colon-separated fields: game id, the fixed 10, the
                        // typed name, best score, fixed 0, framework version, then fixed 1, 1 and
                        // 0. For game 42, name Ann, best score 500 and version v it reads
                        // 42:10:Ann:500:0:v:1:1:0; a colon inside the typed name adds an extra
                        // field.
                        String scoreParams = EMidlet.getInstance().getGameId() + ":" + "10" + ":" + inputField.getText() + ":" + GameState.getInstance().getBestScore() + ":" + "0" + ":" + EMidlet.getInstance().getEfwVersion() + ":" + "1" + ":" + "1" + ":" + "0";
                        // Name and best score are saved locally as highScore before any network
                        // call, in the name:score form that GETTOPSCORES later splits on ':'.
                        RecordManager.getInstance().save(new KeyValueRecord("highScore", inputField.getText() + ":" + GameState.getInstance().getBestScore()));


                        // Each base URL gets the encrypted payload appended after
                        // submit_new.jsp?en=, and encrypt is called once per URL.
                        String[] urls7 = new String[cartmanSayings.length];
                        for (int i = 0; i < cartmanSayings.length; i++) {
                            urls7[i] = cartmanSayings[i] + "submit_new.jsp?en=" + encrypt(scoreParams);
                        }

                        // The request starts at index 0 with the result area from the same screen
                        // and request kind 13; the area passed is null when no component has that
                        // name.
                        sendRequest(urls7, 0, (TextArea) parentPanel.getComponent(subParams2[2]), 13);
                    }

                    if (subParams2.length == 4) {
                        ComponentPanel inputPanel = (ComponentPanel) ScreenManager.getInstance().getScreen(subParams2[0]);
                        ComponentPanel scoreBoard = (ComponentPanel) ScreenManager.getInstance().getScreen(subParams2[2]);

                        if (inputPanel == null || scoreBoard == null) {
                            break;
                        }
                        TextBox inputField = (TextBox) inputPanel.getComponent(subParams2[1]);
                        if (inputField == null || inputField.getText().trim().equals("")) {
                            break;
                        }

                        String scoreParams = EMidlet.getInstance().getGameId() + ":" + "10" + ":" + inputField.getText() + ":" + GameState.getInstance().getBestScore() + ":" + "0" + ":" + EMidlet.getInstance().getEfwVersion() + ":" + "1" + ":" + "1" + ":" + "0";
                        RecordManager.getInstance().save(new KeyValueRecord("highScore", inputField.getText() + ":" + GameState.getInstance().getBestScore()));


                        String[] urls7 = new String[cartmanSayings.length];
                        for (int i = 0; i < cartmanSayings.length; i++) {
                            urls7[i] = cartmanSayings[i] + "submit_new.jsp?en=" + encrypt(scoreParams);
                        }

                        // Same as the three-field path, except that the result area is looked up
                        // on the board screen.
                        sendRequest(urls7, 0, (TextArea) scoreBoard.getComponent(subParams2[3]), 13);
                        break;
                    }


                    break;
                case 14:
                    // Uses the same default server list and score-server override as SUBMITSCORE.
                    String[] cartmanSayings5 = {
                        "http://203.0.113.1:80/",
                        "http://203.0.113.2:80/",
                        "http://203.0.113.3:80/"
                    };
                    if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                        cartmanSayings5 = new String[] {EMidlet.getInstance().getAppProperty("score-server")};
                    }

                    // Argument format is screen|resultArea.
                    String[] subParams3 = Sprite.split(argument, "|");

                    ComponentPanel parentPanel2 = (ComponentPanel) ScreenManager.getInstance().getScreen(subParams3[0]);
                    if (parentPanel2 == null) {
                        break;
                    }


                    // Without a highScore record the name is noname and the score 0; otherwise the
                    // stored name:score is split, so record[0] holds the name and record[1] the
                    // score.
                    KeyValueRecord kvr = RecordManager.getInstance().find("highScore");
                    String[] record = new String[2];

                    if (kvr != null) {
                        record = Sprite.split(kvr.getValue(), ":");
                    } else {
                        record[0] = "noname";
                        record[1] = "0";
                    }

                    // The query payload is gameId:10:score:name, with score before name, the
                    // reverse of the stored order; for example, stored Ann:500 for game 42 gives
                    // 42:10:500:Ann.
                    String scoreParams2 = EMidlet.getInstance().getGameId() + ":" + "10" + ":" + record[1] + ":" + record[0];
                    String[] urls73 = new String[cartmanSayings5.length];
                    for (int i = 0; i < cartmanSayings5.length; i++) {
                        urls73[i] = cartmanSayings5[i] + "topScore.jsp?high=" + encrypt(scoreParams2);
                    }
                    // Passes 14 as the request kind, where a submission passes 13.
                    sendRequest(urls73, 0, (TextArea) parentPanel2.getComponent(subParams3[1]), 14);

                    break;
                case 15:
                    // The argument names the key-settings screen, and the target must be a
                    // MoreItem. Every other MoreItem there whose text equals the clicked item's
                    // text is set to ..., the placeholder that SAVEKEYCHANGES treats as
                    // unassigned.
                    ComponentPanel panel4 = (ComponentPanel) ScreenManager.getInstance().getScreen(argument);

                    if (panel4 == null) {
                        break;
                    }
                    int componentCount = panel4.getComponentCount();
                    MoreItem clickedItem = (MoreItem) target;

                    for (int i = 0; i < componentCount; i++) {
                        Widget component = panel4.getComponentAt(i);
                        if (component instanceof MoreItem) {
                            MoreItem item = (MoreItem) component;
                            if (clickedItem.getText().equals(item.getText()) && !clickedItem.equals(item)) {
                                item.setRawText("...", false);
                            }
                        }
                    }
                    break;
                case 16:
                    ComponentPanel panel5 = (ComponentPanel) ScreenManager.getInstance().getScreen(argument);

                    if (panel5 == null) {
                        break;
                    }
                    // The record store name is set to the game id before all keys are registered.
                    RecordManager.getInstance().setStoreName(Integer.toString(EMidlet.getInstance().getGameId()));
                    KeyMapperProvider.getInstance().getKeyMapper().registerAllKeys();

                    int componentCount2 = panel5.getComponentCount();

                    for (int i = 0; i < componentCount2; i++) {
                        Widget component = panel5.getComponentAt(i);
                        if (component instanceof MoreItem) {
                            MoreItem item = (MoreItem) component;
                            // Each MoreItem's displayed text is reset from its getText2 value,
                            // dropping any unsaved change made on the screen.
                            item.setRawText(item.getText2(), true);
                        }
                    }

                    break;
                case 17:

                    // hex:0|wex:1|string:2

                    String[] thisList = Sprite.split(argument, "|");
                    // The argument holds renderMode|languageCode pairs, and the OptionItem's index
                    // i selects fields 2i and 2i+1. With argument hex|en|string|fr and index 1,
                    // render mode 2 is chosen and Language.code becomes fr. An unknown mode leaves
                    // the render mode as it was but still sets the code.
                    if (target instanceof OptionItem) {
                        OptionItem optionItem = (OptionItem) target;
                        int index = optionItem.getIndex();
                        String renderMode = thisList[index << 1];
                        if (renderMode.equals("hex")) {
                            TextRenderer.getInstance().setRenderMode(0);
                        } else if (renderMode.equals("wex")) {
                            TextRenderer.getInstance().setRenderMode(1);
                        } else if (renderMode.equals("string")) {
                            TextRenderer.getInstance().setRenderMode(2);
                        }
                        Language.code = thisList[(index << 1) + 1];
                    }

                    // Language.apply runs even when the target is not an OptionItem. Afterwards,
                    // on every element from getNames that is a ComponentPanel, option items,
                    // labels and text areas are set again from their stored text with true, so
                    // their shown text is recomputed after the change.
                    Language.apply();
                    Enumeration names = ScreenManager.getInstance().getNames();
                    while (names.hasMoreElements()) {
                        Object next = names.nextElement();
                        if (next instanceof ComponentPanel) {
                            ComponentPanel currentPanel = (ComponentPanel) next;
                            for (int i = 0; i < currentPanel.getComponentCount(); i++) {
                                Widget component = currentPanel.getComponentAt(i);
                                if (component instanceof OptionItem) {
                                    OptionItem item = (OptionItem) component;
                                    item.setOptions(item.getOptions(), true);
                                    item.setRawText(item.getValue(), true);
                                } else if (component instanceof LabelItem) {
                                    LabelItem item2 = (LabelItem) component;
                                    // Labels with no raw text are skipped.
                                    if (item2.getRawText() != null) {
                                        item2.setRawText(item2.getRawText(), true);
                                    }
                                } else if (component instanceof TextArea) {
                                    TextArea text3 = (TextArea) component;
                                    text3.setSource(text3.getSourceText(), true);
                                }
                            }
                        }
                    }

                    break;
                case 18:
                    // Collects the MoreItems on the named screen and notes whether any still shows
                    // the ... placeholder.
                    boolean isReady = true;
                    ComponentPanel panel6 = (ComponentPanel) ScreenManager.getInstance().getScreen(argument);
                    if (panel6 == null) {
                        break;
                    }
                    Vector items = new Vector();
                    int componentCount22 = panel6.getComponentCount();
                    for (int i = 0; i < componentCount22; i++) {
                        Widget component = panel6.getComponentAt(i);
                        if (component instanceof MoreItem) {
                            items.addElement(component);
                            if (((MoreItem) component).getText().equals("...")) {
                                isReady = false;
                            }
                        }
                    }
                    // Swaps happen only after the whole scan, so a screen with even one unassigned
                    // row changes no keys and shows the Warning screen instead. Otherwise each
                    // item swaps getText2 for getText, the default keys are registered, and the
                    // menu screen is shown.
                    if (isReady) {
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            MoreItem item = (MoreItem) items.elementAt(i);
                            KeyMapperProvider.getInstance().getKeyMapper().swapKeys(item.getText2(), item.getText());
                        }
                        KeyMapperProvider.getInstance().getKeyMapper().registerDefaultKeys();
                        ScreenManager.getInstance().setCurrent("menu");
                    } else {
                        ScreenManager.getInstance().setCurrent("Warning");
                    }

                    break;
                case 19:
                    // With no argument, the target OptionItem decides: sound is enabled when the
                    // selected option text contains the lowercase substring on, so a text of On
                    // disables it. Any argument other than true or false leaves the setting
                    // unchanged.
                    if (argument == null || argument.equals("")) {
                        OptionItem option = (OptionItem) target;
                        boolean value = option.getOptions()[option.getIndex()].indexOf("on") >= 0;
                        SoundManager.getInstance().setEnabled(value);
                    } else {
                        if (argument.equals("true")) {
                            SoundManager.getInstance().setEnabled(true);
                        } else if (argument.equals("false")) {
                            SoundManager.getInstance().setEnabled(false);
                        }
                    }

                    break;
                case 20:
                    // A sound starts only when nothing is playing; a request made during playback
                    // is dropped, not queued.
                    if (!SoundManager.getInstance().isPlaying()) {
                        SoundManager.getInstance().play(argument);
                    }
                    break;
                case 21:

                    String[] seq = Sprite.split(argument, "|");
                    ComponentPanel parent = (ComponentPanel) ScreenManager.getInstance().getScreen(seq[0]);
                    if (parent == null) {
                        break;
                    }
                    OptionItem option = (OptionItem) parent.getComponent(seq[1]);
                    if (option == null) {
                        break;
                    }
                    // Mirrors playback into the option: index 0 while something is playing, index
                    // 1 otherwise.
                    option.setIndex(SoundManager.getInstance().isPlaying() ? 0 : 1);
                    break;
                case 22:
                    String[] texts = Sprite.split(argument, "|");
                    ComponentPanel componentPanel = (ComponentPanel) ScreenManager.getInstance().getScreen(texts[0]);
                    if (componentPanel == null) {
                        break;
                    }
                    TextArea ta = (TextArea) componentPanel.getComponent(texts[1]);
                    // Appends the current score and a best-score line to the area's existing text,
                    // so each run appends again; for example, Score: with score 120 and best 300
                    // becomes Score: 120, then a newline, then Best Score- 300.
                    String scoreInfo = " \n Best Score- " + GameState.getInstance().getBestScore();
                    if (ta != null) {
                        ta.setSource(ta.getText() + GameState.getInstance().getScore() + scoreInfo, false);
                    }
                    break;

                case 23:
                    String[] list = Sprite.split(argument, "|");
                    ComponentPanel cp3 = (ComponentPanel) ScreenManager.getInstance().getScreen(list[0]);
                    if (cp3 == null) {
                        break;
                    }
                    OptionItem oi = (OptionItem) cp3.getComponent(list[1]);
                    if (oi == null) {
                        break;
                    }
                    // The option index sets the volume: 0 gives 50, 1 gives 100, and any other
                    // index gives 33.
                    if (oi.getIndex() == 0) {
                        SoundManager.getInstance().setVolume(50);
                    } else if (oi.getIndex() == 1) {
                        SoundManager.getInstance().setVolume(100);
                    } else {
                        SoundManager.getInstance().setVolume(33);
                    }

                    break;

                case 24:
                    // From an OptionItem, the key is its label and the value its index as text;
                    // otherwise the argument supplies key|value. GETSETTINGTO reads these back by
                    // label.
                    if (target instanceof OptionItem) {
                        OptionItem oi2 = (OptionItem) target;
                        EMidlet.getInstance().settings.add(new KeyValueRecord(oi2.label, String.valueOf(oi2.getIndex())));
                    } else {
                        String[] settingArgs = Sprite.split(argument, "|");
                        EMidlet.getInstance().settings.add(new KeyValueRecord(settingArgs[0], settingArgs[1]));
                    }
                    break;

                case 25:
                    // The argument is the key to drop.
                    EMidlet.getInstance().settings.remove(argument);
                    break;
                case 26:
                    String[] list3 = Sprite.split(argument, "|");
                    ComponentPanel cp6 = (ComponentPanel) ScreenManager.getInstance().getScreen(list3[0]);
                    if (cp6 == null) {
                        break;
                    }
                    OptionItem oi3 = (OptionItem) cp6.getComponent(list3[1]);
                    // nothing is stored yet on a fresh install
                    if (oi3 == null || EMidlet.getInstance().settings.get(oi3.label) == null) {
                        break;
                    }
                    // Restores the stored index, which must be a decimal string, as ADDSETTING
                    // writes when the target is an OptionItem.
                    oi3.setIndex(Integer.parseInt(EMidlet.getInstance().settings.get(oi3.label).getValue()));
                    break;
                case 27:
                    String[] list2 = Sprite.split(argument, "|");
                    ComponentPanel cp = (ComponentPanel) ScreenManager.getInstance().getScreen(list2[0]);
                    if (cp == null) {
                        break;
                    }
                    TextArea textArea = (TextArea) cp.getComponent(list2[1]);
                    if (textArea == null) {
                        break;
                    }
                    // Replaces the area's text with the bare score, unlike SETSCORETEXT, which
                    // appends.
                    textArea.setSource(String.valueOf(GameState.getInstance().getScore()), false);

                    break;
                case 28:
                    String[] list4 = Sprite.split(argument, "|");
                    ComponentPanel cp2 = (ComponentPanel) ScreenManager.getInstance().getScreen(list4[0]);
                    if (cp2 == null) {
                        break;
                    }
                    LabelItem li = (LabelItem) cp2.getComponent(list4[1]);
                    if (li == null) {
                        break;
                    }
                    // The argument has six fields: screen|label|event|action|text|actionArgument.
                    // The label's text is set from the fifth field, then a new command built from
                    // the fourth and sixth fields is registered on the label's listener under the
                    // event id. For example, menu|play|action_performed|CHANGESCREENTO|Play|game
                    // registers a CHANGESCREENTO command to game under id 1. An unknown event name
                    // registers under 0.
                    li.setRawText(list4[4], true);
                    // event type id under which the routed action is registered
                    int key = 0;
                    if (list4[2].equals("action_performed")) {
                        key = 1;
                    } else if (list4[2].equals("on_selected")) {
                        key = 2;
                    } else if (list4[2].equals("on_deselected")) {
                        key = 3;
                    } else if (list4[2].equals("on_value_change")) {
                        key = 4;
                    } else if (list4[2].equals("on_shown")) {
                        key = 5;
                    } else if (list4[2].equals("on_close")) {
                        key = 6;
                    }
                    ActionCommand cmd = new ActionCommand(li, list4[3], list4[5]);
                    li.listener.register(key, cmd);

                    break;

                case 29:
                    // The argument is screen|component. Every Controllable on the screen is
                    // hidden, only the named one is shown, and the panel's focus index is moved to
                    // it; if it is still not visible afterwards, focus moves to the next
                    // component.
                    String[] list5 = Sprite.split(argument, "|");
                    String screenName = list5[0];
                    ComponentPanel cp5 = (ComponentPanel) ScreenManager.getInstance().getScreen(screenName);
                    if (cp5 == null) {
                        break;
                    }
                    int count = cp5.getComponentCount();

                    String targetComponentName = list5[1];
                    if (cp5 != null) {
                        for (int i = 0; i < count; i++) {
                            Widget w = cp5.getComponentAt(i);
                            if (w != null && w instanceof Controllable) {
                                ((Controllable) w).setVisible(false);
                            }
                        }

                        Widget item = cp5.getComponent(targetComponentName);
                        if (item != null && item instanceof Controllable) {
                            Controllable t;
                            (t = (Controllable) item).setVisible(true);

                            for (int i = 0; i < count; i++) {
                                Widget w = cp5.getComponentAt(i);
                                if (w != null) {
                                    // Matching uses equals, and the last matching index wins.
                                    if (w.equals(item)) {
                                        cp5.focusIndex = i;
                                    }
                                }
                            }

                            if (!t.isVisible()) {
                                cp5.focusNext();
                            }

                        }
                    }
                    break;

            }
        } catch (Throwable thrown) {
            // Every Throwable, including InterruptedException from the sleeps and runtime errors
            // caused by malformed arguments, leaves run unchecked and unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Encrypts the payload's bytes with XteaCipher under a fixed key string and renders the result
     * as signed decimal bytes joined by ':'; for example, bytes 12, -3, 100 become 12:-3:100. Null
     * or empty input is replaced by NA first, and getBytes uses the platform's default encoding.
     */
    private static String encrypt(String param) {
        if (param == null || param.equals("")) {
            param = "NA";
        }
        String key = "XTEA_KEY_PLACEHOLDER";
        XteaCipher cipher1 = new XteaCipher(key.getBytes());
        byte[] test1 = cipher1.encrypt(param.getBytes());
        StringBuffer sb_params = new StringBuffer();

        for (int i = 0; i < test1.length; i++) {
            // StringBuffer.append(byte) goes through append(int), so negative bytes are written
            // with a minus sign.
            sb_params.append(test1[i]);
            if (i != test1.length - 1) {
                sb_params.append(":");
            }
        }
        return sb_params.toString();
    }

    /**
     * A package-visible static entry to the private sendRequest, so code that holds only a command
     * can issue a request from any index of the URL list.
     */
    static void sendRequestFrom(ActionCommand command, String[] urls, int index, TextArea textArea, int requestMethod) {
        command.sendRequest(urls, index, textArea, requestMethod);
    }

    private void sendRequest(final String[] urls, int index, final TextArea textArea, int requestMethod) {

        // An index past the end issues no request and leaves the text area unchanged.
        if (index >= urls.length) {
            return;
        }
        // One ResponseHandler is created per call, carrying this command, the whole URL list, the
        // current index, the area and the request kind.
        new ResponseHandler(this, urls, index, textArea, requestMethod).fetchAsync(urls[index]);
    }

    // Passes checked exceptions on to the caller without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
