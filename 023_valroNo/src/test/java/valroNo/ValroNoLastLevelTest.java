package valroNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.Efw;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.jupiter.api.Test;

/** The last of the 15 levels won: the game is won. */
class ValroNoLastLevelTest {

    @Test
    void winningLevel15OpensTheWinScreen() throws Exception {
        Play.toLevelSelect("lastlevel|15");
        for (int i = 0; i < 15; i++) {
            Play.key(GameCanvas.DOWN_PRESSED);
        }
        assertEquals(15, LevelSelect.iCurentLevel, "down runs to the last level and stops");
        MIDPCanvas game = Play.openLevel(15);
        Play.placeArrow(0, 2, 1);
        Play.placeArrow(192, 9, 1);
        Play.placeArrow(192, 1, 5);
        Play.start();
        for (int i = 0; i < 2000 && !(Boolean) Play.field("gameOver"); i++) {
            game.tick();
        }
        assertTrue(MIDPCanvas.vecGrandMam.isEmpty());
        assertTrue(Efw.waitScreen("youwinscreen"));
        assertTrue(Integer.parseInt(Efw.record("BestScore15")) > 0, "the level's score is kept");
    }
}
