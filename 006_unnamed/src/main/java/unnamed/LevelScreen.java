/*
 * Builds the screens shown between levels: a won or lost result card, an achievement list for the
 * current level, a to-do table of current versus goal counts, and a notice for an unlocked set or
 * for the end of the demo. setMode stores which card is wanted, and focusPrevious builds it.
 * Before building, focusPrevious reloads collectedItems, so it must run before showIntro or
 * showTodoList. handleKey then either steps from a notice to the achievement list or runs an
 * ActionCommand chosen by the mode. Each builder begins with clear, which stops the shared blink
 * tween before the base class empties the screen.
 */
package unnamed;

import com.rennolix.efw.manager.ActionCommand;
import java.util.Vector;
import midlet.LevelCanvas;

public final class LevelScreen extends BaseScreen {
    /**
     * Board image behind the result, achievement and to-do cards; the unlock and demo notices load
     * their own image instead.
     */
    private String backgroundPath = "/res/game/images/boardtall.png";
    /**
     * Achievements of the current level, reassigned on each focusPrevious call. showIntro and
     * showTodoList read its size and cast each element to Achievement, so it must be set before
     * either of them runs.
     */
    private Vector collectedItems;
    /**
     * Selects the card built by focusPrevious: 1 completed, 2 failed, 3 completion check, 4 to-do
     * list. Any other value makes focusPrevious build nothing.
     */
    private int mode2;
    /**
     * Set by handleKey whenever a key press is not consumed by a notice. Cleared by each
     * focusPrevious call and by resetPending. Read by other code through isActionPending.
     */
    private static boolean actionPending = false;
    /**
     * True from focusPrevious until a handled key press or scrollToFocus clears it.
     */
    private static boolean levelActive = false;
    /**
     * Set by checkCompletion when an unlock is found. The next handled key press then shows the
     * achievement list instead of running a mode command.
     */
    private static boolean unlockShown = false;
    private static final LevelScreen instance = new LevelScreen();
    /**
     * Static, so the value left by one build is still there when showTodoList re-applies it at the
     * start of the next build.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Set only while the demo-complete notice is showing; the next handled key press opens the
     * main menu and clears it.
     */
    private boolean demoEnded;

    /**
     * Only names the screen for BaseScreen; no components exist until focusPrevious builds them.
     */
    public LevelScreen() {
        super("achievement");
    }

    /**
     * Only stores the mode; nothing is rebuilt until focusPrevious runs again.
     */
    public final void setMode(int mode2) {
        this.mode2 = mode2;
    }

