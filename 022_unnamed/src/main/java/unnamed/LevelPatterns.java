/*
 * Loads a level's layer patterns at construction from /res/game/level<N>/levelPatterns.txt and
 * turns each line into a PatternLayers entry, in file order. A read failure, including a missing
 * resource, is printed, and parsing goes on with whatever text was read.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

public final class LevelPatterns {
	private Vector patterns;
	private int levelNumber;
	int patternCount;
		
	public LevelPatterns(int levelNumber) {
		
		this.levelNumber = levelNumber;
		
		patternCount = 0;
		patterns = new Vector();
		loadPatterns();
	}
	
	private void loadPatterns() {
		
		patterns = null;
		patterns = new Vector();
		patternCount = 0;
		
		String pattern = "";
		StringBuffer k = new StringBuffer();
		
	    try {
	      InputStream is = this.getClass().getResourceAsStream("/res/game/level" + levelNumber + "/levelPatterns.txt");
	      byte data[] = new byte[1000] ;
	      int bytesRead;                          //num of bytes read from the file
	      while ((bytesRead = is.read(data)) != -1) { //read from the inputstream, and stop if EOF reached      	 
	        pattern = new String(data, 0, bytesRead);
	        k.append(pattern);
	      }
	      is.close();                            //close the input stream
	    }catch (Exception e) {
	      e.printStackTrace();	      
	    }	      
	    pattern = k.toString();
	    pattern = pattern.trim();
	    // After the trim, the added newline lets the last line split like the rest:
	    // "1:7:stone:\n2:8:sand:" gives two entries.
	    pattern += "\n";
	      
	   // An empty or whitespace-only file yields no patterns.
	   if (pattern.equals("\n")) {
		   //if empty
	   }
	   else {	    	
	    while (pattern.indexOf('\n') != -1) {
	     	
	        int index = pattern.indexOf('\n');
	        String pat = pattern.substring(0, index);

	        pattern = pattern.substring(index + 1);
	       
	       	// The layer field sets the vertical offset of the pattern, PATTERN_LENGTH pixels per step.
	       	String layer = pat.substring(0, pat.indexOf(':'));
	       	
	       	int aux = pat.indexOf(':');
	        pat = pat.substring(aux + 1);
	        String id = pat.substring(0, pat.indexOf(':'));
	        
	        aux = pat.indexOf(':');
	        pat = pat.substring(aux + 1);
	        // Each line needs at least three colons, with the texture ending at the third;
	        // "2:5:stone:" gives layer 2, id 5 and texture stone. Fewer colons throw
	        // StringIndexOutOfBoundsException, and a non-numeric layer or id throws
	        // NumberFormatException.
	        String texture = pat.substring(0, pat.indexOf(':'));

			PatternLayers holder = new PatternLayers(
			Integer.parseInt(id),
			texture,
			Integer.parseInt(layer));
			
			patterns.addElement(holder);
			patternCount++;
	    	}
	   }	   
	}
	
	public int getPatternCount() {
		return patternCount;
	}
	
	public Vector getPatterns() {
		return patterns;
	}

}
