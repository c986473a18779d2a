package com.rennolix.efw.ui;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.KeyValueRecord;
import unnamed.RecordStorage;

/**
 * Continue button of the activation screen: buys the full version by SMS. The buy-message goes to
 * the buy-phone, tried up to buy-trycount times, on a thread of its own. A sent message stores
 * Mode "f" in the game's record store and turns the full version on, which stops the demo
 * countdown; either way a message box
 * tells the outcome, and its OK leads to the main menu after a purchase or back to the activation
 * screen.
 */
final class ContinueAction implements FocusListener, Runnable {

    public final void fireType1() {
        new Thread(this).start();
    }

    public final void run() {
        EMidlet midlet = EMidlet.getInstance();
        boolean sent = false;
        for (int i = 0; i < midlet.buyTryCount && !sent; i++) {
            MessageConnection connection = null;
            try {
                connection = (MessageConnection) Connector.open("sms://" + midlet.buyPhone);
                TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setAddress("sms://" + midlet.buyPhone);
                message.setPayloadText(midlet.buyMessage);
                connection.send(message);
                connection.close();
                sent = true;
            } catch (Exception e) {
                System.out.println("SMS not sent: " + e.getMessage());
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (Exception closeEx) {
                    }
                }
            }
        }
        String text = midlet.buyFail;
        String next = "activationscreen";
        if (sent) {
            RecordStorage.getInstance().open(midlet.getGameRecName());
            RecordStorage.getInstance().saveAll(new KeyValueRecord[] {new KeyValueRecord("Mode", "f")});
            RecordStorage.getInstance().close();
            AdCache.getInstance().mode = 1;
            // The full version has no demo countdown.
            AdCache.getInstance().timer.cancel();
            text = midlet.buySuccess + " " + midlet.buySuccessDetail + " " + midlet.buySuccessFooter;
            next = "mainmenuscreen";
        }
        ScreenManager.getInstance().register(new ChoiceDialog("activatedscreen", text, midlet.gameName, 0, next), true);
        new ActionCommand(this, "CHANGESCREENTO", "activatedscreen").run();
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void fireType5() {
    }

    public final void fireType6() {
    }

    public final void onDismiss() {
    }

    public final void register(int eventType, ActionCommand cmd) {
    }
}
