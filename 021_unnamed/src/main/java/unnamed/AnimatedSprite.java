/*
 * Declares the sprite operations callers use: positioning, activation, swapping the image, and
 * choosing frames by index or by a custom sequence.
 */
package unnamed;

public interface AnimatedSprite
{
   void setPosition(int x, int y);
   int getX();
   int getY();
   void setActive(boolean active);
   String getImageName();
   void setFrame(int sequenceIndex);
   int getFrameCount();
   void setFrameOrder(int[] sequence);
   void setImage(String image, int frameWidth, int frameHeight);
}
