/*
 * Command that builds the screens from the held XML parser through its owning loader, makes
 * "intro" the current screen, and then clears the loading flag on the midlet's loading canvas. An
 * XML or I/O error is printed, and the steps after the failing one are skipped.
 */
package com.rennolix.efw.ui;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.Command;

final class IntroLoadHandler implements Command
{
    private final KXmlParser data;
    private final GameXmlLoader owner;
    
    IntroLoadHandler(final GameXmlLoader owner, final KXmlParser data) {
        this.owner = owner;
        this.data = data;
    }
    
    public final void execute() {
        try {
            GameXmlLoader.parseScreens(this.owner, this.data);
            ScreenManager.getInstance().setCurrent("intro");
            // This is done last, so the loading canvas keeps drawing the progress panel and
            // dropping input until the intro screen is current.
            GameXmlLoader.getMidlet(this.owner).loadingCanvas.loading = false;
        }
        catch (XmlPullParserException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }
}
