/*
 * Base MIDlet that runs the application lifecycle. The first startApp reads JAD properties into
 * fields, decrypting the buy phone number and filling in defaults for missing buy texts. It then
 * loads the game configuration and saved settings, shows a splash screen on its own thread, and
 * loads menus and levels. Later startApp and pauseApp calls only toggle the paused flags of the
 * engine and timer and pass control to the subclass hooks resume and pause. destroyApp stops the
 * timer, releases the engine, calls destroy and writes the settings map into a record store named
 * from the game id.
 */
package com.rennolix.framework.ui;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Cipher;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.GameRegistry;
import unnamed.RecordEntry;
import unnamed.RecordManager;
import unnamed.Animation;

public abstract class EMidlet extends MIDlet
{
    SplashCanvas splashCanvas;
    GameTimer gameThread;
    GameEngine gameEngine;
    GameScreen userCanvas;
    Settings settings;
    int gameId;
    int demoDuration;
    String efwVersion;
    String gameVersion;

    String name;

    String reservedText;
    String reservedLabel;
    String producer;
    String partnerParam;
    String userAgentParam;
    String platform;
    String userAgent;
    String xxxParam;
    String language;
    String isOpera;
    String partner;
    String mode;

    String buyPhone;
    String buyMessage;
    String buyDesc;
    String buyPrice;
    String buySuccess;
    String buySuccess2;
    String buySuccess3;
    String buyFail;
    String buyOk;
    String buyContinue;
    String buyQuit;
    String buyBuyGame;
    String buyPlayDemo;

    int buyTryCount;
    int reservedCount;
    // true when the "buy-showdemoscreen" property is "false"
    boolean hideDemoScreen;
     
    /**
     * Set once by the first startApp; getInstance returns null before that, and releaseResources
     * reads the record name through it.
     */
    private static EMidlet instance;
    
    /**
     * Set to JB followed by gameId right after loadConfig, e.g. gameId 12 gives JB12; it stays
     * null if loadConfig throws, and it names the record store the settings are saved to.
     */
    private String gameRecName;

