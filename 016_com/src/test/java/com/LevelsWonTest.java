package com;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.jupiter.api.Test;

/** The level data: each of the twenty levels is won by the way its rooms are meant to be passed. */
class LevelsWonTest {

    /** The rooms of each level after its start room, and their widths in tiles, as Variables1..4 lay them out. */
    static final String[] ROOMS = {"F20", "S F4", "F4 L F4", "F4 B F2", "F4 G F4", "X F4", "P L", "G Z", "B L", "Y F2",
        "S L F2", "G X", "P G", "L Z F2", "B Y", "X L F2", "P Z", "B L G", "X P", "L B G Z"};

    static int width(String room) {
        switch (room.charAt(0)) {
            case 'S': case 'X': return 14;
            case 'L': case 'G': return 10;
            case 'Y': return 18;
            case 'F': return Integer.parseInt(room.substring(1));
            default: return 12;
        }
    }

    /** Walks the hero to x, jumping where it is stuck, and waits before a plasma ball until it rises. */
    static void go(int who, int x) throws Exception {
        Hero hero = Drive.select(who);
        int last = -1;
        int stuck = 0;
        for (int i = 0; i < 3000 && Math.abs(hero.getX() - x) > 2; i++) {
            Vector balls = (Vector) Drive.field(Drive.game, "plasmBalls");
            for (int b = 0; b < balls.size(); b++) {
                PlasmBalls ball = (PlasmBalls) balls.elementAt(b);
                int start = (Integer) Drive.field(ball, "startX");
                int front = hero.getX() + hero.getWidth();
                if (x > start && front < start - 3 && front >= start - 6) {
                    int y;
                    do {
                        y = ball.getY();
                        step(0);
                    } while (ball.getY() >= y || ball.getY() > 227);
                }
            }
            stuck = hero.getX() == last ? stuck + 1 : 0;
            last = hero.getX();
            step((hero.getX() < x ? GameCanvas.RIGHT_PRESSED : GameCanvas.LEFT_PRESSED) | (stuck > 1 ? GameCanvas.UP_PRESSED : 0));
        }
        for (int i = 0; i < 25; i++) {
            step(0);
        }
        assertTrue(Math.abs(hero.getX() - x) <= 2, "reached " + x + ", stands at " + hero.getX());
    }

    static void step(int keys) throws Exception {
        Drive.ticks(keys, 1);
        assertFalse(GameScreen.heroDead || GameScreen.ghostDead, "a hero died");
    }

    @Test
    void everyLevelIsWonByTheManReachingItsPotion() throws Exception {
        Drive.start();
        for (int level = 1; level <= 20; level++) {
            Drive.level(level);
            int x = 15 * 7; // the wall and the start room
            for (String room : ROOMS[level - 1].split(" ")) {
                int end = x + 15 * width(room);
                switch (room.charAt(0)) {
                    case 'L': case 'G': // the ghost walks through the flames or gate onto its button
                        go(3, x + 90);
                        go(2, end - 15);
                        break;
                    case 'B': case 'P': // a jump under the floating button lays the bridge
                        go(2, x + 30);
                        step(GameCanvas.UP_PRESSED);
                        for (int i = 0; i < 30; i++) {
                            step(0);
                        }
                        go(3, end - 15);
                        go(2, end - 40);
                        break;
                    default: // the man goes first, pushing a box where there is one; the ghost follows
                        go(2, end - 36);
                        go(3, end - 45);
                }
                x = end;
            }
            go(2, GameScreen.potion.getX() - 10);
            assertTrue(Drive.until(GameCanvas.RIGHT_PRESSED, () -> GameScreen.potion.bLevelCompleet, 300), "level " + level);
        }
    }
}
