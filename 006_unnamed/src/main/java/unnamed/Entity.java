package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Base class of everything that is drawn on the field.
 */
public abstract class Entity {

	/**
	 * used for the equals
	 */
	private int id;
	/**
	 * insures that every entity has a unique identifier
	 */
	private static int nextId = 0;
	/**
	 * The path to the image that is used in this entity
	 */
	protected String imagePath;
	/**
	 * The animated sprite of this entity
	 */
	Sprite sprite;
	/**
	 * height of the entity
	 */
	protected int height;
	/**
	 * width of the entity
	 */
	protected int width;
	/**
	 * The current position of the entity
	 */
	protected Point position = Point.ZERO.copy();
	/**
	 * The entity's collision detection rules
	 */
	private CollisionBox behavior;
	/**
	 * Flag telling whether this entity is still active
	 */
	boolean active = true;

	/**
	 * Leaves id at 0, the same id the first path-built entity receives, and leaves sprite and
	 * behavior null, which update and moveTo skip.
	 */
	public Entity() {
	}

	/**
	 * Basic constructor uses the image's dimensions for the sprite
	 *
	 * @param path path to the image asset
	 */
	protected Entity(String path) {
		// Post-increment: the first entity gets id 0, the next 1, and so on.
		this.id = Entity.nextId++;
		this.imagePath = path;

		// The image must be in the cache before getImage reads its size.
		ImageCache.getInstance().loadImage(path);
		this.width = ImageCache.getInstance().getImage(path).getWidth();
		this.height = ImageCache.getInstance().getImage(path).getHeight();

		// The frame is the whole image, so this sprite has a single frame until a subclass calls
		// setImage.
		this.sprite = new Sprite(ImageCache.getInstance().getImage(path),
				width, height);
	}
	/**
	 * Basic constructor uses the given frame dimensions for the sprite
	 *
	 * @param path path to the image asset
	 */
	protected Entity(String path, int width, int height) {
		this.id = Entity.nextId++;
		this.imagePath = path;

		ImageCache.getInstance().loadImage(path);
		this.width = width;
		this.height = height;

		this.sprite = new Sprite(ImageCache.getInstance().getImage(path),
				width, height);
	}

	/**
	 * Initializes the behavior of an entity.
	 */
	public final void initBehavior() {
		// Built from this, so it is called once position and size are set; a second call replaces
		// the behavior.
		this.behavior = new CollisionBox(this);
	}

	public void render(Graphics g) {
	}
	/**
	 * Updates the behavior and the animation frames of this entity.
	 * @param delta passed on to the behavior
	 */
	public void update(int delta) {
		// behavior is null before initBehavior and after clearBehavior; sprite is null after the
		// no-argument constructor.
		if (behavior != null) {
			behavior.update(delta);
		}
		if (sprite != null) {
			sprite.nextFrame();
		}
	}

	/**
	 * Passes the point on to the behavior and advances the animation.
	 * @param point the point given to the behavior
	 */
	public void moveTo(Point point) {
		if (behavior != null) {
			behavior.moveTo(point);
		}
		if (sprite != null) {
			sprite.nextFrame();
		}
	}

	/**
	 * Called when this entity collides with another one.
	 *
	 * @param anEntity entity to check with
	 */
	public abstract void onCollide(Entity anEntity);

	/**
	 * Equal only for the same runtime class and the same id; position and size are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		Entity e = (Entity) o;
		if (id != e.id) {
			return false;
		}
		return true;
	}

	/**
	 * @return the entity height.
	 */
	public int getHeight2() {
		return this.height;
	}

	/**
	 * @return the entity width.
	 */
	public int getWidth2() {
		return this.width;
	}

	/**
	 * Returns the behavior of this entity.
	 * @return the entity's behavior
	 */
	public final CollisionBox getBehavior() {
		return this.behavior;
	}

	/**
	 * Clears current behavior. 
	 */
	public final void clearBehavior(CollisionBox collisionBox) {
		// The argument is ignored; the behavior is always dropped.
		this.behavior = null;
	}

	/**
	 * Returns position of this entity.
	 */
	public Point getPosition() {
		// Returns the live Point, so changing it moves the entity.
		return this.position;
	}

	/**
	 * Checks if the entity is active.
	 */
	public final boolean isActive() {
		return active;
	}
}
