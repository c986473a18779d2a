/*
 * Base class for a game MIDlet: the platform's lifecycle callbacks are final here and forward to
 * the abstract start, pause, resume and destroy hooks of a subclass. The first startApp publishes
 * this object as the static instance, loads the game config, shows a GameCanvasScreen running on
 * its own thread, registers it with EngineHolder, and then loads screens and levels. pauseApp
 * pauses the engine and hides the canvas. destroyApp saves the settings map to a record store
 * named from the game id.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.EngineHolder;
import unnamed.NameValue;
import unnamed.RecordManager;

public abstract class EMidlet extends MIDlet {

    /**
     * Set on the first startApp and used to tell a first start from a resume.
     */
    private static EMidlet instance;
    TickThread gameEngine;
    ParamMap settings;
    GameCanvasScreen canvas;
    BaseWidget userCanvas;
    int gameId;
    String gameName;
    int version;
    String title;
    private String gameRecName;
    private AppProperties properties;

    public final void startApp() {
        if (instance == this) {
            // Called again after pauseApp: instead of loading again, a running game waits in its
            // pause menu, as after the pause key, and anything else goes on.
            canvas.hidden = false;
            if (gameEngine != null && canvas.state == 1) {
                unnamed.ScreenManager.getInstance().showScreen("pausemenuscreen");
            } else {
                resume();
            }
            return;
        }
        instance = this;
        properties = new AppProperties(this);
        ScreenConfigLoader loader = new ScreenConfigLoader();
        try {
            loader.loadGameConfig(this);
            // Set only when loadGameConfig returns normally; on any caught exception it keeps its
            // earlier value.
            gameRecName = "JB" + gameId;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (NullPointerException e){
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            e.printStackTrace();
        }

        // The canvas is created and shown even if config loading failed above.
        canvas = new GameCanvasScreen(this);
        Display.getDisplay(this).setCurrent(canvas);
        Thread t = new Thread(canvas);
        t.start();
        // register the canvas with the engine singleton
        EngineHolder.getInstance().setCanvas(canvas);

        try {
            // Screens and levels load after the canvas thread has started, so the canvas is
            // already current while they load.
            loader.load();
            loader.loadGameLevels();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void pauseApp() {
        // gameEngine is set only once a game was started.
        if (gameEngine != null) {
            gameEngine.setPaused(true);
        }
        canvas.hidden = true;
        pause();
    }

    public final void destroyApp(boolean prm1) {
        release();
    }

    public static EMidlet getInstance() {
        return instance;
    }

    abstract public void start();

    abstract public void pause();

    abstract public void resume();

    abstract public void destroy();

    public String getGameRecName() {
        return gameRecName;
    }

    /**
     * Requires a started game, since gameEngine is otherwise null.
     */
    public void pauseGame(boolean bPause) {
        gameEngine.setPaused(bPause);
    }

    public final boolean isGamePaused() {
        return gameEngine.isPaused();
    }

    public ParamMap getSettings() {
        return settings;
    }

    public AppProperties getProperties() {
        return properties;
    }

    /**
     * release the midlet resources while exiting
     */
    final void release() {

        // Settings are saved only for a started game; otherwise release just clears gameEngine.
        if (gameEngine != null) {
            gameEngine.setPaused(true);
            gameEngine.stop();
            // The subclass hook runs after the engine stops and before settings are written.
            destroy();

            ParamMap settings = this.settings;
            RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
            // An empty map still opens and closes the store but writes nothing.
            if (settings.map.size() > 0) {
                // Sized to the map, so a map of 3 entries fills nv[0] to nv[2] in enumeration
                // order.
                NameValue nv[] = new NameValue[settings.map.size()];
                Enumeration keys = settings.map.keys();
                int i = 0;
                while (keys.hasMoreElements()) {
                    String name = (String) keys.nextElement();
                    nv[i] = new NameValue(name, (String) settings.map.get(name));
                    i++;
                }
                RecordManager.getInstance().write(nv);
            }
            RecordManager.getInstance().close();

        }
        // Cleared so a later release skips the save.
        gameEngine = null;
    }

    public BaseWidget getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(BaseWidget userCanvas) {
        this.userCanvas = userCanvas;
    }
}
