/*
 * Carries out named UI commands against the game's shared singletons: screens, levels, sounds, the
 * record store, the image loader and the midlet itself. A GameAction holds the object that started
 * it, a command name and an optional argument string. execute maps the name through the static
 * table to an integer code and runs the matching branch. Most arguments are pipe-separated lists,
 * usually a screen name followed by a component name. Loading branches reset the loading bar and
 * register a listener with ImageLoader before loading starts, and score branches build encrypted
 * URLs for a server list and hand them to sendRequest starting at index 0.
 */
package com.rennolix.efw.manager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.AnimationManager;
import unnamed.Button;
import unnamed.ImageLoader;
import unnamed.LevelManager;
import unnamed.NameValue;
import unnamed.OptionButton;
import unnamed.ProgressBar;
import unnamed.RecordManager;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.Sprite2;
import unnamed.SoundManager;
import unnamed.TextBox;
import unnamed.TextUtil;
import unnamed.Label;
import unnamed.TextWriter;
import unnamed.Validator;
import unnamed.Focusable;
import unnamed.XteaCipher;
import unnamed.BuyManager;

/**
 * Instances are created by screen configuration and also by the ROUTEACTION branch, which builds
 * new ones as event listeners; loader and network helpers get the running instance through their
 * constructors.
 */
public final class GameAction
{
    // maps action names to their switch codes
    private static final Hashtable actionCodes;
    /**
     * Cast to OptionButton by CHANGELANGUAGE, SETSOUND and ADDSETTING, and set to the button
     * itself for actions built by ROUTEACTION.
     */
    private Object target; // who initiated the action
    private String actionName; // action id
    /**
     * Package-visible and not final: OPENMENU writes its default screen name back here before
     * passing this object to its loader task.
     */
    String actionArg; // action params
    
    /**
     * Stores the three values as given; actionArg may be null for commands that take no argument.
     */
    public GameAction(final Object target, final String actionName, final String actionArg) {
        this.target = target;
        this.actionName = actionName;
        this.actionArg = actionArg;
    }
    
