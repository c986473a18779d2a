/*
 * Shows an image that ImageHandler loads by id, in one of two modes. In single mode the component
 * takes the image's size and paints the background sprite, the centered image, the foreground
 * sprite and the border. In tiled mode the component has a given size, and the image is repeated
 * over a grid of offsets precomputed by initializeCoordinates. setImage switches to single mode
 * and setTileImage switches to tiled mode; each loads its image first.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;

/**
 * Displays an image
 */
public class ImageView extends Component{
	private int rowCount, columnCount;
    /**
     * One {x, y} offset per tile, filled column by column; only read while tiled is true.
     */
    private int tileImageCoordinates[][];
	private boolean tiled = false;
    private String imageId;

   
    /**
     * The image is loaded before its size is read, so the component starts exactly image-sized at
     * the origin.
     */
    public ImageView(String id, String imageId){
        super( id );
        this.imageId = imageId;
        ImageHandler.getInstance().load(imageId);
        this.width = ImageHandler.getInstance().getImage(imageId).getWidth();
        this.height = ImageHandler.getInstance().getImage(imageId).getHeight();
        this.x = 0;
        this.y = 0;
    }
    
    /**
     * Builds a tiled view of the given size; the grid is computed right after loading so the image
     * size is available.
     */
    public ImageView(String id, String tileImageId, int imageViewWidth, int imageViewHeight) {
        super( id );
        imageId = tileImageId;
        width = imageViewWidth;
        height = imageViewHeight;
        tiled = true;
        ImageHandler.getInstance().load(tileImageId);
        initializeCoordinates();
    }
    
    private void initializeCoordinates() {
        int imageWidth = ImageHandler.getInstance().getImage(imageId).getWidth();
        int imageHeight = ImageHandler.getInstance().getImage(imageId).getHeight();
        // Ceiling division, so partial tiles at the edges are still drawn and then clipped. Width
        // 100 with a 30-wide image gives 3 columns plus 1 for the remainder 10. Height 50 with a
        // 25-high image gives 2 rows, so 8 tiles, with the last column at x 90.
        columnCount = width / imageWidth;
		if(width % imageWidth != 0){
			columnCount++;
		}
        rowCount = height / imageHeight;
		if(height % imageHeight != 0){
			rowCount++;
		}
        // Index k runs through all columns first and, within each column, through its rows, so
        // tile k = i*rowCount + j.
        tileImageCoordinates = new int[columnCount*rowCount][2];
        int k = 0;
        for ( int i = 0; i < columnCount ; i++ ) {
            for ( int j = 0; j < rowCount; j++ ) {
                tileImageCoordinates[k][0] = i*imageWidth;
                tileImageCoordinates[k][1] = j*imageHeight;
                k++;
            }
        }
    }

    public String getImage(){
        return imageId;
    }
    
    /**
     * Switching to single mode resizes the view to the new image and leaves the old tile offsets
     * unused.
     */
    public void setImage(String imageId){
        this.imageId = imageId;
        tiled = false;
        ImageHandler.getInstance().load(imageId);
        this.width = ImageHandler.getInstance().getImage(imageId).getWidth();
        this.height = ImageHandler.getInstance().getImage(imageId).getHeight();
    }
    
    public void setTileImage(String tileImageId, int imageViewWidth, int imageViewHeight) {
        this.imageId = tileImageId;
        this.width = imageViewWidth;
        this.height = imageViewHeight;
        tiled = true;
        ImageHandler.getInstance().load(tileImageId);
        initializeCoordinates();
    }
    
    public void paint( Graphics g ){
        
        if(!visible) return;
            
        // The clip is saved before translating and restored after translating back, so save and
        // restore use the same frame.
        saveClip(g);
        g.translate(x, y);
        if(clipRegionActivated){
            g.setClip( compClipX, compClipY, compClipW, compClipH);
        }
        else{
            g.setClip( 0, 0, width, height);
        }

        // Tiled mode draws only the tiles, with no background, foreground or border; anchor 0 in
        // MIDP means top-left.
        if ( tiled ) {
            for (int i = 0, tileLength = tileImageCoordinates.length; i < tileLength; i++) {
                g.drawImage(ImageHandler.getInstance().getImage(imageId),
                    tileImageCoordinates[i][0], tileImageCoordinates[i][1],
                    0);
            }
            
        } else {
            if(bg != null){
                bg.paint(g);
            }        
            // Centered by halving each size separately: a 100-wide view and a 30-wide image give x
            // 50 - 15 = 35.
            g.drawImage( ImageHandler.getInstance().getImage(imageId),    
                (width/2) - (ImageHandler.getInstance().getImage(imageId).getWidth()/2), 
                (height/2) - (ImageHandler.getInstance().getImage(imageId).getHeight()/2), 
                0);

            if(fg != null){
                fg.paint(g);
            }
            g.setColor(borderColor);
            for(int i=0;i<borderSize;i++){
                g.drawRect( i, i, width-2*i-1, height-2*i-1);
            }
        }
        
        g.translate(-x, -y);
        restoreClip(g);
    }
}
