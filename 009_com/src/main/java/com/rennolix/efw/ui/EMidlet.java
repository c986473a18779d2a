/*
 * Abstract MIDlet base that reads publishing and purchase attributes from the application descriptor
 * at construction. On start it loads configuration, shows a LoadingCanvas and runs it on its own
 * thread, then loads the game settings; in demo mode it builds the instant activation screen.
 * Lifecycle callbacks work through shared fields: pauseApp pauses the game loop and animation task
 * before calling the subclass pause hook. destroyApp runs releaseResources, which stops those workers
 * and calls the subclass destroy hook, and then writes every setting pair to the record store. A
 * static instance lets other classes reach the running midlet.
 */
package com.rennolix.efw.ui;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.KeyMapperProvider;
import unnamed.KeyValueRecord;
import unnamed.RecordStorage;
import unnamed.Sprite;
import unnamed.TextRenderer;
import unnamed.Viewport;
import unnamed.XteaCipher;

public abstract class EMidlet extends MIDlet{

    /**
     * Set only by startApp or startAppBackup, so getInstance returns null before either has run.
     */
    private static EMidlet instance;

    private boolean started;

    /**
     * Created in startApp, made the current Displayable, started as a Runnable on a new thread and
     * registered with the key mapper.
     */
    LoadingCanvas loadingCanvas;
    /**
     * releaseResources tests both of these for null and then clears them, so code running after it
     * sees null here.
     */
    MainCanvas ticker;
    GameLoop gameLoop;

    Renderable userCanvas;
    
    /**
     * Created and loaded in startApp; destroyApp turns its values table into KeyValueRecord records.
     */
    GameSettings settings;

    int gameId;

    String efwVersion;

    String gameVersion;


    private String producer;

    private String partnerId;

    private String userId;

    String platform;
    String userAgent;
    String extraProperty;
    String language;
    String isOpera;
    String partner;

    /**
     * A field initializer, so this lookup runs before the constructor body.
     */
    String mode = getAppProperty("mode");
    int state;

    String gameName = getAppProperty("MIDlet-Name");
    private String gameRecName;
    String buyPhone;
    String buyMessage;
    private String buyDesc;
    private String buyPrice;
    String buySuccess;
    String buySuccessDetail;
    String buySuccessFooter;
    String buyFail;
    String buyOk;
    private String buyContinue;
    private String buyQuit;
    String buyGameLabel;
    String playDemoLabel;
    boolean noDemoScreen;
    int buyTryCount;

    /**
     * The producer is looked up under three spellings in turn and falls back to a fixed default,
     * so it is never null afterwards. For example, a descriptor that sets only "Producer" stops at
     * the third lookup.
     */
    public EMidlet() {
        // Publishing Environment Attributes

        partnerId = getAppProperty("p");
        userId = getAppProperty("u");

        platform = getAppProperty("platform"); // platform Type of current
        // platform.
        userAgent = getAppProperty("ua"); // userAgent Contains User
        // Agent data.
        extraProperty = getAppProperty("xxx");
        language = getAppProperty("lang"); // lang Language setting of
        // current device.
        isOpera = getAppProperty("isopera"); // is opera value.
        partner = getAppProperty("partner"); // partner Publishing partner
        // code of the user.

        buyPhone = getAppProperty("buy-phone");
        if (buyPhone != null) {
            buyPhone = decodeProperty(buyPhone);
        }

        buyMessage = getAppProperty("buy-message");

        buyDesc = getAppProperty("buy-desc");
        if (buyDesc == null) {
            buyDesc = "Press continue for instant activation."; 
        }
        
        buyPrice = getAppProperty("buy-price");
        if (buyPrice == null) {
            buyPrice = " "; 
        }
        
        buySuccess = getAppProperty("buy-success");
        if (buySuccess == null) {
            buySuccess = "Congratulations!"; 
        }
        
        buySuccessDetail = getAppProperty("buy-success2");
        if (buySuccessDetail == null) {
            buySuccessDetail = "Full version is activated."; 
        }
        
        buySuccessFooter = getAppProperty("buy-success3");
        if (buySuccessFooter == null) {
            buySuccessFooter = "Have Fun!"; 
        }
        
        buyFail = getAppProperty("buy-fail");
        if (buyFail == null) {
            buyFail = "Message delivery failed. Please try again later."; 
        }
        
        buyOk = getAppProperty("buy-ok");
        if (buyOk == null) {
            buyOk = "OK"; 
        }
        
        buyContinue = getAppProperty("buy-continue");
        if (buyContinue == null) {
            buyContinue = "Continue"; 
        }
        
        buyQuit = getAppProperty("buy-quit");
        if (buyQuit == null) {
            buyQuit = "Quit"; 
        }

        // Only the exact value "false" sets noDemoScreen. An absent attribute or any other
        // spelling leaves it false.
        noDemoScreen = "false".equals(getAppProperty("buy-showdemoscreen"));

        buyGameLabel = getAppProperty("buy-buygame");
        if (buyGameLabel == null) {
            buyGameLabel = "Buy Game";
        }

        playDemoLabel = getAppProperty("buy-playdemo");
        if (playDemoLabel == null) {
            playDemoLabel = "Play Game";
        }

        String trycount = getAppProperty("buy-trycount");
        if (trycount == null) {
            trycount = "1"; 
        }
        buyTryCount = Integer.parseInt(trycount);

        // producer
        producer = getAppProperty("PRODUCER");
        // Each return leaves the constructor at once; this works only because the producer lookups
        // come last, so any statement added below them would be skipped whenever a key is found.
        if (producer != null)
            return;
        producer = getAppProperty("producer");
        if (producer != null)
            return;
        producer = getAppProperty("Producer");
        if (producer != null)
            return;
        producer = "acme";

    }

