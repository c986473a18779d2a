/*
 * A marker sprite, held in sprDirection, that steps 30 pixels per call within the bounds of
 * MIDPCanvas.efTl and carries an activity flag that starts false. Person.searchTiled reads these
 * marker positions from MIDPCanvas.vecDirectRight and vecDirectDown to decide whether to keep its
 * heading.
 */
package valroNo;

import com.rennolix.efw.game.EFSprite;

public class SpriteDirection
{
    public EFSprite sprDirection;
    private int                  speed;

        private boolean directionActivity;

    public boolean getDirectionActivity() {
            return directionActivity;
    }

    public void setDirectionActivity(boolean directionActivity) {
            this.directionActivity = directionActivity;
    }

    public SpriteDirection(String filename, int width, int height)
    {
        this.sprDirection = new EFSprite(filename, width, height);
        this.speed = 30;
        directionActivity = false;
    }

    public void movingSpriteDirectionRight()
    {
        if ((this.sprDirection.getX() + this.sprDirection.getWidth()) < MIDPCanvas.efTl.getWidth())
        {
            this.sprDirection.move(speed, 0);
        }
    }

    public void movingSpriteDirectionLeft()
    {
        if (this.sprDirection.getX() > 0)
        {
            this.sprDirection.move(-speed, 0);
        }
    }

    public void movingSpriteDirectionUp()
    {
        if (this.sprDirection.getY() > 0)
        {
            this.sprDirection.move(0, -speed);
        }
    }

    public void movingSpriteDirectionDown()
    {
        // Moves only while y plus twice the height stays below the map height: height 30 on a
        // 300-pixel map stops at y 240.
        if ((this.sprDirection.getY() + 2 * this.sprDirection.getHeight()) < MIDPCanvas.efTl.getHeight())
        {
            this.sprDirection.move(0, speed);
        }
    }
}
