package com.rennolix.efw.manager;

import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.text.LocalizationSupport;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The framework's MIDlet. At start it reads /res/config.xml, shows the framework canvas, then loads
 * the menu XML and the game XML; a game begins with the START action, which calls start(). The
 * platform's lifecycle calls are final and go to the abstract start, pause, resume and destroy.
 */
public abstract class EMidlet extends MIDlet {

    private static EMidlet instance;
    InternalCanvas canvas;
    InternalProcessor processor;
    EGameCanvas userCanvas;
    Settings settings;
    int gameId;
    String gameVersion;
    String efwVersion;
    int demoDuration;
    private Properties properties;

    public static EMidlet getInstance() {
        return instance;
    }

    /**
     * Builds the game's canvas and hands it to setUserCanvas.
     */
    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    /**
     * The platform calls it again after pauseApp: the framework is started once.
     */
    public final void startApp() {
        if (canvas != null) {
            Display.getDisplay(this).setCurrent(canvas);
            return;
        }
        instance = this;
        properties = new Properties(this);
        // Settings write to the record store at once until START loads them.
        settings = new Settings();
        GameXmlReader reader = new GameXmlReader(this);
        try {
            reader.readConfigXml(this);
            LocalizationSupport.initLocalizationSupport();
            canvas = new InternalCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            KeyCodeAdapter.getInstance().setCanvas(canvas);
            new Thread(canvas).start();
            reader.readMenuXml();
            reader.readGameXml(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void pauseApp() {
        pauseGame(true);
        pause();
    }

    /**
     * Ends the game, saving the settings, and stops the framework canvas.
     */
    public final void destroyApp(boolean unconditional) {
        destroyGame();
        if (canvas != null) {
            canvas.stop();
        }
    }

    /**
     * Stops the running game, if there is one, and writes its settings to the record store.
     */
    void destroyGame() {
        if (processor != null) {
            processor.setPaused(true);
            processor.kill();
            destroy();
            settings.save();
            processor = null;
        }
    }

    public void pauseGame(boolean pause) {
        if (processor != null) {
            processor.setPaused(pause);
        }
    }

    public boolean isGamePaused() {
        return processor == null || processor.isPaused();
    }

    public Settings getSettings() {
        return settings;
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * The record store's name: "JB" and the game id.
     */
    public String getGameRecName() {
        return "JB" + gameId;
    }

    public EGameCanvas getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(EGameCanvas userCanvas) {
        this.userCanvas = userCanvas;
    }
}