    // Decodes a "|"-separated list of byte values with the cipher
    private static String decodeProperty(String input) {
        String[] splitted = Sprite.split(input, "|");
        byte[] inByte = new byte[splitted.length];
        for (int i = 0; i < inByte.length; i++) {
            inByte[i] = Byte.parseByte(splitted[i]);
        }
        
        byte[] outbyte = new XteaCipher("CIPHER_KEY".getBytes()).decrypt(inByte);
        return new String(outbyte);
    }

    /**
     * The order matters: the config is loaded before the canvas exists, but it is parsed and
     * validated only after the canvas is shown and its thread is running. Every failure is printed
     * and startup goes on.
     */
    public final void startApp() {
        // A start after pauseApp only restarts the game canvas; the game stays on its pause screen
        // until the player picks Resume there.
        if (started) {
            if (ticker != null) {
                ticker.paused = false;
            }
            return;
        }
        started = true;
        new AppInitializer(this);
        instance = this;
        GameXmlLoader loader = new GameXmlLoader(this);
        try {
            loader.loadConfig(this);
            gameRecName = "JB" + gameId;
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (NullPointerException npe) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            npe.printStackTrace();
        }

        loadingCanvas = new LoadingCanvas();
        Display.getDisplay(this).setCurrent(loadingCanvas);
        // The canvas becomes current before its own thread starts.
        new Thread(loadingCanvas).start();
        KeyMapperProvider.getInstance().getKeyMapper().setCanvas(loadingCanvas);
        try {
            loader.loadMenu();
            loader.loadLevels();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        settings = new GameSettings();
        settings.load();

        // Demo mode (mode 0): the instant activation screen is built and registered, and the demo
        // countdown starts.
        if(AdCache.getInstance().getMode() == 0){
            ComponentPanel screen = new ComponentPanel("activationscreen");
            screen.setFlags(2);
            screen.handler = new EventHandlerRegistry();
            LayoutParams layout =  new LayoutParams();
            layout.setMode(2);
            screen.layout = layout;
            
            TiledImageCanvas w = new TiledImageCanvas("logo", "/res/rennolix.png");
            w.borderWidth = 0;
            w.setSize(Viewport.getInstance().getContentWidth(), w.height);
            screen.addComponent(w);
            
            TextArea w1 = new TextArea("name", " ");
            w1.setText(EMidlet.getInstance().gameName);
            w1.setSize(Viewport.getInstance().getContentWidth(), TextRenderer.getInstance().stringHeight(EMidlet.getInstance().gameName));
            w1.setBgColor(-1);
            w1.setFgColor(0xffffff);
            w1.borderWidth = 0;
            screen.addComponent(w1);
            
            LabelItem w1b = new LabelItem("continue");
            w1b.setText(EMidlet.getInstance().buyContinue);
            w1b.setBgColor(-1);
            w1b.setBgColorPressed(0x800000);
            w1b.setFgColor(0xffffff);
            w1b.borderWidth = 0;
            w1b.listener = new ContinueAction();
            screen.addComponent(w1b);

            TextArea w2 = new TextArea("desc1", " ");
            w2.setText(EMidlet.getInstance().buyDesc);
            w2.setSize(Viewport.getInstance().getContentWidth() - 20,  Viewport.getInstance().getContentHeight() / 4);
            w2.setBgColor(-1);
            w2.setFgColor(0xffffff);
            w2.borderWidth = 0;
            screen.addComponent(w2);
            
            TextArea w2b = new TextArea("price", " ");
            w2b.setText(EMidlet.getInstance().buyPrice);
            w2b.setSize(Viewport.getInstance().getContentWidth(), 40);
            w2b.setBgColor(-1);
            w2b.setFgColor(0xffffff);
            w2b.borderWidth = 0;
            screen.addComponent(w2b);
            
            LabelItem w1c = new LabelItem("quit");
            w1c.active = false;
            w1c.setText(EMidlet.getInstance().buyQuit);
            w1c.setBgColor(-1);
            w1c.setBgColorPressed(0x800000);
            w1c.setFgColor(0xffffff);
            w1c.borderWidth = 0;
            w1c.setPosition(Viewport.getInstance().getContentWidth() - w1c.width, 
                    Viewport.getInstance().getContentHeight() - w1c.height);
            w1c.listener = new QuitAction();
            screen.addComponent(w1c);
            
            ScreenManager.getInstance().register(screen, true );
            AdCache.getInstance().startTimer();
        }

    }


    /**
     * Pauses the loop and marks the animation task stopped, then calls the subclass hook; unlike
     * releaseResources, it releases neither object.
     */
    public void pauseApp() {

        if (gameLoop != null) {
            gameLoop.setPaused(true);
        }
        if (ticker != null) {
            ticker.paused = true;
        }
        pause();
    }

    /**
     * releaseResources runs first so the workers stop before the settings are written.
     */
    public void destroyApp(boolean unconditional) {
        releaseResources();
        

        GameSettings settings = this.settings;

        // Save settings
        RecordStorage.getInstance().open("RENNOLIX_SETTINGS");
        // An empty table writes nothing. Otherwise each key becomes one SettingEntry, so keys a
        // and b give a two-element array in the table's enumeration order.
        if (settings.values.size() > 0) {

            // The array is sized from size() before enumerating, so each key fills exactly one
            // slot.
            KeyValueRecord[] array = new KeyValueRecord[settings.values.size()];
            Enumeration enumeration = settings.values.keys();
            int i = 0;
            while (enumeration.hasMoreElements()) {
                // Keys and values are cast to String, so the table must hold only strings or a
                // ClassCastException follows.
                String key = (String)enumeration.nextElement();
                array[i] = new KeyValueRecord(key, (String)settings.values.get(key));
                i++;
            }
            RecordStorage.getInstance().saveAll(array);

        }
        RecordStorage.getInstance().close();

    }

    public static EMidlet getInstance() {
        return instance;
    }

    public String getGameRecName() {
        return gameRecName;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getEfwVersion() {
        return efwVersion;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getProducer() {
        return producer;
    }

    /**
     * Because producer is never null, equals cannot throw here. The fallback producer value gets
     * the first base address; any producer supplied by the descriptor gets the second, which still
     * holds the literal PARTNER_ID text.
     */
    public String getMoreGamesBase() {
        if (producer.equals("acme"))
            return "http://games.example/?linksource=moregames";
        else
            return "http://portal.example/game/?partner=PARTNER_ID";
    }

    /**
     * Forwards to the game loop, which is null once releaseResources has run.
     */
    public void pauseGame(boolean pause){
        gameLoop.setPaused(pause);
    }

    public GameSettings getSettings() {
        return settings;
    }

    public Renderable getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(Renderable userCanvas) {
        this.userCanvas = userCanvas;
    }

    /**
     * Stops the animation task through both flags, pauses and then releases the loop, calls the
     * subclass destroy hook, and only then drops the references. A second call skips the worker
     * steps but calls destroy again.
     */
    final void releaseResources() {
        if (ticker != null) {
            ticker.paused = true;
            ticker.running = false;
        }

        if (gameLoop != null) {
            gameLoop.setPaused(true);
            gameLoop.stop();
        }

        destroy();

        ticker = null;
        gameLoop = null;
    }

    /**
     * Subclass hooks: pauseApp calls pause and releaseResources calls destroy; start and resume have no
     * caller in this class.
     */
    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();


    /**
     * Repeats the startApp sequence, except that no AppInitializer is created.
     */
    public final void startAppBackup(EMidlet midlet) {

        instance = this;
        GameXmlLoader loader = new GameXmlLoader(this);
        try {
            loader.loadConfig(this);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (NullPointerException npe) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            npe.printStackTrace();
        }

        loadingCanvas = new LoadingCanvas();
        Display.getDisplay(this).setCurrent(loadingCanvas);
        new Thread(loadingCanvas).start();
        KeyMapperProvider.getInstance().getKeyMapper().setCanvas(loadingCanvas);
        try {
            loader.loadMenu();
            loader.loadLevels();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        settings = new GameSettings();
        settings.load();

        if(AdCache.getInstance().getMode() == 0){
            AdCache.getInstance().startTimer();
        }

    }

}
