package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * A flame that spreads over neighbouring '9' cells, spawning a new fire on
 * every cell it reaches.
 */
public class Fire extends Wanderer
		implements Actor, Runnable {

	/**
	 * representation of the points where the flame would go based on the grid
	 */
	private Cell east = new Cell(this, 0, 0);
	/**
	 * representation of the points where the flame would go based on the grid
	 */
	private Cell west = new Cell(this, 0, 0);
	/**
	 * representation of the points where the flame would go based on the grid
	 */
	private Cell north = new Cell(this, 0, 0);
	/**
	 * representation of the points where the flame would go based on the grid
	 */
	private Cell south = new Cell(this, 0, 0);
	/**
	 * all the cells the flame has spread to.
	 */
	private static Vector path = new Vector();
	/**
	 * candidate cells next to the path where the flame can spread.
	 */
	private static Vector frontier = new Vector();
	/**
	 * set until the first fire has added its cell to the path. Note:
	 * there should be only one point at first.
	 */
	private static boolean initial = true;
	/**
	 * boolean to determine whether or not the flame can branch into multiple
	 * points.
	 */
	private static boolean canBranch = true;
	/**
	 * boolean to determine if the flame hazard can move.
	 */
	private static boolean running = true;
	/**
	 * normalized direction of the last step
	 */
	private static Point lastStep = Point.ZERO.copy();
	/**
	 * normalized direction of the step before, compared with lastStep
	 */
	private static Point nextStep = Point.ZERO.copy();
	/**
	 * flame hazards run on their own threads.
	 */
	private static Thread thread;
	/**
	 * delay between steps of the loop in ms. defaults to 30ms
	 */
	private static int delay = 30;
	/**
	 * number of frames played
	 */
	private int frame;
	/**
	 * the agent that owns the flame; the loop stops while it is waiting.
	 */
	private Agent owner;

	/**
	 * initializes a new fire; the first one also adds its cell to the path.
	 * 
	 * @param position where the flame starts
	 * @param frameWidth width of the sprite
	 * @param frameHeight height of the sprite
	 * @param width tamed width passed on to the wanderer
	 * @param height tamed height passed on to the wanderer
	 */
	public Fire(Point position, int frameWidth, int frameHeight,
			int width, int height) {
		
		// The name "flame" sets the image prefix and skips Wanderer's four-direction images; Fire
		// overrides update and moveTo, so the zero velocity never moves it.
		super("flame", position, 100, Point.ZERO, frameWidth, frameHeight, width, height);
		Cell current = new Cell(this, 0, 0);
		this.owner = null;

		/**
		 * only the first fire adds its cell to the path
		 */
		if (initial) {
			// initial is shared by all fires: only the first fire after a reset seeds the path
			// with its own cell; fires created by run are added to the path there.
			initial = false;
			current = new Cell(this, Grid.toGridX(this.position.getX()),
				Grid.toGridY(this.position.getY()));
			path.addElement(current);
		}
		this.initBehavior();
	}

	/**
	 * flame hazard loop. Note:uses threads
	 */
	public void run() {
		// setOwner must come before start, or owner is null here; the loop ends when the shared
		// running flag drops or the owner waits.
		while (running && !this.owner.isWaiting()) {
			try {

				/**
				 * get points from the flame and splits them into 4 directions
				 * where it could move
				 */
				if (path.size() > 0) {
					// Only neighbours of the newest path cell become candidates.
					east = new Cell(this, ((Cell) path.lastElement()).x + 1,
							((Cell) path.lastElement()).y);
					west = new Cell(this, ((Cell) path.lastElement()).x - 1,
							((Cell) path.lastElement()).y);
					north = new Cell(this, ((Cell) path.lastElement()).x,
							((Cell) path.lastElement()).y - 1);
					south = new Cell(this, ((Cell) path.lastElement()).x,
							((Cell) path.lastElement()).y + 1);

					/**
					 * neighbouring '9' cells that are not yet in the path
					 * are added to the frontier
					 */
					if (east.x >= 0 && east.x < Grid.getColumnCount()
							&& east.y >= 0 && east.y < Grid.getRowCount()) {
						if (Grid.grid[east.x][east.y] == '9'
								&& !path.contains(east)) {
							frontier.addElement(east);
						}
					}
					if (west.x >= 0 && west.x < Grid.getColumnCount()
							&& west.y >= 0 && west.y < Grid.getRowCount()) {
						if (Grid.grid[west.x][west.y] == '9'
								&& !path.contains(west)) {
							frontier.addElement(west);
						}
					}
					if (south.x >= 0 && south.x < Grid.getColumnCount()
							&& south.y >= 0 && south.y < Grid.getRowCount()) {
						if (Grid.grid[south.x][south.y] == '9'
								&& !path.contains(south)) {
							frontier.addElement(south);
						}
					}
					if (north.x >= 0 && north.x < Grid.getColumnCount()
							&& north.y >= 0 && north.y < Grid.getRowCount()) {
						if (Grid.grid[north.x][north.y] == '9'
								&& !path.contains(north)) {
							frontier.addElement(north);
						}
					}
				}
				/**
				 * if the frontier is empty, then reset the values
				 */
				if (frontier.isEmpty()) {
					// No candidates: reset clears the shared state and the whole HUD and stops
					// every loop.
					reset();
				}

				/**
				 * remember the direction of the previous step
				 */
				if (path.size() > 2) {
					// Once the path holds three cells, nextStep takes the direction of the step
					// before the last one for the comparison below.
					nextStep.setX(((Cell) path.elementAt(path.size() - 3)).x - ((Cell) path.elementAt(path.size() - 2)).x);
					nextStep.setY(((Cell) path.elementAt(path.size() - 3)).y - ((Cell) path.elementAt(path.size() - 2)).y);
				}
				nextStep.normalize();

				if (frontier.size() > 0) {
					// Take the newest candidate while the path is short, the direction changed, or
					// branching is off; otherwise branch to the second newest.
					if (path.size() < 2 || !nextStep.equals(lastStep) || !canBranch) {
						// Points from the new cell back to the path end: end (4,2) and candidate
						// (5,2) give (-1,0).
						lastStep.setX(((Cell) path.lastElement()).x - ((Cell) frontier.lastElement()).x);
						lastStep.setY(((Cell) path.lastElement()).y - ((Cell) frontier.lastElement()).y);
						lastStep.normalize();
						path.addElement(frontier.lastElement());

						/**
						 * translate the grid coords into the screen coords
						 */
						int x = Grid.toScreenX(((Cell) path.lastElement()).x);
						int y = Grid.toScreenY(((Cell) path.lastElement()).y);
						// The new fire is only added to the HUD; its thread is not started.
						Fire newFire = new Fire(new Point(x, y), sprite.getWidth(),
								sprite.getHeight(), sprite.getWidth(), sprite.getHeight());
						SceneManager.getInstance().addHud(newFire);
						// Drop the candidate just moved into the path.
						frontier.removeElementAt(frontier.size() - 1);
					} else /**
					 * while the direction stays the same, branch off to the
					 * second to last frontier cell
					 */
					if (nextStep.equals(lastStep)) {
						// With a single candidate, branching stops until reset and the delay
						// doubles, 30 to 60 ms; no cell is added this pass.
						if (frontier.size() < 2) {
							canBranch = false;
							delay = delay << 1; // Multiply by 2
						} else {
							lastStep.setX(((Cell) path.lastElement()).x - ((Cell) frontier.elementAt(frontier.size() - 2)).x);
							lastStep.setY(((Cell) path.lastElement()).y - ((Cell) frontier.elementAt(frontier.size() - 2)).y);
							lastStep.normalize();
							path.addElement(frontier.elementAt(frontier.size() - 2));

							/**
							 * translates the grid coordinates in the screen
							 * coords
							 */
							int x = Grid.toScreenX(((Cell) path.lastElement()).x);
							int y = Grid.toScreenY(((Cell) path.lastElement()).y);
							Fire newFire = new Fire(new Point(x, y), sprite.getWidth(),
									sprite.getHeight(), sprite.getWidth(), sprite.getHeight());
							SceneManager.getInstance().addHud(newFire);
							// Drop the second newest candidate, the one just used.
							frontier.removeElementAt(frontier.size() - 2);
						}
					}
				} else {
					running = false;
				}

			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}

			try {
				// delay is shared, so a doubling slows every fire's loop.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * creates a new thread
	 */
	public final void start() {
		// thread is shared and replaced on each call; running is set again because a reset may
		// have cleared it.
		thread = new Thread(this);
		Fire.running = true;
		thread.start();
	}

	/**
	 * clears all element stacks and the hud and puts everything back to its
	 * default values
	 */
	private static void reset() {
		// All this state is static, so a reset affects every fire at once.
		thread = null;
		running = false;
		path.removeAllElements();
		frontier.removeAllElements();
		SceneManager.getInstance().getHud().removeAllElements();
		initial = true;
		canBranch = true;

		nextStep.setX(0);
		nextStep.setY(0);

		lastStep.setX(0);
		lastStep.setY(0);
		delay = 30;
	}

	/**
	 * plays the animation once, then clears the behavior
	 * @param delta not used
	 */
	public final void update(int delta) {
		// Plays each raw frame once, then drops the behavior; frame keeps counting.
		if (++frame < sprite.getRawFrameCount()) {
			this.sprite.nextFrame();
		} else {
			super.clearBehavior(null);
		}
		// Clears all fires when the flame lies on a '5' cell.
		if (Grid.grid[Grid.toGridX(position.getX())][Grid.toGridY(position.getY())] == '5') {
			SceneManager.getInstance().getHud().removeAllElements();
			reset();
		}
	}

	/**
	 * Prevents the flame from moving to another position
	 * @param x the new position to move to
	 */
	public final void moveTo(Point x) {
	}

	/**
	 * resets all fires when hit by the agent
	 * @param e the other entity
	 */
	@Override
	public final void onCollide(Entity e) {
		// Exact class match: subclasses of Agent do not trigger a reset.
		if (e.getClass().equals(Agent.class)) {
			reset();
		}
	}

	/**
	 * Must be called before start.
	 */
	final void setOwner(Agent owner) {
		this.owner = owner;
	}
}
