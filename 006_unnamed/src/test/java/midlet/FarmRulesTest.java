package midlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.manager.ActionCommand;
import com.rennolix.efw.manager.PhaseListener;

import org.junit.jupiter.api.Test;

import unnamed.Achievement;
import unnamed.Encryptor;
import unnamed.OptionButton;
import unnamed.MenuItem;
import unnamed.Strings;
import unnamed.Tween;
import unnamed.TweenManager;

/** The rules the farm game's jobs rest on, outside the emulator. */
class FarmRulesTest {

    @Test
    void aGoalIsReachedAtItsTargetAndANegativeGoalFailsPastIt() {
        Achievement cows = new Achievement("Tame 2 cows", "cow", 2, false);
        cows.setValue(1);
        assertFalse(cows.isUnlocked());
        cows.setValue(2);
        assertTrue(cows.isUnlocked());
        Achievement bees = new Achievement("Let no bee in", "bee", 0, true);
        assertFalse(bees.isUnlocked(), "at its target a negative goal still holds");
        bees.setValue(1);
        assertTrue(bees.isUnlocked());
        assertTrue(bees.isFailed());
        bees.reset();
        assertEquals(0, bees.getCurrent());
    }

    @Test
    void actionParametersSplitOnTheirSeparatorKeepingEmptyParts() {
        assertArrayEquals(new String[] {"scorescreen", "", "result"}, Strings.split("scorescreen||result|", "|"));
        assertArrayEquals(new String[] {"mainmenuscreen"}, Strings.split("mainmenuscreen", "|"));
    }

    @Test
    void theCipherOfTheScorePayloadDecryptsBackAndTheBuyPhoneFormDecodes() {
        Encryptor cipher = new Encryptor("ENCRYPTION_KEY".getBytes());
        byte[] sent = cipher.encrypt("106:10:AB:0".getBytes());
        assertEquals(4 + 16, sent.length, "a length word and two 8-byte blocks");
        assertEquals("106:10:AB:0", new String(cipher.decrypt(sent)));
        byte[] phone = {0, 0, 0, 7, 5, 32, 42, -96, 65, -64, 104, 37};
        assertEquals(7, new Encryptor("CIPHER_KEY_PLACEHOLDER".getBytes()).decrypt(phone).length);
    }

    @Test
    void pressingAnOptionButtonSelectsTheNextOptionAndTellsTheChange() {
        final int[] changes = new int[1];
        OptionButton sound = new OptionButton("sound");
        sound.setOptions(new String[] {"on", "off"}, false);
        sound.setText("Sound");
        sound.setListener(new PhaseListener() {
            public void fireStart() {
            }

            public void fireUpdate() {
            }

            public void fireDraw() {
            }

            public void fireEnd() {
                changes[0]++;
            }

            public void firePause() {
            }

            public void fireResume() {
            }

            public void addListener(int type, ActionCommand command) {
            }
        });
        assertEquals("Sound on", sound.getText());
        sound.setPressed(true);
        assertEquals(1, sound.getSelectedIndex());
        assertEquals("Sound off", sound.getText());
        sound.setPressed(true);
        assertEquals(0, sound.getSelectedIndex());
        assertEquals(2, changes[0]);
    }

    @Test
    void aMoveTweenStaysAtItsEndOnceItsRunIsOver() {
        MenuItem item = new MenuItem("moved");
        Tween move = new Tween("moveRight", item, 1, new int[] {0, 0, 100, 0});
        move.setRange(0, 200);
        move.setEnabled(true);
        TweenManager tweens = TweenManager.getInstance();
        tweens.setRunning(true);
        tweens.setPeriod(1500);
        tweens.addTween(move);
        tweens.update(100);
        assertEquals(50, item.getX());
        tweens.update(300);
        tweens.update(400);
        assertEquals(99, item.getX(), "the last step, not past the end");
        tweens.removeTween("moveRight");
    }
}
