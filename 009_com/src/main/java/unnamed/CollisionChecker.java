/*
 * Singleton that tests the mermaid against hazards and starts the death sequence when lives run
 * out. Three checks first size the world's hitbox from GameCanvas's state, then scan LevelData's
 * firstList or secondList, or GameWorld's entities. On contact they stun the mermaid and take one
 * life unless it is already stunned. checkHealthDeath instead takes three lives once energy is
 * gone. At zero lives each check sets dying, swaps in the death sheet, plays the death sound,
 * starts the fall animation and schedules its own reset task five seconds later.
 */
package unnamed;

import java.util.Timer;

public final class CollisionChecker {

	public boolean hitTrap;
	/**
	 * Set when the death sequence starts; every check skips collisions while it is true, so one
	 * death starts the sequence only once.
	 */
	public boolean dying;
	public boolean hitSpecial;
	/**
	 * One shared Timer runs all the five-second reset tasks; each death also makes its own new
	 * Timer for the fall animation.
	 */
	private Timer timer = new Timer();
	
	private CollisionChecker() {

	}

	/**
	 * Holder idiom: the instance is built when CollisionCheckerHolder is first initialised, which
	 * happens on the first call here.
	 */
	public static CollisionChecker getInstance() {

		return CollisionCheckerHolder.getInstance();
	}

	/**
	 * Clearing dying lets the collision checks run again.
	 */
	public final void reset() {

		hitTrap = false;
		dying = false;
		hitSpecial = false;
	}

	/**
	 * States 0, 1 and 2 each get a fixed hitbox, and any other state keeps the last one set. The
	 * box is set before the loop so that every collision test uses the current state. firstList is
	 * scanned from its end.
	 */
	public final void checkFirstList() {
		
		// hitbox depends on the mermaid's current state
		if(GameCanvas.getInstance().getState() == 0) {
			GameCanvas.getInstance().getWorld().setHitbox(24, 18, 24, 18);
		} else if(GameCanvas.getInstance().getState() == 1) {
			GameCanvas.getInstance().getWorld().setHitbox(14, 6, 25, 24);
		} else if(GameCanvas.getInstance().getState() == 2) {
			GameCanvas.getInstance().getWorld().setHitbox(19, 21, 23, 18);
		}
		
		for (int i = LevelData.getInstance().firstList.size() - 1; i >= 0; i--) {
			
			// dying is tested for each item, so once a death starts in this loop the remaining
			// items no longer count.
			if (!dying && GameCanvas.getInstance().getWorld().collides((Rect) LevelData.getInstance().firstList.get(i), true)) {
				
				// While hitStunned is true, a contact neither hurts the mermaid nor tests lives.
				if(!GameCanvas.getInstance().hitStunned) {
				
					if(!GameCanvas.getInstance().hitStunned) {
						
						GameCanvas.getInstance().hurtMermaid();
						// With 1 life before the hit, loseLives(1) leaves 0 and the branch below
						// starts the death sequence.
						GameCanvas.getInstance().loseLives(1);
					}

					if (GameCanvas.getInstance().lives <= 0) {

						dying = true;
						GameCanvas.getInstance().stopAnimation();
						// The bounds are taken before the sheet changes and applied again by
						// placeSprite, so the dead sprite appears where the mermaid was.
						Region bounds = GameCanvas.getInstance().getBounds();

						GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png");
						GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png", 7);
						GameCanvas.getInstance().getWorld().play(Constants.DEATH_SOUND);
						GameCanvas.getInstance().placeSprite(bounds, GameCanvas.getInstance().getWorld());

						AnimationTask fallTask = new AnimationTask(GameCanvas.getInstance().getWorld());
						Timer resetTimer = new Timer();
						// The fall task runs at once and then every 200 ms.
						resetTimer.schedule(fallTask, 0, 200);
						// After 5000 ms the reset task for this list runs on the shared timer.
						timer.schedule(new FirstListResetTask(this), 5000L);
					}
				}
			}
		}
	}
	
