/*
 * Sets up a level. It resets and reloads AudioManager's settings, tiles and sprites, then places
 * fixed spawn points through the shared LevelBuilder2 according to the level number, and finally
 * loads two waves chosen at random. Levels 1 to 17 each have one or two hard-coded spawnFront
 * calls. Any other level number gets none, only the two random waves.
 */
package unnamed;

import java.util.Random;

public final class LevelBuilder  {

	private Random random;

	public LevelBuilder() {
		super();
        random = new Random();
	}

	public final void buildLevel() {
        // These four AudioManager steps all run before the level number is read.
        AudioManager.getInstance().reset();
        AudioManager.getInstance().loadSettings();
        AudioManager.getInstance().prepareTiles();
        AudioManager.getInstance().prepareSprites();
		final LevelBuilder2 levelBuilder2 = Game.getLevelBuilder2();
		final int level = AudioManager.getInstance().level;

		// Each level has its own independent branch; level 3, for example, makes the single call
		// spawnFront(8, 9, 1).
		if (level == 1) {
			levelBuilder2.spawnFront(8, 8, 2);
			levelBuilder2.spawnFront(6, 12, 1);
		}
		if (level == 2) {
			levelBuilder2.spawnFront(1, 6, 1);
			levelBuilder2.spawnFront(4, 14, 2);
		}
		if (level == 3)
			levelBuilder2.spawnFront(8, 9, 1);
		if (level == 4) {
			levelBuilder2.spawnFront(5, 10, 1);
			levelBuilder2.spawnFront(7, 3, 2);
		}
		if (level == 5) {
			levelBuilder2.spawnFront(10, 5, 1);
			levelBuilder2.spawnFront(7, 13, 2);
		}
		if (level == 6)
			levelBuilder2.spawnFront(9, 9, 1);
		if (level == 7) {
			levelBuilder2.spawnFront(7, 4, 2);
			levelBuilder2.spawnFront(10, 12, 1);
		}
		if (level == 8)
			levelBuilder2.spawnFront(1, 10, 1);
		if (level == 9)
			levelBuilder2.spawnFront(4, 8, 1);
		if (level == 10) {
			levelBuilder2.spawnFront(5, 6, 2);
			levelBuilder2.spawnFront(6, 12, 1);
		}
		if (level == 11) {
			levelBuilder2.spawnFront(7, 5, 2);
			levelBuilder2.spawnFront(6, 15, 1);
		}
		if (level == 12) {
			levelBuilder2.spawnFront(5, 8, 2);
			levelBuilder2.spawnFront(9, 13, 1);
		}
		if (level == 13) {
			levelBuilder2.spawnFront(6, 5, 2);
			levelBuilder2.spawnFront(10, 15, 1);
		}
		if (level == 14) {
			levelBuilder2.spawnFront(1, 6, 2);
			levelBuilder2.spawnFront(6, 13, 1);
		}
		if (level == 15)
			levelBuilder2.spawnFront(1, 12, 1);
		if (level == 16)
			levelBuilder2.spawnFront(5, 13, 1);
		if (level == 17)
			levelBuilder2.spawnFront(5, 10, 1);
	
        // nextInt(6) gives 0 to 5 on each call, so the two waves are picked separately and may be
        // the same.
        Game.getLevelBuilder2().loadWave(random.nextInt(6));
        Game.getLevelBuilder2().loadWave(random.nextInt(6));

	}
}
