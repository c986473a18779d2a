/*
 * Moves a sprite one grid step per call, leaving a trail of '9' cells in the static Grid.grid, and
 * closes that trail when it reaches a '5' cell again. On closing, moveTo turns the trail into '5',
 * fillBorders flood-fills the smaller side of each trail cell with '7', and repeated growWalls
 * passes clear fence tiles and raise progress. onCollide undoes an open trail and returns the
 * agent to the cell saved when it last moved from a '5' cell. moveTo and onCollide share one
 * static lock, and both change Grid.grid and GameConfig's layers.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Agent extends Entity {
	/**
	 * Current grid cell; col is the first index of Grid.grid. Only setCell changes them, and
	 * moveTo calls it after the pixels have moved, so during tile drawing they still name the
	 * previous cell.
	 */
	private int col, row;
	/**
	 * Top-left drawing corner: position minus half the width and height, recomputed by setPosition
	 * and moveSprite and read by render.
	 */
	private Point position2 = null;
	/**
	 * Pixel length of one move; moveTo multiplies the direction by it.
	 */
	private int stepSize = GameConfig.fenceHeight;
	/**
	 * TrailCell entries in the order visited; the last one is the current cell, and each entry's
	 * grid cell holds '9' until the trail is locked or erased.
	 */
	private Vector trail = new Vector();
	private int health = 3;
	/**
	 * Raised by growWalls for each captured cell and reset to 0 by resetStats.
	 */
	private float progress = 0;
	private int tomatoes = 0;
	private int strawberries = 0;
	private int sheep = 0;
	private int cows = 0;
	private int pigs = 0;
	private int cauliflowers = 0;
	private int pumpkins = 0;
	private int bears = 0;
	private int bees = 0;
	private int crows = 0;
    private int carrots , lettuces;
    private int corn, eggplants;
    /**
     * Saved each time a move starts on a '5' cell; onCollide sends the agent back here.
     */
    private int col_backup, row_backup ;
	private int bonus;
    private Actor state;
	private boolean waiting;
	/**
	 * Counts tries to step off a '5' cell; three are swallowed before the fourth one moves.
	 */
	private int hitCounter = 0;
	private Point nextPosition = Point.ZERO.copy();
	// direction
    private Point direction = Point.ZERO.copy();
	/**
	 * Work stack for floodFill, emptied at the start of each call.
	 */
	private Vector stack = new Vector();
	// movement directions
	private Point upDir = Point.UP.copy();
	private Point downDir = Point.DOWN.copy();
	private Point rightDir = Point.RIGHT.copy();
	private Point leftDir = Point.LEFT.copy();
	/**
	 * Reused on each move to hold the direction times stepSize.
	 */
	private Point stepVector = Point.ZERO.copy();
	/**
	 * Gets the index after a crossed trail cell each time a crossing is refused; emptied when a
	 * trail closes.
	 */
	private Vector turns = new Vector();
	/**
	 * Limits moveTo to one nested repeat after a change of heading; it is 0 again once a move
	 * ends.
	 */
	private int timer = 0;
	/**
	 * Static, so all Agent instances share one monitor; moveTo and onCollide hold it for their
	 * whole run, sleeps included.
	 */
	private static final Object lock = new Object();
    public final void update(int deltatime) {
	}

	public final int getCarrots() {
		return this.carrots;
	}

	public final int getCorn() {
		return this.corn;
	}

	public final int getEggplants() {
		return this.eggplants;
	}

	public final int getLettuces() {
		return this.lettuces;
	}

	public final void setHealth(int faceTime) {
		this.health = faceTime;
	}

	public final void setState(Actor nullState) {
		this.state = nullState;

	}

	/**
	 * position is the centre point and position2 is derived from it with the width and height
	 * fields, so those must be set by the super call. The grid cell comes from the same pixel
	 * coordinates.
	 */
	public Agent(String resFarmerImage, int xx, int yy, int i, int j,
                 int faceTime) {
		super(resFarmerImage, i, j);
		this.position = new Point(xx, yy);
		this.position2 = new Point(xx - this.width / 2,
				yy - this.height / 2);
		this.col = Grid.toGridX(xx);
		this.row = Grid.toGridY(yy);
		this.health = faceTime;
		this.initBehavior();
	}
	
	public final void onCollide(Entity Other) {

		// Only a hit on a '9' cell has any effect. Colliders other than a Wanderer or a Fire
		// still set waiting and clear state, with no penalty.
		synchronized (lock) {
			// hit while on the trail: lose health, go back to the last safe cell and clear the trail
			if (Grid.grid[this.col][this.row] == '9') {
				this.waiting = true;
				this.state = null;
				// getClass().equals matches the exact class only, not subclasses. The Class
				// objects are cached in the static fields.
				if (Other.getClass().equals(blClass == null ? (blClass = Wanderer.class) : blClass) || Other.getClass().equals(bqClass == null ? (bqClass = Fire.class) : bqClass)) {
					// The penalty, sleep and rollback apply only to a Wanderer or a Fire. The 500
					// ms sleep holds the lock, so moveTo on any thread waits; if it is
					// interrupted, waiting stays true.
					--this.health;
					try {
						Thread.sleep(500L);
						this.waiting = false;
					}

					catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Only a Fire collision empties the HUD list.
					if (Other.getClass().equals( bqClass == null ? (bqClass = Fire.class) : bqClass)) {
						SceneManager.getInstance();
						SceneManager.getHud().removeAllElements();
					}
					// Both the pixel position and the cell return to col_backup and row_backup.
					this.setPosition(new Point(Grid.toScreenX(this.col_backup),
							Grid.toScreenY(this.row_backup)));
					this.setCell(this.col_backup, this.row_backup);
					// Each trail cell goes back to 0 in both Grid.grid and boardLayer;
					// TrailCell.row holds the column, so getRow gives the first grid index. The
					// trail is emptied only after this loop.
					for (int i = 0; i < this.trail.size(); ++i) {
						Grid.grid[TrailCell.getRow((TrailCell) this.trail.elementAt(i))][TrailCell.getCol((TrailCell) this.trail.elementAt(i))] = 0;
						GameConfig.boardLayer.setCell(
								TrailCell.getRow((TrailCell) this.trail.elementAt(i)),
								TrailCell.getCol((TrailCell) this.trail.elementAt(i)),
								0);
					}

					this.trail.removeAllElements();
				}
			}
		}
	}

	private static Class bqClass;
	private static Class blClass;

	/**
	 * Paints the sprite with its top-left at position2 by moving the Graphics origin, then moves
	 * it back so later drawing keeps the old origin.
	 */
	public final void render(Graphics g) {
		super.render(g);
		int xOffset = this.position2.getX();
		int yOffset = this.position2.getY();
		g.translate(xOffset, yOffset);
		this.sprite.paint(g);
		g.translate(-xOffset, -yOffset);

	}

	/**
	 * Takes one step in direction d. It returns early, having only changed the sprite image, when
	 * the target is outside the board box, a '7' cell, a visitedGrid '4' cell or a crossing of the
	 * trail, or when it is one of the first three tries to leave a '5' cell.
	 */
	public final void moveTo(Point d) {
		synchronized (lock) {

			int newRow, newCol;
			int colcopy, rowcopy;

			// Picks the facing image; side views use a 25 by 21 size and up and down views 21 by
			// 21.
			if (d.equals(Point.RIGHT)) {
				this.sprite
						.setImage(
								ImageCache
										.getInstance()
										.getImage("/res/game/images/farmerRight.png"),
								25, 21);
			} else if (d.equals(Point.DOWN)) {
				this.sprite
						.setImage(
								ImageCache
										.getInstance()
										.getImage("/res/game/images/farmerDown.png"),
								21, 21);
			} else if (d.equals(Point.LEFT)) {
				this.sprite
						.setImage(
								ImageCache
										.getInstance()
										.getImage("/res/game/images/farmerLeft.png"),
								25, 21);
			} else if (d.equals(Point.UP)) {
				this.sprite
						.setImage(
								ImageCache
										.getInstance()
										.getImage("/res/game/images/farmerUp.png"),
								21, 21);
			}
			// Example: a direction (1, 0) with stepSize 8 gives stepVector (8, 0), so nextPosition
			// lies one step to the right of position.
			this.stepVector.setX(d.getX() * this.stepSize);
			this.stepVector.setY(d.getY() * this.stepSize);
			Agent.this.nextPosition = Agent.this.position
					.add(Agent.this.stepVector);
			newRow = Grid.toGridY(Agent.this.nextPosition.getY());
			newCol = Grid.toGridX(Agent.this.nextPosition.getX());
			// The current cell, recomputed from pixels.
			rowcopy = Grid.toGridY(Agent.this.position.getY());
			colcopy = Grid.toGridX(Agent.this.position.getX());
			// The right limit stops fenceHeight minus 2 pixels short of the grid's right edge; a
			// target outside this box ends the call without moving.
			if (Agent.this.nextPosition.getY() >= GameConfig.marginY
					&& Agent.this.nextPosition.getY() <= GameConfig.marginY
							+ GameConfig.gridHeight - 1
					&& Agent.this.nextPosition.getX() >= GameConfig.marginX
					&& Agent.this.nextPosition.getX() <= GameConfig.gridWidth
							+ GameConfig.marginX - GameConfig.fenceHeight + 2) {

				// When the current cell is '9' or '7' and all four neighbours are '7', the sprite
				// slides pixel by pixel, 5 ms per pixel, to the middle column and then down toward
				// the last row's y, and its cell is then taken from the final pixels.
				if ((Grid.grid[colcopy][rowcopy] == '9' || Grid.grid[colcopy][rowcopy] == '7')
						&& (Grid.grid[colcopy - 1][rowcopy] == '7'
								&& Grid.grid[colcopy + 1][rowcopy] == '7'
								&& Grid.grid[colcopy][rowcopy - 1] == '7' && Grid.grid[colcopy][rowcopy + 1] == '7')) {
					// head to middle
					int i;
					// Runs |screenX(middle) - screenX(colcopy)| times; each pass aims one pixel
					// further from the start, and moveSprite covers that one pixel.
					for (i = 0; i < Math.abs(Grid.toScreenX(Grid
							.getColumnCount() / 2)
							- Grid.toScreenX(colcopy)); ++i) {

						if (Grid.toScreenX(colcopy) > Grid.toScreenX(Grid
								.getColumnCount() / 2)) {
							nextPosition.setX(Grid.toScreenX(colcopy) - i);

						} else {
							nextPosition.setX(Grid.toScreenX(colcopy) + i);
						}
						nextPosition.setY(position.getY());
						moveSprite(nextPosition);
						try {
							Thread.sleep(5L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Steps y from this row's screen y up to one pixel short of the screen y of
					// row getRowCount().
					for (i = Grid.toScreenY(rowcopy); i < Grid.toScreenY(Grid
							.getRowCount()); i++) {
						nextPosition.setX(position.getX());
						nextPosition.setY(i);
						moveSprite(nextPosition);
						try {
							Thread.sleep(5L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					this.setCell(Grid.toGridX(this.position.getX()),
							Grid.toGridY(this.position.getY()));
				}

				// '7' cells and visitedGrid '4' cells cannot be entered.
				if (Grid.grid[newCol][newRow] == '7' || Grid.visitedGrid[newCol][newRow] == '4') {
					return;
				}

				int row;
				int col;
				// A move from a '5' cell saves the backup cell; a move from '5' to '5' just moves,
				// with no trail, tiles or heading change.
				if (Grid.grid[colcopy][rowcopy] == '5') {
					this.col_backup = this.col;
					this.row_backup = this.row;
					if (Grid.grid[newCol][newRow] == '5') {
						Agent.this.setPosition(Agent.this.nextPosition);
						Agent.this.setCell(newCol, newRow);
						Agent.super.moveTo(d);
						return;

					}
				}

				// during moving, if crossed itself and is not the previous
				// path.
				TrailCell m = new TrailCell(Agent.this, newCol, newRow);
				// The last trail entry is the current cell, so a match at size() - 2 is the cell
				// just left, and that step back goes on to the retract step below. Any other match
				// refuses the move. Example: trail [A, B, C] while standing on C; moving to B
				// (index 1) retracts, while moving to A (index 0) adds 1 to turns and returns.
				for (int i = 0; i < Agent.this.trail.size(); ++i) {
					TrailCell tr = (TrailCell) Agent.this.trail.elementAt(i);
					boolean rowEqual = tr.row == m.row;
					boolean colEqual = tr.col == m.col;
					boolean crossedItself = (rowEqual && colEqual) ? true
							: false;

					if (crossedItself) {
						if (i == trail.size() - 2) {
							// if crossed the previous path
						} else {
							// add the position to turns.
							turns.addElement(new Integer(i + 1));
							return;
						}
					}

				}

				// if on the trail but not crossed itself
				if (Grid.grid[colcopy][rowcopy] == '9'
						&& ((Grid.grid[newCol][newRow] == '9') || (Grid.grid[newCol][newRow] == '5' && trail
								.size() == 1))) {
					GameConfig.boardLayer.setCell(colcopy, rowcopy, 0);
					Grid.grid[colcopy][rowcopy] = 0;
					setPosition(nextPosition);
					setCell(newCol, newRow);
					super.moveTo(d);

					trail.removeElementAt(trail.size() - 1);
					return;
				}
				// Trace: hitCounter 0, 1 and 2 each return after the increment; at 3 the test
				// fails, the counter goes back to 0 and the move goes ahead, so each move off a
				// '5' cell needs four calls.
				if (Grid.grid[(int) this.col][(int) this.row] == '5'
						&& Grid.grid[newCol][newRow] != '5') {
					if (this.hitCounter++ < 3) {
						return;

					}
					this.hitCounter = 0;
				}
				// Pixels move first; this.col and this.row still name the old cell for the tile
				// choices below.
				this.moveSprite(this.nextPosition);

				row = newRow;
				col = newCol;
                Point Dir = d;
                Agent Obj = this;
				// Empty target cells get tile 1 for vertical moves and 2 for horizontal ones. On a
				// turn, the old cell gets a corner tile chosen from the previous heading and d;
				// each number serves the two turns that join the same two sides, e.g. 6 for up
				// after left and for right after down.
				if (Dir.equals(Obj.upDir)) {
					if (GameConfig.boardLayer.getCell(col, row) == 0) {
						GameConfig.boardLayer.setCell(col, row, 1);
					}
					if(Obj.direction.equals(Obj.leftDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 6);

					}
					if(Obj.direction.equals(Obj.rightDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 5);

					}
				} else if (Dir.equals(Obj.downDir)) {

					if (GameConfig.boardLayer.getCell(col, row) == 0) {
						GameConfig.boardLayer.setCell(col, row, 1);
					}
					if(Obj.direction.equals(Obj.leftDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 3);

					}

					if(Obj.direction.equals(Obj.rightDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 4);

					}
				} else if (Dir.equals(Obj.leftDir)) {

					if (GameConfig.boardLayer.getCell(col, row) == 0) {
						GameConfig.boardLayer.setCell(col, row, 2);
					}
					if(Obj.direction.equals(Obj.upDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 4);

					}

					if(Obj.direction.equals(Obj.downDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 5);

					}
				} else if (Dir.equals(Obj.rightDir)) {
					if (GameConfig.boardLayer.getCell(col, row) == 0) {
						GameConfig.boardLayer.setCell(col, row, 2);
					}
					if(Obj.direction.equals(Obj.upDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 3);

					}

					if(Obj.direction.equals(Obj.downDir)){
						GameConfig.boardLayer.setCell(Obj.col, Obj.row, 6);


					}
				}


				// Only cells that are not '5' become '9' and join the trail, so the trail never
				// holds a '5' cell.
				if (newCol != this.col || newRow != this.row) {
					this.setCell(newCol, newRow);
					if (Grid.grid[(int) newCol][(int) newRow] != '5') {
						Grid.grid[(int) newCol][(int) newRow] = '9';
						m = new TrailCell(this, (int) newCol,
								(int) newRow);
						this.trail.addElement(m);
					}
				}
				// Reaching a '5' cell with an open trail closes it: the trail becomes '5', the
				// enclosed side is filled with '7', and ten growWalls passes let conversions
				// spread.
				if (!this.trail.isEmpty()
						&& Grid.grid[(int) this.col][(int) this.row] == '5') {
					this.lockTrail();
					this.fillBorders(0);
					this.turns.removeAllElements();
					for (row = 0; row < 10; ++row) {
						this.growWalls();
					}
					this.trail.removeAllElements();
					this.state = null;
				} else {

					super.moveTo(d);
					// On a change of heading, direction is updated and moveTo runs again with d,
					// so a turn can advance two steps. timer is 1 during the nested call, which
					// stops any deeper repeat, and both calls leave it at 0. Java monitors are
					// reentrant, so the nested call takes the lock again without blocking.
					if ((this.timer++ <= 0) && !this.direction.equals(d)) {
						this.direction.setX(d.getX());
						this.direction.setY(d.getY());
						this.moveTo(d);
					}
					this.timer = 0;
				}
			}

		}
	}

	/**
	 * Makes every trail cell '5' so that it blocks the flood fills in fillBorders; the local named
	 * trail hides the field.
	 */
	private void lockTrail() {
		int trailsize = this.trail.size();
		for (int i = 0; i < trailsize; ++i) {
			TrailCell trail = (TrailCell) this.trail.elementAt(i);
			Grid.grid[trail.row][trail.col] = '5';
		}
	}

	/**
	 * For each trail cell, sizes the regions on two opposite sides with a '6' flood, undoes it
	 * with a '\000' flood, and fills the smaller region with '7'. TrailCell.row holds the column,
	 * so A and B lie one column to either side and C and D one row to either side. A region is
	 * filled only when both sizes are non-zero: 12 and 40 fill A, 40 and 12 fill B, a tie fills A,
	 * and 5 and 0 fill nothing. Neighbours at index 0 or beyond the counts are skipped.
	 */
	private void fillBorders(int m) {
		for (int k = 0; k < this.trail.size(); ++k) {
            int A_RowCount = TrailCell.getRow((TrailCell) this.trail.elementAt(k + 0)) + 1;
            int A_ColCount = TrailCell.getCol((TrailCell) this.trail.elementAt(k + 0));

            int B_RowCount = TrailCell.getRow((TrailCell) this.trail.elementAt(k + 0)) - 1;
            int B_ColCount = TrailCell.getCol((TrailCell) this.trail.elementAt(k + 0));


            int C_RowCount = TrailCell.getRow((TrailCell) this.trail.elementAt(k + 0));
            int C_ColCount = TrailCell.getCol((TrailCell) this.trail.elementAt(k + 0)) + 1;

            int D_RowCount = TrailCell.getRow((TrailCell) this.trail.elementAt(k + 0));
            int D_ColCount = TrailCell.getCol((TrailCell) this.trail.elementAt(k + 0)) - 1;



			int sizeA = 0, sizeB = 0;
			if (A_RowCount > 0 && A_RowCount < Grid.getColumnCount() && A_ColCount > 0 && A_ColCount < Grid.getRowCount()) {
				sizeA = this.floodFill('6', A_ColCount, A_RowCount);
				this.floodFill('\000', A_ColCount, A_RowCount);
			}
			if (B_RowCount > 0 && B_RowCount < Grid.getColumnCount() && B_ColCount > 0 && B_ColCount < Grid.getRowCount()) {
				sizeB = this.floodFill('6', B_ColCount, B_RowCount);
				this.floodFill('\000', B_ColCount, B_RowCount);
			}
			if (sizeA != 0 && sizeA <= sizeB) {
				this.floodFill('7', A_ColCount, A_RowCount);
			} else if (sizeB != 0 && sizeA > sizeB) {
				this.floodFill('7', B_ColCount, B_RowCount);
			}
			int sizeC = 0, sizeD = 0;

			if (C_RowCount > 0 && C_RowCount < Grid.getColumnCount() && C_ColCount > 0 && C_ColCount < Grid.getRowCount()) {
				sizeC = this.floodFill('6', C_ColCount, C_RowCount);
				this.floodFill('\000', C_ColCount, C_RowCount);
			}
			if (D_RowCount > 0 && D_RowCount < Grid.getColumnCount() && D_ColCount > 0 && D_ColCount < Grid.getRowCount()) {
				sizeD = this.floodFill('6', D_ColCount, D_RowCount);
				this.floodFill('\000', D_ColCount, D_RowCount);
			}
			if (sizeC != 0 && sizeC <= sizeD) {
				this.floodFill('7', C_ColCount, C_RowCount);
			} else if (sizeD != 0 && sizeC > sizeD) {
				this.floodFill('7', D_ColCount, D_RowCount);
			}
		}
	}

	/**
	 * Iterative fill from Grid.grid[r][c] using the stack field, with r as the first index. The
	 * start must lie inside the bounds with both indices above 0 and must not be '5', '7' or m;
	 * otherwise it returns 0. The fill spreads in six directions, the four orthogonal ones plus
	 * the two diagonals toward r + 1, and only '5' and m cells stop it. Each neighbour is set to m
	 * when it is pushed, so none is pushed twice, and sum counts the start plus each push, which
	 * equals the number of cells turned into m.
	 */
	private int floodFill(char m, int c, int r) {
		int sum = 0;
		this.stack.removeAllElements();
		if (r > 0 && c > 0 && r < Grid.getColumnCount() && c < Grid.getRowCount() && Grid.grid[r][c] != '5'
				&& Grid.grid[r][c] != m && Grid.grid[r][c] != '7') {
			++sum;
			Node n = new Node(this, r, c);
			this.stack.addElement(n);
			while (this.stack.size() > 0) {
				n = (Node) this.stack.elementAt(this.stack.size() - 1);
				this.stack.removeElementAt(this.stack.size() - 1);
				Grid.grid[n.row][n.col] = m;
				Node node;
				if (n.row + 1 < Grid.getColumnCount() && n.col < Grid.getRowCount()
						&& Grid.grid[n.row + 1][n.col] != '5' && Grid.grid[n.row + 1][n.col] != m) {
					node = new Node(this, n.row + 1, n.col);
					this.stack.addElement(node);
					Grid.grid[node.row][node.col] = m;
					++sum;
				}
				if (n.row < Grid.getColumnCount() && n.row > 0 && n.col < Grid.getRowCount()
						&& Grid.grid[n.row - 1][n.col] != '5' && Grid.grid[n.row - 1][n.col] != m) {
					node = new Node(this, n.row - 1, n.col);
					this.stack.addElement(node);
					Grid.grid[node.row][node.col] = m;
					++sum;
				}
				if (n.row < Grid.getColumnCount() && n.col + 1 < Grid.getRowCount()
						&& Grid.grid[n.row][n.col + 1] != '5' && Grid.grid[n.row][n.col + 1] != m) {
					node = new Node(this, n.row, n.col + 1);
					this.stack.addElement(node);
					Grid.grid[node.row][node.col] = m;
					++sum;
				}
				if (n.row < Grid.getColumnCount() && n.col > 0 && n.col < Grid.getRowCount()
						&& Grid.grid[n.row][n.col - 1] != '5' && Grid.grid[n.row][n.col - 1] != m) {
					node = new Node(this, n.row, n.col - 1);
					this.stack.addElement(node);
					Grid.grid[node.row][node.col] = m;
					++sum;
				}
				if (n.row + 1 < Grid.getColumnCount() && n.col + 1 < Grid.getRowCount()
						&& Grid.grid[n.row + 1][n.col + 1] != '5'
						&& Grid.grid[n.row + 1][n.col + 1] != m) {
					node = new Node(this, n.row + 1, n.col + 1);
					this.stack.addElement(node);
					Grid.grid[node.row][node.col] = m;
					++sum;
				}
				if (n.row + 1 < Grid.getColumnCount() && n.col > 0 && n.col - 1 < Grid.getRowCount()
						&& Grid.grid[n.row + 1][n.col - 1] != '5'
						&& Grid.grid[n.row + 1][n.col - 1] != m) {
					node = new Node(this, n.row + 1, n.col - 1);
					this.stack.addElement(node);
					Grid.grid[node.row][node.col] = m;
					++sum;
				}
			}
		}
		return sum;
	}

	/**
	 * One pass over Grid.grid, with row as the first index. A '7' cell whose leftFence tile is
	 * still set loses that tile and the matching floorLayer tile and adds to progress once,
	 * because the tile is 0 afterwards. A '5' cell becomes '7', with its board tile cleared, when
	 * the fence is cleared on both sides along one axis, or on the three cells of one side while
	 * the three opposite cells are '5'. A cell converted in this pass is cleared and counted only
	 * in the next pass, so repeated calls let the effect spread.
	 */
	private void growWalls() {
		int row, col;
			for (row = 0; row < Grid.getColumnCount(); ++row) {
			for (col = 0; col < Grid.getRowCount(); ++col) {
				if (Grid.grid[(int) row][(int) col] == '7' && GameConfig.leftFence.getCell((int) row, (int) col) != 0) {
					GameConfig.leftFence.setCell((int) row, (int) col, 0);
					// The floorLayer index is the grid cell minus the layer's own grid origin; the
					// strict tests leave the layer's first row and column untouched.
					if (GameConfig.floorLayer != null && row > Grid.toGridX(GameConfig.floorLayer.getX())
							&& row < GameConfig.floorLayer.getColumns() + Grid.toGridX(GameConfig.floorLayer.getX())
							&& col < GameConfig.floorLayer.getRows() + Grid.toGridY(GameConfig.floorLayer.getY())
							&& col > Grid.toGridY(GameConfig.floorLayer.getY())) {
						GameConfig.floorLayer.setCell(row - Grid.toGridX(GameConfig.floorLayer.getX()),
								col - Grid.toGridY(GameConfig.floorLayer.getY()), 0);
					}
					// Each counted cell adds 105 / ((columns - 2) * (rows - 2)); on a 20 by 20
					// grid that is 105 / 324, about 0.32, and all 324 inner cells together give
					// 105.
					this.progress += 1.05f / ((Grid.getColumnCount() - 2) * (Grid.getRowCount() - 2)) * 100.0f;
				}
				if (Grid.grid[row][col] != '5') {
					continue;
				}
				if (row > 1 && row + 1 < GameConfig.leftFence.getColumns() && col >= 0
						&& col < GameConfig.leftFence.getRows() && GameConfig.leftFence.getCell(row + 1, col) == 0
						&& GameConfig.leftFence.getCell(row - 1, col) == 0) {
					GameConfig.boardLayer.setCell(row, col, 0);
					Grid.grid[row][col] = '7';
				}
				if (col > 1 && col + 1 < GameConfig.leftFence.getRows() && row >= 0
						&& row < GameConfig.leftFence.getColumns() && GameConfig.leftFence.getCell(row, col + 1) == 0
						&& GameConfig.leftFence.getCell(row, col - 1) == 0) {
					GameConfig.boardLayer.setCell(row, col, 0);
					GameConfig.boardLayer.setCell(row, col + 1, 0);
					Grid.grid[row][col] = '7';
				}
				// The 3 by 3 tests below read row ± 1 and col ± 1, so cells on the outer ring stop
				// here.
				if (row <= 0 || row + 1 >= GameConfig.leftFence.getColumns() || col <= 0 || col + 1 >= GameConfig.leftFence.getRows()) {
					continue;
				}
				if (GameConfig.leftFence.getCell(row + 1, col) == 0 && GameConfig.leftFence.getCell(row + 1, (int) (col - 1)) == 0
						&& GameConfig.leftFence.getCell(row + 1, col + 1) == 0 && Grid.grid[(int) (row - 1)][col] == '5' && Grid.grid[(int) (row - 1)][(int) (col - 1)] == '5'
						&& Grid.grid[(int) (row - 1)][col + 1] == '5') {
					GameConfig.boardLayer.setCell(row, col, 0);
					Grid.grid[row][col] = '7';
				}
				if (GameConfig.leftFence.getCell(row - 1, col) == 0 && GameConfig.leftFence.getCell(row - 1, (int) (col - 1)) == 0
						&& GameConfig.leftFence.getCell(row - 1, col + 1) == 0 && Grid.grid[(int) (row + 1)][col] == '5' && Grid.grid[(int) (row + 1)][(int) (col - 1)] == '5'
						&& Grid.grid[(int) (row + 1)][col + 1] == '5') {
					GameConfig.boardLayer.setCell(row, col, 0);
					Grid.grid[row][col] = '7';
				}
				if (GameConfig.leftFence.getCell(row, col + 1) == 0 && GameConfig.leftFence.getCell(row - 1, col + 1) == 0
						&& GameConfig.leftFence.getCell(row + 1, col + 1) == 0 && Grid.grid[row][(int) (col - 1)] == '5' && Grid.grid[(int) (row - 1)][(int) (col - 1)] == '5'
						&& Grid.grid[(int) (row + 1)][(int) (col - 1)] == '5') {
					GameConfig.boardLayer.setCell(row, col, 0);
					Grid.grid[row][col] = '7';
				}
				if (GameConfig.leftFence.getCell(row, col - 1) == 0 && GameConfig.leftFence.getCell(row - 1, (int) (col - 1)) == 0
						&& GameConfig.leftFence.getCell(row + 1, (int) (col - 1)) == 0 && Grid.grid[row][col + 1] == '5' && Grid.grid[row - 1][col + 1] == '5'
						&& Grid.grid[row + 1][col + 1] == '5') {
					GameConfig.boardLayer.setCell(row, col, 0);
					Grid.grid[row][col] = '7';
				}
			}
		}
	}

	/**
	 * Acts on at most one direction per call; when several bits are set, up wins, then down, right
	 * and left.
	 */
	public final void handleKeys(int key) {
		if ((key & 2) != 0) {
			this.moveTo(this.upDir);
		} else if ((key & 64) != 0) {
			this.moveTo(this.downDir);
		} else if ((key & 32) != 0) {
			this.moveTo(this.rightDir);
		} else if ((key & 4) != 0) {
			this.moveTo(this.leftDir);
		}
	}

	private void setCell(int c, int r) {
		this.col = c;
		this.row = r;
	}

	/**
	 * Moves position in place one pixel at a time, x first and then y; each pass adds the sign of
	 * the remaining difference, so after dx and dy passes position equals p. Example: from (10, 4)
	 * to (13, 4) takes three steps of +1 in x.
	 */
	private void moveSprite(Point p) {
		int dx = Math.abs(p.getX() - this.position.getX());
		int dy = Math.abs(p.getY() - this.position.getY());
		for (int i = 0; i < dx; ++i) {
			this.position.setX(this.position.getX()
					+ (p.getX() - this.position.getX()) / Math.abs(p
							.getX() - this.position.getX()));
		}
		int i2 = 0;
		while (i2 < dy) {
			this.position.setY(this.position.getY()
					+ (p.getY() - this.position.getY()) / Math.abs(p
							.getY() - this.position.getY()));
			++i2;
		}
		this.position2.setX(this.position.getX() - this.width / 2);
		this.position2.setY(this.position.getY() - this.height / 2);
	}

	/**
	 * Stores the given Point itself as position, so later moveSprite calls change that same
	 * object.
	 */
	private void setPosition(Point position) {
		this.position = position;
		this.position2.setX(this.position.getX() - this.width / 2);
		this.position2.setY(this.position.getY() - this.height / 2);
	}

	/**
	 * Unknown names change nothing; a null str throws NullPointerException.
	 */
	final void collect(String str) {
		if (str.equals("tomato")) {
			++this.tomatoes;
		} else if (str.equals("cauli")) {
			++this.cauliflowers;
		} else if (str.equals("strawberry")) {
			++this.strawberries;
		} else if (str.equals("pumpkin")) {
			++this.pumpkins;
		} else if (str.equals("carrot")) {
			++this.carrots;
		} else if (str.equals("corn")) {
			++this.corn;
		} else if (str.equals("eggplant")) {
			++this.eggplants;
		} else if (str.equals("lettuce")) {
			++this.lettuces;
		} else if (str.equals("sheep")) {
			++this.sheep;
		} else if (str.equals("cow")) {
			++this.cows;
		} else if (str.equals("pig")) {
			++this.pigs;
		} else if (str.equals("bear")) {
			++this.bears;
		} else if (str.equals("bee")) {
			++this.bees;
		} else if (str.equals("crow")) {
			++this.crows;
		}
	}

	public final Point getPosition2() {
		return this.position2;
	}

	public final int getHealth() {
		return this.health;
	}

	public final float getProgress() {
		return this.progress;
	}

	public final Actor getState() {
		return this.state;
	}

	public final boolean isWaiting() {
		return this.waiting;
	}

	public final int getTomatoes() {
		return this.tomatoes;
	}

	public final int getStrawberries() {
		return this.strawberries;
	}

	public final int getCows() {
		return this.cows;
	}

	public final int getPigs() {
		return this.pigs;
	}

	public final int getBears() {
		return this.bears;
	}

	public final int getBees() {
		return this.bees;
	}

	public final int getCauliflowers() {
		return this.cauliflowers;
	}

	public final int getCrows() {
		return this.crows;
	}

	public final int getPumpkins() {
		return this.pumpkins;
	}

	public final int getSheep() {
		return this.sheep;
	}

	public final void loseHealth() {
		--this.health;
	}

	public String toString() {
		return "Agent: HP(" + this.health + ")";
	}

	/**
	 * Example: with 21 columns and 15 rows the agent goes to column 10, row 14, at that cell's
	 * screen coordinates.
	 */
	public final void placeAtStart() {
		Point p = new Point(Grid.toScreenX(Grid.getColumnCount() / 2),
				Grid.toScreenY(Grid.getRowCount() - 1));
		this.setPosition(p);
		this.setCell(Grid.getColumnCount() / 2, Grid.getRowCount() - 1);
	}

	/**
	 * Health, trail and position are left unchanged.
	 */
	public final void resetStats() {
		this.progress = 0.0f;
		this.bonus = 0;
		this.bears = 0;
		this.bees = 0;
		this.cauliflowers = 0;
		this.cows = 0;
		this.crows = 0;
		this.pigs = 0;
		this.pumpkins = 0;
		this.sheep = 0;
		this.strawberries = 0;
		this.tomatoes = 0;
        this.carrots = 0;
        this.corn = 0;
        this.eggplants = 0;
        this.lettuces = 0;
	}

	public final void setBonus(int i) {
		this.bonus = i;

	}

	public final int getBonus() {
		return this.bonus;
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps its message.
	 */
	private static Class loadClass(final String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
