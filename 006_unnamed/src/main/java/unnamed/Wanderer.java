package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animal that wanders around the field and becomes tamed when it reaches
 * a '7' cell.
 */
public class Wanderer extends Entity {

	/**
	 * velocity of the wanderer
	 */
	private Point velocity;
	/**
	 * The current status of the animal whether it's been tamed or not
	 */
	private boolean tamed;
	/**
	 * how much the item is worth
	 */
	private int value;
	/**
	 * stores the tamed animal's width
	 */
	private int tamedWidth;
	/**
	 * stores the tamed animal's height
	 */
	private int tamedHeight;
	/**
	 * used to count the frames of the animations
	 */
	private int frameCounter;
	/**
	 * used in collision checking
	 */
	private Point probe = Point.ZERO.copy();
	/**
	 * name of the wanderer
	 */
	private String name;

	/**
	 * Basic wanderer constructor
	 *
	 * @param image base name of the wanderer's images
	 * @param spawnPoint where the wanderer initializes
	 * @param value how much the wanderer is worth
	 * @param velocity move speed of the wanderer
	 * @param width frame width of the wanderer sprite
	 * @param height frame height of the wanderer sprite
	 * @param tamedSpriteWidth frame width of the tamed sprite
	 * @param tamedSpriteHeight frame height of the tamed sprite
	 */
	public Wanderer(String image, Point spawnPoint, int value,
			Point velocity, int width, int height, int tamedSpriteWidth,
			int tamedSpriteHeight) {

		// Every wanderer starts on its DownRight image; the name is the prefix of all its image
		// paths.
		super("/res/game/images/" + image + "DownRight.png", width, height);
		this.name = image;

		// spawnPoint is taken as the top-left corner and position holds the centre: a 16x12 sprite
		// spawned at (40,20) sits at (48,26).
		Point halfSize = new Point(this.width / 2, this.height / 2);
		this.position.setX(spawnPoint.getX() + halfSize.getX());
		this.position.setY(spawnPoint.getY() + halfSize.getY());
		// Kept by reference, so the bounces below flip the caller's Point too.
		this.velocity = velocity;

		this.tamedHeight = tamedSpriteHeight;
		this.tamedWidth = tamedSpriteWidth;

		this.value = value;

		this.initBehavior();
	}

