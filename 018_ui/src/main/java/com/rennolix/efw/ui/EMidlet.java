/*
 * Base MIDlet that reads the application's JAD or manifest properties into fields, filling in
 * defaults for the buy-screen texts and decoding the buy-phone value. It then loads configuration
 * through an x helper, names the game record "JB" plus gameId, shows the game canvas and starts
 * its thread. The platform lifecycle calls (startApp, pauseApp, destroyApp) drive the engine and
 * loop fields and then call the abstract hooks that subclasses supply. On destroy, the settings
 * map is written into the game record. The static instance set at startup is what getInstance
 * returns, and releaseResources reads the record name through it.
 */
package com.rennolix.efw.ui;

import RoboFlyGame.RoboFlyMidlet;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class EMidlet extends MIDlet {

    /**
     * Null until startApp or startAppBackup runs, so getInstance returns null before then.
     */
    private static EMidlet instance;
    e gameCanvas;
    u loop;
    q engine;
    am userCanvas;
    ap settings;
    /**
     * Only used here to build the record name after configuration loads: gameId 7 gives "JB7".
     */
    int gameId;
    String appName;
    private String gameRecName;
    String unusedB;
    String unusedC;
    String producer;
    String p;
    String u;
    String platform;
    String userAgent;
    String xxx;
    String lang;
    String isOpera;
    String partner;
    String mode;
    String buyPhone;
    String buyMessage;
    String buyGameLabel;
    String playDemoLabel;
    String buyDesc;
    String price;
    String buySuccess;
    String buySuccess2;
    String buySuccess3;
    String buyFail;
    String buyOk;
    String buyContinue;
    String buyQuit;
    /**
     * Parsed from buy-trycount, which defaults to "1" when the property is absent.
     */
    int buyTryCount;
    int unusedInt;
    /**
     * True only when buy-showdemoscreen is exactly "false"; if the property is absent or has any
     * other value, this stays false.
     */
    boolean noDemoScreen;

    /**
     * Runs both at first launch and again after every pauseApp, so the full setup below is guarded
     * to run once.
     */
    public final void startApp() {
        // A non-null canvas means setup already ran.
        if (gameCanvas != null) {
            // Returning from pauseApp: only the game canvas starts again instead of a second one
            // being built; the game stays on its pause screen until the player picks Resume there.
            if (loop != null) {
                // Cleared on resume; pauseApp and releaseResources set this same flag to true.
                loop.b = false;
            }
            return;
        }
        new be(this);
        // Set before the property reads and config loading, so getInstance returns this object
        // from here on.
        instance = this;
        EMidlet eMidlet = this;

        // getAppProperty returns null for any attribute missing from the descriptor and manifest,
        // so the raw fields below may be null.
        eMidlet.appName = getAppProperty("MIDlet-Name");

        eMidlet.mode = eMidlet.getAppProperty("mode");

        eMidlet.p = eMidlet.getAppProperty("p");
        eMidlet.u = eMidlet.getAppProperty("u");
        eMidlet.platform = eMidlet.getAppProperty("platform");
        eMidlet.userAgent = eMidlet.getAppProperty("ua");
        eMidlet.xxx = eMidlet.getAppProperty("xxx");
        eMidlet.lang = eMidlet.getAppProperty("lang");
        eMidlet.isOpera = eMidlet.getAppProperty("isopera");

        eMidlet.partner = eMidlet.getAppProperty("partner");
        eMidlet.buyPhone = eMidlet.getAppProperty("buy-phone");
        // The value is split on '|' and each piece is parsed as a signed byte, so "12|-5|40"
        // becomes {12, -5, 40}. A piece outside -128..127 or not a number throws an uncaught
        // NumberFormatException, which ends startApp.
        if (eMidlet.buyPhone != null) {
            // buy-phone holds '|'-separated encrypted bytes
            String[] mm = unnamed.g.a(eMidlet.buyPhone, "|");
            byte b[] = new byte[mm.length];
            for (int j = 0; j < b.length; j++) {
                b[j] = Byte.parseByte(mm[j]);
            }
            unnamed.as encryption = new unnamed.as("BUY_PHONE_KEY_PLACEHOLDER".getBytes());
            b = encryption.b(b);
            // The transformed bytes become a String in the platform's default character encoding.
            eMidlet.buyPhone = new String(b);
        }
        eMidlet.buyMessage = eMidlet.getAppProperty("buy-message");
        eMidlet.noDemoScreen = "false".equals(eMidlet.getAppProperty("buy-showdemoscreen"));

        eMidlet.buyGameLabel = eMidlet.getAppProperty("buy-buygame");
        if (eMidlet.buyGameLabel == null) {
            eMidlet.buyGameLabel = "Buy Game";
        }

        eMidlet.playDemoLabel = eMidlet.getAppProperty("buy-playdemo");
        if (eMidlet.playDemoLabel == null) {
            eMidlet.playDemoLabel = "Play Game";
        }

        eMidlet.buyDesc = eMidlet.getAppProperty("buy-desc");
        if (eMidlet.buyDesc == null) {
            eMidlet.buyDesc = "Press continue for instant activation.";
        }
        eMidlet.price = eMidlet.getAppProperty("buy-price");
        if (eMidlet.price == null) {
            // When the property is absent this is a single space, not an empty string.
            eMidlet.price = " ";
        }
        eMidlet.buySuccess = eMidlet.getAppProperty("buy-success");
        if (eMidlet.buySuccess == null) {
            eMidlet.buySuccess = "Congratulations!";
        }
        eMidlet.buySuccess2 = eMidlet.getAppProperty("buy-success2");
        if (eMidlet.buySuccess2 == null) {
            eMidlet.buySuccess2 = "Full version is activated.";
        }
        eMidlet.buySuccess3 = eMidlet.getAppProperty("buy-success3");
        if (eMidlet.buySuccess3 == null) {
            eMidlet.buySuccess3 = "Have Fun!";
        }
        eMidlet.buyFail = eMidlet.getAppProperty("buy-fail");
        if (eMidlet.buyFail == null) {
            eMidlet.buyFail = "Message delivery failed. Please try again later.";
        }
        eMidlet.buyOk = eMidlet.getAppProperty("buy-ok");
        if (eMidlet.buyOk == null) {
            eMidlet.buyOk = "OK";
        }

        eMidlet.buyContinue = eMidlet.getAppProperty("buy-continue");
        if (eMidlet.buyContinue == null) {
            eMidlet.buyContinue = "Continue";
        }
        eMidlet.buyQuit = eMidlet.getAppProperty("buy-quit");
        if (eMidlet.buyQuit == null) {
            eMidlet.buyQuit = "Quit";
        }
        String s = eMidlet.getAppProperty("buy-trycount");
        if (s == null) {
            s = "1";
        }
        // A non-numeric buy-trycount throws an uncaught NumberFormatException here.
        eMidlet.buyTryCount = Integer.parseInt(s);

        // The lowercase key is tried first, then the capitalized one, then a fixed default, so
        // producer is never null after this.
        eMidlet.producer = eMidlet.getAppProperty("producer");
        if (eMidlet.producer == null) {
            eMidlet.producer = eMidlet.getAppProperty("Producer");
            if (eMidlet.producer == null) {
                eMidlet.producer = "acmegames";
            }

        }

        // If s2.a(this) throws, the catch blocks only print and gameRecName stays null; a
        // NullPointerException is reported as the config file being missing from /res.
        x s2 = new x();
        try {
            s2.a(this);
            gameRecName = new StringBuffer("JB").append(gameId).toString();
        } catch (unnamed.ap aex) {
            aex.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (NullPointerException napex) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            napex.printStackTrace();
        }

        // The canvas is made current and then run on its own thread before s2.a() and s2.b() run,
        // so those later steps happen while the canvas is already live.
        gameCanvas = new e();
        Display.getDisplay(this).setCurrent(gameCanvas);
        new Thread(gameCanvas).start();
        unnamed.p.a().a(gameCanvas);

        // Failures here are printed only; startup carries on with whatever state was loaded.
        try {
            s2.a();
            s2.b();
        } catch (unnamed.ap aex) {
            aex.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    /**
     * Neither engine nor loop is null-checked here, so both must be set before the platform pauses
     * the MIDlet. Order: engine.a(true), then the loop flag, then the subclass pause hook.
     */
    public void pauseApp() {
        engine.a(true);
        loop.b = true;
        pause();
    }

    /**
     * The unconditional flag is ignored, and the release always runs.
     */
    public void destroyApp(boolean param) {
        releaseResources();
    }

    public static EMidlet getInstance() {
        return instance;
    }

    public String getGameRecName() {
        return gameRecName;
    }

    /**
     * Throws NullPointerException if called before startup has set producer. Returns one fixed
     * link when producer is the default value and the other fixed link for any other producer.
     */
    public String getMoreGamesBase() {
        if(producer.equals("acmegames")){
            return "http://games.example/?linksource=moregames";
        }else{

            return "http://portal.example/game/?partner=EXM";
        }
    }

    /**
     * Passes the flag straight to engine.a; pauseApp makes the same call with true.
     */
    public void pauseGame(boolean b) {
        engine.a(b);
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public ap getSettings() {
        return settings;
    }

    public am getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(am userCanvas) {
        this.userCanvas = userCanvas;
    }

    /**
     * Stops the loop and engine, then stores the misc settings in the game record.
     */
    final void releaseResources() {

        if (loop != null) {
            loop.b = true;
            loop.a_2 = false;
        }
        if (engine != null) {
            engine.a(true);
            engine.a_2();
            destroy();
            ap s = settings;

            // Uses the record name built at startup; it is null if configuration loading failed.
            unnamed.at.a().a(EMidlet.getInstance().getGameRecName());
            // Each key in settings.a is copied with its value into an az entry, and each value is
            // cast to String. A non-String value throws ClassCastException. An empty map writes no
            // entries.
            if (s.a.size() > 0) {
                unnamed.az[] entries = new unnamed.az[s.a.size()];
                Enumeration keys = s.a.keys();
                int i = 0;
                String name;
                while (keys.hasMoreElements()) {
                    name = (String) keys.nextElement();
                    entries[i] = new unnamed.az(name, (String) s.a.get(name));
                    i++;
                }
                unnamed.at.a().a(entries);
            }
            // Runs whether or not any entries were written.
            unnamed.at.a().a_2();
        }
        loop = null;
        engine = null;
    }

    /**
     * Does the same property reading and canvas startup as startApp, but has no gameCanvas check
     * and does not construct be. Calling it after startApp creates a second canvas and starts a
     * second thread.
     */
    public final void startAppBackup(RoboFlyMidlet aGameMidlet) {

        instance = this;
        EMidlet eMidlet = this;

        eMidlet.appName = getAppProperty("MIDlet-Name");

        eMidlet.mode = eMidlet.getAppProperty("mode");

        eMidlet.p = eMidlet.getAppProperty("p");
        eMidlet.u = eMidlet.getAppProperty("u");
        eMidlet.platform = eMidlet.getAppProperty("platform");
        eMidlet.userAgent = eMidlet.getAppProperty("ua");
        eMidlet.xxx = eMidlet.getAppProperty("xxx");
        eMidlet.lang = eMidlet.getAppProperty("lang");
        eMidlet.isOpera = eMidlet.getAppProperty("isopera");

        eMidlet.partner = eMidlet.getAppProperty("partner");
        eMidlet.buyPhone = eMidlet.getAppProperty("buy-phone");
        if (eMidlet.buyPhone != null) {
            // buy-phone holds '|'-separated encrypted bytes
            String[] mm = unnamed.g.a(eMidlet.buyPhone, "|");
            byte b[] = new byte[mm.length];
            for (int j = 0; j < b.length; j++) {
                b[j] = Byte.parseByte(mm[j]);
            }
            unnamed.as encryption = new unnamed.as("BUY_PHONE_KEY_PLACEHOLDER".getBytes());
            b = encryption.b(b);
            eMidlet.buyPhone = new String(b);
        }
        eMidlet.buyMessage = eMidlet.getAppProperty("buy-message");
        eMidlet.noDemoScreen = "false".equals(eMidlet.getAppProperty("buy-showdemoscreen"));

        eMidlet.buyGameLabel = eMidlet.getAppProperty("buy-buygame");
        if (eMidlet.buyGameLabel == null) {
            eMidlet.buyGameLabel = "Buy Game";
        }

        eMidlet.playDemoLabel = eMidlet.getAppProperty("buy-playdemo");
        if (eMidlet.playDemoLabel == null) {
            eMidlet.playDemoLabel = "Play Game";
        }

        eMidlet.buyDesc = eMidlet.getAppProperty("buy-desc");
        if (eMidlet.buyDesc == null) {
            eMidlet.buyDesc = "Press continue for instant activation.";
        }
        eMidlet.price = eMidlet.getAppProperty("buy-price");
        if (eMidlet.price == null) {
            eMidlet.price = " ";
        }
        eMidlet.buySuccess = eMidlet.getAppProperty("buy-success");
        if (eMidlet.buySuccess == null) {
            eMidlet.buySuccess = "Congratulations!";
        }
        eMidlet.buySuccess2 = eMidlet.getAppProperty("buy-success2");
        if (eMidlet.buySuccess2 == null) {
            eMidlet.buySuccess2 = "Full version is activated.";
        }
        eMidlet.buySuccess3 = eMidlet.getAppProperty("buy-success3");
        if (eMidlet.buySuccess3 == null) {
            eMidlet.buySuccess3 = "Have Fun!";
        }
        eMidlet.buyFail = eMidlet.getAppProperty("buy-fail");
        if (eMidlet.buyFail == null) {
            eMidlet.buyFail = "Message delivery failed. Please try again later.";
        }
        eMidlet.buyOk = eMidlet.getAppProperty("buy-ok");
        if (eMidlet.buyOk == null) {
            eMidlet.buyOk = "OK";
        }

        eMidlet.buyContinue = eMidlet.getAppProperty("buy-continue");
        if (eMidlet.buyContinue == null) {
            eMidlet.buyContinue = "Continue";
        }
        eMidlet.buyQuit = eMidlet.getAppProperty("buy-quit");
        if (eMidlet.buyQuit == null) {
            eMidlet.buyQuit = "Quit";
        }
        String s = eMidlet.getAppProperty("buy-trycount");
        if (s == null) {
            s = "1";
        }
        eMidlet.buyTryCount = Integer.parseInt(s);

        eMidlet.producer = eMidlet.getAppProperty("producer");
        if (eMidlet.producer == null) {
            eMidlet.producer = eMidlet.getAppProperty("Producer");
            if (eMidlet.producer == null) {
                eMidlet.producer = "acmegames";
            }

        }

        x s2 = new x();
        try {
            s2.a(this);
            gameRecName = new StringBuffer("JB").append(gameId).toString();
        } catch (unnamed.ap aex) {
            aex.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (NullPointerException napex) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            napex.printStackTrace();
        }

        gameCanvas = new e();

        Display.getDisplay(this).setCurrent(gameCanvas);
        new Thread(gameCanvas).start();
        unnamed.p.a().a(gameCanvas);

        try {
            s2.a();
            s2.b();
        } catch (unnamed.ap aex) {
            aex.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }
}
