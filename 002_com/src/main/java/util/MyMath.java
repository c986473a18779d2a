/*
 * Picks one decimal digit of a number, used to choose a digit tile of a number sprite.
 */
package util;

public class MyMath {
	
	/**
	 * @param num number
	 * @param place - 0 (for units), 10 (for tens), 100 (for hundreds) or 1000 (for thousands).
	 * @return corresponding tile number.
	 * */
	public static int getTileFromNumberSprite(int num, int place) {
		int selectedTile = 0;
		
		String strTemp;
		
		// Digits are read from the right of the decimal string, and a place beyond its length
		// gives 0, e.g. 473 with place 100 gives 4 and with 1000 gives 0. num should be
		// non-negative, since a minus sign in the picked position makes parseInt throw
		// NumberFormatException.
		switch (place) {
			case 0:
				strTemp = Integer.toString(num);
					
				selectedTile = Integer.parseInt(strTemp.substring(strTemp.length()-1));
				break;
				
			case 10:
				strTemp = Integer.toString(num);
				if (strTemp.length() >= 2) {
					selectedTile = Integer.parseInt(strTemp.substring(strTemp.length()-2, strTemp.length()-1));
				}
				break;
				
			case 100:
				strTemp = Integer.toString(num);
				if (strTemp.length() >= 3) {
					selectedTile = Integer.parseInt(strTemp.substring(strTemp.length()-3, strTemp.length()-2));
				}
				break;
				
			case 1000:
				strTemp = Integer.toString(num);
				if (strTemp.length() >= 4) {
					selectedTile = Integer.parseInt(strTemp.substring(strTemp.length()-4, strTemp.length()-3));
				}
				break;
				
			default:
				selectedTile = 0;
		}
		return selectedTile;
	}
}