    /**
     * The name must be a key of actionCodes, matched exactly and case-sensitively, for a branch to
     * run; codes with no case fall to the default and do nothing.
     */
    public final void execute() {
        // text starts as the command name and is later reused as scratch space for built URLs,
        // payloads and writer names.
        String text = this.actionName;
        final Integer n = (Integer)GameAction.actionCodes.get(text);
        switch (n) {
            // START: reloads all saved settings from the record store into a fresh ParamMap, then
            // begins level 0 with StartLoaderAction listening for the image loading.
            case 0: {
                ((ProgressBar)((Screen)ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;
                // Replaces the midlet's settings object, so any in-memory settings not yet in the
                // record store are dropped before the records are read back.
                final ParamMap settings = EMidlet.getInstance().settings = new ParamMap();
                // The store is opened, read completely and closed again before any level work
                // begins, so no record handle stays open during loading.
                RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                final NameValue[] records = RecordManager.getInstance().readAll();
                for (int i = 0; i < records.length; ++i) {
                    final NameValue nameValue;
                    settings.map.put((nameValue = records[i]).getName(), nameValue.getValue());
                }
                RecordManager.getInstance().close();
                final StartLoaderAction imageTask = new StartLoaderAction(this);
                // The listener is registered before setCurrentLevel(0) so it is already in place
                // when the level change begins.
                ImageLoader.getInstance().setListener(imageTask);
                LevelManager.getInstance().setCurrentLevel(0);
                return;
            }
            // RESUME: resumes the midlet first and then unpauses the game engine.
            case 1: {
                EMidlet.getInstance().resume();
                EMidlet.getInstance().gameEngine.setPaused(false);
                return;
            }
            // OPENMENU: tears down game state and loads the menu images; an empty or null argument
            // means the main menu screen.
            case 2: {
                if (this.actionArg == null || this.actionArg.equals("")) {
                    this.actionArg = "mainmenuscreen";
                }
                // The canvas stays hidden while images are cleared, animations restarted and its
                // state reset to 0, and is shown again only after state is 0.
                EMidlet.getInstance().canvas.hidden = true;
                EMidlet.getInstance().gameEngine.setPaused(true);
                ImageLoader.getInstance().clear();
                ((ProgressBar)((Screen)ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;
                AnimationManager.getInstance().stopAll();
                AnimationManager.getInstance().startAll();
                EMidlet.getInstance().canvas.state = 0;
                EMidlet.getInstance().canvas.hidden = false;
                EMidlet.getInstance().release();
                try {
                    // Waits 50 ms after releasing the midlet before sounds are reloaded; an
                    // interrupt only prints a trace and the branch carries on.
                    Thread.sleep(50L);
                }
                catch (final InterruptedException ex) {
                    ex.printStackTrace();
                }
                // All sounds are released and loaded again from the configured sound list, so the
                // menu starts with a fresh sound set.
                SoundManager.getInstance().releaseAll();
                SoundManager.getInstance().loadAll(ScreenConfigLoader.getSounds());
                final ScreenRefreshAction task = new ScreenRefreshAction(this);
                // The listener must be set before loadAll, otherwise ScreenRefreshAction would not
                // be registered when the menu images start loading.
                ImageLoader.getInstance().setListener(task);
                ImageLoader.getInstance().loadAll(ScreenConfigLoader.getMenuImages());
                return;
            }
            // EXIT: destroyApp(true) runs the midlet's own cleanup, then notifyDestroyed tells the
            // platform the midlet has ended.
            case 3: {
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                return;
            }
            // SETCURRENTLEVEL: the argument is either "next" or a decimal level index, for example
            // "3" selects level 3; any other text makes Integer.parseInt throw
            // NumberFormatException.
            case 4: {
                ((ProgressBar)((Screen)ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;
                EMidlet.getInstance().canvas.state = 0;
                EMidlet.getInstance().canvas.hidden = false;
                EMidlet.getInstance().gameEngine.setPaused(true);
                // ActivationScreens is registered before the level changes, the same order used by
                // START and RESTARTLEVEL.
                final ActivationScreens task = new ActivationScreens(this);
                ImageLoader.getInstance().setListener(task);
                if (this.actionArg.equals("next")) {
                    LevelManager.getInstance().nextLevel();
                    return;
                }
                LevelManager.getInstance().setCurrentLevel(Integer.parseInt(this.actionArg));
                return;
            }
            // RESTARTLEVEL: sets the current level to its own index, which reloads the same level
            // with ResumeGameAction as the image listener.
            case 5: {
                ((ProgressBar)((Screen)ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;
                EMidlet.getInstance().canvas.state = 0;
                EMidlet.getInstance().canvas.hidden = false;
                EMidlet.getInstance().gameEngine.setPaused(true);
                final ResumeGameAction task = new ResumeGameAction(this);
                ImageLoader.getInstance().setListener(task);
                LevelManager.getInstance().setCurrentLevel(LevelManager.getInstance().getCurrentIndex());
                return;
            }
            // RESTARTGAME: releases the midlet, waits 50 ms, then runs a fresh START action with
            // the same target; START ignores its argument, so null is passed.
            case 6: {
                EMidlet.getInstance().release();
                try {
                    Thread.sleep(50L);
                }
                catch (final InterruptedException ex) {
                    ex.printStackTrace();
                }
                new GameAction(this.target, "START", null).execute();
                return;
            }
            // MOREGAMES: opens the catalogue page and then exits; the exit calls sit outside the
            // try, so the midlet closes even when platformRequest throws.
            case 7: {
                try {
                    // The score-site query reuses gameId for vj, id and gameid; the base address
                    // depends only on whether the producer property equals "rennolix".
                    text = new StringBuffer((EMidlet.getInstance().getProperties().producer.equals("rennolix") ? "http://games.example/?linksource=moregames" : "http://waptrick.com/game/?partner=PARTNER_ID")).append("&vj=").append(EMidlet.getInstance().gameId).append("&vg=").append(EMidlet.getInstance().title).append("&id=").append(EMidlet.getInstance().gameId).append("&gameid=").append(EMidlet.getInstance().gameId).append("&p=").append(EMidlet.getInstance().getProperties().paramP).append("&u=").append(EMidlet.getInstance().getProperties().paramU).append("&producer=").append(EMidlet.getInstance().getProperties().producer).toString();
                    EMidlet.getInstance().platformRequest(text);
                }
                catch (final ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                return;
            }
            // OPENURL: the argument is the full URL. The midlet exits only when platformRequest
            // does not throw; on ConnectionNotFoundException it prints the trace and keeps
            // running.
            case 8: {
                try {
                    EMidlet.getInstance().platformRequest(this.actionArg);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                }
                catch (final ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            // CHANGESCREENTO: the argument is the screen name passed unchanged to showScreen.
            case 9: {
                ScreenManager.getInstance().showScreen(this.actionArg);
                break;
            }
            // SETLABELTEXT: the argument is "screen|label|textKey". The flag passed to setTextKey
            // is true only when TextUtil.getText finds something other than "???" for the key.
            case 10: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final Label textWidget = (Label)screen.getComponent(params[1]);
                    if (textWidget != null) {
                        textWidget.setTextKey(params[2], !TextUtil.getText(params[2]).equals("???"));
                    }
                }
                break;
            }
            // SETANIMATIONENABLED: the argument is "validatorName|flag"; only the exact text
            // "true" enables, and any other value disables.
            case 11: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Validator validator = AnimationManager.getInstance().getValidator(params[0]);
                if (validator != null) {
                    validator.setEnabled(params[1].equals("true"));
                }
                break;
            }
            // SETANIMATIONTIME: the argument must be a decimal integer, otherwise Integer.parseInt
            // throws NumberFormatException.
            case 12: {
                AnimationManager.getInstance().setAnimationTime(Integer.parseInt(this.actionArg));
                break;
            }
            // SUBMITSCORE: sends the player's name and total score to every score server and saves
            // them locally as HighScore.
            case 13: {
                String[] servers = { "http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/" };
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    servers = new String[] { EMidlet.getInstance().getAppProperty("score-server") };
                }
                // Three parts, "screen|nameBox|replyLabel", show the reply on the same screen;
                // four parts, "nameScreen|nameBox|replyScreen|replyLabel", show it on another
                // screen. Any other count sends nothing.
                final String[] params = AppProperties.split(this.actionArg, "|");
                if (params.length == 3) {
                    final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                    if (screen != null) {
                        final TextBox nameBox = (TextBox)screen.getComponent(params[1]);
                        // Blank or whitespace-only names are skipped, and then nothing is stored
                        // or sent.
                        if (nameBox != null && !nameBox.getText().trim().equals("")) {
                            // Payload fields are gameId:10:name:score:0:gameName:1:1:0; for gameId
                            // g1, name Ann, score 120 and game Maze it reads
                            // "g1:10:Ann:120:0:Maze:1:1:0".
                            text = new StringBuffer().append(EMidlet.getInstance().gameId).append(":").append("10").append(":").append(nameBox.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).append(":").append("0").append(":").append(EMidlet.getInstance().gameName).append(":").append("1").append(":").append("1").append(":").append("0").toString();
                            RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                            // The local HighScore value is written as name:score, for example
                            // "Ann:120", the order GETTOPSCORES splits it back into.
                            RecordManager.getInstance().put(new NameValue("HighScore", new StringBuffer().append(nameBox.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).toString()));
                            RecordManager.getInstance().close();
                            // Sized to match the server bases.
                            final String[] urls = new String[servers.length];
                            for (int i = 0; i < servers.length; ++i) {
                                urls[i] = new StringBuffer().append(servers[i]).append("submit_new.jsp?en=").append(encodeParam(text)).toString();
                            }
                            // Starts with the first server; sendRequest stops once the index
                            // passes the end of the list.
                            sendRequest(urls, 0, (Label)screen.getComponent(params[2]), 13);
                        }
                    }
                }
                // Same steps as the three-part form, except that the reply label is looked up on
                // the separate screen named in params[2].
                if (params.length == 4) {
                    final Screen nameScreen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                    final Screen replyScreen = (Screen)ScreenManager.getInstance().getScreen(params[2]);
                    if (nameScreen != null && replyScreen != null) {
                        final TextBox nameBox = (TextBox)nameScreen.getComponent(params[1]);
                        if (nameBox != null && !nameBox.getText().trim().equals("")) {
                            text = new StringBuffer().append(EMidlet.getInstance().gameId).append(":").append("10").append(":").append(nameBox.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).append(":").append("0").append(":").append(EMidlet.getInstance().gameName).append(":").append("1").append(":").append("1").append(":").append("0").toString();
                            RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                            RecordManager.getInstance().put(new NameValue("HighScore", new StringBuffer().append(nameBox.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).toString()));
                            RecordManager.getInstance().close();
                            final String[] urls = new String[servers.length];
                            for (int i = 0; i < servers.length; ++i) {
                                urls[i] = new StringBuffer().append(servers[i]).append("submit_new.jsp?en=").append(encodeParam(text)).toString();
                            }
                            sendRequest(urls, 0, (Label)replyScreen.getComponent(params[3]), 13);
                        }
                    }
                }
                break;
            }
            // GETTOPSCORES: the argument is "screen|label". It sends the saved high score to each
            // server's top-score page and lets the reply go to that label.
            case 14: {
                String[] servers = { "http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/" };
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    servers = new String[] { EMidlet.getInstance().getAppProperty("score-server") };
                }
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                    final NameValue highScore = RecordManager.getInstance().find("HighScore");
                    RecordManager.getInstance().close();
                    // Without a saved record the defaults are name "noname" and score "0".
                    String[] nameAndScore = new String[2];
                    if (highScore != null) {
                        nameAndScore = AppProperties.split(highScore.getValue(), ":");
                    }
                    else {
                        nameAndScore[0] = "noname";
                        nameAndScore[1] = "0";
                    }
                    // The payload puts the score before the name, the reverse of the stored order:
                    // a stored "Ann:120" becomes "g1:10:120:Ann" for gameId g1.
                    text = new StringBuffer().append(EMidlet.getInstance().gameId).append(":").append("10").append(":").append(nameAndScore[1]).append(":").append(nameAndScore[0]).toString();
                    final String[] urls = new String[servers.length];
                    for (int i = 0; i < servers.length; ++i) {
                        urls[i] = new StringBuffer().append(servers[i]).append("topScore.jsp?high=").append(encodeParam(text)).toString();
                    }
                    sendRequest(urls, 0, (Label)screen.getComponent(params[1]), 14);
                }
                break;
            }
            // CHANGELANGUAGE: the argument lists writer/language pairs,
            // "writer0|lang0|writer1|lang1|...", picked by the OptionButton's selected index times
            // two.
            case 17: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                if (this.target instanceof OptionButton) {
                    final int selectedIndex = ((OptionButton)this.target).getSelectedIndex();
                    // Example: with "hex|en|string|de" and index 1, params[2] is "string", so the
                    // writer type becomes 2 and the language params[3], "de". An unknown writer
                    // name leaves the writer type unchanged.
                    text = params[selectedIndex * 2];
                    if (text.equals("hex")) {
                        TextWriter.getInstance().setWriterType(0);
                    }
                    else if (text.equals("wex")) {
                        TextWriter.getInstance().setWriterType(1);
                    }
                    else if (text.equals("string")) {
                        TextWriter.getInstance().setWriterType(2);
                    }
                    TextUtil.language = params[selectedIndex * 2 + 1];
                }
                // Reload runs even when the target is not an OptionButton, so calling this with any
                // target just refreshes texts in the current language.
                TextUtil.reload();
                // Walks every Screen the ScreenManager holds and reapplies text keys so components
                // pick up the reloaded texts; entries that are not screens are skipped.
                final Enumeration components = ScreenManager.getInstance().getComponents();
                while (components.hasMoreElements()) {
                    final Object nextElement;
                    if ((nextElement = components.nextElement()) instanceof Screen) {
                        final Screen screen = (Screen)nextElement;
                        for (int i = 0; i < screen.getComponentCount(); ++i) {
                            final Sprite2 component;
                            if ((component = screen.getComponent(i)) instanceof OptionButton) {
                                final OptionButton optionList;
                                (optionList = (OptionButton)component).setOptions(optionList.getValues(), true);
                                optionList.setTextKey(optionList.getTextKey(), true);
                            }
                            else if (component instanceof Button) {
                                final Button button;
                                // Buttons without a text key are left alone; labels get their key
                                // reapplied unconditionally.
                                if ((button = (Button)component).getTextKey() != null) {
                                    button.setTextKey(button.getTextKey(), true);
                                }
                            }
                            else if (component instanceof Label) {
                                final Label textWidget;
                                (textWidget = (Label)component).setTextKey(textWidget.getTextKey(), true);
                            }
                        }
                    }
                }
                break;
            }
            // SETSOUND: an explicit argument of "true" enables sound and any other non-empty value
            // disables it.
            case 19: {
                if (this.actionArg == null || this.actionArg.equals("")) {
                    final OptionButton optionList;
                    // With no argument the state comes from the selected value of the initiating
                    // OptionButton; any value containing "on" enables sound.
                    final boolean enabled = (optionList = (OptionButton)this.target).getValues()[optionList.getSelectedIndex()].indexOf("on") >= 0;
                    SoundManager.getInstance().setEnabled(enabled);
                }
                else {
                    SoundManager.getInstance().setEnabled(this.actionArg.equals("true"));
                }
                break;
            }
            // PLAYSOUND: the argument is the name of the sound to play.
            case 20: {
                // Plays only when no sound plays; play itself keeps quiet while sound is off.
                if (!SoundManager.getInstance().isPlaying()) {
                    SoundManager.getInstance().play(this.actionArg);
                }
                break;
            }
            // GETSOUNDSTATE: the argument is "screen|optionList". When sound is enabled it selects
            // the first label containing "on", case-insensitively, for example index 1 for labels
            // Off and On. When sound is off the selection is left unchanged.
            case 21: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final OptionButton optionList = (OptionButton)screen.getComponent(params[1]);
                    if (optionList == null) {
                        // Returning here ends execute, which in this branch has the same effect as
                        // break.
                        return;
                    }
                    for (int i = 0; i < optionList.getLabels().length; ++i) {
                        if (SoundManager.getInstance().isEnabled() && optionList.getLabels()[i].toLowerCase().indexOf("on") != -1) {
                            optionList.setSelectedIndex(i);
                            break;
                        }
                    }
                }
                break;
            }
            // SETSCORETEXT: the argument is "screen|label". The label shows literal text with the
            // flag false, for example "Best Score: 340" for a total score of 340.
            case 22: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final Label textWidget = (Label)screen.getComponent(params[1]);
                    text = new StringBuffer().append("Best Score: ").append(LevelManager.getInstance().getTotalScore()).toString();
                    if (textWidget != null) {
                        textWidget.setTextKey(text, false);
                    }
                }
                break;
            }
            // SETVOLUME: the argument is "screen|optionList". Index 0 sets 50, index 1 sets 100,
            // and any other index sets 33.
            case 23: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final OptionButton optionList = (OptionButton)screen.getComponent(params[1]);
                    if (optionList == null) {
                        return;
                    }
                    if (optionList.getSelectedIndex() == 0) {
                        SoundManager.getInstance().setVolume(50);
                    }
                    else if (optionList.getSelectedIndex() == 1) {
                        SoundManager.getInstance().setVolume(100);
                    }
                    else {
                        SoundManager.getInstance().setVolume(33);
                    }
                }
                break;
            }
            // ADDSETTING: an OptionButton target stores its selected index as a decimal string
            // under its own name; any other target needs the argument "name|value".
            case 24: {
                if (this.target instanceof OptionButton) {
                    final OptionButton optionList;
                    final NameValue nameValue = new NameValue((optionList = (OptionButton)this.target).getName(), String.valueOf(optionList.getSelectedIndex()));
                    EMidlet.getInstance().settings.setParam(nameValue);
                }
                else {
                    final String[] params = AppProperties.split(this.actionArg, "|");
                    final NameValue nameValue = new NameValue(params[0], params[1]);
                    EMidlet.getInstance().settings.setParam(nameValue);
                }
                break;
            }
            // REMOVESETTING: the argument is the setting name; only the in-memory settings map
            // changes here.
            case 25: {
                EMidlet.getInstance().settings.map.remove(this.actionArg);
                break;
            }
            case 26: {
                // GETSETTINGTO: the argument is "screen|optionList"; the list's own name is the
                // settings key.
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final OptionButton optionList = (OptionButton)screen.getComponent(params[1]);
                    if (optionList == null) {
                        return;
                    }
                    // Throws NumberFormatException if the setting holds non-numeric text; the
                    // value must be written by ADDSETTING from a list. Before anything is stored
                    // (a fresh install) the list keeps its selection.
                    final String stored = EMidlet.getInstance().settings.getParam(optionList.getName());
                    if (stored != null) {
                        optionList.setSelectedIndex(Integer.parseInt(stored));
                    }
                }
                break;
            }
            // GETCURRENTSCORE: the argument is "screen|label". The label is set to the total move
            // count as literal decimal text.
            case 27: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final Label textWidget = (Label)screen.getComponent(params[1]);
                    if (textWidget != null) {
                        textWidget.setTextKey(String.valueOf(LevelManager.getInstance().getTotalMoves()), false);
                    }
                }
                break;
            }
            // ROUTEACTION: the argument has six parts,
            // "screen|button|event|action|textKey|actionArg". The button gets the text key, and
            // its owner gets a listener that runs the named action with the button as target.
            case 28: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen != null) {
                    final Button button;
                    if ((button = (Button)screen.getComponent(params[1])) != null) {
                        button.setTextKey(params[4], true);
                        // Event names map to codes 1 to 6; an unrecognised name leaves code 0.
                        // Example: "action_performed" registers the listener under code 1.
                        int eventType = 0;
                        if (params[2].equals("action_performed")) {
                            eventType = 1;
                        }
                        else if (params[2].equals("on_selected")) {
                            eventType = 2;
                        }
                        else if (params[2].equals("on_deselected")) {
                            eventType = 3;
                        }
                        else if (params[2].equals("on_value_change")) {
                            eventType = 4;
                        }
                        else if (params[2].equals("on_shown")) {
                            eventType = 5;
                        }
                        else if (params[2].equals("on_close")) {
                            eventType = 6;
                        }
                        // The listener is attached to the button's owner, not to the button, under
                        // the chosen event code.
                        button.getOwner().addListener(eventType, new GameAction(button, params[3], params[5]));
                    }
                }
                break;
            }
            // SETSELECTED: the argument is "screen|component". Every Focusable on the screen is
            // deselected first, so at most the named one ends up selected.
            case 29: {
                final String[] params = AppProperties.split(this.actionArg, "|");
                final Screen screen = (Screen)ScreenManager.getInstance().getScreen(params[0]);
                if (screen == null) {
                    return;
                }
                final int componentCount = screen.getComponentCount();
                for (int i = 0; i < componentCount; ++i) {
                    final Sprite2 component;
                    if ((component = screen.getComponent(i)) != null) {
                        if (!(component instanceof Focusable)) {
                            continue;
                        }
                        ((Focusable)component).setSelected(false);
                    }
                }
                Sprite2 namedComponent;
                // If no component has that name, the screen is left with nothing selected.
                if ((namedComponent = screen.getComponent(params[1])) == null) {
                    return;
                }
                // A named component that is not Focusable is not selected, and everything stays
                // deselected.
                if (namedComponent instanceof Focusable) {
                    final Focusable focusable;
                    (focusable = (Focusable)namedComponent).setSelected(true);
                    // The loop does not stop at a match, so if the same component appears twice
                    // the later index is the one kept.
                    for (int i = 0; i < componentCount; ++i) {
                        Sprite2 component;
                        if ((component = screen.getComponent(i)) != null) {
                            if (component.equals(namedComponent)) {
                                // The named component becomes the screen's selected index.
                                screen.setSelectedIndex(i);
                            }
                        }
                    }
                    // If the component still does not report itself selected after
                    // setSelected(true), selectNext moves the selection on from the index just
                    // set.
                    if (!focusable.isSelected()) {
                        screen.selectNext();
                    }
                }
                break;
            }
            // BUY: does nothing unless both the buy message and the buy phone properties are set;
            // otherwise it starts a BuyManager with the configured try count and
            // ModeSelectionAction as listener.
            case 30: {
                if (EMidlet.getInstance().getProperties().buyMessage == null || EMidlet.getInstance().getProperties().buyPhone == null) {
                    return;
                }
                final BuyManager buyManager;
                (buyManager = new BuyManager()).setListener(new ModeSelectionAction(this));
                buyManager.start(EMidlet.getInstance().getProperties().buyMessage, EMidlet.getInstance().getProperties().buyPhone, EMidlet.getInstance().getProperties().buyTryCount);
                break;
            }
            // SHARE: the argument is "facebook", "twitter" or "vk". Any other value skips the
            // request but still exits, because the exit calls follow the if-chain inside the try.
            case 31: {
                try {
                    text = new StringBuffer().append("http://games.example/showgame.jsp?id2=").append(EMidlet.getInstance().gameId).toString();
                    if (this.actionArg.equals("facebook")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer().append("http://www.facebook.com/sharer.php?u=").append(text).toString());
                    }
                    else if (this.actionArg.equals("twitter")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer().append("http://twitter.com/home?").append(text).toString());
                    }
                    else if (this.actionArg.equals("vk")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer().append("http://vkontakte.ru/share.php?url=").append(text).toString());
                    }
                    // Exits only if the request did not throw ConnectionNotFoundException.
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                }
                catch (final ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            // RESETALLLEVELS: takes no argument and delegates the whole reset to LevelManager.
            case 32: {
                LevelManager.getInstance().resetLevels();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    // encrypts the value and joins the resulting bytes with ':'
    private static String encodeParam(String param) {
        // Null or empty input is replaced by "NA", so the cipher always gets at least one byte.
        if (param == null || param.equals("")) {
            param = "NA";
        }
        // A new cipher is built on each call from the same fixed key bytes, so every server URL in
        // one request carries the same encoded text.
        final XteaCipher xteaCipher = new XteaCipher("SECRET_KEY_PLACEHOLDER".getBytes());
        // String.getBytes() without a charset uses the platform's default encoding.
        final byte[] encrypt = xteaCipher.encrypt(param.getBytes());
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < encrypt.length; ++i) {
            // Bytes are appended as signed decimals from -128 to 127; the bytes 5, -3 and 120
            // become "5:-3:120".
            sb.append(encrypt[i]);
            if (i != encrypt.length - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }
    
    /**
     * Starts a request to urls[index] and returns quietly once the index is at or past the end of
     * the list. The listener gets the whole list and the index, so a later call through
     * forwardRequest can move on to another entry.
     */
    private void sendRequest(final String[] urls, final int index, final Label textWidget, final int requestType) {
        if (index >= urls.length) {
            return;
        }
        new ServerResponseListener(this, urls, index, textWidget, requestType).load(urls[index]);
    }
    
    /**
     * Gives other classes in the package access to the private sendRequest; the index is checked
     * only against the upper bound there.
     */
    static void forwardRequest(final GameAction gameAction, final String[] urls, final int index, final Label textWidget, final int requestType) {
        gameAction.sendRequest(urls, index, textWidget, requestType);
    }
    
    static {
        (actionCodes = new Hashtable()).put("START", new Integer(0));
        // Codes 15, 16 and 18 are not assigned, and every code that is assigned has its own branch
        // in execute.
        GameAction.actionCodes.put("RESUME", new Integer(1));
        GameAction.actionCodes.put("OPENMENU", new Integer(2));
        GameAction.actionCodes.put("EXIT", new Integer(3));
        GameAction.actionCodes.put("SETCURRENTLEVEL", new Integer(4));
        GameAction.actionCodes.put("RESTARTLEVEL", new Integer(5));
        GameAction.actionCodes.put("RESTARTGAME", new Integer(6));
        GameAction.actionCodes.put("MOREGAMES", new Integer(7));
        GameAction.actionCodes.put("OPENURL", new Integer(8));
        GameAction.actionCodes.put("CHANGESCREENTO", new Integer(9));
        GameAction.actionCodes.put("SETLABELTEXT", new Integer(10));
        GameAction.actionCodes.put("SETANIMATIONENABLED", new Integer(11));
        GameAction.actionCodes.put("SETANIMATIONTIME", new Integer(12));
        GameAction.actionCodes.put("SUBMITSCORE", new Integer(13));
        GameAction.actionCodes.put("GETTOPSCORES", new Integer(14));
        GameAction.actionCodes.put("CHANGELANGUAGE", new Integer(17));
        GameAction.actionCodes.put("SETSOUND", new Integer(19));
        GameAction.actionCodes.put("PLAYSOUND", new Integer(20));
        GameAction.actionCodes.put("GETSOUNDSTATE", new Integer(21));
        GameAction.actionCodes.put("SETSCORETEXT", new Integer(22));
        GameAction.actionCodes.put("SETVOLUME", new Integer(23));
        GameAction.actionCodes.put("ADDSETTING", new Integer(24));
        GameAction.actionCodes.put("REMOVESETTING", new Integer(25));
        GameAction.actionCodes.put("GETSETTINGTO", new Integer(26));
        GameAction.actionCodes.put("GETCURRENTSCORE", new Integer(27));
        GameAction.actionCodes.put("ROUTEACTION", new Integer(28));
        GameAction.actionCodes.put("SETSELECTED", new Integer(29));
        GameAction.actionCodes.put("BUY", new Integer(30));
        GameAction.actionCodes.put("SHARE", new Integer(31));
        GameAction.actionCodes.put("RESETALLLEVELS", new Integer(32));
    }
}
