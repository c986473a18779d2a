package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arrays.BackgroundArrays;
import arrays.ScreenSizeFactor;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.manager.Efw;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import manager.GameManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import subjects.MyTiledLayer;
import testkit.Phone;

/** The rules the 002 game rests on: collision, scoring, the gap and the background. */
class FlapRulesTest {

    @BeforeAll
    static void start() {
        Phone.start("core.Midlet", "flap.jad");
        Efw.waitScreen("demointro");
        ImageHandler.getInstance().load("/images/game/barriers.png");
        ScreenSizeFactor.setScreenValues();
        GameManager.getInstance().initObjects();
    }

    static Sprite bird(int x, int y) {
        Sprite bird = new Sprite(Image.createImage(34, 24));
        bird.setPosition(x, y);
        return bird;
    }

    static Vector pipeAt(int x, int y) {
        MyTiledLayer pipe = GameManager.getInstance().createPipe("up");
        pipe.setPosition(x, y);
        Vector pipes = new Vector();
        pipes.addElement(pipe);
        return pipes;
    }

    @Test
    void aBirdTouchingAPipeCollidesAndOneBesideItDoesNot() {
        Vector pipes = pipeAt(100, 200);
        assertTrue(GameManager.getInstance().isCollisedWithUpPipes(bird(80, 190), pipes));
        assertFalse(GameManager.getInstance().isCollisedWithUpPipes(bird(40, 190), pipes));
        assertFalse(GameManager.getInstance().isCollisedWithUpPipes(bird(80, 150), pipes));
    }

    @Test
    void aPipeScoresOnceWhenPassedAndAgainAfterItIsRecycled() {
        Vector pipes = pipeAt(100, 200);
        assertFalse(GameManager.getInstance().isPipeArrive(bird(90, 100), pipes), "not passed yet");
        assertTrue(GameManager.getInstance().isPipeArrive(bird(101, 100), pipes));
        assertFalse(GameManager.getInstance().isPipeArrive(bird(120, 100), pipes), "passed pipes count once");
        ((MyTiledLayer) pipes.elementAt(0)).setPosition(-41, 200);
        GameManager.getInstance().movePipe(pipes, false);
        assertEquals(600, ((MyTiledLayer) pipes.elementAt(0)).getX(), "recycled behind the last pipe");
        assertTrue(GameManager.getInstance().isPipeArrive(bird(601, 100), pipes), "a recycled pipe counts again");
    }

    @Test
    void theGapBetweenUpperAndLowerPipeIsAThirdOfTheScreen() {
        int height = GameManager.getInstance().createPipe("down").getHeight();
        for (int i = 0; i < 50; i++) {
            int bottomOfUpper = GameManager.getInstance().getNewY() + height;
            assertEquals(320 / 3, GameManager.getInstance().getyForLowerBarrier() - bottomOfUpper);
            assertTrue(bottomOfUpper > 0 && GameManager.getInstance().getyForLowerBarrier() < 320, "the gap is on the screen");
        }
    }

    @Test
    void theBackgroundCoversTheScreenWithTheWholePicture() {
        int[] cells = BackgroundArrays.getBackgroundArray();
        assertEquals(6 * 8, cells.length);
        assertArrayEquals(new int[] {1, 2, 3}, new int[] {cells[0], cells[1], cells[2]});
        assertEquals(48, cells[47]);
    }
}
