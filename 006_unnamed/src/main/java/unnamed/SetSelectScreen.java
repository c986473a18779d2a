/*
 * Builds and draws the level-set picker as a singleton screen. It holds a two-column panel, a
 * title label and a name label per GameData item, and an image MenuItem per item wired to a
 * SetButtonListener. It also holds one shared LOCKED label, left and right arrow hints and a
 * background image. buildLayout clears and recreates all components when the singleton is created
 * and on each focusPrevious call, so the set count is read from GameData at those moments. paint
 * places the lock label over the first button, fills the screen black and then calls the base
 * paint. focusPrevious sets the static built flag, and resetBuilt and scrollToFocus clear it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screen for picking a level set. Each set has an image button and
 * name labels; a "LOCKED" label belongs to the screen as well.
 */
public final class SetSelectScreen extends BaseScreen {
   /**
    * Created at class load, which builds the layout, so GameData and ImageCache must be ready
    * before the class is first used.
    */
   private static final SetSelectScreen instance = new SetSelectScreen();
   private static boolean built;
   private static int xcenter;
   private static int ycenter;

   private MenuItem[] setButtons;
   /**
    * Package-visible so that SetButtonListener can toggle its visibility.
    */
   final TextItem lockButton = new TextItem("lock", "LOCKED");

   private SetSelectScreen() {
      super("setScreen");
      this.buildLayout();
   }


