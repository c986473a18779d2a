/*
 * Draws a grid of tiles cut from one cached image. Each cell holds 0 for empty, a positive static
 * tile number, or a negative animated tile that points at a static tile through animatedTiles. The
 * constructor checks the sizes and numbers the image's tiles left to right and top to bottom from
 * 1, recording each tile's source corner. paint then walks the grid row by row and copies each
 * non-empty tile's region to the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileMapLayer extends Layer {

	private int[][] tiles;
	private int tileWidth, tileHeight, columns, rows;
	int[] tileXs;
	int[] tileYs;
	private int tileCount;
	String imageName;

	public TileMapLayer(final int columns, final int rows, final String imageName,
			final int tileWidth, final int tileHeight) {
		// A column count, row count or tile size of zero or less passes -1, which Layer's size
		// setters reject with IllegalArgumentException.
		super((columns > 0 && tileWidth > 0 ? columns * tileWidth : -1),
				rows > 0 && tileHeight > 0 ? rows * tileHeight : -1);

		// The image must split evenly into tiles, so every recorded corner marks a whole tile
		// inside it.
		if (ImageCache.getInstance().get(imageName).getWidth() % tileWidth != 0
				|| ImageCache.getInstance().get(imageName).getHeight() % tileHeight != 0) {
			throw new IllegalArgumentException();
		}

		this.columns = columns;
		this.rows = rows;

		tiles = new int[rows][columns]; // tile layout is filled with zeros by
										// default
		initTiles(imageName, ImageCache.getInstance().get(imageName).getWidth() / tileWidth
				* (ImageCache.getInstance().get(imageName).getHeight() / tileHeight) + 1, tileWidth,
				tileHeight);
	}

	public final void setTile(final int column, final int row, final int tile) {
		if (column < 0 || column >= this.columns || row < 0 || row >= this.rows) {
			throw new IndexOutOfBoundsException();
		}
		// Valid tiles run from 0 (empty) to tileCount - 1, and from -1 to minus the number of
		// animated tiles.
		if (tile > 0) {
			if (tile >= tileCount) {
				throw new IndexOutOfBoundsException();
			}
		} else if (-tile > animatedTiles.length) {
			throw new IndexOutOfBoundsException();
		}
		tiles[row][column] = tile;
	}

	/**
	 * Animated tiles: a cell holding -1 shows the tile animatedTiles[0] currently names, -2
	 * animatedTiles[1], and so on. Returns the new animated tile's (negative) cell value.
	 */
	private int[] animatedTiles = new int[0];

	/**
	 * The first call returns -1 and the second -2. After setAnimatedFrame(-1, 5), every cell
	 * holding -1 draws tile 5.
	 */
	public final int newAnimatedTile(final int staticTile) {
		final int[] grown = new int[animatedTiles.length + 1];
		System.arraycopy(animatedTiles, 0, grown, 0, animatedTiles.length);
		grown[animatedTiles.length] = staticTile;
		animatedTiles = grown;
		return -animatedTiles.length;
	}

	public final void setAnimatedFrame(final int animatedTile, final int staticTile) {
		animatedTiles[-animatedTile - 1] = staticTile;
	}

	// The names the ninja game (010) calls these by.
	public final void setCell(final int column, final int row, final int tile) {
		setTile(column, row, tile);
	}

	public final int getCell(final int column, final int row) {
		return getTile(column, row);
	}

	public final int getTile(final int column, final int row) {
		if (column < 0 || column >= this.columns || row < 0 || row >= this.rows) {
			throw new IndexOutOfBoundsException();
		}
		return tiles[row][column];
	}

	public final int getTileWidth() {
		return tileWidth;
	}

	public final int getTileHeight() {
		return tileHeight;
	}

	public final int getColumns() {
		return columns;
	}

	public final int getRows() {
		return rows;
	}

	public final void paint(final Graphics g) {
		if (g == null) {
			throw new NullPointerException();
		}

		if (visible) {
			int y = this.y;
			// The outer array holds screen rows, so tiles[row][column] is drawn at y + row *
			// tileHeight.
			for (int i = 0; i < tiles.length; i++) {
				int x = this.x;
				final int rowLength = tiles[i].length;
				for (int j = 0; j < rowLength; j++) {
					int tile;
					if ((tile = tiles[i][j]) != 0) {
						if (tile < 0) {
							tile = animatedTiles[-tile - 1];
						}
						// no transform, anchored at the top left corner
						g.drawRegion(ImageCache.getInstance().get(imageName), tileXs[tile],
								tileYs[tile], tileWidth, tileHeight, 0, x, y,
								Graphics.LEFT | Graphics.TOP);
					}
					// x advances even for empty cells, so later tiles keep their column position.
					x += tileWidth;
				}
				y += tileHeight;
			}
		}
	}

	private void initTiles(final String imageName, final int numOfTiles, final int tileWidth, final int tileHeight) {
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;

		final int imgWidth = ImageCache.getInstance().get(imageName).getWidth();
		final int imgHeight = ImageCache.getInstance().get(imageName).getHeight();
		this.imageName = imageName;
		this.tileCount = numOfTiles;

		tileXs = new int[tileCount];
		tileYs = new int[tileCount];

		// Numbering starts at 1 so that index 0 stays free as the empty tile. Example: a 64 by 32
		// image with 16 by 16 tiles gives a tileCount of 9, with tile 4 at (48, 0) and tile 5 at
		// (0, 16).
		int v = 1;
		for (int y = 0; y < imgHeight; y += tileHeight) {
			for (int x = 0; x < imgWidth; x += tileWidth) {
				tileXs[v] = x;
				tileYs[v] = y;
				v++;
			}
		}
	}
}
