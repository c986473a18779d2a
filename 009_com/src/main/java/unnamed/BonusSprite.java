/*
 * Bonus pickup sprite. Kind 1 loads a six-frame sheet played in the walkFrames order. Kind 2 loads
 * an eight-frame sheet. Every bonus starts with speed 4, age 0 and direction 0, with its position
 * sized to the loaded frame.
 */
package unnamed;

public final class BonusSprite extends SpriteBase
{
    private int kind;
    
    public BonusSprite(final int kind) {
        this.kind = kind;
        // Only kinds 1 and 2 load a frame. Any other kind reaches the Point construction below
        // with no frame loaded.
        switch (this.kind) {
            case 1: {
                super.frame = loadFrame("/res/game/level1/bonus1.png", 6);
                super.frame.setFrameOrder(FrameTables.walkFrames);
                break;
            }
            case 2: {
                super.frame = loadFrame("/res/game/level1/bonus2.png", 8);
                break;
            }
        }
        super.speed = 4;
        // The Point takes its size from the frame, so a frame must have been loaded above.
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
    
    public final int getKind() {
        return this.kind;
    }
}
