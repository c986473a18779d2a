/*
 * Reads the MIDlet's JAD or manifest attributes once into package fields that other classes read
 * directly. Missing purchase texts fall back to built-in English defaults, buy-phone is stored in
 * decrypted form, and the producer falls back across two attribute spellings before a fixed
 * default. split and decipher support the decryption of the phone value.
 */
package com.rennolix.efw.manager;

import unnamed.XteaCipher;

public class AppProperties {
    String name;
    String producer;
    String mode;
    String paramP;
    String paramU;
    String platform;
    String userAgent;
    String xxx;
    String lang;
    String isOpera;
    String partner;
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
    boolean buyShowDemoScreen;

    public AppProperties(final EMidlet midlet) {
        this.name = midlet.getAppProperty("MIDlet-Name");
        this.mode = midlet.getAppProperty("mode");
        this.paramP = midlet.getAppProperty("p");
        this.paramU = midlet.getAppProperty("u");
        this.platform = midlet.getAppProperty("platform");
        this.userAgent = midlet.getAppProperty("ua");
        this.xxx = midlet.getAppProperty("xxx");
        this.lang = midlet.getAppProperty("lang");
        this.isOpera = midlet.getAppProperty("isopera");
        this.partner = midlet.getAppProperty("partner");
        this.buyPhone = midlet.getAppProperty("buy-phone");
        // Only buy-phone is decrypted; it stays null when the attribute is absent.
        if (this.buyPhone != null) {
            this.buyPhone = decipher(this.buyPhone);
        }
        this.buyMessage = midlet.getAppProperty("buy-message");
        // True only when the attribute is exactly the string false; a missing attribute gives
        // false.
        this.buyShowDemoScreen = "false".equals(midlet.getAppProperty("buy-showdemoscreen"));
        this.buyBuyGame = midlet.getAppProperty("buy-buygame");
        if (this.buyBuyGame == null) {
            this.buyBuyGame = "Buy Game";
        }
        this.buyPlayDemo = midlet.getAppProperty("buy-playdemo");
        if (this.buyPlayDemo == null) {
            this.buyPlayDemo = "Play Game";
        }
        this.buyDesc = midlet.getAppProperty("buy-desc");
        if (this.buyDesc == null) {
            this.buyDesc = "Press continue for instant activation.";
        }
        this.buyPrice = midlet.getAppProperty("buy-price");
        if (this.buyPrice == null) {
            this.buyPrice = " ";
        }
        this.buySuccess = midlet.getAppProperty("buy-success");
        if (this.buySuccess == null) {
            this.buySuccess = "Congratulations!";
        }
        this.buySuccess2 = midlet.getAppProperty("buy-success2");
        if (this.buySuccess2 == null) {
            this.buySuccess2 = "Full version is activated.";
        }
        this.buySuccess3 = midlet.getAppProperty("buy-success3");
        if (this.buySuccess3 == null) {
            this.buySuccess3 = "Have Fun!";
        }
        this.buyFail = midlet.getAppProperty("buy-fail");
        if (this.buyFail == null) {
            this.buyFail = "Message delivery failed. Please try again later.";
        }
        this.buyOk = midlet.getAppProperty("buy-ok");
        if (this.buyOk == null) {
            this.buyOk = "OK";
        }
        this.buyContinue = midlet.getAppProperty("buy-continue");
        if (this.buyContinue == null) {
            this.buyContinue = "Continue";
        }
        this.buyQuit = midlet.getAppProperty("buy-quit");
        if (this.buyQuit == null) {
            this.buyQuit = "Quit";
        }
        final String buyTryCountStr = midlet.getAppProperty("buy-trycount");
        // A missing attribute counts as 1, and a non-numeric value throws NumberFormatException
        // out of the constructor.
        this.buyTryCount = Integer.parseInt(buyTryCountStr == null ? "1" : buyTryCountStr);
        // The lower-case attribute name is tried first, then the capitalised one, and then a fixed
        // default.
        this.producer = midlet.getAppProperty("producer");
        if (this.producer == null) {
            this.producer = midlet.getAppProperty("Producer");
            if (this.producer == null) {
                this.producer = "examplegames";
            }
        }
    }

    /**
     * Expects signed decimal byte values separated by |, such as 12|-5|7. Each must lie in
     * -128..127, or Byte.parseByte throws. The bytes go through XteaCipher with a key built into
     * the code, and the result becomes a String in the platform default charset.
     */
    private static String decipher(final String ciphertext) {
        final String[] tokens = split(ciphertext, "|");
        final byte[] ciphertextBytes = new byte[tokens.length];
        for (int i = 0; i < ciphertextBytes.length; ++i) {
            ciphertextBytes[i] = Byte.parseByte(tokens[i]);
        }
        final XteaCipher cipher = new XteaCipher("CIPHER_KEY_PLACEHOLDER".getBytes());
        return new String(cipher.decrypt(ciphertextBytes));
    }

    private AppProperties() {}

    /**
     * Splits on every occurrence of separator, growing the array by one slot per token, so
     * "12|-5|7" gives {"12","-5","7"}. A trailing separator adds no empty last token, but empty
     * leading or middle tokens are kept, and a value without the separator comes back as a
     * one-element array.
     */
    public static String[] split(final String value, final String separator) {
        String remaining = value;
        String[] tokens = new String[0];
        while (true) {
            final int next_sep_start = remaining.indexOf(separator);
            String token = remaining;
            if (next_sep_start >= 0) {
                token = remaining.substring(0, next_sep_start);
            }
            final String[] tmp_tokens = new String[tokens.length + 1];
            System.arraycopy(tokens, 0, tmp_tokens, 0, tokens.length);
            tmp_tokens[tmp_tokens.length - 1] = token;
            tokens = tmp_tokens;
            // When no separator is found, next_sep_start is -1, so a one-character separator
            // leaves the whole string here; the check below ends the loop in that case anyway.
            remaining = remaining.substring(next_sep_start + separator.length(), remaining.length());
            if (remaining.length() <= 0 || next_sep_start < 0) {
                break;
            }
        }
        return tokens;
    }
}
