/*
 * Reads the midlet's application properties once, at construction, into fields that the getters
 * then return. Purchase texts fall back to built-in English defaults when a property is missing,
 * while identification values such as p, u, platform and lang stay null. buy-phone is stored
 * decoded through TEA. buy-trycount is parsed to an int, and producer is tried under two spellings
 * before a default.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.util.StringEx;
import com.rennolix.efw.util.TEA;

public class Properties {

    String gameName; // "MIDlet-Name"
    String producer; // "producer" or "Producer"
    String partnerId; // "p"
    String userId; // "u"
    String platform; // "platform"
    String userAgent; // "ua"
    String xxx; // "xxx"
    String lang; // "lang"
    String isOpera; // "isopera"
    String partner; // "partner"
    String mode; // "mode"
    // buy
    String buyPhone; // "buy-phone"
    String buyMessage; // "buy-message"
    String buyDesc; // "buy-desc"
    String buyPrice; // "buy-price"
    String buySuccess; // "buy-success"
    String buySuccess2; // "buy-success2"
    String buySuccess3; // "buy-success3"
    String buyFail; // "buy-fail"
    String buyOK; // "buy-ok"
    String buyContinue; // "buy-continue"
    String buyQuit; // "buy-quit"
    /**
     * From buy-buygame, default "Buy Game"; buyPlayDemo below comes from buy-playdemo with default
     * "Play Game".
     */
    String buyGame;
    String buyPlayDemo;
    int buyTryCount; // "buy-trycount"
    /**
     * True unless buy-showdemoscreen is exactly "false", so a missing property enables it;
     * moreGamesEnabled follows the same rule for moregamesenabled.
     */
    boolean showDemoScreen;
    boolean moreGamesEnabled;

    public Properties(EMidlet midlet) {
        readProperties(midlet);
    }

    // decrypts a "|"-separated list of byte values with TEA
    private String decode(String text) {

        // Input is a "|"-separated list of signed decimal byte values; each must lie in -128..127
        // or Byte.parseByte throws NumberFormatException.
        String[] letters = StringEx.split(text, "|");
        byte[] letterValues = new byte[letters.length];
        for (int i = 0; i < letterValues.length; i++) {
            letterValues[i] = Byte.parseByte(letters[i]);
        }

        TEA encoder = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
        byte[] encodedText = encoder.decrypt(letterValues);
        // The decrypted bytes become a String in the platform default encoding.
        return new String(encodedText);


    }

    private void readProperties(EMidlet midlet) {
        gameName = midlet.getAppProperty("MIDlet-Name");
        mode = midlet.getAppProperty("mode");
        partnerId = midlet.getAppProperty("p");
        userId = midlet.getAppProperty("u");
        platform = midlet.getAppProperty("platform");
        userAgent = midlet.getAppProperty("ua");
        xxx = midlet.getAppProperty("xxx");
        lang = midlet.getAppProperty("lang");
        isOpera = midlet.getAppProperty("isopera");
        partner = midlet.getAppProperty("partner");


        buyPhone = midlet.getAppProperty("buy-phone");
        if (buyPhone != null) {
            // Only a present buy-phone is decoded; when it is absent, getBuyPhone returns null.
            // buyMessage below has no default either.
            buyPhone = decode(buyPhone);
        }
        buyMessage = midlet.getAppProperty("buy-message");
        showDemoScreen = !"false".equals(midlet.getAppProperty("buy-showdemoscreen"));

        moreGamesEnabled = !"false".equals(midlet.getAppProperty("moregamesenabled"));

        buyGame = midlet.getAppProperty("buy-buygame");
        if (buyGame == null) {
            buyGame = "Buy Game";
        }
        buyPlayDemo = midlet.getAppProperty("buy-playdemo");
        if (buyPlayDemo == null) {
            buyPlayDemo = "Play Game";
        }

        buyDesc = midlet.getAppProperty("buy-desc");
        if (buyDesc == null) {
            buyDesc = "Press continue for instant activation.";
        }
        buyPrice = midlet.getAppProperty("buy-price");
        if (buyPrice == null) {
            buyPrice = " ";
        };
        buySuccess = midlet.getAppProperty("buy-success");
        if (buySuccess == null) {
            buySuccess = "Congratulations!";
        };
        buySuccess2 = midlet.getAppProperty("buy-success2");
        if (buySuccess2 == null) {
            buySuccess2 = "Full version is activated.";
        };
        buySuccess3 = midlet.getAppProperty("buy-success3");
        if (buySuccess3 == null) {
            buySuccess3 = "Have Fun!";
        };
        buyFail = midlet.getAppProperty("buy-fail");
        if (buyFail == null) {
            buyFail = "Message delivery failed. Please try again later.";
        };
        buyOK = midlet.getAppProperty("buy-ok");
        if (buyOK == null) {
            buyOK = "OK";
        };
        buyContinue = midlet.getAppProperty("buy-continue");
        if (buyContinue == null) {
            buyContinue = "Continue";
        };
        buyQuit = midlet.getAppProperty("buy-quit");
        if (buyQuit == null) {
            buyQuit = "Quit";
        };

        String tryCount = midlet.getAppProperty("buy-trycount");
        if (tryCount == null) {
            tryCount = "1";
        }
        // A missing buy-trycount counts as 1; a value that is not an integer makes this throw,
        // which fails the constructor.
        buyTryCount = Integer.parseInt(tryCount);
        producer = midlet.getAppProperty("producer");
        // The lowercase key wins; the capitalized key is read only when the lowercase one is
        // missing, and a built-in default is used when both are.
        if (producer == null) {
            producer = midlet.getAppProperty("Producer");
            if (producer == null) {
                producer = "gamestudio"; // default producer
            }
        }

    }

    public String getMoreGamesBase() {

        // producer is non-null after construction, so equals cannot throw; the default producer
        // selects the first base address and any other producer the second.
        return producer.equals("gamestudio") ? "http://gamestudio.example/?linksource=moregames" : "http://partner.example/game/?partner=STD";
    }

    public String getBuyContinue() {
        return buyContinue;
    }

    public String getBuyDesc() {
        return buyDesc;
    }

    public String getBuyFail() {
        return buyFail;
    }

    public String getBuyGame() {
        return buyGame;
    }

    public String getBuyMessage() {
        return buyMessage;
    }

    public String getBuyOK() {
        return buyOK;
    }

    public String getBuyPhone() {
        return buyPhone;
    }

    public String getBuyPlayDemo() {
        return buyPlayDemo;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public String getBuyQuit() {
        return buyQuit;
    }

    public String getBuySuccess() {
        return buySuccess;
    }

    public String getBuySuccess2() {
        return buySuccess2;
    }

    public String getBuySuccess3() {
        return buySuccess3;
    }

    public int getBuyTryCount() {
        return buyTryCount;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIsOpera() {
        return isOpera;
    }

    public String getLang() {
        return lang;
    }

    public String getMode() {
        return mode;
    }

    public String getPartner() {
        return partner;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProducer() {
        return producer;
    }

    public boolean isShowDemoScreen() {
        return showDemoScreen;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserId() {
        return userId;
    }

    public String getXxx() {
        return xxx;
    }

    public boolean isMoreGamesEnabled() {
        return moreGamesEnabled;
    }
}
