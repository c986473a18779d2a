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

public final class GameAction
{
    // maps action names to their switch codes
    private static final Hashtable actionCodes;
    private Object target; // who initiated the action
    private String actionName; // action id
    String actionArg; // action params
    
    public GameAction(final Object target, final String actionName, final String actionArg) {
        this.target = target;
        this.actionName = actionName;
        this.actionArg = actionArg;
    }
    
    public final void execute() {
        String text = this.actionName;
        final Integer n = (Integer)GameAction.actionCodes.get(text);
        // An unknown action name yields a null Integer and unboxing it for the switch throws
        // NullPointerException; codes 15, 16 and 18 have no name and fall to the default.
        switch (n) {
            case 0: {
                ((ProgressBar)((Screen)ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;
                final ParamMap settings = EMidlet.getInstance().settings = new ParamMap();
                RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                final NameValue[] records = RecordManager.getInstance().readAll();
                for (int i = 0; i < records.length; ++i) {
                    final NameValue nameValue;
                    settings.map.put((nameValue = records[i]).getName(), nameValue.getValue());
                }
                RecordManager.getInstance().close();
                final StartLoaderAction imageTask = new StartLoaderAction(this);
                ImageLoader.getInstance().setListener(imageTask);
                LevelManager.getInstance().setCurrentLevel(0);
                return;
            }
            case 1: {
                EMidlet.getInstance().resume();
                EMidlet.getInstance().gameEngine.setPaused(false);
                return;
            }
            case 2: {
                if (this.actionArg == null || this.actionArg.equals("")) {
                    this.actionArg = "mainmenuscreen";
                }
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
                    Thread.sleep(50L);
                }
                catch (final InterruptedException ex) {
                    ex.printStackTrace();
                }
                SoundManager.getInstance().releaseAll();
                SoundManager.getInstance().loadAll(ScreenConfigLoader.getSounds());
                final ScreenRefreshAction task = new ScreenRefreshAction(this);
                ImageLoader.getInstance().setListener(task);
                ImageLoader.getInstance().loadAll(ScreenConfigLoader.getMenuImages());
                return;
            }
            case 3: {
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                return;
            }
            case 4: {
                ((ProgressBar)((Screen)ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;
                EMidlet.getInstance().canvas.state = 0;
                EMidlet.getInstance().canvas.hidden = false;
                EMidlet.getInstance().gameEngine.setPaused(true);
                final ActivationScreens task2 = new ActivationScreens(this);
                ImageLoader.getInstance().setListener(task2);
                if (this.actionArg.equals("next")) {
                    LevelManager.getInstance().nextLevel();
                    return;
                }
                LevelManager.getInstance().setCurrentLevel(Integer.parseInt(this.actionArg));
                return;
            }
            case 5: {
                ((ProgressBar)((Screen)ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().canvas.loading = true;
                EMidlet.getInstance().canvas.state = 0;
                EMidlet.getInstance().canvas.hidden = false;
                EMidlet.getInstance().gameEngine.setPaused(true);
                final ResumeGameAction task3 = new ResumeGameAction(this);
                ImageLoader.getInstance().setListener(task3);
                LevelManager.getInstance().setCurrentLevel(LevelManager.getInstance().getCurrentIndex());
                return;
            }
            case 6: {
                EMidlet.getInstance().release();
                try {
                    Thread.sleep(50L);
                }
                catch (final InterruptedException ex2) {
                    ex2.printStackTrace();
                }
                new GameAction(this.target, "START", null).execute();
                return;
            }
            case 7: {
                try {
                    // The score-site query reuses gameId for vj, id and gameid; the base address
                    // depends only on whether the producer property equals "rennolix".
                    text = new StringBuffer((EMidlet.getInstance().getProperties().producer.equals("rennolix") ? "http://games.example/?linksource=moregames" : "http://waptrick.com/game/?partner=PARTNER_ID")).append("&vj=").append(EMidlet.getInstance().gameId).append("&vg=").append(EMidlet.getInstance().title).append("&id=").append(EMidlet.getInstance().gameId).append("&gameid=").append(EMidlet.getInstance().gameId).append("&p=").append(EMidlet.getInstance().getProperties().paramP).append("&u=").append(EMidlet.getInstance().getProperties().paramU).append("&producer=").append(EMidlet.getInstance().getProperties().producer).toString();
                    EMidlet.getInstance().platformRequest(text);
                }
                catch (final ConnectionNotFoundException ex3) {
                    ex3.printStackTrace();
                }
                // The midlet is destroyed even when platformRequest throws, so this action always
                // ends the application.
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                return;
            }
            case 8: {
                try {
                    // On ConnectionNotFoundException the destroy calls are skipped and the
                    // application keeps running, unlike MOREGAMES.
                    EMidlet.getInstance().platformRequest(this.actionArg);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                }
                catch (final ConnectionNotFoundException ex4) {
                    ex4.printStackTrace();
                }
                break;
            }
            case 9: {
                ScreenManager.getInstance().showScreen(this.actionArg);
                break;
            }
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
            case 11: {
                final String[] params2 = AppProperties.split(this.actionArg, "|");
                final Validator validator = AnimationManager.getInstance().getValidator(params2[0]);
                if (validator != null) {
                    validator.setEnabled(params2[1].equals("true"));
                }
                break;
            }
            case 12: {
                AnimationManager.getInstance().setAnimationTime(Integer.parseInt(this.actionArg));
                break;
            }
            case 13: {
                String[] array = { "http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/" };
                // The JAD "score-server" names the server to use in place of these.
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    array = new String[] { EMidlet.getInstance().getAppProperty("score-server") };
                }
                final String[] params3 = AppProperties.split(this.actionArg, "|");
                if (params3.length == 3) {
                    final Screen screen2 = (Screen)ScreenManager.getInstance().getScreen(params3[0]);
                    if (screen2 != null) {
                        final TextBox textLabel = (TextBox)screen2.getComponent(params3[1]);
                        if (textLabel != null && !textLabel.getText().trim().equals("")) {
                            // Score payload is colon separated: gameId, 10, player name, total
                            // score, 0, gameName, 1, 1, 0. A name containing ':' shifts every
                            // later field.
                            text = new StringBuffer().append(EMidlet.getInstance().gameId).append(":").append("10").append(":").append(textLabel.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).append(":").append("0").append(":").append(EMidlet.getInstance().gameName).append(":").append("1").append(":").append("1").append(":").append("0").toString();
                            RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                            // The local HighScore record is written as "name:score" before any
                            // network attempt, so it is kept even if every server fails.
                            RecordManager.getInstance().put(new NameValue("HighScore", new StringBuffer().append(textLabel.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).toString()));
                            RecordManager.getInstance().close();
                            // Sized to match the server bases.
                            final String[] array2 = new String[array.length];
                            for (int k = 0; k < array.length; ++k) {
                                array2[k] = new StringBuffer().append(array[k]).append("submit_new.jsp?en=").append(encodeParam(text)).toString();
                            }
                            // Starts with server index 0; forwardRequest lets the response
                            // listener move on to the next index, and sendRequest stops once the
                            // index passes the last server.
                            sendRequest(array2, 0, (Label)screen2.getComponent(params3[2]), 13);
                        }
                    }
                }
                // The four-part form reads the name from one screen and writes the reply to a
                // widget on another; lengths other than 3 or 4 do nothing.
                if (params3.length == 4) {
                    final Screen screen3 = (Screen)ScreenManager.getInstance().getScreen(params3[0]);
                    final Screen screen4 = (Screen)ScreenManager.getInstance().getScreen(params3[2]);
                    if (screen3 != null && screen4 != null) {
                        final TextBox textLabel2 = (TextBox)screen3.getComponent(params3[1]);
                        if (textLabel2 != null && !textLabel2.getText().trim().equals("")) {
                            text = new StringBuffer().append(EMidlet.getInstance().gameId).append(":").append("10").append(":").append(textLabel2.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).append(":").append("0").append(":").append(EMidlet.getInstance().gameName).append(":").append("1").append(":").append("1").append(":").append("0").toString();
                            RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                            RecordManager.getInstance().put(new NameValue("HighScore", new StringBuffer().append(textLabel2.getText()).append(":").append(LevelManager.getInstance().getTotalScore()).toString()));
                            RecordManager.getInstance().close();
                            final String[] array3 = new String[array.length];
                            for (int l = 0; l < array.length; ++l) {
                                array3[l] = new StringBuffer().append(array[l]).append("submit_new.jsp?en=").append(encodeParam(text)).toString();
                            }
                            sendRequest(array3, 0, (Label)screen4.getComponent(params3[3]), 13);
                        }
                    }
                }
                break;
            }
            case 14: {
                String[] array4 = { "http://203.0.113.1:80/", "http://203.0.113.2:80/", "http://203.0.113.3:80/" };
                if (EMidlet.getInstance().getAppProperty("score-server") != null) {
                    array4 = new String[] { EMidlet.getInstance().getAppProperty("score-server") };
                }
                final String[] params4 = AppProperties.split(this.actionArg, "|");
                final Screen screen5 = (Screen)ScreenManager.getInstance().getScreen(params4[0]);
                if (screen5 != null) {
                    RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
                    final NameValue highScore = RecordManager.getInstance().find("HighScore");
                    RecordManager.getInstance().close();
                    String[] array5 = new String[2];
                    if (highScore != null) {
                        final String s = highScore.getValue();
                        // The stored value is "name:score", so after the split index 0 is the name
                        // and index 1 the score; a record without ':' leaves index 1 missing.
                        array5 = AppProperties.split(s, ":");
                    }
                    else {
                        array5[0] = "noname";
                        array5[1] = "0";
                    }
                    // Note the order here is score before name, the reverse of the stored record,
                    // e.g. "name:1200" becomes gameId:10:1200:name.
                    text = new StringBuffer().append(EMidlet.getInstance().gameId).append(":").append("10").append(":").append(array5[1]).append(":").append(array5[0]).toString();
                    final String[] array6 = new String[array4.length];
                    for (int n3 = 0; n3 < array4.length; ++n3) {
                        array6[n3] = new StringBuffer().append(array4[n3]).append("topScore.jsp?high=").append(encodeParam(text)).toString();
                    }
                    sendRequest(array6, 0, (Label)screen5.getComponent(params4[1]), 14);
                }
                break;
            }
            case 17: {
                final String[] array7 = AppProperties.split(this.actionArg, "|");
                if (this.target instanceof OptionButton) {
                    final int selectedIndex = ((OptionButton)this.target).getSelectedIndex();
                    // The argument holds pairs "writerType|language" per option, so option i reads
                    // entries 2i and 2i+1; an index past the pairs throws.
                    text = array7[selectedIndex * 2];
                    if (text.equals("hex")) {
                        TextWriter.getInstance().setWriterType(0);
                    }
                    else if (text.equals("wex")) {
                        TextWriter.getInstance().setWriterType(1);
                    }
                    else if (text.equals("string")) {
                        TextWriter.getInstance().setWriterType(2);
                    }
                    TextUtil.language = array7[selectedIndex * 2 + 1];
                }
                // Reload runs even when the target is not an OptionButton, so calling this with any
                // target just refreshes texts in the current language.
                TextUtil.reload();
                final Enumeration components = ScreenManager.getInstance().getComponents();
                while (components.hasMoreElements()) {
                    final Object nextElement;
                    if ((nextElement = components.nextElement()) instanceof Screen) {
                        final Screen screen6 = (Screen)nextElement;
                        for (int n4 = 0; n4 < screen6.getComponentCount(); ++n4) {
                            final Sprite2 component;
                            if ((component = screen6.getComponent(n4)) instanceof OptionButton) {
                                final OptionButton optionList;
                                (optionList = (OptionButton)component).setOptions(optionList.getValues(), true);
                                optionList.setTextKey(optionList.getTextKey(), true);
                            }
                            else if (component instanceof Button) {
                                final Button button;
                                if ((button = (Button)component).getTextKey() != null) {
                                    button.setTextKey(button.getTextKey(), true);
                                }
                            }
                            else if (component instanceof Label) {
                                final Label textWidget2;
                                (textWidget2 = (Label)component).setTextKey(textWidget2.getTextKey(), true);
                            }
                        }
                    }
                }
                break;
            }
            case 19: {
                if (this.actionArg == null || this.actionArg.equals("")) {
                    final OptionButton optionList2;
                    // With no argument the state comes from the selected value of the initiating
                    // OptionButton; any value containing "on" enables sound.
                    final boolean enabled = (optionList2 = (OptionButton)this.target).getValues()[optionList2.getSelectedIndex()].indexOf("on") >= 0;
                    SoundManager.getInstance().setEnabled(enabled);
                }
                else {
                    SoundManager.getInstance().setEnabled(this.actionArg.equals("true"));
                }
                break;
            }
            case 20: {
                // Plays only when no sound plays; play itself keeps quiet while sound is off.
                if (!SoundManager.getInstance().isPlaying()) {
                    SoundManager.getInstance().play(this.actionArg);
                }
                break;
            }
            case 21: {
                final String[] params5 = AppProperties.split(this.actionArg, "|");
                final Screen screen7 = (Screen)ScreenManager.getInstance().getScreen(params5[0]);
                if (screen7 != null) {
                    final OptionButton optionList3 = (OptionButton)screen7.getComponent(params5[1]);
                    if (optionList3 == null) {
                        return;
                    }
                    for (int n5 = 0; n5 < optionList3.getLabels().length; ++n5) {
                        // Only selects an "on" entry when sound is enabled; when disabled the list
                        // keeps its current selection.
                        if (SoundManager.getInstance().isEnabled() && optionList3.getLabels()[n5].toLowerCase().indexOf("on") != -1) {
                            optionList3.setSelectedIndex(n5);
                            break;
                        }
                    }
                }
                break;
            }
            case 22: {
                final String[] params6 = AppProperties.split(this.actionArg, "|");
                final Screen screen8 = (Screen)ScreenManager.getInstance().getScreen(params6[0]);
                if (screen8 != null) {
                    final Label textWidget3 = (Label)screen8.getComponent(params6[1]);
                    text = new StringBuffer().append("Best Score: ").append(LevelManager.getInstance().getTotalScore()).toString();
                    if (textWidget3 != null) {
                        textWidget3.setTextKey(text, false);
                    }
                }
                break;
            }
            case 23: {
                final String[] params7 = AppProperties.split(this.actionArg, "|");
                final Screen screen9 = (Screen)ScreenManager.getInstance().getScreen(params7[0]);
                if (screen9 != null) {
                    final OptionButton optionList4 = (OptionButton)screen9.getComponent(params7[1]);
                    if (optionList4 == null) {
                        return;
                    }
                    if (optionList4.getSelectedIndex() == 0) {
                        // Index 0 maps to 50, index 1 to 100, and every other index to 33.
                        SoundManager.getInstance().setVolume(50);
                    }
                    else if (optionList4.getSelectedIndex() == 1) {
                        SoundManager.getInstance().setVolume(100);
                    }
                    else {
                        SoundManager.getInstance().setVolume(33);
                    }
                }
                break;
            }
            case 24: {
                if (this.target instanceof OptionButton) {
                    final OptionButton optionList5;
                    // The setting is stored under the list's name with the selected index as text,
                    // which GETSETTINGTO later parses back with Integer.parseInt.
                    final NameValue nameValue2 = new NameValue((optionList5 = (OptionButton)this.target).getName(), String.valueOf(optionList5.getSelectedIndex()));
                    EMidlet.getInstance().settings.setParam(nameValue2);
                }
                else {
                    final String[] array8 = AppProperties.split(this.actionArg, "|");
                    final NameValue nameValue3 = new NameValue(array8[0], array8[1]);
                    EMidlet.getInstance().settings.setParam(nameValue3);
                }
                break;
            }
            case 25: {
                final ParamMap settings = EMidlet.getInstance().settings;
                final String actionArg = this.actionArg;
                settings.map.remove(actionArg);
                break;
            }
            case 26: {
                final String[] params8 = AppProperties.split(this.actionArg, "|");
                final Screen screen10 = (Screen)ScreenManager.getInstance().getScreen(params8[0]);
                if (screen10 != null) {
                    final OptionButton optionList6 = (OptionButton)screen10.getComponent(params8[1]);
                    if (optionList6 == null) {
                        return;
                    }
                    // Throws NumberFormatException if the setting holds non-numeric text; the
                    // value must be written by ADDSETTING from a list. Before anything is stored
                    // (a fresh install) the list keeps its selection.
                    final String stored = EMidlet.getInstance().settings.getParam(optionList6.getName());
                    if (stored != null) {
                        optionList6.setSelectedIndex(Integer.parseInt(stored));
                    }
                }
                break;
            }
            case 27: {
                final String[] params9 = AppProperties.split(this.actionArg, "|");
                final Screen screen11 = (Screen)ScreenManager.getInstance().getScreen(params9[0]);
                if (screen11 != null) {
                    final Label textWidget4 = (Label)screen11.getComponent(params9[1]);
                    if (textWidget4 != null) {
                        textWidget4.setTextKey(String.valueOf(LevelManager.getInstance().getTotalMoves()), false);
                    }
                }
                break;
            }
            case 28: {
                final String[] params10 = AppProperties.split(this.actionArg, "|");
                final Screen screen12 = (Screen)ScreenManager.getInstance().getScreen(params10[0]);
                if (screen12 != null) {
                    final Button button2;
                    if ((button2 = (Button)screen12.getComponent(params10[1])) != null) {
                        // Argument layout: screen|button|event|action|textKey|actionArg;
                        // unrecognised event names register under code 0.
                        button2.setTextKey(params10[4], true);
                        int n6 = 0;
                        if (params10[2].equals("action_performed")) {
                            n6 = 1;
                        }
                        else if (params10[2].equals("on_selected")) {
                            n6 = 2;
                        }
                        else if (params10[2].equals("on_deselected")) {
                            n6 = 3;
                        }
                        else if (params10[2].equals("on_value_change")) {
                            n6 = 4;
                        }
                        else if (params10[2].equals("on_shown")) {
                            n6 = 5;
                        }
                        else if (params10[2].equals("on_close")) {
                            n6 = 6;
                        }
                        // The new action is attached to the button's owner with the button as
                        // target, so later runs see the button as initiator.
                        button2.getOwner().addListener(n6, new GameAction(button2, params10[3], params10[5]));
                    }
                }
                break;
            }
            case 29: {
                final String[] params11 = AppProperties.split(this.actionArg, "|");
                final Screen screen13 = (Screen)ScreenManager.getInstance().getScreen(params11[0]);
                if (screen13 == null) {
                    return;
                }
                final int componentCount = screen13.getComponentCount();
                for (int n7 = 0; n7 < componentCount; ++n7) {
                    final Sprite2 component2;
                    if ((component2 = screen13.getComponent(n7)) != null) {
                        // First every focusable component is deselected so at most the named one
                        // ends up selected.
                        if (!(component2 instanceof Focusable)) {
                            continue;
                        }
                        ((Focusable)component2).setSelected(false);
                    }
                }
                Sprite2 component3;
                if ((component3 = screen13.getComponent(params11[1])) == null) {
                    return;
                }
                if (component3 instanceof Focusable) {
                    final Focusable focusable;
                    (focusable = (Focusable)component3).setSelected(true);
                    for (int n8 = 0; n8 < componentCount; ++n8) {
                        Sprite2 component4;
                        if ((component4 = screen13.getComponent(n8)) != null) {
                            if (component4.equals(component3)) {
                                // The named component becomes the screen's selected index.
                                screen13.setSelectedIndex(n8);
                            }
                        }
                    }
                    if (!focusable.isSelected()) {
                        screen13.selectNext();
                    }
                }
                break;
            }
            case 30: {
                // Without both a buy message and a buy phone the purchase is silently skipped.
                if (EMidlet.getInstance().getProperties().buyMessage == null || EMidlet.getInstance().getProperties().buyPhone == null) {
                    return;
                }
                final BuyManager buyManager;
                (buyManager = new BuyManager()).setListener(new ModeSelectionAction(this));
                buyManager.start(EMidlet.getInstance().getProperties().buyMessage, EMidlet.getInstance().getProperties().buyPhone, EMidlet.getInstance().getProperties().buyTryCount);
                break;
            }
            case 31: {
                try {
                    text = new StringBuffer().append("http://games.example/showgame.jsp?id2=").append(EMidlet.getInstance().gameId).toString();
                    if (this.actionArg.equals("facebook")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer().append("http://www.facebook.com/sharer.php?u=").append(text).toString());
                    }
                    else if (this.actionArg.equals("twitter")) {
                        // Unlike the other targets this query passes the game address with no
                        // parameter name.
                        EMidlet.getInstance().platformRequest(new StringBuffer().append("http://twitter.com/home?").append(text).toString());
                    }
                    else if (this.actionArg.equals("vk")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer().append("http://vkontakte.ru/share.php?url=").append(text).toString());
                    }
                    // Any unrecognised share target still closes the application without opening a
                    // page.
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                }
                catch (final ConnectionNotFoundException ex5) {
                    ex5.printStackTrace();
                }
                break;
            }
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
        // Null or empty input is replaced by "NA" so the cipher always gets at least one byte.
        if (param == null || param.equals("")) {
            param = "NA";
        }
        final XteaCipher xteaCipher = new XteaCipher("SECRET_KEY_PLACEHOLDER".getBytes());
        final byte[] encrypt = xteaCipher.encrypt(param.getBytes());
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < encrypt.length; ++i) {
            // Bytes are appended as signed decimals, e.g. {5, -3} becomes "5:-3", which keeps the
            // result safe to place in a URL query.
            sb.append(encrypt[i]);
            if (i != encrypt.length - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }
    
    private void sendRequest(final String[] urls, final int index, final Label textWidget, final int requestType) {
        // Past the last server the chain ends silently and the widget is left unchanged.
        if (index >= urls.length) {
            return;
        }
        new ServerResponseListener(this, urls, index, textWidget, requestType).load(urls[index]);
    }
    
    /**
     * Static entry for the response listener to retry the same action against the next server
     * index.
     */
    static void forwardRequest(final GameAction gameAction, final String[] urls, final int index, final Label textWidget, final int requestType) {
        gameAction.sendRequest(urls, index, textWidget, requestType);
    }
    
    static {
        (actionCodes = new Hashtable()).put("START", new Integer(0));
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