	/**
	 * Same steps as checkFirstList, but over secondList and ending with SecondListResetTask.
	 */
	public final void checkSecondList() {
		
		// hitbox depends on the mermaid's current state
		if(GameCanvas.getInstance().getState() == 0) {
			GameCanvas.getInstance().getWorld().setHitbox(24, 18, 24, 18);
		} else if(GameCanvas.getInstance().getState() == 1) {
			GameCanvas.getInstance().getWorld().setHitbox(14, 6, 25, 24);
		} else if(GameCanvas.getInstance().getState() == 2) {
			GameCanvas.getInstance().getWorld().setHitbox(19, 21, 23, 18);
		}
		
		for (int i = LevelData.getInstance().secondList.size() - 1; i >= 0; i--) {
			
			if (!dying && GameCanvas.getInstance().getWorld().collides((Rect) LevelData.getInstance().secondList.get(i), true)) {
				
				if(!GameCanvas.getInstance().hitStunned) {
				
					if(!GameCanvas.getInstance().hitStunned) {
						
						GameCanvas.getInstance().hurtMermaid();
						GameCanvas.getInstance().loseLives(1);
					}

					if (GameCanvas.getInstance().lives <= 0) {

						dying = true;
						GameCanvas.getInstance().stopAnimation();
						Region bounds = GameCanvas.getInstance().getBounds();

						GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png");
						GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png", 7);
						GameCanvas.getInstance().getWorld().play(Constants.DEATH_SOUND);
						GameCanvas.getInstance().placeSprite(bounds, GameCanvas.getInstance().getWorld());

						AnimationTask fallTask = new AnimationTask(GameCanvas.getInstance().getWorld());
						Timer resetTimer = new Timer();
						resetTimer.schedule(fallTask, 0, 200);
						timer.schedule(new SecondListResetTask(this), 5000L);
					}
				}
			}
		}
	}
	
	/**
	 * Scans entities forward and asks each one whether it collides with the world, the reverse of
	 * the list checks. Every element must be an EnemySprite.
	 */
	public final void checkSpriteVector() {
		
		// hitbox depends on the mermaid's current state
		if(GameCanvas.getInstance().getState() == 0) {
			GameCanvas.getInstance().getWorld().setHitbox(24, 18, 24, 18);
		} else if(GameCanvas.getInstance().getState() == 1) {
			GameCanvas.getInstance().getWorld().setHitbox(14, 6, 25, 24);
		} else if(GameCanvas.getInstance().getState() == 2) {
			GameCanvas.getInstance().getWorld().setHitbox(19, 21, 23, 18);
		}
		
		for (int i = 0; i < GameWorld.getInstance().entities.size(); i++) {
			
			if (!dying && ((EnemySprite) GameWorld.getInstance().entities.elementAt(i)).collides(GameCanvas.getInstance().getWorld(), true)) {
				
				// Unlike the list checks, lives are tested below even while the mermaid is
				// stunned, so contact at zero lives still starts the death sequence.
				if(!GameCanvas.getInstance().hitStunned) {
					
					GameCanvas.getInstance().hurtMermaid();
					GameCanvas.getInstance().loseLives(1);
				}

				if (GameCanvas.getInstance().lives <= 0) {

					dying = true;
					GameCanvas.getInstance().stopAnimation();
					Region bounds = GameCanvas.getInstance().getBounds();

					GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png");
					GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png", 7);
					GameCanvas.getInstance().getWorld().play(Constants.DEATH_SOUND);
					GameCanvas.getInstance().placeSprite(bounds, GameCanvas.getInstance().getWorld());

					AnimationTask fallTask = new AnimationTask(GameCanvas.getInstance().getWorld());
					Timer resetTimer = new Timer();
					resetTimer.schedule(fallTask, 0, 200);
					timer.schedule(new SpriteResetTask(this), 5000L);
				}
			}
		}
	}
	
	/**
	 * Energy at or below zero costs three lives at once. From 3 lives this leaves 0 and death
	 * follows. From 5 lives the first call leaves 2, and the next call leaves -1 and starts the
	 * death sequence, as long as energy stays non-positive.
	 */
	public final void checkHealthDeath() {
		
		if (!dying && GameCanvas.getInstance().energy <= 0) {

			GameCanvas.getInstance().loseLives(3);

			if (GameCanvas.getInstance().lives <= 0) {

				dying = true;
				GameCanvas.getInstance().stopAnimation();
				Region bounds = GameCanvas.getInstance().getBounds();

				GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png");
				GameCanvas.getInstance().loadAnimation("/res/game/level1/mermaidDead.png", 7);
				GameCanvas.getInstance().getWorld().play(Constants.DEATH_SOUND);
				GameCanvas.getInstance().placeSprite(bounds, GameCanvas.getInstance().getWorld());

				AnimationTask fallTask = new AnimationTask(GameCanvas.getInstance().getWorld());
				Timer resetTimer = new Timer();
				resetTimer.schedule(fallTask, 0, 200);
				timer.schedule(new HealthResetTask(this), 5000L);
			}
		}
		
	}
	
	private static class CollisionCheckerHolder {

		/**
		 * Built once, when the holder class is first initialised.
		 */
		private static CollisionChecker collisionChecker = new CollisionChecker();

		public static CollisionChecker getInstance() {

			return collisionChecker;
		}
	}
}
