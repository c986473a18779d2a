package EvleZa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.framework.ui.EMidlet;
import com.rennolix.framework.ui.Evleza;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import testkit.Phone;

/** Pause and resume in a game, sound off in the pause menu, and exit with the settings saved. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PauseExitTest {

    @BeforeAll
    static void start() throws Exception {
        Evleza.startGame();
    }

    @Test
    @Order(1)
    void hashPausesAndResumeGoesOn() {
        Evleza.press('#');
        assertTrue(Evleza.paused());
        // while paused the keys go to the pause menu, not to the board
        Evleza.press(Evleza.UP);
        BoardScreen board = (BoardScreen) EMidlet.getInstance().getUserCanvas();
        assertEquals(0, (int) Evleza.field(board, "tileSetIndex"));
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.FIRE);
        assertFalse(Evleza.paused());
    }

    @Test
    @Order(2)
    void thePhoneResumingTheAppKeepsTheGame() throws Exception {
        Object game = Phone.current();
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(game, Phone.current());
        assertTrue(Evleza.paused());
        Evleza.press(Evleza.FIRE);
        assertFalse(Evleza.paused());
    }

    @Test
    @Order(3)
    void exitFromThePauseMenuSavesTheSettings() {
        Evleza.press(Evleza.RIGHT_SOFT);
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.FIRE);
        assertEquals("Sound: Off", Evleza.text("pause", "sound"));
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.DOWN);
        int ended = Phone.ended;
        Phone.display().keyPressed(Evleza.FIRE);
        // the store is read once the game has ended, so that no read closes it under the save
        Evleza.waitFor(() -> Phone.ended > ended, "the game to end");
        assertEquals("1", Evleza.record("sound"));
    }
}
