/*
 * Turns a named UI action, set up with a target component and a string argument, into engine,
 * screen, sound, key-mapping, settings and score-server calls. A static table maps each action
 * name to an integer code, and execute switches on that code to run one branch. Arguments that
 * carry several values are split at "|", usually into a screen id, a component id and a value, and
 * the screen is looked up through ScreenManager. Level and menu changes reset the shared loading
 * screen's progress bar, set the canvas loading flag and give ImageCache an action object as its
 * loader before the level changes or images are preloaded. Score submission and lookup build a
 * colon-separated query, encrypt it into a colon-separated list of byte values and pass one URL
 * per server to requestFromServer, which works through a TextResultHandler that can call back
 * through the static request method.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;

import unnamed.Animation;
import unnamed.AnimationManager;
import unnamed.Cipher;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.KeyMapper;
import unnamed.Localizer;
import unnamed.PlaybackManager;
import unnamed.RecordStore;
import unnamed.SettingRecord;
import unnamed.SoundManager;
import unnamed.TextRenderer;

final public class ActionCommand {

    /**
     * Maps each action name the constructor may receive to the case number execute switches on.
     * The codes run from 0 to 27 with one name each, and are filled once when the class loads and
     * only read afterwards.
     */
    private static final Hashtable actionCodes = new Hashtable();
    /**
     * The component this command belongs to. CHANGEKEY casts it to EllipsisLabel, and SETSOUND
     * with an empty argument casts it to CyclingOptionLabel, without checking. CHANGELANGUAGE and
     * ADDSETTING test its type first and fall back when it does not match.
     */
    private Object target;
    private String action;
    /**
     * Package-visible, unlike the other fields. OPENMENU writes its default into this field, so
     * the value persists for later runs of the same command.
     */
    String argument;

    static {
        //Engine
        actionCodes.put("START", new Integer(0));
        actionCodes.put("RESUME", new Integer(1));
        actionCodes.put("OPENMENU", new Integer(2));

        actionCodes.put("EXIT", new Integer(3));
        actionCodes.put("SETCURRENTLEVEL", new Integer(4));
        actionCodes.put("RESTARTLEVEL", new Integer(5));
        actionCodes.put("RESTARTGAME", new Integer(6));
        actionCodes.put("MOREGAMES", new Integer(7));
        actionCodes.put("OPENURL", new Integer(8));
        //Other
        actionCodes.put("CHANGESCREENTO", new Integer(9));
        //UI
        actionCodes.put("SETLABELTEXT", new Integer(10));
        actionCodes.put("SETANIMATIONENABLED", new Integer(11));
        actionCodes.put("SETANIMATIONTIME", new Integer(12));

        actionCodes.put("SUBMITSCORE", new Integer(13));
        actionCodes.put("GETTOPSCORES", new Integer(14));
        actionCodes.put("CHANGEKEY", new Integer(15));
        actionCodes.put("SETDEFAULTKEYS", new Integer(16));
        actionCodes.put("CHANGELANGUAGE", new Integer(17));
        actionCodes.put("SAVEKEYCHANGES", new Integer(18));
        //Sound
        actionCodes.put("SETSOUND", new Integer(19));
        actionCodes.put("PLAYSOUND", new Integer(20));
        actionCodes.put("GETSOUNDSTATE", new Integer(21));
        actionCodes.put("SETSCORETEXT", new Integer(22));
        actionCodes.put("SETVOLUME", new Integer(23));
        actionCodes.put("ADDSETTING", new Integer(24));
        actionCodes.put("REMOVESETTING", new Integer(25));
        actionCodes.put("GETSETTINGTO", new Integer(26));
        actionCodes.put("GETCURRENTSCORE", new Integer(27));
    }

    /**
     * Stores the three values without checking them. An action name missing from actionCodes is
     * not caught here; it makes execute fail when the lookup returns null.
     */
    public ActionCommand(Object target, String action, String arg) {
        this.target = target;
        this.action = action;
        this.argument = arg;
    }

    /**
     * executes assigned action using given argument
     */
    public final void execute() {
        String action = this.action;

        // The action must be one of the names in actionCodes. For any other name, get returns null
        // and the intValue call then throws NullPointerException.
        switch (((Integer) actionCodes.get(action)).intValue()) {
            case 0:
                // START: Start new game, returns to first level
                TimedScreen loadingScreen = (TimedScreen) ScreenManager.getInstance().get("loading");
                ProgressBar progressBar = (ProgressBar) loadingScreen.getComponent("loading_bar");
                // Resets the shared loading screen's bar to zero and raises the canvas loading
                // flag before the loader is set. SETCURRENTLEVEL, RESTARTLEVEL and OPENMENU make
                // the same preparation.
                progressBar.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;
                // queue the start task
                StartGameAction start = new StartGameAction(this);
                // StartGameAction becomes ImageCache's loader before setLevel(0) runs, and it is
                // given this command.
                ImageCache.getInstance().setLoader(start);
                GameState.getInstance().setLevel(0);
                break;
            case 1:
                // RESUME
                EMidlet.getInstance().resume();
                EMidlet.getInstance().gameLoop.setPaused(false);
                break;
            case 2:
                // OPENMENU: Displays Menu based on the argument
                // if it is left blank, the main menu is used
                if ((this.argument == null) || (this.argument.equals(""))) {
                    // The default is written into the field, so this command keeps
                    // "mainmenuscreen" as its argument on every later execute as well.
                    this.argument = "mainmenuscreen";
                }

                // The image cache is cleared before the menu images are preloaded at the end of
                // this branch.
                ImageCache.getInstance().clear();
                TimedScreen loadingScreen1 = (TimedScreen) ScreenManager.getInstance().get("loading");
                ProgressBar progressBar1 = (ProgressBar) loadingScreen1.getComponent("loading_bar");
                progressBar1.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;

                AnimationManager.getInstance().pause();
                AnimationManager.getInstance().resume();
                PlaybackManager.getInstance().pause();
                PlaybackManager.getInstance().resume();
                EMidlet.getInstance().gameCanvas.paused = false;

                Display.getDisplay(EMidlet.getInstance()).setCurrent(
                        EMidlet.getInstance().gameCanvas);
                EMidlet.getInstance().getGameId();
                KeyMapper.getInstance().attach(EMidlet.getInstance().gameCanvas);

                // Runs after the canvas is shown and keys are attached. The 50 ms sleep that
                // follows comes before sounds are stopped and reloaded; an interruption only
                // prints its trace and the branch continues.
                EMidlet.getInstance().shutdown();

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                SoundManager.getInstance().
                        stopAll();
                // Sounds are stopped before the configured sound list is preloaded. ResumeAction
                // becomes the loader before the menu image preload begins.
                SoundManager.getInstance().
                        preload(ConfigLoader.getSounds());
                // queue the resume tasks
                ResumeAction resume = new ResumeAction(this);
                ImageCache.getInstance().setLoader(resume);
                ImageCache.getInstance().preload(ConfigLoader.getMenuImages());
                break;
            case 3:
                // EXIT
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
            case 4:
                // SETCURRENTLEVEL: Changes the current level with the given level
                TimedScreen loadingScreen2 = (TimedScreen) ScreenManager.getInstance().get("loading");
                ProgressBar progressBar2 = (ProgressBar) loadingScreen2.getComponent("loading_bar");
                progressBar2.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;

                EMidlet.getInstance().gameCanvas.paused = false;
                // The paused flag is cleared and the ReturnToGameAction loader is set, both before
                // the level changes.
                ReturnToGameAction reTask = new ReturnToGameAction(this);
                ImageCache.getInstance().setLoader(reTask);

                // An argument of "next" advances one level. Any other value must be a decimal
                // level number such as "3", since parseInt throws NumberFormatException otherwise,
                // and a null argument fails on the equals call.
                if (this.argument.equals("next")) {
                    GameState.getInstance().nextLevel();
                } else {
                    GameState.getInstance().setLevel(Integer.parseInt(this.argument));
                }
                break;
            case 5:
                // RESTARTLEVEL: Restarts the current level
                TimedScreen loadingScreen3 = (TimedScreen) ScreenManager.getInstance().get("loading");
                ProgressBar progressBar3 = (ProgressBar) loadingScreen3.getComponent("loading_bar");
                progressBar3.setProgress(0);
                EMidlet.getInstance().gameCanvas.loading = true;

                Display.getDisplay(EMidlet.getInstance()).setCurrent(
                        EMidlet.getInstance().gameCanvas);

                ResumeGameAction resume1 = new ResumeGameAction(this);
                ImageCache.getInstance().setLoader(resume1);

                // Calls setLevel with the current level, so level 2 becomes setLevel(2). The level
                // change then runs again with ResumeGameAction as the loader.
                GameState.getInstance().setLevel(GameState.getInstance().getCurrentLevel());
                break;
            case 6:
                // RESTARTGAME: Restarts the game
                EMidlet.getInstance().shutdown();

                // As in OPENMENU, shutdown is followed by a 50 ms sleep whose interruption is only
                // printed.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Display.getDisplay(EMidlet.getInstance()).setCurrent(
                        EMidlet.getInstance().gameCanvas);
                EMidlet.getInstance().getGameId();
                KeyMapper.getInstance().attach(EMidlet.getInstance().gameCanvas);

                // A new START command with the same target and no argument then does the
                // loading-bar reset, the loader setup and setLevel(0). The restart therefore
                // shares the start-game path.
                new ActionCommand(target, "START", null).execute();
                break;
            case 7:
                // MOREGAMES: Opens the more games site

                try {
                    // Appends version, game, partner, user and producer values to the base string
                    // from getMoreGamesBase, sending the game id twice, under id and under gameid.
                    // With base B, versions 2 and 5, id 7, partner 3, user 9 and producer P, the
                    // string is B&vj=2&vg=5&id=7&gameid=7&p=3&u=9&producer=P.
                    StringBuffer sbf = new StringBuffer();
                    sbf.append(EMidlet.getInstance().getMoreGamesBase());
                    sbf.append("&vj=");
                    sbf.append(EMidlet.getInstance().getEfwVersion());
                    sbf.append("&vg=");
                    sbf.append(EMidlet.getInstance().getGameVersion());
                    sbf.append("&id=");
                    sbf.append(EMidlet.getInstance().getGameId());
                    sbf.append("&gameid=");
                    sbf.append(EMidlet.getInstance().getGameId());
                    sbf.append("&p=");
                    sbf.append(EMidlet.getInstance().getPartnerId());
                    sbf.append("&u=");
                    sbf.append(EMidlet.getInstance().getUserId());
                    sbf.append("&producer=");
                    sbf.append(EMidlet.getInstance().getProducer());
                    EMidlet.getInstance().platformRequest(sbf.toString());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }

                // The MIDlet exits after the request whether platformRequest returned or threw
                // ConnectionNotFoundException. The boolean that platformRequest returns is not
                // read.
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
            case 8:
                // OPENURL: Opens the given url
                try {
                    // The argument is passed unchanged as the URL, and the MIDlet then exits as in
                    // MOREGAMES.
                    EMidlet.getInstance().platformRequest(this.argument);
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
            case 9:
                // CHANGESCREENTO: Switches between screens, argument is the screen id
                ScreenManager.getInstance().showScreen(this.argument);
                break;
            case 10:
                // SETLABELTEXT: screen id | label id | value
                String[] values = Animation.split(this.argument, "|");
                // values[0] names the screen, values[1] the component and values[2] the new text.
                // A missing screen or component is skipped, but a found component must be a
                // TextPanel or the cast throws ClassCastException. For "scores|title|Hello", the
                // title panel on screen scores shows Hello.
                TimedScreen s = ((TimedScreen) ScreenManager.getInstance().get(values[0]));

                if (s != null) {
                    Component c = s.getComponent(values[1]);
                    if (c != null) {
                        ((TextPanel) c).setText(values[2], true);
                    }
                }
                break;
            case 11:
                // SETANIMATIONENABLED: animation id | state
                String[] animVal = Animation.split(this.argument, "|");
                Animation animation = AnimationManager.getInstance().getAnimation(animVal[0]);

                if (animation != null) {
                    // Only the exact text "true" enables the animation; "TRUE", "yes" or any other
                    // value disables it. An unknown animation id is ignored.
                    animation.setEnabled((animVal[1].equals("true")) ? true : false);
                }
                break;
            case 12:
                // SETANIMATIONTIME
                AnimationManager.getInstance().setAnimationTime(Integer.parseInt(this.argument));
                break;
            case 13:
                // SUBMITSCORE: screen id | entry id | result label id
                String[] ips = {"http://203.0.113.1:80/","http://203.0.113.2:80/","http://203.0.113.3:80/"};
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    ips = new String[]{EMidlet.getInstance().getAppProperty("score-server")};
                }

                // token[0] is the screen, token[1] the TextEntry holding the player's name and
                // token[2] the TextPanel that receives the server reply. A missing screen, a
                // missing entry or a blank name ends the branch before anything is stored or sent.
                String[] token = Animation.split(this.argument, "|");
                TimedScreen sc11 = (TimedScreen) ScreenManager.getInstance().get(token[0]);
                if (sc11 == null) {
                    break;
                }
                TextEntry txtEntry  = (TextEntry) sc11.getComponent(token[1]);
                if (txtEntry == null || txtEntry.getText().trim().equals("")) {
                    break;
                }

                // The query has nine colon-separated fields: game id, 10, name, best score, 0,
                // framework version, 1, 1 and 0. With game id g1, name Ann, best score 420 and
                // version 2, it reads g1:10:Ann:420:0:2:1:1:0.
                StringBuffer sbf3 = new StringBuffer();
                    sbf3.append(EMidlet.getInstance().getGameId()).append(":");
                    sbf3.append("10").append(":");
                    sbf3.append(txtEntry.getText()).append(":");
                    sbf3.append(GameState.getInstance().getBestScore()).append(":");
                    sbf3.append("0").append(":");
                    sbf3.append(EMidlet.getInstance().getEfwVersion()).append(":");
                    sbf3.append("1").append(":");
                    sbf3.append("1").append(":");
                    sbf3.append("0");
                    
                    
                    // The name and best score are also kept locally under the key highScore as
                    // name:score, such as Ann:420, which GETTOPSCORES reads back. The untrimmed
                    // entry text is stored and sent; the trim applies only to the blank check.
                    SettingRecord rec = new SettingRecord("highScore", txtEntry.getText()+":"+GameState.getInstance().getBestScore());
                    RecordStore.getInstance().store(rec);

                String query = sbf3.toString();

                // One URL is built per server, each ending in submit_new.jsp?en= followed by the
                // encrypted query. requestFromServer starts at position 0 and passes the command
                // id 13 to its handler.
                String[] reqs=new String[ips.length];
                for(int i=0;i<ips.length;i++){
                    reqs[i] = ips[i]+"submit_new.jsp?en=" + encrypt(query);
                }
                requestFromServer(reqs, 0, (TextPanel) sc11.getComponent(token[2]), 13); 
                break;
            case 14:
                // GETTOPSCORES: screen id | label id
                String[] ips2 = {"http://203.0.113.1:80/","http://203.0.113.2:80/","http://203.0.113.3:80/"};
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    ips2 = new String[]{EMidlet.getInstance().getAppProperty("score-server")};
                }

                // token4[0] is the screen and token4[1] the TextPanel for the reply. A missing
                // screen ends the branch before the stored record is read.
                String[] token4 = Animation.split(this.argument, "|");
                TimedScreen scr4 = (TimedScreen) ScreenManager.getInstance().get(token4[0]);
                if (scr4 == null) {
                    break;
                }

                SettingRecord record2 = RecordStore.getInstance().load("highScore");

                String[] values2 = new String[2];
                // The stored value is split at ":" into name and score. When no record exists,
                // noname and 0 are used instead.
                if (record2 != null) {
                    String val = record2.getValue();
                    values2 = Animation.split(val, ":");
                }else{
                    values2[0] = "noname";
                    values2[1] = "0";
                }
                // The query lists game id, 10, score and then name, the reverse of the stored
                // order. Ann:420 becomes g1:10:420:Ann, and with no record the query is
                // g1:10:0:noname.
                StringBuffer sbf4 = new StringBuffer();
                    sbf4.append(EMidlet.getInstance().getGameId()).append(":");
                    sbf4.append("10").append(":");
                    sbf4.append(values2[1]).append(":");
                    sbf4.append(values2[0]);

                String query4 = sbf4.toString();
                // As in SUBMITSCORE, one topScore.jsp URL is built per server and the requests
                // start at position 0, here with command id 14.
                String[] reqs2=new String[ips2.length];
                for(int i=0;i<ips2.length;i++){
                    reqs2[i] = ips2[i]+"topScore.jsp?high=" + encrypt(query4);
                }
                requestFromServer(reqs2, 0, (TextPanel) scr4.getComponent(token4[1]), 14); 
                break;
            case 15:
                // CHANGEKEY
                TimedScreen screen = (TimedScreen) ScreenManager.getInstance().get(this.argument);
                //if there is no screen object with the given name, then do nothing
                if (screen == null) {
                    break;
                }

                // Every other EllipsisLabel on the named screen whose text equals the target's
                // text is set to "...", so only the target keeps that key. SAVEKEYCHANGES later
                // refuses to save while any "..." remains. The target must be an EllipsisLabel or
                // the cast throws ClassCastException.
                int compCount = screen.getComponentCount();
                EllipsisLabel target = (EllipsisLabel) this.target;

                for (int i = 0; i < compCount; i++) {
                    Component component = screen.getComponent(i);

                    if (component instanceof EllipsisLabel) {
                        EllipsisLabel possibleKey = (EllipsisLabel) component;

                        if (target.getText().equals(possibleKey.getText())) {
                            // The equals check keeps the target itself from being cleared when the
                            // loop reaches it.
                            if (!target.equals(possibleKey)) {
                                //CHANGE THE OTHERs TEXT TO "..."
                                possibleKey.setLocalizedText("...", false);
                            }
                        }
                    }
                }
                break;
            case 16:
                // SETDEFAULTKEYS: argument is the screen name
                TimedScreen screen2 =
                        (TimedScreen) ScreenManager.getInstance().get(this.argument);

                if (screen2 == null) {
                    break;
                }
                RecordStore.getInstance().remove("test");

                // The key mapping is cleared, and each EllipsisLabel's text is set back from
                // getText2, the same value SAVEKEYCHANGES passes first to addItem.
                KeyMapper.getInstance().clear();

                int compCount1 = screen2.getComponentCount();

                for (int i = 0; i < compCount1; i++) {
                    Component component2 = screen2.getComponent(i);

                    if (component2 instanceof EllipsisLabel) {
                        EllipsisLabel possibleKey = (EllipsisLabel) component2;
                        possibleKey.setLocalizedText(possibleKey.getText2(), true);
                    }
                }
                break;
            case 17:
                // CHANGELANGUAGE
                // argument holds pairs: text mode|language|text mode|language...

                String[] parts = Animation.split(this.argument, "|");
                CyclingOptionLabel target1;

                // Without a CyclingOptionLabel target, the mode and language stay as they are, but
                // the reload and refresh below still run.
                if (this.target instanceof CyclingOptionLabel) {
                    target1 = (CyclingOptionLabel) this.target;
                    int selInd[] = new int[]{0};
                    selInd[0] = target1.getSelectedIndex();
                    // The argument holds one pair per option: for selected index i, the mode is
                    // parts[2i] and the language is parts[2i+1]. With hex|en|string|de and index
                    // 1, the mode is string, giving setMode(2), and the language is de. A mode
                    // other than hex, wex or string leaves the renderer mode unchanged.
                    String model = parts[selInd[0] * 2];
                    if (model.equals("hex")) {
                        TextRenderer.getInstance().setMode(0);
                    } else if (model.equals("wex")) {
                        TextRenderer.getInstance().setMode(1);
                    } else if (model.equals("string")) {
                        TextRenderer.getInstance().setMode(2);
                    }

                    int language = (selInd[0] * 2) + 1;
                    Localizer.language = parts[language];
                }

                // After Localizer reloads, every component on every TimedScreen is refreshed, so
                // screens that were already built show the new language.
                Localizer.reload();
                // iterate all screens
                for (Enumeration e = ScreenManager.getInstance().getKeys(); e.hasMoreElements();) {
                    // get screen
                    Object val = e.nextElement();
                    if (val instanceof TimedScreen) {
                        TimedScreen screen3 = (TimedScreen) val;
                        // iterate all components
                        for (int k = 0; k < screen3.getComponentCount(); k++) {
                            // get component
                            Component comp =
                                    (Component) screen3.getComponent(k);

                            // The first matching type wins. Option labels rebuild their options
                            // from getOptionValues and re-localize their current value; other
                            // labels reapply their text key only when they have one; text panels
                            // reapply their raw text.
                            if (comp instanceof CyclingOptionLabel) {
                                CyclingOptionLabel checker = (CyclingOptionLabel) comp;

                                checker.setOptions(checker.getOptionValues(), true);

                                String lang = checker.getValue();
                                checker.setLocalizedText(lang, true);
                            } else if (comp instanceof Label) {
                                Label checker = (Label) comp;
                                if (checker.getTextKey() != null) {
                                    checker.setLocalizedText(checker.getTextKey(), true);
                                }
                            } else if (comp instanceof TextPanel) {
                                TextPanel checker = (TextPanel) comp;

                                checker.setText(checker.getRawText(), true);
                            }
                        }
                    }
                }

                break;
            case 18:
                // SAVEKEYCHANGES: argument is the screen name
                boolean isValid = true;
                TimedScreen sc = (TimedScreen) ScreenManager.getInstance().get(this.argument);
                if (sc == null) {
                    break;
                }
                Vector keys = new Vector();

                int key_cnt = sc.getComponentCount();

                // Every EllipsisLabel is collected, and any label still showing "..." after a
                // CHANGEKEY conflict marks the whole set invalid.
                for (int i = 0; i < key_cnt; i++) {
                    Component c = (Component) sc.getComponent(i);

                    if (c instanceof EllipsisLabel) {
                        keys.addElement(c);

                        String txt = ((EllipsisLabel) c).getText();
                        if (txt.equals("...")) {
                            isValid = false;
                        }
                    }
                }


                // Only a complete set reaches KeyMapper, each label adding its getText2 and
                // getText pair before the menu screen is shown. An invalid set stores nothing and
                // shows the Warning screen.
                if (isValid) {
                    int keyNum = keys.size();

                    for (int i = 0; i < keyNum; i++) {
                        EllipsisLabel c = (EllipsisLabel) keys.elementAt(i);
                        KeyMapper.getInstance().addItem(c.getText2(), c.getText());
                    }
                    KeyMapper.getInstance().show();
                    ScreenManager.getInstance().showScreen("menu");

                } else {
                    ScreenManager.getInstance().showScreen("Warning");
                }
                break;

            case 19:

                // SETSOUND: state
                if (this.argument == null || this.argument.equals("")) {
                    // With no argument, the state comes from the target option label: sound is on
                    // when the selected option value contains "on", so "on" enables it and "off"
                    // disables it.
                    CyclingOptionLabel sound = (CyclingOptionLabel) this.target;
                    String[] optval = sound.getOptionValues();
                    int ind2 = sound.getSelectedIndex();

                    boolean state = (optval[ind2].indexOf("on") >= 0) ? true : false;
                    SoundManager.getInstance().setSoundEnabled(state);
                } else if (this.argument.equals("true")) {
                    // An argument other than an empty one, "true" or "false" leaves the sound
                    // setting unchanged.
                    SoundManager.getInstance().setSoundEnabled(true);
                } else if (this.argument.equals("false")) {
                    SoundManager.getInstance().setSoundEnabled(false);
                }

                break;

            case 20:
                // PLAYSOUND
                if (!SoundManager.getInstance().isPlaying()) {
                    // A request made while a sound is playing is dropped, not queued.
                    SoundManager.getInstance().play(this.argument);

                }
                break;
            case 21:
                // GETSOUNDSTATE
                String[] toks = Animation.split(this.argument, "|");
                TimedScreen screenSnd = (TimedScreen) ScreenManager.getInstance().get(toks[0]);

                if (screenSnd != null) {
                    CyclingOptionLabel soundOpt = (CyclingOptionLabel) screenSnd.getComponent(toks[1]);
                    if (soundOpt != null) {
                        // The option list must hold the disabled choice at index 0 and the enabled
                        // one at index 1, since the enabled state maps to index 1.
                        if (SoundManager.getInstance().isSoundEnabled()) {
                            soundOpt.setSelectedIndex(1);
                        } else {
                            soundOpt.setSelectedIndex(0);
                        }
                    }
                }
                break;

            case 22:
                // scr[0] is the screen and scr[1] the TextPanel. The current score and a
                // best-score line are appended to the panel's existing text, so "Score: " with
                // score 50 and best 90 becomes "Score: 50 \n Best Score- 90". Running it again
                // appends a second copy.
                String[] scr = Animation.split(this.argument, "|");
                TimedScreen scrr = (TimedScreen) ScreenManager.getInstance().get(scr[0]);

                if (scrr != null) {
                    TextPanel sp = (TextPanel) scrr.getComponent(scr[1]);
                    String best = " \n Best Score- " + GameState.getInstance().getBestScore();
                    if(sp!=null){
                        sp.setText(sp.getText()+GameState.getInstance().getScore() + best, false);
                    }
                }
                break;
            case 23:
                String[] args = Animation.split(this.argument, "|");
                TimedScreen volscr = (TimedScreen) ScreenManager.getInstance().get(args[0]);

                if (volscr != null) {
                    CyclingOptionLabel vol = (CyclingOptionLabel) volscr.getComponent(args[1]);
                    if (vol != null) {

                        // Selected index 0 sets volume 50, index 1 sets 100, and any other index
                        // sets 33.
                        if (vol.getSelectedIndex() == 0) {
                            SoundManager.getInstance().setVolume(50);
                        } else if (vol.getSelectedIndex() == 1) {
                            SoundManager.getInstance().setVolume(100);
                        } else {
                            SoundManager.getInstance().setVolume(33);
                        }
                    }
                }
                break;

            case 24:
                // An option label target stores its selected index as text under its name, so
                // index 2 is stored as "2". Any other target needs an argument of the form
                // name|value, which is stored as that pair.
                if (this.target instanceof CyclingOptionLabel) {
                    CyclingOptionLabel key = (CyclingOptionLabel) this.target;
                    EMidlet.getInstance().settings.store(new SettingRecord(key.name, String.valueOf(key.getSelectedIndex())));
                } else {
                    String[] tokens = Animation.split(this.argument, "|");
                    EMidlet.getInstance().settings.store(new SettingRecord(tokens[0], tokens[1]));
                }
                break;
            case 25:
                // The argument is the setting's key, removed directly from the settings' values
                // table.
                EMidlet.getInstance().settings.values.remove(this.argument);
                break;
            case 26:
                // tokenz[0] is the screen and tokenz[1] the option label. The stored value must be
                // an index in decimal text, as ADDSETTING stores it, or parseInt throws
                // NumberFormatException.
                String[] tokenz = Animation.split(this.argument, "|");
                TimedScreen sc1 = (TimedScreen) ScreenManager.getInstance().get(tokenz[0]);

                if (sc1 != null) {
                    CyclingOptionLabel target2 = (CyclingOptionLabel) sc1.getComponent(tokenz[1]);
                    // nothing is stored yet on a fresh install
                    if (target2 != null && EMidlet.getInstance().settings.get(target2.name) != null) {
                        target2.setSelectedIndex(Integer.parseInt((String) EMidlet.getInstance().settings.values.get(target2.name)));
                        // the option's own value change actions apply the stored choice
                        target2.listener.fireFourth();
                    }
                }
                break;
            case 27:
                // arrx[0] is the screen and arrx[1] the TextPanel, whose whole text is replaced by
                // the current score, so a score of 50 shows as "50".
                String[] arrx = Animation.split(this.argument, "|");
                TimedScreen ssc = (TimedScreen) ScreenManager.getInstance().get(arrx[0]);
                if (ssc != null) {
                    TextPanel sp = (TextPanel) ssc.getComponent(arrx[1]);
                    if(sp!=null){
                        sp.setText(String.valueOf(GameState.getInstance().getScore()), false);
                    }  
                }
                
                break;
            default:
                break;
        }
    }

    /**
     * Encrypts the query with a Cipher keyed by the bytes of a fixed password, then writes each
     * output byte as a signed decimal number joined by ":", so bytes 5, -3 and 120 give 5:-3:120.
     * A null or empty input is replaced by NA before encryption.
     */
    private static String encrypt(String data) {
        if (data == null || data.equals("")) {
            data = "NA";
        }
        String password = "PLACEHOLDER_KEY";
        // getBytes uses the platform default character encoding for both the key and the data.
        Cipher c = new Cipher(password.getBytes());
        byte[] output = c.encrypt(data.getBytes());

        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < output.length; i++) {
            // append(byte) widens the byte to int, so negative bytes appear with a minus sign. No
            // separator follows the last value.
            sbf.append(output[i]);
            if (i != output.length - 1) {
                sbf.append(":");
            }
        }

        return sbf.toString();
    }

    /**
     * Sends to the server at index pos through a new TextResultHandler that holds this command,
     * the full list, the position, the reply panel and the command id. A pos at or past the end of
     * the list returns without a request, which ends any chain of calls.
     */
    private void requestFromServer(String[] ips, int pos, TextPanel tp, int command) {

        if (pos >= ips.length) {
            return;
        }

        TextResultHandler ch = new TextResultHandler(this, ips, pos, tp, command);
        ch.request(ips[pos]);
    }

    // gives result handlers access to requestFromServer
    static void request(ActionCommand command, String[] ips, int pos, TextPanel tp, int commandId) {
        // Static entry point through which a result handler holding a command can start a request
        // at any position in the list, using the command's private method.
        command.requestFromServer(ips, pos, tp, commandId);
    }
}
