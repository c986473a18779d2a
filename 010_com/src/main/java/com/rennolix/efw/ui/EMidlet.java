package com.rennolix.efw.ui;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ByteCipher;
import unnamed.ConfigException;
import unnamed.DeviceInfo;
import unnamed.EventDispatcher;
import unnamed.LevelFactory;
import unnamed.RecordStore;
import unnamed.StoreEntry;
import unnamed.TextRenderer;

public abstract class EMidlet extends MIDlet {
    private static EMidlet instance;
    MainCanvas canvas;
    RunState runState;
    GameEngine engine;
    UserCanvas userCanvas;
    SettingsStore settings;
    int userId;
    private String gameName = getAppProperty("MIDlet-Name");
    private String gameRecName;
    

    String fallbackText;
    String baseUrl;
    String producer;
    String pageParam = getAppProperty("p");
    String urlParam = getAppProperty("u");
    String platform = getAppProperty("platform");
    String userAgent = getAppProperty("ua");
    String extraParam = getAppProperty("xxx");
    String language = getAppProperty("lang");
    String isOpera = getAppProperty("isopera");
    String partner = getAppProperty("partner");
    String mode = getAppProperty("mode");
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
    
    int buyTryCount;
    int demoTime;
    
    public EMidlet() {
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
        
        String trycount = getAppProperty("buy-trycount");
        if (trycount == null) {
            trycount = "1"; 
        }
        buyTryCount = Integer.parseInt(trycount);
        
        producer = getAppProperty("producer");
        if (producer == null) {
            producer = getAppProperty("Producer");
            if (producer == null) {
                producer = "examplegames";
            }
        }
    }
    
    // Decodes a "|"-separated list of byte values with the cipher
    private static String decodeProperty(String input) {
        String[] splitted = LevelFactory.split(input, "|");
        byte[] inByte = new byte[splitted.length];
        for (int i = 0; i < inByte.length; i++) {
            inByte[i] = Byte.parseByte(splitted[i]);
        }
        
        byte[] outbyte = new ByteCipher("CIPHER_KEY".getBytes()).decrypt(inByte);
        return new String(outbyte);
    }
    
    public final void startApp() {
        instance = this;
        
        ConfigLoader configLoader = new ConfigLoader();
        try {
            configLoader.load(this);
            gameRecName = "JB" + userId;
        } catch (ConfigException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            e.printStackTrace();
        }
            
        canvas = new MainCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
        EventDispatcher.getInstance().register(canvas);

        try {
            configLoader.parse();
            configLoader.close();
        } catch (ConfigException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
           
        // Demo mode: show the instant activation screen
        if (AdManager.getInstance().getMode() == 0) {
            ActivationScreen screen = new ActivationScreen("activationscreen");
            screen.setFlags(2);
            screen.listener = new FormListener();
            ScreenLayout layout =  new ScreenLayout();
            layout.setAlignment(2);
            screen.layout = layout;
            
            ImageWidget w = new ImageWidget("logo", "/res/rennolix.png");
            w.zIndex = 0;
            w.setBounds(DeviceInfo.getInstance().getWidth(), w.height);
            screen.add(w);
            
            TextWidget w1 = new TextWidget("name");
            w1.setText(EMidlet.getInstance().gameName);
            w1.setSize(DeviceInfo.getInstance().getWidth(), TextRenderer.getInstance().measureHeight(EMidlet.getInstance().gameName));
            w1.setAnchor(-1);
            w1.setTextColor(0xffffff);
            w1.zIndex = 0;
            screen.add(w1);
            
            ButtonWidget w1b = new ButtonWidget("continue");
            w1b.setText(EMidlet.getInstance().buyContinue);
            w1b.setAnchor(-1);
            w1b.setStyle(0x800000);
            w1b.setTextColor(0xffffff);
            w1b.zIndex = 0;
            w1b.action = new ContinueAction();
            screen.add(w1b);

            TextWidget w2 = new TextWidget("desc1");
            w2.setText(EMidlet.getInstance().buyDesc);
            w2.setSize(DeviceInfo.getInstance().getWidth() - 20,  DeviceInfo.getInstance().getHeight() / 4);
            w2.setAnchor(-1);
            w2.setTextColor(0xffffff);
            w2.zIndex = 0;
            screen.add(w2);
            
            TextWidget w2b = new TextWidget("price");
            w2b.setText(EMidlet.getInstance().buyPrice);
            w2b.setSize(DeviceInfo.getInstance().getWidth(), 40);
            w2b.setAnchor(-1);
            w2b.setTextColor(0xffffff);
            w2b.zIndex = 0;
            screen.add(w2b);
            
            ButtonWidget w1c = new ButtonWidget("quit");
            w1c.enabled = false;
            w1c.setText(EMidlet.getInstance().buyQuit);
            w1c.setAnchor(-1);
            w1c.setStyle(0x800000);
            w1c.setTextColor(0xffffff);
            w1c.setPosition(DeviceInfo.getInstance().getWidth() - w1c.width, 
                    DeviceInfo.getInstance().getHeight() - w1c.height);
            w1c.action = new QuitAction();
            screen.add(w1c);
            
            ScreenManager.getInstance().show(screen, true );
            AdManager.getInstance().startTimer();
        }
        
    }  
    
    
    public final void pauseApp() {
        engine.setPaused(true);
        runState.paused = true;
        pause();
    }
    
    public final void destroyApp(boolean unconditional) {
        shutdown();
    }
    
    public static EMidlet getInstance() {
        return instance;
    }
    
    public abstract void start();
    
    public abstract void pause();
    
    public abstract void resume();

    public abstract void destroy();
    
    public String getGameRecName() {
        return gameRecName;
    }
    
    public String getMoreGamesBase() {
        if (producer.equals("examplegames")) {
            return "http://games.example/?linksource=moregames";
        }
        return "http://games.example/game/?partner=JRB";
    }
    
    public void pauseGame(boolean b) {
        engine.setPaused(b);
    }
    
    public SettingsStore getSettings() {
        return settings;
    }
    
    public UserCanvas getUserCanvas() {
        return userCanvas;
    }
    
    public void setUserCanvas(UserCanvas userCanvas) {
        this.userCanvas = userCanvas;
    }
    
    final void shutdown() {
        if (runState != null) {
            runState.paused = true;
            runState.running = false;
        }
            
        if (engine != null) {
            engine.setPaused(true);
            engine.stop();
            
            destroy();
            
            SettingsStore store = settings;
            
            // Persist the settings into the game's record store
            RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
            if (store.values.size() > 0) {
                StoreEntry[] entries = new StoreEntry[store.values.size()];
                int i = 0;
                String key;
                for (Enumeration keys = store.values.keys(); keys.hasMoreElements(); ++i) {
                    key = (String) keys.nextElement();
                    entries[i] = new StoreEntry(key, (String) store.values.get(key));
                }    
                RecordStore.getInstance().write(entries);
            }
            RecordStore.getInstance().close();
        }
        
        runState = null;
        engine = null;
    }
}