    /**
     * Builds the achievement list: a "LEVEL n" title, then a 3-column panel with one row per
     * achievement (icon, description, status marker). Components are added in row order, three per
     * achievement, to match the column count.
     */
    private void showIntro() {
        this.clear();
        FontManager.getInstance().setFontSize(0);
        this.setFocusedId("kronika");
        ImageSprite bgImage = new ImageSprite("bg", this.backgroundPath);
        bgImage.setAutoPos(false);
        // Centres the background: a 240 px wide screen with a 200 px wide image gives x = (240 -
        // 200) / 2 = 20.
        bgImage.setPosition((this.width - bgImage.getWidth()) / 2, (this.height - bgImage.getHeight()) / 2);
        bgImage.setBorderColor(-1);
        bgImage.setAnchor(0);
        TextItem label = new TextItem("ToDoLabel", "l");
        label.setText("LEVEL " + GameProgress.getInstance().getCurrentLevel(), false);
        label.setAutoPos(false);
        label.setSize(FontManager.getInstance().getTextWidth(label.getFontName()), FontManager.getInstance().getTextHeight(label.getFontName()));
        label.setPosition(this.width / 2 - label.getWidth() / 2, label.getHeight() / 2);
        label.setHorizontalOffset(10);
        label.setVerticalOffset(10);
        label.setAlignment(0);
        label.setTextColor(-1);
        this.addComponent(label);
        // List geometry from screen and label size: with width 240 and a 15 px label, listX = 20,
        // listY = 30 and listWidth = 220, and 4 achievements give listH = 4 * 15 * 3 = 180.
        int listX = this.width / 12;
        int listY = label.getHeight() * 2;
        int listWidth = this.width - listX;
        int listH = this.collectedItems.size() * label.getHeight() * 3;
        Panel panel = new Panel();
        panel.setLayoutType(11);
        panel.setBounds(listX, listY, listWidth, listH);
        panel.setColumns(3);
        panel.setRows(this.collectedItems.size());
        this.setLayout(panel);
        // The visible window ends ten label heights below the list top: 30 + 150 = 180 in the
        // example above.
        scrollX = this.width;
        scrollY = listY + label.getHeight() * 10;
        this.setScrollArea(true, scrollX, scrollY);
        // The down arrow appears only when the list is taller than the window: 180 - 30 = 150 <
        // 180, so the arrow is drawn at y 190.
        if (scrollY - listY < listH) {
            ImageSprite arrow = new ImageSprite("arDo", "/res/game/images/arrow-down.png");
            arrow.setAutoPos(false);
            arrow.setPosition(this.width / 2 - arrow.getWidth() / 2, scrollY + 10);
            arrow.setAnchor(0);
            this.addComponent(arrow);
        }
        int idx = 0;
        while (idx < this.collectedItems.size()) {
            Object achRef = this.collectedItems.elementAt(idx);
            Achievement ach = (Achievement) achRef;
            // Failed achievements use <key>NegIcon.png, and all others use <key>Icon.png. The
            // image is loaded into the cache first because the item's width is read back from the
            // cached image; the height is fixed at 40.
            if (ach.isFailed()) {
                MenuItem negItem = new MenuItem("neg" + idx);
                ImageCache.getInstance().loadImage("/res/game/images/" + ach.getKey() + "NegIcon.png");
                ImageRef negRef = new ImageRef("/res/game/images/" + ach.getKey() + "NegIcon.png");
                negItem.setFocusable(false);
                int negWidth = ImageCache.getInstance().getImage("/res/game/images/" + ach.getKey() + "NegIcon.png").getWidth();
                negItem.setSize(negWidth, 40);
                negItem.setBackground(negRef);
                negItem.setSelectedBackground(negRef);
                this.addComponent(negItem);
            } else {
                MenuItem normItem = new MenuItem("neg" + idx);
                ImageCache.getInstance().loadImage("/res/game/images/" + ach.getKey() + "Icon.png");
                ImageRef normRef = new ImageRef("/res/game/images/" + ach.getKey() + "Icon.png");
                normItem.setFocusable(false);
                int itemWidth = ImageCache.getInstance().getImage("/res/game/images/" + ach.getKey() + "Icon.png").getWidth();
                normItem.setSize(itemWidth, 40);
                normItem.setBackground(normRef);
                normItem.setSelectedBackground(normRef);
                this.addComponent(normItem);
            }
            String achLabel = ach.getDescription();
            TextItem descItem = new TextItem("collected" + idx, "c");
            descItem.setText(achLabel, false);
            descItem.setSize(this.width * 2 / 3, label.getHeight() * 3);
            descItem.setBorderColor(-1);
            descItem.setTextColor(-1);
            descItem.setAlignment(0);
            this.addComponent(descItem);
            // Check mark when the current count has reached the target and the achievement is not
            // failed. Cross only when it is failed and current is strictly above target. Otherwise
            // an empty image still fills the row's third cell. For target 5: current 5, not failed
            // → check; current 5, failed → empty; current 6, failed → cross.
            if (ach.getTarget() <= ach.getCurrent() && !ach.isFailed()) {
                ImageSprite okImg = new ImageSprite("check" + idx, "/res/game/images/check.png");
                okImg.setAnchor(0);
                this.addComponent(okImg);
            } else if (ach.getTarget() < ach.getCurrent() && ach.isFailed()) {
                ImageSprite xImg = new ImageSprite("check" + idx, "/res/game/images/cross.png");
                xImg.setAnchor(0);
                this.addComponent(xImg);
            } else {
                ImageSprite emptyImg = new ImageSprite("cross" + idx, "/res/game/images/empty.png");
                emptyImg.setAnchor(0);
                this.addComponent(emptyImg);
            }
            ++idx;
        }
        TextItem contLabel = new TextItem("cont", "pressFire");
        contLabel.setAutoPos(false);
        contLabel.setSize(FontManager.getInstance().getTextWidth(contLabel.getFontName()), FontManager.getInstance().getTextHeight(contLabel.getFontName()));
        contLabel.setPosition(this.width / 2 - FontManager.getInstance().getTextWidth(contLabel.getFontName()) / 2, this.height - FontManager.getInstance().getTextHeight(contLabel.getFontName()) - 3);
        contLabel.setTextColor(-1);
        contLabel.setAlignment(0);
        this.addComponent(contLabel);
        // Every card's blink tween uses the name "contLabelblink", so the single removal in clear
        // stops whichever one is running.
        Tween blink = new Tween("contLabelblink", this.getComponent("cont"), 9, new int[]{1});
        blink.setRange(0, 1000);
        blink.setEnabled(true);
        TweenManager.getInstance().setRunning(true);
        TweenManager.getInstance().setPeriod(1500);
        TweenManager.getInstance().addTween(blink);
        // The background sprite is added after all other components in each builder.
        this.addComponent(bgImage);
    }

