/*
 * Movable sprite with a public age counter that starts at zero.
 */
package unnamed;

public class SpriteBase extends MovableSprite
{
    public int age;
    
    public SpriteBase() {
        this.age = 0;
    }
}
