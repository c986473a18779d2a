/*
 * Player actor holding health, coins, stage and a finished flag on top of SpriteBase. init builds
 * the animated sprite and sets its starting position and values; reset restores the same values
 * but nulls the sprite, so init must run again before stop or onFinish. takeDamage lowers age,
 * which starts at 3, not health.
 */
package unnamed;

public final class MermaidActor extends SpriteBase
{
	public int health;
	public int coins;
	public int stage;
	
	public boolean finished;

	MermaidActor()
	{

	}

	public static MermaidActor getInstance() 
	{
		return InstanceHolder.getInstance();
	}
	
	public final void init()
	{
		// The sheet holds 25 frames side by side, so a 1000-pixel-wide sheet gives 40-pixel
		// frames.
		this.frame = new AnimatedSprite2("/res/game/level1/mermaid.png", ImageCache.getInstance().get("/res/game/level1/mermaid.png").getWidth() / 25, ImageCache.getInstance().get("/res/game/level1/mermaid.png").getHeight());
		this.frame.setFrameOrder(FrameTables.idleFrames);
		finished = false;
		// x is one frame width in, and y is 110 minus half the frame height, e.g. 90 for a
		// 40-pixel-high frame.
		position = new Point(0 + this.frame.getWidth2(), 110 - (this.frame.getHeight2() / 2), this.frame.getWidth2(), this.frame.getHeight2());
		this.setPosition(position, frame);
		this.setDirection(0);
		this.age = 3;
		this.frame.setFrame(0);
		health = 100;
		coins = 0;
		stage = 1;
	}
	
	
	public final void reset()
	{
		this.frame = null;
		this.finished = false;
		this.direction = 0;
		this.age = 3;
		this.speed = 0;
		this.health = 100;
		this.coins = 0;
		this.stage = 1;
	}
	public final void setSpeed2(int speed)
	{
		this.speed2 = speed;
	}
	
	public final int getSpeed2()
	{
		return speed2;
	}
	private int speed2 = 0;
	
	public final void onFinish()
	{
		finished = true;
		// Switching to the death frame order marks the end, alongside the finished flag.
		this.getSprite().setFrameOrder(FrameTables.deathFrames);
	}
	
	public final void takeDamage(int damage)
	{
		this.age -= damage;
	}
	
	public final void stop()
	{
		this.frame.setPlaying(false);
	}
}
