/*
 * Singleton game screen, reached through GameRegistry, that holds the mermaid's energy, score,
 * stage, stun flag and the int state that CollisionChecker reads to choose a hitbox.
 */
package unnamed;

public final class GameCanvas extends GameScreen {

	public int energy;
	public int score;
	public int stage;
	public boolean hitStunned;
	
	private int state = 0;
	
	GameCanvas() {
	
	}
	
	public static GameCanvas getInstance() {
		
		return GameRegistry.getCanvas();
	}
	
	/**
	 * A 1000-pixel-wide sheet gives 40-pixel frames. The mermaid starts one width in from the
	 * left, centred on y = 160.
	 */
	public final void initLevel() {
		
		// the mermaid sheet holds 25 frames side by side
		mermaid = new EnemySprite("/res/game/level1/mermaid.png", ImageLoader.getInstance().loadImage("/res/game/level1/mermaid.png").getWidth() / 25, ImageLoader.getInstance().loadImage("/res/game/level1/mermaid.png").getHeight());
		mermaid.setAnimation(Constants.SWIM_ANIM);
		hitStunned = false;
		bounds = new Region(0 + mermaid.getWidth(), 160 - mermaid.getHeight() / 2, mermaid.getWidth(), mermaid.getHeight());
		placeSprite(bounds, mermaid);
        setBackground(0);
        lives = 3;
    	loadStage(0);
    	energy = 100;
    	score = 0;
    	stage = 1;
	}
	
	/**
	 * Sets the same start values as initLevel but drops the mermaid instead of building it again,
	 * and leaves state unchanged.
	 */
	public final void reset() {
		
		mermaid = null;
		hitStunned = false;
		elapsed = 0;
		lives = 3;
		frameCount = 0;
		energy = 100;
		score = 0;
		stage = 1;
	}
	
	public final void setState(int state) {
		
		this.state = state;
	}
	
	public final int getState() {
		
		return state;
	}
	
	 public final void hurtMermaid() {

		 hitStunned = true;
         getWorld().play(Constants.HURT_SOUND);
	}
	
	/**
	 * There is no lower bound, so lives can go below zero; CollisionChecker tests for lives <= 0.
	 */
	public final void loseLives(int amount) {

		lives -= amount;
	}
	
	public final void stopAnimation() {
		
		mermaid.setAnimating(false);
	}
}
