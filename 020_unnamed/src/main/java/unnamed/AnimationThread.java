/*
 * Runs a background loop that, while not paused, advances the frame of every deadly obstacle in
 * each pattern of the current scene, then sleeps out the rest of a fixed period. It starts paused,
 * and run reads scene only when unpaused, so setScene should come before resume.
 */
package unnamed;

public final class AnimationThread implements Runnable {
	private Thread thread;
	private volatile boolean running = true, paused = true;
	private long frameDelayMs = 60L;
	private LevelPatterns scene;

	public final void setScene(LevelPatterns newScene) {
		scene = newScene;
	}

	public final void start() {
		// Repeated start calls create only one thread.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public final void resume() {
		paused = false;
	}

	public final void pause() {
		paused = true;
	}

	public final void run() {
		while (running) {
			long startTime = System.currentTimeMillis();
			if (!paused) {
				int levelCount = scene.getPatternCount();

				for (int i = 0; i < levelCount; i++) {
					int obstacleCount = ((PatternLayers) scene.getPatterns().elementAt(i)).getObstacles().size();
					for (int j = 0; j < obstacleCount; j++) {
						if (((Obstacle) ((PatternLayers) scene.getPatterns().elementAt(i)).getObstacles().elementAt(j)).isDeadly()) {
							((Obstacle) ((PatternLayers) scene.getPatterns().elementAt(i)).getObstacles().elementAt(j)).nextFrame();
						}
					}
				}
			}

			try {
				// Sleeps the remainder of the 60 ms period: 15 ms of work gives a 45 ms sleep, and
				// work past the period clamps to 1 ms.
				Thread.sleep(Math.max(1L, frameDelayMs - System.currentTimeMillis() + startTime));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
