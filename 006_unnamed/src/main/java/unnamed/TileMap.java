package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A tiled layer filled with randomly chosen tile blocks from a tilesheet image.
 */
public final class TileMap {
   private TiledLayer layer;
   private int[] tileIndices;
   private int rows;
   private int columns;
   private int tileCount;

   /**
    * Creates a tiled text map.
    *
    * @param imgPath tile image path
    * @param textWidth text cell width
    * @param textHeight text cell height
    * @param tileWidth tile width
    * @param tileHeight tile height
    * @param worldWidth world width
    * @param worldHeight world height
    * @param relativeWidth relative width
    * @param relativeHeight relative height
    * @param frame whether a border frame is used
    */
   public TileMap(final String imgPath,
                  final int textWidth, final int textHeight,
                  final int tileWidth, final int tileHeight,
                  final int worldWidth, final int worldHeight,
                  final int relativeWidth, final int relativeHeight, final boolean frame) {
      ImageCache.getInstance().loadImage(imgPath);

      // Integer division drops partial tiles. A 250 pixel world with 16 pixel tiles gives 15
      // columns.
      this.columns = worldWidth / tileWidth;
      this.rows = worldHeight / tileHeight;
      this.layer = new TiledLayer(this.columns, this.rows, ImageCache.getInstance().getImage(imgPath), tileWidth, tileHeight);
      // Tiles per text block, evaluated left to right. A 32x32 block with 16 pixel tiles gives
      // 32/16*32/16 = 4.
      this.tileIndices = new int[textWidth / tileWidth * textHeight / tileHeight];
      // Number of blocks in the sheet. A 64x128 sheet with 32x32 blocks gives 128/32*64/32 = 8.
      this.tileCount = ImageCache.getInstance().getImage(imgPath).getHeight() / textHeight * ImageCache.getInstance().getImage(imgPath).getWidth() / textWidth;

      int textTileCount = textWidth / tileWidth * textHeight / tileHeight;
      for (int i = 0; i < textTileCount; i++) {
         // Indices start at 1 because TiledLayer treats cell value 0 as empty.
         this.tileIndices[i] = i + 1;
      }

      // Integer ratio, e.g. 32/32 = 1. With frame set it is both a row threshold and a tile index.
      int substractingColumn = textHeight / textWidth;
      int index = 0;

      for (int y = 0; y < (worldHeight / tileHeight); y += (textHeight / tileHeight)) {
         for (int x = 0; x < (worldWidth / tileWidth); x += (textWidth / tileWidth)) {
            // Picks one random block per text block and shifts indices into its tiles. nextInt
            // throws if tileCount is 0.
            final int offset = GameConfig.random.nextInt(this.tileCount) * textTileCount;
            // Bounds checks clip blocks at the layer edges. index wraps to 0 after each block's
            // tiles are used.
            for (int j = y; j < (y + (textHeight / tileHeight)) && j < this.layer.getRows(); j++) {
               for (int i = x; i < (x + (textWidth / tileWidth)) && i < this.layer.getColumns(); i++) {
                  if (index + 1 > textTileCount) {
                     index = 0;
                  }

                  // With frame, every block row at or past the threshold gets the fixed tile, and
                  // index is not advanced.
                  if (frame && y >= substractingColumn)
                  {
                     this.layer.setCell(i, j, substractingColumn);
                  } else {
                     this.layer.setCell(i, j, this.tileIndices[index++] + offset);
                  }
               }
            }
         }
      }

      this.layer.setPosition(relativeWidth, relativeHeight);
   }

   /**
    * Paints the tile map.
    *
    * @param g graphics context
    */
   public final void paint(final Graphics g) {
      this.layer.paint(g);
   }

   /**
    * Clears the tile at the given cell.
    *
    * @param x cell column
    * @param y cell row
    * @param pos unused
    */
   public void setCell(int x, int y, int pos) {
      // Setting 0 empties the cell. pos is ignored.
      this.layer.setCell(x, y, 0);
   }

   /**
    * Returns the tile index at the given cell.
    */
   public int getCell(int cellX, int cellY) {
      return this.layer.getCell(cellX, cellY);
   }

   /**
    * Returns the row count.
    */
   public int getRows() {
      return this.layer.getRows();
   }

   /**
    * Returns the column count.
    */
   public int getColumns() {
      return this.layer.getColumns();
   }
}
