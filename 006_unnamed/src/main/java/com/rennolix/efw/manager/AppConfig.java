/*
 * Reads the application's descriptor properties once, at construction, into package-visible fields
 * used for the purchase flow and for platform details. Each optional purchase text falls back to a
 * fixed English default when its property is absent, and buy-phone alone is stored in decoded form
 * rather than as written.
 */
package com.rennolix.efw.manager;

import unnamed.Encryptor;
import unnamed.Strings;

public final class AppConfig {

    String partner;
    String midletName;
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
    String buyGame;
    String buyPlayDemo;
    String mode;
    String partnerParam;
    String urlParam;
    String platform;
    String userAgent;
    String extraFlag;
    String language;
    String isOpera;
    String producer;
    int buyTryCount;
    boolean showDemoScreen;

    /**
     * Only a missing property, which getAppProperty returns as null, triggers a default; a
     * property present with an empty value is kept as it is.
     */
    public AppConfig(EMidlet midlet) {
        midletName = midlet.getAppProperty("MIDlet-Name");
        mode = midlet.getAppProperty("mode");
        partnerParam = midlet.getAppProperty("p");
        urlParam = midlet.getAppProperty("u");
        platform = midlet.getAppProperty("platform");
        userAgent = midlet.getAppProperty("ua");
        extraFlag = midlet.getAppProperty("xxx");
        language = midlet.getAppProperty("lang");
        isOpera = midlet.getAppProperty("isopera");
        partner = midlet.getAppProperty("partner");
        buyPhone = midlet.getAppProperty("buy-phone");
        // buy-phone is expected as numbers joined by "|" and is replaced by what decode returns;
        // when the property is missing the field stays null.
        if (buyPhone != null) {
            buyPhone = decode(buyPhone);
        }
        buyMessage = midlet.getAppProperty("buy-message");
        showDemoScreen = "false".equals(midlet.getAppProperty("buy-showdemoscreen"));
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
        }
        buySuccess = midlet.getAppProperty("buy-success");
        if (buySuccess == null) {
            buySuccess = "Congratulations!";
        }
        buySuccess2 = midlet.getAppProperty("buy-success2");
        if (buySuccess2 == null) {
            buySuccess2 = "Full version is activated.";
        }
        buySuccess3 = midlet.getAppProperty("buy-success3");
        if (buySuccess3 == null) {
            buySuccess3 = "Have Fun!";
        }
        buyFail = midlet.getAppProperty("buy-fail");
        if (buyFail == null) {
            buyFail = "Message delivery failed. Please try again later.";
        }
        buyOk = midlet.getAppProperty("buy-ok");
        if (buyOk == null) {
            buyOk = "OK";
        }
        buyContinue = midlet.getAppProperty("buy-continue");
        if (buyContinue == null) {
            buyContinue = "Continue";
        }
        buyQuit = midlet.getAppProperty("buy-quit");
        if (buyQuit == null) {
            buyQuit = "Quit";
        }
        // A missing buy-trycount counts as one attempt; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException out of the constructor, so no AppConfig is built.
        String s = midlet.getAppProperty("buy-trycount");
        if (s == null) {
            s = "1";
        }
        buyTryCount = Integer.parseInt(s);
        // The lower-case key is tried first, then the capitalised one, and the fixed default
        // applies only when both are absent.
        producer = midlet.getAppProperty("producer");
        if (producer == null) {
            producer = midlet.getAppProperty("Producer");
            if (producer == null) {
                producer = "samplestudio";
            }
        }
    }

    // Decrypts a "|"-separated list of byte values.
    private static String decode(String s) {
        // Each part must fit a signed byte: "12|-5|40" gives the bytes 12, -5 and 40, while a part
        // such as "200" or an empty part makes Byte.parseByte throw NumberFormatException.
        String parts[] = Strings.split(s, "|");
        byte encrypted[] = new byte[parts.length];
        for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = Byte.parseByte(parts[i]);
        }

        Encryptor cipher = new Encryptor(("CIPHER_KEY_PLACEHOLDER").getBytes());
        // new String(byte[]) uses the platform's default character encoding, so the same bytes
        // could read differently on a device with another default.
        byte decrypted[] = cipher.decrypt(encrypted);
        return new String(decrypted);
    }
}