   private void buildLayout() {
      // Clearing first keeps repeated builds from stacking duplicate components.
      this.clear();

      final ImageCache imageCache = ImageCache.getInstance();
      imageCache.loadImage("/res/game/images/set0.png");
      imageCache.loadImage("/res/game/images/set1.png");
      imageCache.loadImage("/res/game/images/set2.png");
      imageCache.loadImage("/res/game/images/set3.png");
      imageCache.loadImage("/res/game/images/set4.png");

      // Example for a 240 by 320 screen: the panel starts at (40, 26) and is 192 plus two text
      // heights tall.
      final int w = width / 6;
      final int h = height / 12;
      final int imgw = imageCache.getImage("/res/game/images/set0.png").getWidth() * 6;
      final int imgh = (height * 3) / 5 + 2 * FontManager.getInstance().getTextHeight("W");
      Panel panel = new Panel();
      panel.setColumns(2);
      panel.setBounds(w, h, imgw, imgh);
      this.setLayout(panel);

      // For a 240 by 320 screen this gives a scroll centre of (200, 256).
      xcenter = (5 * width) / 6;
      ycenter = (4 * height) / 5;
      this.setScrollArea(true, xcenter, ycenter);
      this.setFocusedId("kronika");

      ImageSprite background = new ImageSprite("bg", "/res/game/images/boardtall.png");
      background.setAutoPos(false);
      // Centres the background image on the screen.
      background.setPosition((width - background.getWidth()) / 2,
                             (height - background.getHeight()) / 2);
      background.setBorderColor(-1);
      background.setAnchor(0);



      // Title labels read HARVEST 1, HARVEST 2 and so on, with ids l0, l1 and so on.
      for (int i = 0; i < GameData.getItemCount(); i++) {
         TextItem setNameItem = new TextItem("l" + i,
                                             "SET ");
         setNameItem.setText("HARVEST " + (i + 1), false);
         setNameItem.setFontStyle(Font.STYLE_BOLD);
         setNameItem.setAnchor(-1);



         setNameItem.setAlignment(0);

         // The 1d forces floating-point division: a set0 width of 60 with three items gives 60 *
         // 4/3 = 80.
         setNameItem.setSize((int) (imageCache.getImage("/res/game/images/set0.png").getWidth() *
                             (1 + 1d / GameData.getItemCount())),
                             setNameItem.getHeight() * 2);

         this.addComponent(setNameItem);
      }

      lockButton.setAutoPos(false);
      lockButton.setAnchor(-1);
      lockButton.setAlignment(0);
      lockButton.setSize(FontManager.getInstance().getTextWidth(lockButton.getFontName()),
                         FontManager.getInstance().getTextHeight(lockButton.getFontName()));
      lockButton.setVisible(false);
      this.addComponent(lockButton);

      // Sized from the item count at build time; button i gets a listener for GameData item i.
      this.setButtons = new MenuItem[GameData.getItemCount()];

      for (int i = 0; i < GameData.getItemCount(); i++) {
         setButtons[i] = new MenuItem("set " + i);
         final ImageRef imgRef = new ImageRef("/res/game/images/set" + i + ".png");
         setButtons[i].setBackground(imgRef);
         setButtons[i].setSelectedBackground(imgRef);
         setButtons[i].setListener(new SetButtonListener(this, i));
         this.addComponent(setButtons[i]);
      }

      // name text
      for (int i = 0; i < GameData.getItemCount(); i++) {
         TextItem setNameItem = new TextItem("s" + i,
                                             "SET " + i);
         setNameItem.setText(GameData.getItem(i).getName(), false);
         setNameItem.setFontStyle(Font.STYLE_BOLD);
         setNameItem.setAnchor(-1);



         setNameItem.setAlignment(0);

         setNameItem.setSize((int) (imageCache.getImage("/res/game/images/set0.png").getWidth() *
                             (1 + 1d / GameData.getItemCount())),
                             setNameItem.getHeight() * 2);

         this.addComponent(setNameItem);
      }

      final ImageSprite arrowLeft = new ImageSprite("arrowl", "/res/game/images/arrow-left.png");
      arrowLeft.setAutoPos(false);
      // On a 240 by 320 screen the left arrow sits at (8, 106).
      arrowLeft.setPosition(width / 30, height / 3);
      arrowLeft.setAnchor(0);
      this.addComponent(arrowLeft);

      TextItem pressLeftKeyTextItem = new TextItem("pL", "pressLeft");
      pressLeftKeyTextItem.setText("press left", false);
      pressLeftKeyTextItem.setAutoPos(false);
      pressLeftKeyTextItem.setPosition(arrowLeft.getX(), height - FontManager.getInstance().getTextHeight(pressLeftKeyTextItem.getFontName()));
      pressLeftKeyTextItem.setAnchor(-1);
      pressLeftKeyTextItem.setAlignment(0);
      this.addComponent(pressLeftKeyTextItem);

      final ImageSprite arrowRight = new ImageSprite("arrowr", "/res/game/images/arrow-right.png");
      arrowRight.setAutoPos(false);
      // The right arrow's right edge lands at 29/30 of the width, mirroring the left arrow.
      arrowRight.setPosition((29 * width) / 30 - imageCache.getImage("/res/game/images/arrow-right.png").getWidth(),
                             height / 3);
      arrowRight.setAnchor(0);
      this.addComponent(arrowRight);

      TextItem pressRightKeyTextItem = new TextItem("pR", "pressRight");
      pressRightKeyTextItem.setText("press right", false);
      pressRightKeyTextItem.setAutoPos(false);
      pressRightKeyTextItem.setPosition(width - FontManager.getInstance().getTextWidth(pressRightKeyTextItem.getFontName()),
                                        height - FontManager.getInstance().getTextHeight(pressRightKeyTextItem.getFontName()));
      pressRightKeyTextItem.setAnchor(-1);
      pressRightKeyTextItem.setAlignment(0);
      this.addComponent(pressRightKeyTextItem);



      // Added last, so it is painted first, behind the other components.
      this.addComponent(background);
   }

   public final void paint(final Graphics g) {
      // Recomputed every frame from the first button's position, so at least one item must exist
      // or setButtons[0] fails.
      this.lockButton.setPosition(width / 2 - FontManager.getInstance().getTextWidth(this.lockButton.getFontName()) / 2,
                                  this.setButtons[0].getY() + this.setButtons[0].getHeight() / 2);

      FontManager.getInstance().setFontSize(0);
      FontManager.getInstance().setFont(FontManager.getInstance().getFont("kronika"));

      g.setColor(0, 0, 0);
      // Fills the whole screen black before the base class paints the components over it.
      g.fillRect(0, 0, width, height);

      super.paint(g);
   }

   static boolean confirmTransition(final boolean b) {
      return true;
   }

   /**
    * Sets built and rebuilds every component, including fresh button listeners.
    */
   public final void focusPrevious() {
      built = true;
      this.buildLayout();
   }

   /**
    * Clears built whatever the argument is and always returns false.
    */
   static boolean resetBuilt(final boolean built) {
      SetSelectScreen.built = false;

      return false;
   }

   public static void scrollToFocus() {
      built = false;
   }

   public static void setMuted(boolean muted) {
   }

   public static SetSelectScreen getInstance() {
      return instance;
   }

   public static boolean isBuilt() {
      return built;
   }
}
