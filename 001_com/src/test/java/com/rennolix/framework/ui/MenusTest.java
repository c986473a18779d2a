package com.rennolix.framework.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** Start, loading, the menus, the ads of the stand-in server, language, sound and share, in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenusTest {

    @BeforeAll
    static void start() throws Exception {
        GameServer server = new GameServer(0);
        Evleza.start("ad-server: http://127.0.0.1:" + server.getPort() + "/adrequest.jsp");
    }

    @Test
    @org.junit.jupiter.api.Order(1)
    void startLoadsTheMenusAndOffersTheDemo() {
        ProgressBar bar = (ProgressBar) ((FormContainer) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar");
        assertEquals(2, (int) Evleza.field(bar, "margin"));
        assertTrue(unnamed.EventManager.getInstance().getImage("/res/rennolix.png") != null);
        assertEquals("demointro", Evleza.screen());
    }

    @Test
    @org.junit.jupiter.api.Order(2)
    void playDemoShowsTheIntroWithTheServersAd() {
        Evleza.menu("intro", Evleza.DOWN, Evleza.FIRE);
        ImageSlideWidget ad = (ImageSlideWidget) ((FormContainer) ScreenManager.getInstance().getScreen("intro")).getComponent("ad");
        Evleza.waitFor(() -> Evleza.field(ad, "currentItem") != null, "an ad");
        AdEntry entry = Evleza.field(ad, "currentItem");
        assertEquals("Play more games", entry.getContent());
    }

    @Test
    @org.junit.jupiter.api.Order(3)
    void startLeadsToTheMainMenu() {
        Evleza.menu("mainmenuscreen", Evleza.FIRE);
        assertEquals("Play", Evleza.text("mainmenuscreen", "play"));
    }

    @Test
    @org.junit.jupiter.api.Order(4)
    void languageOptionRelabelsEveryScreen() {
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.FIRE);
        assertEquals("Oyna", Evleza.text("mainmenuscreen", "play"));
        assertEquals("Dil: Turkce", Evleza.text("mainmenuscreen", "language"));
        assertEquals("Devam", Evleza.text("pause", "resume"));
    }

    @Test
    @org.junit.jupiter.api.Order(5)
    void soundOptionSwitchesSoundOff() {
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.FIRE);
        assertEquals("Ses: Kapali", Evleza.text("mainmenuscreen", "sound"));
        assertFalse((Boolean) Evleza.field(unnamed.SoundManager.getInstance(), "enabled"));
    }

    @Test
    @org.junit.jupiter.api.Order(6)
    void shareOpensTheSharePage() {
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.DOWN);
        Phone.display().keyPressed(Evleza.FIRE);
        Evleza.waitFor(() -> !Phone.platformRequests.isEmpty(), "the share page");
        assertEquals("http://www.facebook.com/sharer.php?u=http://games.example/showgame.jsp?id=1", Phone.platformRequests.get(0));
    }
}
