/*
 * Creates a collectible sprite whose sheet, point value and kind code depend on the constructor
 * argument, then drops it at a random position. Values 0 and 4 to 10 give 100 points (kind 4), 1
 * gives 500 (kind 1), 2 gives 300 (kind 2), 3 gives 200 (kind 3), and 11 or 12 give -500 (kind 5).
 */
package game;

import java.util.Random;

import unnamed.ImageCache;
import unnamed.Sprite;

public final class Bonus extends Sprite {

    private Random random = new Random();
    int points;
    int kind;

    public Bonus(int p_i) {
      super("/res/game/level1/bonus.png",ImageCache.getInstance().getImage("/res/game/level1/bonus.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/bonus.png").getHeight() / 8);
         // Any other argument keeps the default sheet from super, with points and kind left at 0.
         if (p_i == 0 || p_i == 4 || p_i == 5 || p_i == 6 || p_i == 7 || p_i == 8|| p_i == 9|| p_i == 10){
            setImage("/res/game/level1/bonus.png",ImageCache.getInstance().getImage("/res/game/level1/bonus.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/bonus.png").getHeight() / 8);
            points = 100;
            kind = 4;
        } else
            if (p_i == 1) {
                // Frame counts differ by sheet: b1 has four vertical frames, b2 five, b3 and bonus
                // eight, and negBonus one.
                setImage("/res/game/level1/b1.png",ImageCache.getInstance().getImage("/res/game/level1/b1.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/b1.png").getHeight() / 4);
                points = 500;
                kind = 1;
            } else
                if (p_i == 2) {
                    setImage("/res/game/level1/b2.png",ImageCache.getInstance().getImage("/res/game/level1/b2.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/b2.png").getHeight() / 5);
                    points = 300;
                    kind = 2;
                } else
                    if (p_i == 3) {
                        setImage("/res/game/level1/b3.png",ImageCache.getInstance().getImage("/res/game/level1/b3.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/b3.png").getHeight() / 8);
                        points = 200;
                        kind = 3;
                    } else
                        if (p_i == 11 || p_i == 12) {
                            setImage("/res/game/level1/negBonus.png",ImageCache.getInstance().getImage("/res/game/level1/negBonus.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/negBonus.png").getHeight());
                            points = -500;
                            kind = 5;
                        }
        
        // x falls in 60..149 and y in 340..1019.
        setPosition(random.nextInt(90) + 60, random.nextInt(680) + 340);
    }
}
