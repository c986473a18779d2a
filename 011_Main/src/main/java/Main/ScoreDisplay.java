/*
 * Shows the step count as a label image followed by a one-row digit tile map, and offers static
 * helpers for cell lookup and tile collision. Call getMoveImage(), then getDigitLayer(), then
 * setValue(): the layer is placed after the label, and setValue() writes into the layer.
 */
package Main;

import unnamed.AnimatedSprite2;
import unnamed.ImageCache;
import unnamed.TileMapLayer;

public class ScoreDisplay {

	private TileMapLayer digitLayer;
	
	private AnimatedSprite2 moveImage;

	private int digitCols;
	private int digitRows;
	private int digitTileWidth;
	private int digitTileHeight;

	private int charCode;// widthScreen

	private int pad;

	private int rightX;

	public int value;

	private int[] digits;

	public ScoreDisplay() {
	}

	/**
	 * Turns eight probe points around the box at (tox, toy) into cells of ptw by pth pixels and
	 * returns true if any cell holds any id in walls; map is indexed [row][column], and every
	 * probe must fall inside it.
	 */
	public static boolean collides(int tox, int toy, int w, int h, int cx, int cy,
			int ptw, int pth, int[] walls, int[][] map) {
		boolean collidesWall = false;
		// AABB - oynayan karakterlerin A, B, C, D noktalarını (point)
		
		int[][] points = {
				{ (tox + cx) / ptw, (toy) / pth },// A
				{ (tox + cx) / ptw, (toy + h) / pth },// B
				{ (tox + cx + w) / ptw, (toy) / pth },// C
				{ (tox + cx + w) / ptw, (toy + h) / pth },// D 
 

				{ (tox) / ptw, (toy + cy) / pth },// E
				{ (tox + w) / ptw, (toy + cy) / pth },// F
				{ (tox + w) / ptw, (toy + cy + h) / pth },// G
				{ (tox) / ptw, (toy + cy + h) / pth } // H
				
		};

		// walls dizisi boyunca döndürür.
		for (int e = 0; e < walls.length; e++) {

			// karakterin değdiği noktaları döndürür
			for (int x = 0; x < points.length; x++) {
				
				// 2d dizi x col
				int a = points[x][0];
				// 2d dizi y row
				if ((map[points[x][1]][a] == walls[e])) {
					collidesWall = true;
				}
			}
		}
		return collidesWall;
	}

	public static void drawDigits(TileMapLayer digitLayer, int[] digits) {
		for (int y = 0; y < digits.length; y++) {
			digitLayer.setTile(y, 0, digits[y]);
		}
	}

	/**
	 * Returns {column, row} for a pixel point with fixed 30-pixel cells; aw and ah are not used.
	 * (75, 95) gives {2, 3}.
	 */
	public static int[]toCell(int ax, int ay, int aw, int ah) {
		int[] a;
		int x = ax / 30;
		int y = ay / 30;
		a = new int[]{x, y};
		return a;
	}

	/**
	 * Splits 0 to 9999 into up to four left-aligned digit tiles with leading zeros dropped; a
	 * later zero digit becomes tile 10 and unused slots stay 0. 305 gives {3, 10, 5, 0}, and 0
	 * gives {10, 0, 0, 0}.
	 */
	public static int[] toDigits(int value) {
		int thousands = (value / 1000);
		int hundreds = ((value % 1000 / 100));
		int tens = ((value % 100 / 10));
		int ones = (value % 10);
		
		int[] digits = { thousands, hundreds, tens, ones };
		int len = 4;
		int[] result = new int[len];
		int index = 0;
		boolean skippingZeros = true;
		
		// Eğer değer 0 değilse, basamakları kontrol et
		if (value != 0) {
			for (int i = 0; i < digits.length; i++) {
				// Sayı sıfır değilse diziye ekle
				if (digits[i] != 0) {
					skippingZeros = false;
					result[index++] = digits[i];
				}
				// Baştaki sıfırlar atlanmıyorsa ve mevcut basamak sıfırsa, 10
				// ekle
				else if (digits[i] == 0 && !skippingZeros) {
					result[index++] = 10;
				}
			}
		} else {
			// Değer 0 ise, ilk basamağı 10 olarak ekle
			result[0] = 10;
		}

		return result;

	}

	/**
	 * Only nextX is used: the label ends at nextX - 48, and the size arguments are replaced by 4,
	 * 1, 12 and 15.
	 */
	public ScoreDisplay(int cols, int rows, int tileWidth, int tileHeight,
			int nextX) {

		this.digitCols = 4;
		this.digitRows = 1;

		this.digitTileWidth = 12;
		this.digitTileHeight = 15;

		charCode = nextX;

		rightX = charCode - 48;

		pad = 0;
	}

	public AnimatedSprite2 getMoveImage() {
		if (moveImage == null) {
			moveImage = new AnimatedSprite2("/image/LED_move.png");
			moveImage.setPosition(rightX - ImageCache.getInstance().get("/image/LED_move.png").getWidth(),
					0);
		}
		
		return moveImage;
	}

	public TileMapLayer getDigitLayer() {
		if (digitLayer == null) {
			digitLayer = new TileMapLayer(digitCols, digitRows,
					"/image/LED_digit.png", digitTileWidth,
					digitTileHeight);
			// Uses moveImage, so getMoveImage() must have run first.
			digitLayer.setPosition(moveImage.getX() + moveImage.getWidth(), 0);
		}
		return digitLayer;
	}

	public void setValue(int value) {
		this.value = value; 
		digits = toDigits(value);
		drawDigits(digitLayer, digits);
	}

}