    public final void startApp()
    {
        // The identity check tells a resume after pauseApp apart from the first start, so
        // configuration and splash are built only once.
        if (EMidlet.instance == this)
        {
            // Called again after pauseApp: continue the running game instead of reloading.
            if (gameThread != null)
            {
                gameThread.paused = false;
            }
            this.resume();
            return;
        }
    	EMidlet.instance = this; 
    	
        this.name = this.getAppProperty("MIDlet-Name");
        this.mode = this.getAppProperty("mode");
        this.partnerParam = this.getAppProperty("p");
        this.userAgentParam = this.getAppProperty("u");
        this.platform = this.getAppProperty("platform");
        this.userAgent = this.getAppProperty("ua");
        this.xxxParam = this.getAppProperty("xxx");
        this.language = this.getAppProperty("lang");
        this.isOpera = this.getAppProperty("isopera");
        this.partner = this.getAppProperty("partner");		
        this.buyPhone = this.getAppProperty("buy-phone");
		
       if( buyPhone != null)
        {    
            // the phone number is stored encrypted as "|"-separated byte values
            String[] p = Animation.split( buyPhone, "|");
            // Each part must parse as a signed byte, -128 to 127, so 12|-5|40 gives the three
            // bytes 12, -5 and 40 before decryption.
            byte[] h = new byte[p.length];
            for( int x = 0; x < h.length; x++)
            {
                    h[x] = Byte.parseByte( p[x]);
            }    
            
            Cipher cipher = new Cipher( "CIPHER_KEY_PLACEHOLDER".getBytes());
            byte[] cc = cipher.decrypt( h);
            // The decrypted bytes become the phone number using the platform default character
            // encoding.
            buyPhone =  new String( cc); 
        }

        this.buyMessage = this.getAppProperty("buy-message");
        this.hideDemoScreen = "false".equals(this.getAppProperty("buy-showdemoscreen"));
        this.buyBuyGame = this.getAppProperty("buy-buygame");
        // From here to buy-quit, each missing property falls back to an English default;
        // buy-message above has none and may stay null.
        if(this.buyBuyGame == null)
        {
            this.buyBuyGame = "Buy Game";
        }
        this.buyPlayDemo = this.getAppProperty("buy-playdemo");
        if(this.buyPlayDemo == null)
        {
            this.buyPlayDemo = "Play Game";
        }
        this.buyDesc = this.getAppProperty("buy-desc");
        if (this.buyDesc == null)
        {
            this.buyDesc = "Press continue for instant activation.";
        }
        this.buyPrice = this.getAppProperty("buy-price");
        if(this.buyPrice == null)
        {
            this.buyPrice = " ";
        }
        this.buySuccess = this.getAppProperty("buy-success");
        if(this.buySuccess == null)
        {
            this.buySuccess = "Congratulations!";
        }
        this.buySuccess2 = this.getAppProperty("buy-success2");
        if(this.buySuccess2 == null)
        {
            this.buySuccess2 = "Full version is activated.";
        }
        this.buySuccess3 = this.getAppProperty("buy-success3");
        if(this.buySuccess3 == null)
        {
            this.buySuccess3 = "Have Fun!";
        }
        this.buyFail = this.getAppProperty("buy-fail");
        if(this.buyFail == null)
        {
            this.buyFail = "Message delivery failed. Please try again later.";
        }
        this.buyOk = this.getAppProperty("buy-ok");
        if(this.buyOk == null)
        {
            this.buyOk = "OK";
        }
        this.buyContinue = this.getAppProperty("buy-continue");
        if(this.buyContinue == null)
        {
            this.buyContinue = "Continue";
        }
        this.buyQuit = this.getAppProperty("buy-quit");
        if(this.buyQuit == null)
        {
            this.buyQuit = "Quit";
        }
        String temp = this.getAppProperty("buy-trycount");
        if(temp == null)
        {
            temp = "1";
        }

        // buy-trycount defaults to 1 and is parsed as a decimal int.
        this.buyTryCount = Integer.parseInt(temp);

        this.producer = this.getAppProperty("producer");
        // Looks up the lowercase key first, then the capitalized one, and only then uses the
        // built-in default producer, so producer is never null after this.
        if(this.producer == null)
        {
            this.producer = this.getAppProperty("Producer");
            if(this.producer == null)
            {
                this.producer = "examplesoft";
            }
        }

        GameConfigLoader gameConfigLoader = new GameConfigLoader();
        
        try
        {
            gameConfigLoader.loadConfig(this);
            gameRecName = "JB" + gameId;
            // The settings are read here already, for the menus shown before a game starts.
            settings = new Settings();
            settings.load();
        }
        catch(XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            e.printStackTrace();
        }
        
        splashCanvas = new SplashCanvas(this);
        // The splash is made current and its thread started before menus and levels are parsed
        // below, so it stays visible while that loading runs on this thread.
        Display.getDisplay(this).setCurrent(splashCanvas);

        (new Thread(splashCanvas)).start();

    	GameRegistry.getInstance().register(splashCanvas);
        
        try
        {
            gameConfigLoader.loadMenu();
            gameConfigLoader.loadLevels();        
        }
        catch(XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Pauses the engine and the timer before the subclass pause hook, which therefore sees the
     * game already halted.
     */
    public final void pauseApp()
    {
        // gameEngine and gameThread may not exist yet during splash or menus.
        if (gameEngine != null)
        {
            gameEngine.setPaused(true);
        }
        if (gameThread != null)
        {
            gameThread.paused = true;
        }
        this.pause();
    }

    public final void destroyApp(boolean unconditional)
    {
    	// A normal and a forced destroy take the same path; the unconditional flag is not read.
    	releaseResources();
    }
       
    public static EMidlet getInstance()
	{
		return instance;
	}
	
    public String getGameRecName() {
        return gameRecName;
    }

    public String getMoreGamesBase() {
        // Picks one of two fixed more-games addresses: one while the producer is the built-in
        // default, the other for any other producer.
        if (this.producer.equals("examplesoft")) {
            return "http://examplesoft.example/?linksource=moregames";
        } else {
            return "http://portal.example/game/?partner=JRB";
        }
    }

    /**
     * Precondition: gameEngine must already be set, since no null check is made here.
     */
    public void pauseGame(boolean pause) {
        gameEngine.setPaused(pause);
    }

    public Settings getSettings() {
        return settings;
    }

    public GameScreen getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(GameScreen userCander) {
        userCanvas = userCander;
    }

	final void releaseResources()
	{
		// The timer is flagged as paused and no longer running before the engine is released.
		if (gameThread != null)
		{
			gameThread.paused = true;
			gameThread.running = false;
		}
		
        // Settings are saved only when a game engine was created; exiting from the splash or menus
        // saves nothing.
        if (null != this.gameEngine)
        {
            this.gameEngine.setPaused(true);
            
        	this.gameEngine.release();

        	destroy();
        
            Settings _settings = this.settings;
        
            // The store is opened by the record name built in startApp, reached through the static
            // instance.
            RecordManager.getInstance().open(getInstance().getGameRecName());

            // Each key and value in settings.values is cast to String and stored as one
            // RecordEntry, so two entries give a two-element array written in one save call; with
            // no values the store is only opened and closed.
            if (_settings.values.size() > 0)
            {
                RecordEntry recList[] = new RecordEntry[_settings.values.size()];
                Enumeration keys = _settings.values.keys();
                int x = 0;
                while(keys.hasMoreElements())
                {
                    String key = (String)keys.nextElement();
                    recList[x++] = new RecordEntry(key, (String)_settings.values.get(key));
                }
  
                RecordManager.getInstance().save(recList);
            }
            RecordManager.getInstance().close();
		}
		// Clearing both references makes the null checks in pauseApp and startApp skip them
		// afterwards.
		gameThread = null;
		gameEngine = null;
	}

    /**
     * Subclass hooks: pause and resume are called from pauseApp and from a repeated startApp, and
     * destroy from releaseResources after the engine is released.
     */
    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();
}
