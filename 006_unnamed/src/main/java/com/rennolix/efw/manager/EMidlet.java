package com.rennolix.efw.manager;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.InputManager;
import unnamed.RecordEntry;
import unnamed.RecordStore;

public abstract class EMidlet extends MIDlet {
    private static EMidlet instance;
    MainCanvas gameCanvas;
    UpdateLoop gameEngine;
    GameWidget userCanvas;
    RecordCache settings;
    private AppConfig properties;
    int recordId;
    private String gameRecName;
    String title;
    String version;
    int retryCount;
    private boolean engineRanAtPause;

    public final void startApp() {
        if (gameCanvas != null) {
            // Called again after pauseApp: the engine runs again only if pauseApp stopped it, so a
            // game paused on its pause menu or loading a level stays paused.
            if (engineRanAtPause && gameEngine != null) {
                gameEngine.setPaused(false);
            }
            gameCanvas.setPaused(false);
            resume();
            return;
        }
        // The instance is set first so that getInstance() already returns this midlet while config
        // and resources load.
        instance = this;
        properties = new AppConfig(this);
        // Settings write to the record store at once until START loads them.
        settings = new RecordCache();
        ConfigLoader configLoader = new ConfigLoader();
        try {
            configLoader.loadConfig(this);
            // The record name is set only when the config loads; after any caught exception it
            // stays null.
            gameRecName = "JB" + recordId;
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            ex.printStackTrace();
        }
        // The screen and its thread start even if config loading failed, and before resources and
        // levels are loaded.
        gameCanvas = new MainCanvas(this);
        Display.getDisplay(this).setCurrent(gameCanvas);
        new Thread(gameCanvas).start();
        InputManager.getInstance().setListener(gameCanvas);

        try {
            configLoader.loadResources();
            configLoader.loadLevels();
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    /*
     Pauses the midlet.
     */
    public final void pauseApp() {
        engineRanAtPause = !isGamePaused();
        if (gameEngine != null) {
            gameEngine.setPaused(true);
        }
        gameCanvas.setPaused(true);
        pause();
    }

    /*
     Destroys the midlet
     */
    public final void destroyApp(boolean unconditional) {
        shutdown();
    }

    /*
     Returns the running midlet instance, i.e. the implementing subclass.
     */
    public static EMidlet getInstance() {
        return instance;
    }

    /*
     Gets the game record name.
     Game record name is "JB" + id
     */
    public String getGameRecName() {
        return gameRecName;
    }

    /*
     Pauses or resumes the game engine.
     */
    public void pauseGame(boolean val) {
        gameEngine.setPaused(val);
    }

    /*
     Calls the GameThread isPaused method if the GameEngine has been
     initialized.
     else returns true
     */
    public final boolean isGamePaused() {
        if (gameEngine != null) {
            return gameEngine.isPaused();
        }
        return true;
    }

    /*
     Gets game settings rms.
     */
    public RecordCache getSettings() {
        return settings;
    }

    /*
     Game properties
     */
    public AppConfig getProperties() {
        return properties;
    }

    /*
     User canvas
     */
    public GameWidget getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(GameWidget userCanvas) {
        this.userCanvas = userCanvas;
    }

    /*
     Stops the game engine and writes the cached settings to the record store
     */
    final void shutdown() {
        // If the engine never started, destroy() is not called and nothing is saved.
        if (gameEngine != null) {
            gameEngine.setPaused(true);
            gameEngine.stop();
            destroy();
            RecordCache cache;
            // Settings are written only when the cache holds entries, so an empty cache never
            // opens the record store.
            if ((cache = settings).entries.size() > 0) {
                RecordStore.getInstance().open(getInstance().getGameRecName());
                RecordEntry[] re = new RecordEntry[cache.entries.size()];
                Enumeration enu = cache.entries.keys();
                String key;
                for (int i = 0; enu.hasMoreElements(); i++) {
                    key = (String) enu.nextElement();
                    re[i] = new RecordEntry(key, (String) cache.entries.get(key));
                }
                RecordStore.getInstance().save(re);
                // The cache is emptied after saving.
                cache.entries.clear();
                RecordStore.getInstance().close();
            }
            // Saved or empty, the cache is marked unloaded, so a later read or write goes to the record store.
            cache.loaded = false;
        }
        // With the engine cleared, isGamePaused() returns true.
        gameEngine = null;
    }
}