    /**
     * Builds a 4-column table of n + 1 rows. The header row holds an empty cell, "Current", "Goal"
     * and an empty marker. Each achievement then adds a row of icon, current count, target count
     * and status marker.
     */
    private void showTodoList() {
        this.clear();
        // Re-applies the scroll area stored by the previous build, right after clear switched it
        // off. It is recomputed below once the new geometry is known.
        this.setScrollArea(true, scrollX, scrollY);
        FontManager.getInstance().setFontSize(0);
        this.setFocusedId("kronika");
        ImageSprite bgImage = new ImageSprite("bg", this.backgroundPath);
        bgImage.setAutoPos(false);
        bgImage.setPosition((this.width - bgImage.getWidth()) / 2, (this.height - bgImage.getHeight()) / 2);
        bgImage.setBorderColor(-1);
        bgImage.setAnchor(0);
        TextItem header = new TextItem("ToDoLabel", "l");
        header.setText("TO DO LIST", false);
        header.setAutoPos(false);
        header.setSize(FontManager.getInstance().getTextWidth(header.getFontName()), FontManager.getInstance().getTextHeight(header.getFontName()));
        header.setPosition(this.width / 2 - header.getWidth() / 2, 3);
        header.setHorizontalOffset(10);
        header.setVerticalOffset(10);
        header.setAlignment(0);
        header.setTextColor(-1);
        this.addComponent(header);
        // Centres the table on the measured width of a sample string: width 240 and a text width
        // of 150 give listX = 45 and listWidth = 195.
        int listX = this.width / 2 - FontManager.getInstance().getTextWidth("CurrentCurrentCurrent") / 2;
        int listY = header.getHeight() * 2;
        int listWidth = this.width - listX;
        // The extra row is the header: 4 achievements with a 15 px header give listH = 5 * 15 * 2
        // = 150.
        int listH = (this.collectedItems.size() + 1) * header.getHeight() * 2;
        Panel panel = new Panel();
        panel.setLayoutType(11);
        panel.setBounds(listX, listY, listWidth, listH);
        panel.setColumns(4);
        panel.setRows(this.collectedItems.size() + 1);
        this.setLayout(panel);
        scrollX = this.width;
        // The window spans eight header heights below the list top: 30 + 120 = 150. Since 150 - 30
        // = 120 < 150, the arrow is shown.
        scrollY = listY + header.getHeight() * 4 * 2;
        this.setScrollArea(true, scrollX, scrollY);
        if (scrollY - listY < listH) {
            ImageSprite downArrow = new ImageSprite("arDo", "/res/game/images/arrow-down.png");
            downArrow.setAutoPos(false);
            downArrow.setPosition(this.width / 2 - downArrow.getWidth() / 2, scrollY + 10);
            downArrow.setAnchor(0);
            this.addComponent(downArrow);
        }
        // The four header cells fill the first table row, in column order.
        MenuItem emptyItem = new MenuItem("emp");
        ImageCache.getInstance().loadImage("/res/game/images/empty.png");
        ImageRef emptyImgRef = new ImageRef("/res/game/images/empty.png");
        emptyItem.setBackground(emptyImgRef);
        emptyItem.setSelectedBackground(emptyImgRef);
        this.addComponent(emptyItem);
        TextItem curLabel = new TextItem("current", "Current");
        curLabel.setSize(FontManager.getInstance().getTextWidth(curLabel.getFontName()), FontManager.getInstance().getTextHeight(curLabel.getFontName()));
        curLabel.setAlignment(0);
        curLabel.setTextColor(-1);
        this.addComponent(curLabel);
        TextItem goalLabel = new TextItem("goal", "Goal");
        goalLabel.setSize(FontManager.getInstance().getTextWidth(goalLabel.getFontName()), FontManager.getInstance().getTextHeight(goalLabel.getFontName()));
        goalLabel.setAlignment(0);
        goalLabel.setTextColor(-1);
        this.addComponent(goalLabel);
        ImageSprite emptyImg = new ImageSprite("emp1", "/res/game/images/empty.png");
        emptyImg.setAnchor(0);
        this.addComponent(emptyImg);
        int idx = 0;
        while (idx < this.collectedItems.size()) {
            Object achRef = this.collectedItems.elementAt(idx);
            Achievement ach = (Achievement) achRef;
            if (ach.isFailed()) {
                MenuItem negItem = new MenuItem("neg" + idx);
                ImageCache.getInstance().loadImage("/res/game/images/" + ach.getKey() + "NegIcon.png");
                ImageRef negRef = new ImageRef("/res/game/images/" + ach.getKey() + "NegIcon.png");
                negItem.setFocusable(false);
                int negWidth = ImageCache.getInstance().getImage("/res/game/images/" + ach.getKey() + "NegIcon.png").getWidth();
                negItem.setSize(negWidth, 40);
                negItem.setBackground(negRef);
                negItem.setSelectedBackground(negRef);
                this.addComponent(negItem);
            } else {
                MenuItem normItem = new MenuItem("neg" + idx);
                ImageCache.getInstance().loadImage("/res/game/images/" + ach.getKey() + "Icon.png");
                ImageRef normRef = new ImageRef("/res/game/images/" + ach.getKey() + "Icon.png");
                normItem.setFocusable(false);
                int itemWidth = ImageCache.getInstance().getImage("/res/game/images/" + ach.getKey() + "Icon.png").getWidth();
                normItem.setSize(itemWidth, 40);
                normItem.setBackground(normRef);
                normItem.setSelectedBackground(normRef);
                this.addComponent(normItem);
            }
            // Counts are shown with a leading space, e.g. " 3". The cell width is twice the
            // measured width of the item's font name.
            String targetStr = " " + ach.getCurrent();
            TextItem targetItem = new TextItem("collected" + idx, "collected");
            targetItem.setText(targetStr, false);
            targetItem.setSize(FontManager.getInstance().getTextWidth(targetItem.getFontName()) * 2, FontManager.getInstance().getTextHeight(targetItem.getFontName()));
            targetItem.setTextColor(-1);
            targetItem.setAlignment(0);
            this.addComponent(targetItem);
            String countStr = " " + ach.getTarget();
            TextItem countItem = new TextItem("goalL" + idx, "goal");
            countItem.setText(countStr, false);
            countItem.setSize(FontManager.getInstance().getTextWidth(countItem.getFontName()) * 2, FontManager.getInstance().getTextHeight(countItem.getFontName()));
            countItem.setTextColor(-1);
            countItem.setAlignment(0);
            this.addComponent(countItem);
            // Same status rule as the achievement list: check, cross, or an empty placeholder that
            // keeps the fourth column filled.
            if (ach.getTarget() <= ach.getCurrent() && !ach.isFailed()) {
                ImageSprite okImg = new ImageSprite("check" + idx, "/res/game/images/check.png");
                okImg.setAnchor(0);
                this.addComponent(okImg);
            } else if (ach.getTarget() < ach.getCurrent() && ach.isFailed()) {
                ImageSprite xImg = new ImageSprite("check" + idx, "/res/game/images/cross.png");
                xImg.setAnchor(0);
                this.addComponent(xImg);
            } else {
                ImageSprite emptyCross = new ImageSprite("cross" + idx, "/res/game/images/empty.png");
                emptyCross.setAnchor(0);
                this.addComponent(emptyCross);
            }
            ++idx;
        }
        // Prompt with its own id, "cont1", so the blink tween below can look it up by name.
        TextItem resumeLabel = new TextItem("cont1", "pressFireResume");
        resumeLabel.setAutoPos(false);
        resumeLabel.setSize(FontManager.getInstance().getTextWidth(resumeLabel.getFontName()), FontManager.getInstance().getTextHeight(resumeLabel.getFontName()));
        resumeLabel.setPosition(this.width / 2 - FontManager.getInstance().getTextWidth(resumeLabel.getFontName()) / 2, this.height - FontManager.getInstance().getTextHeight(resumeLabel.getFontName()) - 3);
        resumeLabel.setTextColor(-1);
        resumeLabel.setAlignment(0);
        this.addComponent(resumeLabel);
        Tween blink1 = new Tween("contLabelblink", this.getComponent("cont1"), 9, new int[]{1});
        blink1.setRange(0, 1000);
        blink1.setEnabled(true);
        TweenManager.getInstance().setRunning(true);
        TweenManager.getInstance().setPeriod(1500);
        TweenManager.getInstance().addTween(blink1);
        this.addComponent(bgImage);
    }

