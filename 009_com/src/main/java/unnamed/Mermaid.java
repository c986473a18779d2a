/*
 * Sets up and tracks a game actor with lives, health, score and phase, built only through the
 * static factory. initLevel loads the sprite, positions it and sets starting values; reset sets
 * the same counters back but drops the sprite, so initLevel must run again before any sprite use.
 */
package unnamed;

public final class Mermaid extends Actor
{
	private Mermaid ()
	{
		// Constructor
	}
	
	public final void initLevel()
	{
		// Frame width is the image width divided by 25, so a 500-pixel-wide strip gives 20-pixel
		// frames.
		sprite = new Sprite ("/res/game/level1/mermaid.png",
				Assets.getInstance().getImage("/res/game/level1/mermaid.png").getWidth() / 25,
				Assets.getInstance().getImage("/res/game/level1/mermaid.png").getHeight ());
		
		sprite.play (Sounds.START);
		dead = false;
		// X sits one frame width from the left; y centres the sprite on 80, so a height of 40
		// gives a top of 60.
		bounds = new Rect (
				0 + sprite.getWidth (),
				80 - sprite.getHeight() / 2,
				sprite.getWidth (),
				sprite.getHeight ());
		
		place (bounds, sprite);
		setAnimation (0);
		
		lives = 3;
		
		setMode (0);
		health = 100;
		score = 0;
		phase = 1;
	}
	
	public final void reset ()
	{
		// With sprite null, stopAnimation and onDeath would throw until initLevel is called again.
		sprite = null;
		dead = false;
		timer = 0;
		lives = 3;
		state = 0;
		health = 100;
		score = 0;
		phase = 1;
	}
	
	public static Mermaid create ()
	{
		return Mermaid.Factory2.newInstance ();
	}
	
	/* Event Handling */
	
	public final void onDeath()
	{
		dead = true;
		getSprite().play (Sounds.DEATH);
	}
	
	public final void takeDamage (int damage)
	{
		// Damage comes off lives, not health.
		lives -= damage;
	}
	
	public final void stopAnimation ()
	{		
		sprite.setAnimating (false);
	}
	
	public int health;
	public int score;
	public int phase;
	public boolean dead;

	private static class Factory2
	{
		public static final Mermaid newInstance ()
		{
			return new Mermaid ();
		}
	}
}
