package util;

public class MyMath {
	
	/**
	 * @param num number
	 * @param place - 0 (for units), 10 (for tens), 100 (for hundreds) or 1000 (for thousands).
	 * @return corresponding tile number.
	 * */
	public static int getTileFromNumberSprite(int num, int place) {
		// Digits are counted from the right of the decimal text; e.g. 4725 gives 5, 2, 7, 4 for
		// places 0, 10, 100, 1000. A missing higher digit or an unknown place gives 0.
		int selectedTile = 0;
		
		int temp;
		String strTemp;
		
		switch (place) {
			case 0:
				strTemp = Integer.toString(num);
					
				temp = Integer.parseInt(strTemp.substring(strTemp.length()-1));
				selectedTile = temp;
				break;
				
			case 10:
				strTemp = Integer.toString(num);
				if (strTemp.length() >= 2) {
					temp = Integer.parseInt(strTemp.substring(strTemp.length()-2, strTemp.length()-1));
					selectedTile = temp;
				}
				break;
				
			case 100:
				strTemp = Integer.toString(num);
				if (strTemp.length() >= 3) {
					temp = Integer.parseInt(strTemp.substring(strTemp.length()-3, strTemp.length()-2));
					selectedTile = temp;
				}
				break;
				
			case 1000:
				strTemp = Integer.toString(num);
				if (strTemp.length() >= 4) {
					temp = Integer.parseInt(strTemp.substring(strTemp.length()-4, strTemp.length()-3));
					selectedTile = temp;
				}
				break;
				
			default:
				selectedTile = 0;
		}
		return selectedTile;
	}
}
