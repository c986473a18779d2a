package unnamed;

import java.util.Vector;

/**
 * Represents a single level in the game.
 */
public final class Level {
   /**
    * Fields are package-private and assigned directly by code in this package. The getters only
    * read them.
    */
   int par;
   int rows;
   int columns;
   String title;
   int difficulty;
   String description;
   String hint;
   private Vector entries;
   Vector goals;
   Vector achievements;
   Vector rewards;
   private int levelNumber;
   int seq;
   int stars;

   /**
    * All four lists start empty and are never null after construction. stars starts at 0.
    */
   public Level(int levelNumber) {
      stars = 0;
      this.levelNumber = levelNumber;
      this.entries = new Vector();
      this.goals = new Vector();
      this.achievements = new Vector();
      this.rewards = new Vector();
   }

   /**
    * @return the description
    */
   public String getDescription() {
      return this.description;
   }

   /**
    * @return the difficulty
    */
   public int getDifficulty() {
      return this.difficulty;
   }

   /**
    * @return the columns
    */
   public int getColumns() {
      return this.columns;
   }

   /**
    * @return the title
    */
   public String getTitle() {
      return this.title;
   }

   /**
    * @return the rows
    */
   public int getRows() {
      return this.rows;
   }

   /**
    * @return the par
    */
   public int getPar() {
      return this.par;
   }

   /**
    * @return the hint text
    */
   public String getHint() {
      return this.hint;
   }

   /**
    * Adds a new entry to the level.
    *
    * @param label entry label
    * @param speed speed on each axis
    * @param value how much the wanderer is worth
    * @param width frame width
    * @param height frame height
    * @param tamedWidth frame width once tamed
    * @param tamedHeight frame height once tamed
    */
   public void addEntry(String label, int speed, int value, int width, int height, int tamedWidth, int tamedHeight) {
      // Entries are appended, so getEntries keeps the order of addEntry calls.
      LevelEntry entry = new LevelEntry(this);
      entry.label = label;
      entry.speed = speed;
      entry.value = value;
      entry.width = width;
      entry.height = height;
      entry.tamedWidth = tamedWidth;
      entry.tamedHeight = tamedHeight;
      this.entries.addElement(entry);
   }

   /**
    * @return the entries
    */
   public Vector getEntries() {
      // The getters return the live vectors, not copies. Changes made by callers change this
      // level.
      return this.entries;
   }

   /**
    * @return the goals
    */
   public Vector getGoals() {
      return this.goals;
   }

   /**
    * @return rewards
    */
   public Vector getRewards() {
      return this.rewards;
   }

   /**
    * Returns the achievement list for this level.
    *
    * @return achievement list
    */
   public Vector getAchievements() {
      return this.achievements;
   }

   public int getSeq() {
      return this.seq;
   }

   /**
    * Resets all achievements in this level.
    */
   public void resetAchievements() {
      // Every element must be an Achievement, or the cast throws ClassCastException.
      for (int i = 0; i < this.achievements.size(); i++) {
         ((Achievement)this.achievements.elementAt(i)).reset();
      }
   }

   /**
    * Returns a debug string describing the level achievements.
    *
    * @return level description
    */
   public String toString() {
      // One line per achievement, each prefixed with its index, after a "LEVEL n" header.
      String toString = new StringBuffer()
            .append("LEVEL ").append(this.levelNumber)
            .append(". Achievements: ").toString();
      for (int i = 0; i < this.achievements.size(); i++) {
         toString = toString + new StringBuffer()
               .append("\n").append(i)
               .append(": ").toString();
         toString = toString + ((Achievement)this.achievements.elementAt(i)).toString();
      }

      return toString;
   }

   /**
    * @return the stars
    */
   public int getStars() {
      return this.stars;
   }
}
