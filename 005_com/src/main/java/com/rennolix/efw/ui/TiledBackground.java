package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.ImageCache;

/** This class allows to create a tiled background or a background showing a single centered image*/
public final class TiledBackground extends Component {
	private boolean tiled = false;
	private String imageName;
	private int rowCount, columnCount;
	private int[][] tileOffsets;
	
	/** 
	 * Creates a background with the size of the given image
	 * @param key The key in composite style.
	 * @param imagePath the image path which should be loaded as background
	 * */
	public TiledBackground(String key, String imagePath) {
		super(key);
		this.imageName = imagePath;
		// The image is cached first so its size can be read. The component takes exactly the
		// image's size.
		ImageCache.getInstance().load(imagePath);
		width  = ImageCache.getInstance().getImage(imagePath).getWidth();
		height = ImageCache.getInstance().getImage(imagePath).getHeight();
		x = 0; y = 0;
	}
	
	/** 
	 * Creates the tiled background
	 * @param key The key in composite style.
	 * @param img the image path which should be tiled for the background
	 * @param width the width of the component, to fill in with tiles
	 * @param height the height of the component, to fill in with tiles
	 * */
	public TiledBackground(String key, String img, int width, int height) {
		super(key);
		this.imageName = img;
		this.width = width;
		this.height = height;
    	tiled = true;
    	
    	ImageCache.getInstance().load(imageName);
		int imageWidth = ImageCache.getInstance().getImage(imageName).getWidth();
		int imageHeight = ImageCache.getInstance().getImage(imageName).getHeight();
		
		// Counts round up so that partial tiles cover the edges. A width of 100 with 32-pixel
		// tiles gives 3 + 1 = 4 columns, and the last one is clipped in paint. A zero-sized image
		// would make these divisions throw.
		columnCount = width / imageWidth;
		if(width % imageWidth != 0)
			columnCount++;
		rowCount = height / imageHeight;
		if(height % imageHeight != 0)
			rowCount++;
		// Offsets are stored column by column: every row of column 0 first, then column 1, and so
		// on.
		tileOffsets = new int[columnCount * rowCount][2];
		
		int index = 0;
		
		for(int x=0; x<columnCount; x++) {
			for(int y=0; y<rowCount; y++) {
				tileOffsets[index][0] = x * imageWidth;
				tileOffsets[index][1] = y * imageHeight;
				index++;
			}
		}
	}

	/** draws the background on the graphics context*/
	public final void paint(Graphics g) {
		if(!visible)
			return;
		saveClip(g);
		g.translate(x, y);
		// Clipping to the component keeps the partial edge tiles inside its bounds.
		g.setClip(0, 0, width, height);
    	
    	if(tiled) {
	    	int size = tileOffsets.length;
	    	for(int i=0; i<size; i++) {
	    		g.drawImage(ImageCache.getInstance().getImage(imageName), tileOffsets[i][0], tileOffsets[i][1], Graphics.TOP | Graphics.LEFT);
    		}    
    	}
    	else {
    		// Only untiled mode draws icons, the centered image and the border.
    		if (leftIcon != null)
    			leftIcon.draw(g);
    		g.drawImage(ImageCache.getInstance().getImage(imageName), width / 2 - ImageCache.getInstance().getImage(imageName).getWidth() / 2, height / 2 - ImageCache.getInstance().getImage(imageName).getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    		if (rightIcon != null)
    			rightIcon.draw(g);
    		
    		g.setColor(borderColor);
    	    for (int i = 0; i < borderWidth; i++) {
    	    	    // Each pass is one pixel further in, so borderWidth passes give a border that
    	    	    // many pixels thick.
    	    	    g.drawRect(i, i, width - i * 2 - 1 , height - i * 2 - 1);
    	    }
    	}

		g.translate(-x, -y);
	    restoreClip(g);
	}
}
