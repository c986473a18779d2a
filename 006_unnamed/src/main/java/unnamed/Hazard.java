package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item that marks the cells it covers with '3' and is collected once it
 * lies in a '7' cell.
 */
public final class Hazard extends Entity implements Runnable {

	/**
	 * value of this item
	 */
	private int value;
	/**
	 * set once the collection animation has been played
	 */
	private boolean stopped;
	/**
	 * set when the item was asked to stop
	 */
	private boolean stopRequested;
	/**
	 * thread used
	 */
	private Thread thread;
	/**
	 * message to be sent to the agent when collected
	 */
	private String message;

	/**
	 * Creates a hazard and marks the cells it covers.
	 *
	 * @param path path to image.
	 * @param width width to use.
	 * @param height height to use.
	 * @param message message to send to the agent when collected.
	 * @param position where to place the hazard.
	 * @param value value of the item.
	 */
	public Hazard(String path, int width, int height, String message,
			Point position, int value) {

		// super builds a whole-image sprite; setImage below splits it into width by height frames.
		super(path);
		this.message = message;
		this.position.setX(position.getX());
		this.position.setY(position.getY());

		this.value = value;

		this.sprite.setImage(
				ImageCache.getInstance().getImage(imagePath), width, height);

		/**
		 * marks each cell inside the grid that is covered by the hazard
		 */
		for (int x = this.position.getX(); x < this.position.getX() + sprite.getWidth(); x++) {
			for (int y = this.position.getY(); y < this.position.getY() + sprite.getHeight(); y++) {
				if (Grid.toGridX(x) < Grid.getColumnCount() && Grid.toGridY(y) < Grid.getRowCount()) {
					// '3' marks the covered cells in visitedGrid.
					Grid.visitedGrid[Grid.toGridX(x)][Grid.toGridY(y)] = '3';
				}
			}
		}
	}

	/**
	 * Hazards ignore collisions.
	 *
	 * @param e the other entity
	 */
	@Override
	public final void onCollide(Entity e) {
	}

	/**
	 * reports the message to the agent and plays the animation up to its
	 * last frame.
	 */
	private void playAnimation() {

		// Set first so run leaves its loop after this single animation, and collect happens once.
		this.stopped = true;
		((Agent) SceneManager.getInstance().getCurrent()).collect(this.message);
		// Runs at least once and stops at the last frame of the sequence, 100 ms per frame, on the
		// hazard's own thread.
		do {
			this.sprite.nextFrame();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (this.sprite.getFrame() < this.sprite.getFrameSequenceLength() - 1);
	}

	@Override
	public final void render(Graphics g) {
		super.render(g);

		int x = position.getX();
		int y = position.getY();

		g.translate(x, y);
		this.sprite.paint(g);
		g.translate(-x, -y);
	}

	/**
	 * Returns the position of the item.
	 *
	 * @return position
	 */
	@Override
	public final Point getPosition() {
		return this.position;
	}

	/**
	 * starts the item's thread
	 */
	public final void start() {

		// Each call starts a further thread running run.
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * stops the item's thread
	 */
	public final void stop() {
		// Only requests the stop; the loop notices on its next check, up to 200 ms later.
		this.thread = null;
		this.stopRequested = true;
	}

	/**
	 * main loop of the item, waits until the item is collected.
	 */
	@Override
	public final void run() {
		// Polls every 200 ms; the cell tested is the one under the top-left corner.
		while (!stopped && !stopRequested) {
			/**
			 * once the item lies in a '7' cell it is collected
			 * and its animation is played.
			 */
			if (Grid.grid[Grid.toGridX(this.position.getX())][Grid.toGridY(this.position.getY())] == '7') {
				this.playAnimation();
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Clears the thread reference once the loop has ended.
		this.stop();
	}

	/**
	 * Returns the message of the item when collected.
	 *
	 * @return the message of the item 
	 */
	public final String getMessage() {
		return this.message;
	}

	/**
	 * Returns the value of the item when collected.
	 * 
	 * @return the value of the item
	 */
	public final int getValue() {
		return this.value;
	}
}