	/**
	 * changes in image based on their direction, then updates each
	 * character's behavior
	 *
	 * @param delta time value
	 */
	public void update(int delta) {
		// Tests the cell under the centre; once there, the wanderer stops moving and only
		// animates.
		if (Grid.grid[Grid.toGridX(this.position.getX())][Grid.toGridY(this.position.getY())] == '7') {
			/**
			 * domesticate the wanderer in the animal pen by changing the image
			 */
			if (!tamed) {
				// The tamed check makes the image swap, the collect call and deactivation happen
				// once.
				this.sprite.setImage(ImageCache.getInstance().getImage(
						"/res/game/images/" + name + "Domestic" + ".png"),
						tamedWidth, tamedHeight);
				((Agent) SceneManager.getInstance().getCurrent()).collect(this.name);
				this.active = false;
			}
			this.tamed = true;
			// Animation advances on every third update: the counter runs 1, 2, 3, then resets.
			this.frameCounter++;
			if (frameCounter > 2) {
				super.update(delta);
				frameCounter = 0;
			}
		} else {
			/**
			 * bees, flames and crows do not use the four directional images
			 */
			if (!name.equals("bee") && !name.equals("flame") && !name.equals("crow")) {
				/* pick the image that matches the wanderer's direction */
				if (this.velocity.getX() > 0) {
					// A zero vertical velocity counts as moving down.
					if (this.velocity.getY() < 0) {
						/* image will be "name"UpRight.png */
						this.sprite.setImage(ImageCache.getInstance().getImage("/res/game/images/" + name + "UpRight.png"),
								width, height);
					} else {
						/* image will be "name"DownRight.png */
						this.sprite.setImage(ImageCache.getInstance().getImage("/res/game/images/" + name + "DownRight.png"),
								width, height);
					}
				} else {
					if (this.velocity.getY() < 0) {
						/* image will be "name"UpLeft.png */
						this.sprite.setImage(ImageCache.getInstance().getImage("/res/game/images/" + name + "UpLeft.png"),
								width, height);
					} else {
						/* image will be "name"DownLeft.png */
						this.sprite.setImage(ImageCache.getInstance().getImage("/res/game/images/" + name + "DownLeft.png"),
								width, height);
					}
				}
			}
			/*crow wanderer only has 2 kinds of images that will depend on their 
			direction */
			if (name.equals("crow")) {
				// Crows pick their image from the horizontal direction only.
				if (velocity.getX() > 0) {
					this.sprite.setImage(ImageCache.getInstance().getImage("/res/game/images/" + name + "DownRight.png"),
							width, height);
				} else {
					this.sprite.setImage(ImageCache.getInstance().getImage("/res/game/images/" + name + "UpLeft.png"),
							width, height);
				}
			}
			// Each pass moves one pixel on each axis toward the velocity's signs, so |x| sets the
			// speed and y only the direction: velocity (3,-5) makes three steps of (+1,-1).
			for (int index = 0; index < Math.abs(this.velocity.getX()); index++) {
				/**
				 * Checks the Location to the left/right or up/down Check if the
				 * Probe is a wall Check if the Probe is a hole/edge of the grid
				 */
				/**
				 *Get whether the wanderer collides with the right/left walls
				 */
				probe.setX(this.position.getX() + this.velocity.getX() / Math.abs(velocity.getX()));
				probe.setY(this.position.getY());
				// Outside the fenced band the horizontal velocity flips and the probe returns to
				// the current position, so x holds this step.
				if (probe.getX() >= GameConfig.marginX + GameConfig.fenceHeight - 1
						&& probe.getX() <= GameConfig.marginX + GameConfig.gridWidth - GameConfig.fenceHeight + 2) {
					/** Check if the wanderer collides with a wall */
					if (Grid.grid[Grid.toGridX(probe.getX())][Grid.toGridY(this.position.getY())] != 0) {
						// A wall cell may ignite a fire before the bounce.
						spawnFlame(this.probe);
						velocity.setX(-velocity.getX());
						probe.setX(this.position.getX());
						probe.setY(this.position.getY());
					}
					/* Check if the wanderer runs into an obstacle */
					if (Grid.visitedGrid[Grid.toGridX(probe.getX())][Grid.toGridY(this.position.getY())] == '4') {
						// '4' cells are the ones obstacles mark in visitedGrid.
						velocity.setX(-velocity.getX());
						probe.setX(this.position.getX());
						probe.setY(this.position.getY());
					}
				} else {
					velocity.setX(-velocity.getX());
					probe.setX(this.position.getX());
					probe.setY(this.position.getY());
				}
				/**
				 * Check if the wanderer collides with the top/bottom walls
				 */
				probe.setY(this.position.getY() + (this.velocity.getY() == 0 ? 0
						: this.velocity.getY() / Math.abs(this.velocity.getY())));
				if (this.probe.getY() >= GameConfig.marginY + GameConfig.fenceHeight - 1
						&& this.probe.getY() <= GameConfig.marginY + GameConfig.gridHeight - GameConfig.fenceHeight + 2) {
					/* Check if the wanderer collides with a wall */
					if (Grid.grid[Grid.toGridX(this.position.getX())][Grid.toGridY(this.probe.getY())] != 0) {
						spawnFlame(this.probe);
						velocity.setY(-velocity.getY());
						probe.setX(this.position.getX());
						probe.setY(this.position.getY());
					}
					/* Check if the wanderer runs into an obstacle */
					if (Grid.visitedGrid[Grid.toGridX(position.getX())][Grid.toGridY(probe.getY())] == '4') {
						velocity.setY(-velocity.getY());
						probe.setX(this.position.getX());
						probe.setY(this.position.getY());
					}
				} else {
					// Resetting both coordinates also undoes this step's horizontal move.
					this.velocity.setY(-this.velocity.getY());
					probe.setX(this.position.getX());
					probe.setY(this.position.getY());
				}
				// Commit the probe; an axis that bounced keeps its old coordinate.
				this.position.setX(this.probe.getX());
				this.position.setY(this.probe.getY());
			}
			/**
			 * Randomly changes the wanderer's direction
			 */
			if (GameConfig.random.nextInt(100) == 1) {
				this.velocity.setX(-this.velocity.getX());
			} else if (GameConfig.random.nextInt(100) == 2) {
				this.velocity.setY(-this.velocity.getY());
			}
			this.frameCounter++;
			if (frameCounter > 2) {
				super.update(delta);
				frameCounter = 0;
			}
		}
	}

	@Override
	public void onCollide(Entity i) {
	}

	/**
	 * if the probe lies on a '9' cell and the agent has no state yet,
	 * spawn a fire hazard there
	 *
	 * @param probe new position to send fire to
	 */
	private static void spawnFlame(Point probe) {
		if (Grid.grid[Grid.toGridX(probe.getX())][Grid.toGridY(probe.getY())] == '9') {
			Agent that = ((Agent) SceneManager.getInstance().getCurrent());
			// Only one fire per agent: it becomes the agent's state, so later calls do nothing
			// while that state is set.
			if (that.getState() == null) {
				Fire fire = new Fire(probe, 8, 8, 8, 8);
				that.setState((Actor) fire);
				SceneManager.getInstance().addHud(fire);
				// Owner is set before start because the fire's loop reads owner.isWaiting() at
				// once.
				fire.setOwner(that);
				fire.start();
			}
		}
	}

	@Override
	public final void render(Graphics g) {
		super.render(g);

		// position is the centre; the sprite paints from its top-left corner.
		int x = position.getX() - width / 2;
		int y = position.getY() - height / 2;
		g.translate(x, y);
		sprite.paint(g);
		// Undo the translation so later drawing is not offset.
		g.translate(-x, -y);
	}

	@Override
	public void moveTo(Point point) {
		// Shares the given Point instead of copying it.
		position = point;
		super.moveTo(point);
	}

	/**
	 * Returns the value of this object.
	 *
	 * @return value
	 */
	public final int getValue() {
		return this.value;
	}

	/**
	 * Returns the name of this object.
	 *
	 * @return name
	 */
	public final String getName() {
		return this.name;
	}
}
