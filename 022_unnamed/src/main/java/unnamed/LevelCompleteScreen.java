/*
 * Paints an end-of-level panel: a black block at the current (x, y) holding the next level number,
 * the level score, the total score and a fire prompt. updateTexts must run before the score lines
 * appear, since paint skips them while nextLevelText is null. The panel starts one screen height
 * down and stays off screen until setPosition moves it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LevelCompleteScreen {

    private int x, y;
    private String levelScoreText;
    private String totalScoreText;
    private String nextLevelText;
    private String pressFireText;
    
    public LevelCompleteScreen() {
        x = 0;
        this.y = ScreenInfo.getInstance().getHeight();
        this.pressFireText = "press fire for next level";
    }

    public final void updateTexts() {
        levelScoreText = "Level Score: " + LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore();
        totalScoreText = "Total Score: " + LevelManager.getInstance().getTotalScore();
        // The index is zero-based, so at index 0 the next level shown is 2.
        nextLevelText = "Next Level No: " + (LevelManager.getInstance().getCurrentIndex()+2);
    }
    
    public final void paint(Graphics g) {
        g.setColor(0,0,0);
        // The fill starts 5 px above and left of the panel's corner.
        g.fillRect(x - 5, y - 5, 
                ScreenInfo.getInstance().getWidth() + 5, ScreenInfo.getInstance().getHeight() + 5);

        // Only the orientation is put back at the end; the writer type stays TRUETYPE_WRITER after
        // painting.
        int aux = TextWriter.getInstance().getOrientation();

        TextWriter.getInstance().setWriterType(TextWriter.TRUETYPE_WRITER);
        
        TextWriter.getInstance().setOrientation(TextWriter.FLIP90);
        
        if (nextLevelText != null) {
            // The three lines sit at x offsets +35, +10 and -15 from the screen's horizontal
            // centre, each centred vertically on its own text height. On a 240-wide screen with x
            // 0, that gives 155, 130 and 105.
            TextWriter.getInstance().drawText(g, nextLevelText, x + ScreenInfo.getInstance().getWidth() / 2 + 35, y + ScreenInfo.getInstance().getHeight()/2 - TextWriter.getInstance().getTextHeight(nextLevelText) / 2);
            TextWriter.getInstance().drawText(g, levelScoreText, x + ScreenInfo.getInstance().getWidth() / 2 + 10, y + ScreenInfo.getInstance().getHeight()/2 - TextWriter.getInstance().getTextHeight(levelScoreText) / 2);
            TextWriter.getInstance().drawText(g, totalScoreText, x + ScreenInfo.getInstance().getWidth() / 2 - 15, y + ScreenInfo.getInstance().getHeight()/2 - TextWriter.getInstance().getTextHeight(totalScoreText) / 2);
        }
        
        TextWriter.getInstance().drawText(g, pressFireText, x , y + ScreenInfo.getInstance().getHeight()/2 - TextWriter.getInstance().getTextHeight(pressFireText) / 2);
        
        TextWriter.getInstance().setOrientation(aux);
    }
    
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public final int getX() {
        return x;
    }
    
    public final int getY() {
        return y;
    }
}
