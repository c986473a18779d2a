/*
 * Rising bubble sprite. Kind 1 uses the big image and kind 2 the small one, both with speed 1.
 * Each starts with age 0 and direction 0. On every update(), a bubble of either kind that still
 * has direction 0 is given direction 15 and then moves.
 */
package unnamed;

public final class BubbleSprite extends SpriteBase
{
    private int kind;
    
    public BubbleSprite(final int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 1: {
                super.frame = loadFrame("/res/game/level1/bigBubble.png", 1);
                super.speed = 1;
                break;
            }
            case 2: {
                super.frame = loadFrame("/res/game/level1/smallBubble.png", 1);
                super.speed = 1;
                break;
            }
        }
        super.position = new Point(0.0, 0.0, super.frame.getWidth2(), super.frame.getHeight2());
        this.setPosition(super.position, super.frame);
        super.age = 0;
        this.setDirection(0);
    }
    
    public final void setSpeed(final int speed) {
        super.speed = speed;
    }
    
    public final int getSpeed() {
        return super.speed;
    }
    
    public final void update() {
        // Kinds other than 1 and 2 do nothing on update.
        switch (this.kind) {
            case 1:
            case 2: {
                // The constructor leaves the direction at 0, so the first update switches it to
                // 15. A direction set to a non-zero value elsewhere is kept.
                if (this.getDirection() == 0) {
                    this.setDirection(15);
                }
                this.move();
                break;
            }
        }
    }
}
