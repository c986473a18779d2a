/*
 * Builds a scrollable menu of levels from firstLevel to lastLevel inclusive, each labelled with
 * its number and session title. Level 0 is never listed. Level 1, and any level whose session
 * status is not 0, gets the "on" image and a SETCURRENTLEVEL command. Other levels show the "off"
 * image and get no listener. setLevelRange and focusPrevious both rebuild the menu. Key code -201
 * records a back request and hands focus to SetSelectScreen.
 */
package unnamed;

import com.rennolix.efw.manager.ActionCommand;
import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen
extends BaseScreen {
    /**
     * Indexed by level number and sized to the total level count; slots outside the range, and
     * slot 0, stay null.
     */
    private MenuItem[] levelItems;
    private static final LevelSelectScreen instance = new LevelSelectScreen();
    private static boolean backRequested;
    private static boolean active;
    private static int firstLevel;
    private static int lastLevel;
    private static int menuX;
    private static int menuY;

    public LevelSelectScreen() {
        super("levelScreen");
        this.buildLevelMenu();
    }

    private void buildLevelMenu() {
        this.clear();
        ImageCache.getInstance().loadImage("/res/game/images/level-on.png");
        ImageCache.getInstance().loadImage("/res/game/images/level-off.png");
        Panel panel = new Panel();
        panel.setLayoutType(2);
        // One row of icon height plus 10 for each listed level; level 0 is never listed. With range
        // 1..5 and a 30 px icon that is 5 * 40 = 200, with range 0..2 it is 2 * 40 = 80.
        panel.setBounds(0, this.height / 20, this.width, (lastLevel - Math.max(firstLevel, 1) + 1) * (ImageCache.getInstance().getImage("/res/game/images/level-on.png").getHeight() + 10));
        this.setLayout(panel);
        // Stores five sixths of the width and four fifths of the height, e.g. 200 and 256 on a 240
        // x 320 screen.
        menuX = 5 * this.width / 6;
        menuY = 4 * height / 5;
        this.setScrollArea(true, menuX, menuY);
        this.setScrollArea(true, 14 * this.width / 15, 3 * height / 4);
        this.setFocusedId("kronika");
        TextItem backLabel = new TextItem("back", "BACK");
        backLabel.setAutoPos(false);
        backLabel.setAlignment(0);
        backLabel.setTextColor(-1);
        backLabel.setPosition(10, height - FontManager.getInstance().getTextHeight("B") - 5);
        this.addComponent(backLabel);
        ImageSprite background = new ImageSprite("bg", "/res/game/images/boardtall.png");
        background.setAutoPos(false);
        background.setPosition((this.width - background.getWidth()) / 2, (height - background.getHeight()) / 2);
        background.setBorderColor(-1);
        background.setAnchor(0);
        this.levelItems = new MenuItem[GameProgress.getInstance().getTotalLevels()];
        // Stops at lastLevel or at the last existing level, whichever comes first, so a range past
        // the total never indexes beyond levelItems.
        for (int i = firstLevel; i <= lastLevel && i < GameProgress.getInstance().getTotalLevels(); ++i) {
            if (i == 0) continue;
            this.levelItems[i] = new MenuItem("level " + i);
            this.levelItems[i].setText(String.valueOf(i) + " - " + GameProgress.getInstance().getSession(i).getTitle(), false);
            this.levelItems[i].setTextColor(15924590);
            this.levelItems[i].setAlignment(1);
            ImageRef ref;
            // Level 1 always counts as open. Any other level with session status 0 is shown as
            // locked and gets no listener, so selecting it does nothing.
            if (i != 1 && GameProgress.getInstance().getSession(i).getStatus() == 0) {
                ref = new ImageRef("/res/game/images/level-off.png");
            } else {
                ref = new ImageRef("/res/game/images/level-on.png");
                ActionCommand cmd = new ActionCommand(this.levelItems[i], "SETCURRENTLEVEL", String.valueOf(i));
                // The listener wraps the command that makes level i the current level.
                ResultListener listener = new ResultListener(this, cmd);
                this.levelItems[i].setListener(listener);
            }
            this.levelItems[i].setBackground(ref);
            this.levelItems[i].setSelectedBackground(ref);
            this.addComponent(this.levelItems[i]);
        }
        this.addComponent(background);
    }

    @Override
    public final void paint(Graphics g) {
        FontManager.getInstance().setFontSize(0);
        FontManager.getInstance().setFont(FontManager.getInstance().getFont("kronika"));
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.width, height);
        super.paint(g);
    }

    public final void focusPrevious() {
        active = true;
        this.buildLevelMenu();
    }

    public static void scrollToFocus() {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isBackRequested() {
        return backRequested;
    }

    public static void clearBackRequest(boolean flag) {
        backRequested = false;
    }

    public static LevelSelectScreen getInstance() {
        return instance;
    }

    /**
     * The range is inclusive and static, and the menu is rebuilt at once so the new range appears
     * immediately.
     */
    public final void setLevelRange(int from, int to) {
        firstLevel = from;
        lastLevel = to;
        this.buildLevelMenu();
    }

    @Override
    public final void handleKey(int keyCode) {
        super.handleKey(keyCode);
        switch (keyCode) {
            default: {
                return;
            }
            // Marks the back request and deactivates this screen before SetSelectScreen rebuilds
            // itself.
            case -201: {
                backRequested = true;
                active = false;
                SetSelectScreen.getInstance().focusPrevious();
                return;
            }
        }
    }

    /**
     * Clears active and returns false, the new value of the flag.
     */
    static boolean deactivate(boolean flag) {
        active = false;
        return false;
    }

    /**
     * Sets backRequested and returns true, the new value of the flag.
     */
    static boolean markBackRequested(boolean flag) {
        backRequested = true;
        return true;
    }
}
