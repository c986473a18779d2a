package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animated obstacle that marks the cells it covers with '4' so that
 * wanderers bounce off it.
 */
public class Obstacle extends Entity {

	/**
	 * number of frame columns in the image
	 */
	private static int frameCount;
	/**
	 * where the frames animation starts
	 */
	private int startFrame;
	/**
	 * counts renders between frame advances
	 */
	private int animTimer;

	/**
	 * position is the top-left corner; render and the cell marking use it as is.
	 */
	public Obstacle(String path, int frameWidth, int frameHeight,
			Point position) {
		// super builds a one-frame sprite of the whole image, replaced just below.
		super(path);
		this.position.setX(position.getX());
		this.position.setY(position.getY());

		/**
		 * number of frame columns in the image
		 */
		frameCount = ImageCache.getInstance().getImage(path).getWidth() / frameWidth;

		this.sprite.setImage(ImageCache.getInstance().getImage(path),
				frameWidth, frameHeight);

		// frameCount is static and holds the last built obstacle's column count; the image must be
		// at least frameWidth wide, or nextInt gets 0 and throws.
		this.startFrame = GameConfig.random.nextInt(frameCount);
		this.sprite.setFrame(startFrame);

		/**
		 * every row of the image is one frame of the sequence, all taken from
		 * the randomly chosen column
		 */
		int frames;
		// One frame per row, all in the chosen column: 3 columns, 4 rows and start 1 give {1, 4,
		// 7, 10}.
		int[] frameSequence = new int[frames = ImageCache.getInstance().getImage(path).getHeight() / frameHeight];
		for (int sequenceIndex = 0; sequenceIndex < frames; sequenceIndex++) {
			frameSequence[sequenceIndex] = sequenceIndex * frameCount + startFrame;
		}
		this.sprite.setFrameSequence(frameSequence);

		this.initBehavior();

		/**
		 * Mark the cells inside the grid that are covered by the obstacle.
		 */
		for (int x = this.position.getX(); x < this.position.getX() + sprite.getWidth(); x++) {
			for (int y = this.position.getY(); y < this.position.getY() + sprite.getHeight(); y++) {
				// Cells past the last column or row are skipped; wanderers bounce off the '4'
				// cells.
				if (Grid.toGridX(x) < Grid.getColumnCount() && Grid.toGridY(y) < Grid.getRowCount()) {
					Grid.visitedGrid[Grid.toGridX(x)][Grid.toGridY(y)] = '4';
				}
			}
		}
	}

	/**
	 * Obstacles ignore collisions.
	 *
	 * @param e the other entity
	 */
	@Override
	public final void onCollide(Entity e) {
	}

	@Override
	public final void render(Graphics g) {
		super.render(g);

		int x = position.getX();
		int y = position.getY();

		g.translate(x, y);
		this.animTimer++;
		// Frames advance on every fifth render.
		if (animTimer > 4) {
			animTimer = 0;
			this.sprite.nextFrame();
		}
		this.sprite.paint(g); // paints the current frame at the obstacle's position
		g.translate(-x, -y);
	}

	/**
	 * This method is used to acquire the width.
	 *
	 * @return the width of the sprite's frame.
	 */
	public final int getWidth2() {
		return this.sprite.getWidth();
	}

	/**
	 * This method is used to acquire the height.
	 *
	 * @return the height of the sprite's frame
	 */
	public final int getHeight2() {
		return this.sprite.getHeight();
	}
}