    /**
     * Decides what follows a finished level. The demo notice takes precedence, then a set-unlock
     * notice, otherwise the achievement list.
     */
    private void checkCompletion() {
        FontManager.getInstance().setFontSize(0);
        boolean newLevelUnlocked = false;
        int unlockedLevel = 0;
        int idx = 0;
        while (idx < GameData.getItemCount()) {
            // Matches an item whose price equals the current level and whose count is at least
            // that level, while the current level's session status is 0. The status test does not
            // depend on idx. When several items match, the last one gives unlockedLevel = idx + 1.
            // Example: current level 3, item 1 with price 3 and count 5, session status 0 → "SET
            // 2".
            if (GameData.getItem(idx).getPrice() <= GameProgress.getInstance().getCurrentLevel() && GameData.getItem(idx).getCount() >= GameProgress.getInstance().getCurrentLevel() && GameData.getItem(idx).getPrice() == GameProgress.getInstance().getCurrentLevel() && GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).getStatus() == 0) {
                newLevelUnlocked = true;
                unlockShown = true;
                unlockedLevel = idx + 1;
            }
            ++idx;
        }
        // When the configured level key is "d" and the current level exceeds item 0's count, the
        // demo notice replaces any unlock found above. unlockShown is cleared so that the next key
        // press goes to the main menu.
        if (GameData.getItem(0).getCount() < GameProgress.getInstance().getCurrentLevel() && "d".equals(GameConfig.getLevelKey())) {
            this.clear();
            this.demoEnded = true;
            unlockShown = false;
            Panel panel = new Panel();
            panel.setLayoutType(7);
            this.setLayout(panel);
            this.setFocusedId("kronika");
            ImageSprite bgImage = new ImageSprite("bg", "/res/framework/images/youwin.png");
            bgImage.setAutoPos(false);
            bgImage.setPosition((this.width - bgImage.getWidth()) / 2, (this.height - bgImage.getHeight()) / 2);
            bgImage.setBorderColor(-1);
            bgImage.setAnchor(0);
            TextItem congLabel = new TextItem("cont4", "cong");
            congLabel.setText("YOU COMPLETED DEMO VERSION.", false);
            congLabel.setAutoPos(false);
            congLabel.setSize(this.width, 2 * FontManager.getInstance().getTextHeight(congLabel.getFontName()));
            congLabel.setPosition(3, this.height - FontManager.getInstance().getTextHeight(congLabel.getFontName()) * 5);
            congLabel.setTextColor(-1);
            congLabel.setAlignment(0);
            this.addComponent(congLabel);
            this.addComponent(bgImage);
        } else if (newLevelUnlocked) {
            this.clear();
            Panel panel = new Panel();
            panel.setLayoutType(7);
            this.setLayout(panel);
            this.setFocusedId("kronika");
            ImageSprite bgImage = new ImageSprite("bg", "/res/framework/images/youwin.png");
            bgImage.setAutoPos(false);
            bgImage.setPosition((this.width - bgImage.getWidth()) / 2, (this.height - bgImage.getHeight()) / 2);
            bgImage.setBorderColor(-1);
            bgImage.setAnchor(0);
            TextItem congLabel = new TextItem("cont4", "cong");
            congLabel.setText("YOU JUST UNLOCKED SET " + unlockedLevel, false);
            congLabel.setAutoPos(false);
            congLabel.setSize(this.width, 2 * FontManager.getInstance().getTextHeight(congLabel.getFontName()));
            congLabel.setPosition(5, this.height - FontManager.getInstance().getTextHeight(congLabel.getFontName()) * 5);
            congLabel.setTextColor(-1);
            congLabel.setAlignment(0);
            this.addComponent(congLabel);
            this.addComponent(bgImage);
        } else {
            this.showIntro();
        }
    }

    // Looks the key up among the scene's sprites first, then among its entities.
    public static int lookupValue(String key) {
        // "percentage" returns 10 without searching the scene. Otherwise the first matching name
        // wins, and 0 comes back both for no match and for a stored value of 0. Every element is
        // cast to Wanderer or Hazard.
        if ("percentage".equals(key)) {
            return 10;
        }
        SceneManager.getInstance();
        Vector sprites = SceneManager.getSprites();
        for (int idx = 0; idx < sprites.size(); idx++) {
            if (((Wanderer) sprites.elementAt(idx)).getName().equals(key)) {
                return ((Wanderer) sprites.elementAt(idx)).getValue();
            }
        }
        SceneManager.getInstance();
        Vector entities = SceneManager.getEntities();
        for (int idx = 0; idx < entities.size(); idx++) {
            if (((Hazard) entities.elementAt(idx)).getMessage().equals(key)) {
                return ((Hazard) entities.elementAt(idx)).getValue();
            }
        }
        return 0;
    }

    /**
     * Rebuilds the screen for the current mode. actionPending and levelActive are reset first, and
     * the current level's achievements are reloaded before any branch, so every builder sees the
     * current data.
     */
    public final void focusPrevious() {
        actionPending = false;
        levelActive = true;
        this.collectedItems = GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getAchievements();
        if (this.mode2 == 1) {
            this.clear();
            FontManager.getInstance().setFontSize(0);
            this.setFocusedId("kronika");
            ImageSprite bgImage = new ImageSprite("bg", this.backgroundPath);
            bgImage.setAutoPos(false);
            bgImage.setPosition((this.width - bgImage.getWidth()) / 2, (this.height - bgImage.getHeight()) / 2);
            bgImage.setBorderColor(-1);
            bgImage.setAnchor(0);
            // The panel spans the full width and starts a quarter of the way down: a 320 px screen
            // gives y 80 and height 106.
            int pX = 0;
            int pY = this.height / 4;
            int pW = this.width;
            int pH = this.height / 3;
            Panel panel = new Panel();
            panel.setLayoutType(7);
            panel.setBounds(pX, pY, pW, pH);
            this.setLayout(panel);
            TextItem uTitle = new TextItem("ToDoLabel", "LEVEL END");
            uTitle.setText("LEVEL COMPLETED", false);
            uTitle.setBorderColor(-1);
            uTitle.setAlignment(0);
            uTitle.setTextColor(-1);
            this.addComponent(uTitle);
            SceneManager.getInstance();
            // The scene's current object is cast to Agent; its time bonus is listed only when it
            // is positive.
            Agent agent = (Agent) SceneManager.getCurrent();
            TextItem scoreItem = new TextItem("totScore", "Score");
            // Score text comes from LevelCanvas.computeScore, evaluated as the card is built.
            scoreItem.setText("Score: " + LevelCanvas.computeScore(), false);
            scoreItem.setTextColor(-1);
            scoreItem.setAlignment(0);
            this.addComponent(scoreItem);
            if (agent.getBonus() > 0) {
                TextItem timeItem = new TextItem("time", "Time");
                timeItem.setText("Time Bonus: " + agent.getBonus(), false);
                timeItem.setTextColor(-1);
                timeItem.setAlignment(0);
                this.addComponent(timeItem);
            }
            TextItem pressContLabel = new TextItem("cont2", "pressFireCont");
            pressContLabel.setAutoPos(false);
            pressContLabel.setSize(FontManager.getInstance().getTextWidth(pressContLabel.getFontName()), FontManager.getInstance().getTextHeight(pressContLabel.getFontName()));
            pressContLabel.setPosition(this.width / 2 - FontManager.getInstance().getTextWidth(pressContLabel.getFontName()) / 2, this.height - FontManager.getInstance().getTextHeight(pressContLabel.getFontName()) - 3);
            pressContLabel.setTextColor(-1);
            pressContLabel.setAlignment(0);
            this.addComponent(pressContLabel);
            Tween blinkTween = new Tween("contLabelblink", this.getComponent("cont2"), 9, new int[]{1});
            blinkTween.setRange(0, 1000);
            blinkTween.setEnabled(true);
            TweenManager.getInstance().setRunning(true);
            TweenManager.getInstance().setPeriod(1500);
            TweenManager.getInstance().addTween(blinkTween);
            this.addComponent(bgImage);
        } else if (this.mode2 == 2) {
            this.clear();
            FontManager.getInstance().setFontSize(0);
            this.setFocusedId("kronika");
            ImageSprite bgImage = new ImageSprite("bg", this.backgroundPath);
            bgImage.setAutoPos(false);
            bgImage.setPosition((this.width - bgImage.getWidth()) / 2, (this.height - bgImage.getHeight()) / 2);
            bgImage.setBorderColor(-1);
            bgImage.setAnchor(0);
            int pX = 0;
            int pY = this.height / 4;
            int pW = this.width;
            int pH = this.height / 3;
            Panel panel = new Panel();
            panel.setLayoutType(7);
            panel.setBounds(pX, pY, pW, pH);
            this.setLayout(panel);
            TextItem uTitle = new TextItem("ToDoLabel", "LEVEL END");
            uTitle.setText("LEVEL FAILED", false);
            uTitle.setBorderColor(-1);
            uTitle.setAlignment(0);
            uTitle.setTextColor(-1);
            this.addComponent(uTitle);
            SceneManager.getInstance();
            Agent agent = (Agent) SceneManager.getCurrent();
            if (agent.getBonus() > 0) {
                TextItem timeItem = new TextItem("time", "Time");
                timeItem.setText("Time Bonus: " + agent.getBonus(), false);
                timeItem.setTextColor(-1);
                timeItem.setAlignment(0);
                this.addComponent(timeItem);
            }
            TextItem scoreItem = new TextItem("totScore", "Score");
            scoreItem.setText("Total Score: " + LevelCanvas.computeScore(), false);
            scoreItem.setTextColor(-1);
            scoreItem.setAlignment(0);
            this.addComponent(scoreItem);
            TextItem pressRestartLabel = new TextItem("cont3", "pressFireRestart");
            pressRestartLabel.setAutoPos(false);
            pressRestartLabel.setSize(FontManager.getInstance().getTextWidth(pressRestartLabel.getFontName()), FontManager.getInstance().getTextHeight(pressRestartLabel.getFontName()));
            pressRestartLabel.setPosition(this.width / 2 - FontManager.getInstance().getTextWidth(pressRestartLabel.getFontName()) / 2, this.height - FontManager.getInstance().getTextHeight(pressRestartLabel.getFontName()) - 3);
            pressRestartLabel.setTextColor(-1);
            pressRestartLabel.setAlignment(0);
            this.addComponent(pressRestartLabel);
            Tween blinkTween = new Tween("contLabelblink", this.getComponent("cont3"), 9, new int[]{1});
            blinkTween.setRange(0, 1000);
            blinkTween.setEnabled(true);
            TweenManager.getInstance().setRunning(true);
            TweenManager.getInstance().setPeriod(1500);
            TweenManager.getInstance().addTween(blinkTween);
            this.addComponent(bgImage);
        } else {
            // Mode 4 returns straight after the to-do table; mode 3 hands over to checkCompletion.
            if (this.mode2 == 4) {
                this.showTodoList();
                return;
            }
            if (this.mode2 == 3) {
                this.checkCompletion();
            }
        }
    }

    /**
     * Only clears levelActive; the screen itself is left as it is.
     */
    public static void scrollToFocus() {
        levelActive = false;
    }

    public static boolean isLevelActive() {
        return levelActive;
    }

    public static boolean isActionPending() {
        return actionPending;
    }

    public static void resetPending(boolean flag) {
        actionPending = false;
    }

    public static LevelScreen getInstance() {
        return instance;
    }

    /**
     * After base handling, only codes 205 and 225 act. A showing demo notice comes first, then an
     * unlock notice, and only then the mode command.
     */
    public final void handleKey(int keyCode) {
        super.handleKey(keyCode);
        switch (keyCode) {
            default: {
                return;
            }
            case 205:
            case 225: {
                if (this.demoEnded) {
                    ActionCommand menuReq = new ActionCommand(this, "OPENMENU", "mainmenuscreen");
                    menuReq.runAction();
                    this.demoEnded = false;
                    return;
                }
                if (unlockShown) {
                    unlockShown = false;
                    this.showIntro();
                    return;
                }
                // Both flags change before the mode is examined, so they are set even for modes
                // that run no command.
                actionPending = true;
                levelActive = false;
                if (this.mode2 == 1) {
                    // On the last level (index totalLevels - 1) the win screen opens; otherwise
                    // the next level is selected. With 10 levels, current level 9 opens
                    // "youwinscreen".
                    if (GameProgress.getInstance().getCurrentLevel() == GameProgress.getInstance().getTotalLevels() - 1) {
                        ActionCommand winCmd = new ActionCommand(this, "OPENMENU", "youwinscreen");
                        winCmd.runAction();
                        return;
                    }
                    ActionCommand nextCmd = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                    nextCmd.runAction();
                    return;
                }
                // Mode 4 runs no command, but actionPending has already been set.
                if (this.mode2 == 4) return;
                if (this.mode2 == 2) {
                    // Mode 2 restarts the level; the command carries no argument.
                    ActionCommand restartCmd = new ActionCommand(this, "RESTARTLEVEL", null);
                    restartCmd.runAction();
                    return;
                }
                int mode2 = this.mode2;
            }
        }
    }

    /**
     * Any click, after base handling, acts like key code 205 and so advances the screen.
     */
    public final void clickAt(int x, int y) {
        super.clickAt(x, y);
        this.handleKey(205);
    }

    /**
     * Removes the blink tween and stops the tween manager before the base class empties the
     * screen. Builders that want blinking turn the manager back on, so tweens do not pile up
     * across rebuilds.
     */
    public final void clear() {
        TweenManager.getInstance().removeTween("contLabelblink");
        TweenManager.getInstance().setRunning(false);
        this.setScrollArea(false, 0, 0);
        super.clear();
    }
}
