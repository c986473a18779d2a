/*
 * Singleton holding three width and height pairs. The screen size defaults to 240x320. The content
 * size stays 0x0 until it is set. The view size is set by the loading canvas to its own size, and
 * that canvas centres and clips to the content size.
 */
package unnamed;

public final class Viewport
{
    private static final Viewport instance;
    private int screenWidth;
    private int screenHeight;
    /**
     * This must be set before the loading canvas is built. That canvas reads the content size once
     * in its constructor, and zero would give half-screen offsets and an empty clip.
     */
    private int contentWidth;
    private int contentHeight;
    private int viewWidth;
    private int viewHeight;
    
    public static Viewport getInstance() {
        return Viewport.instance;
    }
    
    private Viewport() {
        this.screenWidth = 240;
        this.screenHeight = 320;
    }
    
    public final void setScreenSize(final int screenWidth, final int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
    
    public final void setContentSize(final int contentWidth, final int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }
    
    public final int getContentWidth() {
        return this.contentWidth;
    }
    
    public final int getContentHeight() {
        return this.contentHeight;
    }
    
    public final void setViewSize(final int viewWidth, final int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
    
    public final int getViewWidth() {
        return this.viewWidth;
    }
    
    public final int getViewHeight() {
        return this.viewHeight;
    }
    
    static {
        instance = new Viewport();
    }
}
