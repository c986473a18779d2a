/*
 * Reads the game definition XML from the jar into static game state. The constructor opens a fixed
 * resource, steps onto the root element and hands the parser to parseLevels, which walks the tree
 * with nested nextTag loops. A player element configures GameConfig. Each set element yields Level
 * objects filled from timer, layer, object and achievement data, each added to GameData as soon as
 * its element closes, then one Item that records the set's description and the index range of its
 * levels.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public final class LevelLoader {
 /**
  * Number of set elements parsed, raised once per set.
  */
 private int count = 0;
 /**
  * GameData index of the first level of the set being parsed, taken before that set's levels are
  * added.
  */
 private int currentLevelId = 0;
 /**
  * Text of the latest description element; it is never reset, so a set without a description gets
  * the previous set's text in its Item.
  */
 private String description = null;

 public LevelLoader() throws IOException, XmlPullParserException {
  KXmlParser reader = new KXmlParser();
  // InputStreamReader is built without a charset, so the file is decoded with the platform default
  // encoding.
  InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/res/game/tools/gameDefine.xml"));
  try {
   reader.setInput(in);
   // Advance once here; parseLevels then calls nextTag() itself for each child until it returns END_TAG.
   reader.nextTag();
   parseLevels(reader);
  } finally {
   // The stream is closed even when parsing throws.
   in.close();
  }
 }

 /**
  * Every loop below runs until nextTag() returns END_TAG, so each loop consumes only its own element's
  * children. A "player" child fills GameConfig; a "set" child adds its levels to GameData and then
  * one Item covering them.
  */
 private void parseLevels(KXmlParser xml) throws IOException, XmlPullParserException {
  while (xml.nextTag() != KXmlParser.END_TAG) {
   String tagName;
   if ((tagName = xml.getName()).equals("player")) {
    int wave = 0;
    int total = 0;
    while (xml.nextTag() != KXmlParser.END_TAG) {
     String tagName2 = xml.getName();
     if (tagName2.equals("hp")) {
      // hp goes to wave and hpFreq to total; a missing tag leaves the value at 0.
      wave = Integer.parseInt(xml.nextText());
     }
     if (tagName2.equals("hpFreq")) {
      total = Integer.parseInt(xml.nextText());
     }
    }
    GameConfig.setWave(wave);
    GameConfig.setTotal(total);
    GameConfig.setLevelName("/res/game/images/farmerDown.png");
    // The middle column index passes through Grid.toScreenX, and the last row index through
    // Grid.toScreenY on the next line; with 11 columns the middle is column 5.
    GameConfig.setLeftCount(Grid.toScreenX(Grid.getColumnCount() / 2));
    GameConfig.setRightCount(Grid.toScreenY(Grid.getRowCount() - 1));
    GameConfig.setMaxB(21);
    GameConfig.setMaxA(21);
   }
   // After the player loop the parser sits on player's end tag, so the name read here is still
   // "player" and the set branch is skipped for it.
   tagName = xml.getName();
   // Set for every root child, but only read by the set branch.
   this.currentLevelId = GameData.getLevelCount();
   if (tagName.equals("set")) {
    int par = 0;
    int rows = 0;
    int velMin = 0;
    int velMax = 0;
    String title = null;
    String hint = null;
    while (xml.nextTag() != KXmlParser.END_TAG) {
     if ((tagName = xml.getName()).equals("description")) {
      this.description = xml.nextText();
     }
     if ((tagName = xml.getName()).equals("level")) {
      Level level = new Level(0);
      while (xml.nextTag() != KXmlParser.END_TAG) {
       if ((tagName = xml.getName()).equals("timer")) {
        int seq = 0;
        while (xml.nextTag() != KXmlParser.END_TAG) {
         if ((tagName = xml.getName()).equals("duration")) {
          seq = Integer.parseInt(xml.nextText());
         }
        }
        // seq takes the last duration in the timer, or 0 if there is none.
        level.seq = seq;
       }
       // layer values start over for every child of the level
       title = null;
       par = 0;
       rows = 0;
       if ((tagName = xml.getName()).equals("images")) {
        while (xml.nextTag() != KXmlParser.END_TAG) {
         if ((tagName = xml.getName()).equals("foreLayer")) {
          while (xml.nextTag() != KXmlParser.END_TAG) {
           if ((tagName = xml.getName()).equals("path")) {
            title = xml.nextText();
           }
           if (tagName.equals("tileWidth")) {
            par = Integer.parseInt(xml.nextText());
           }
           if (tagName.equals("tileHeight")) {
            rows = Integer.parseInt(xml.nextText());
           }
          }
          level.title = title;
          level.par = par;
          level.rows = rows;
         }
         if (tagName.equals("backLayer")) {
          while (xml.nextTag() != KXmlParser.END_TAG) {
           if ((tagName = xml.getName()).equals("path")) {
            title = xml.nextText();
           }
           if (tagName.equals("tileWidth")) {
            par = Integer.parseInt(xml.nextText());
           }
           if (tagName.equals("tileHeight")) {
            rows = Integer.parseInt(xml.nextText());
           }
          }
          // backLayer fills description, columns and difficulty instead of the foreLayer fields.
          level.description = title;
          level.columns = par;
          level.difficulty = rows;
         }
         if (tagName.equals("fenceLayer")) {
          while (xml.nextTag() != KXmlParser.END_TAG) {
           if ((tagName = xml.getName()).equals("path")) {
            title = xml.nextText();
           }
           if (tagName.equals("tileWidth")) {
            par = Integer.parseInt(xml.nextText());
           }
           if (tagName.equals("tileHeight")) {
            rows = Integer.parseInt(xml.nextText());
           }
          }
          // Only the fence path is stored, in level.hint.
          level.hint = title;
         }
        }
       }
       // Each child of the level is tested against timer, images, objects and achievements in
       // turn; since the parser is then on that child's end tag, getName still returns the child's
       // name and only its own branch matches.
       if ((tagName = xml.getName()).equals("objects")) {
        while (xml.nextTag() != KXmlParser.END_TAG) {
         if ((tagName = xml.getName()).equals("animals")) {
          tagName = xml.getName();
          par = velMin = velMax = 0;
          title = hint = null;
          if (tagName.equals("animals")) {
           while (xml.nextTag() != KXmlParser.END_TAG) {
            if ((tagName = xml.getName()).equals("animal")) {
             while (xml.nextTag() != KXmlParser.END_TAG) {
              if ((tagName = xml.getName()).equals("type")) {
               hint = xml.nextText();
              }
              if (tagName.equals("count")) {
               par = Integer.parseInt(xml.nextText());
              }
              if (tagName.equals("vel")) {
               velMin = Integer.parseInt(xml.nextText());
              }
              if (tagName.equals("score")) {
               velMax = Integer.parseInt(xml.nextText());
              }
             }
            }
            // The copies are added after each child of animals closes, using the type, count, vel
            // and score read so far. Each listed type gets its own fixed size arguments; a type
            // not listed adds nothing.
            for (int i = 0; i < par; i += 1) {
             String img;
             if ((img = hint).equals("cow")) {
              level.addEntry(img, velMin, velMax, 28, 28, 41, 26);
             }
             else if (img.equals("sheep") || img.equals("fish")) {
              level.addEntry(img, velMin, velMax, 20, 20, 23, 20);
             }
             else if (img.equals("bear")) {
              level.addEntry(img, velMin, velMax, 30, 30, 35, 30);
             }
             else if (img.equals("bee")) {
              level.addEntry(img, velMin, velMax, 24, 24, 24, 24);
             }
             else if (img.equals("crow")) {
              level.addEntry(img, velMin, velMax, 15, 10, 24, 30);
             }
             else if (img.equals("pig")) {
              level.addEntry(img, velMin, velMax, 24, 24, 38, 24);
             }
            }
           }
          }
          // Moves on to the next child of objects without testing it against plants or obstacles.
          continue;
         }
         // Here title is the path, hint the type, par the count, velMin and velMax the frame size,
         // and rows the score. Each plant adds par Objectives to level.goals.
         if (tagName.equals("plants")) {
          tagName = xml.getName();
          title = hint = null;
          rows = par = velMax = velMin = 0;
          if (tagName.equals("plants")) {
           while (xml.nextTag() != KXmlParser.END_TAG) {
            if ((tagName = xml.getName()).equals("plant")) {
             while (xml.nextTag() != KXmlParser.END_TAG) {
              if ((tagName = xml.getName()).equals("path")) {
               title = xml.nextText();
              }
              if (tagName.equals("type")) {
               hint = xml.nextText();
              }
              if (tagName.equals("count")) {
               par = Integer.parseInt(xml.nextText());
              }
              if (tagName.equals("frameWidth")) {
               velMin = Integer.parseInt(xml.nextText());
              }
              if (tagName.equals("frameHeight")) {
               velMax = Integer.parseInt(xml.nextText());
              }
              if (tagName.equals("score")) {
               rows = Integer.parseInt(xml.nextText());
              }
             }
            }
            for (int i = 0; i < par; i += 1) {
             Objective goal;
             (goal = new Objective(level)).title = title;
             goal.cost = velMin;
             goal.level = velMax;
             goal.hint = hint;
             goal.count = rows;
             level.goals.addElement(goal);
            }
           }
          }
          continue;
         }
         if (tagName.equals("obstacles")) {
          tagName = xml.getName();
          title = null;
          velMin = par = velMax = 0;
          if (tagName.equals("obstacles")) {
           while (xml.nextTag() != KXmlParser.END_TAG) {
            if ((tagName = xml.getName()).equals("obstacle")) {
             while (xml.nextTag() != KXmlParser.END_TAG) {
              if ((tagName = xml.getName()).equals("path")) {
               title = xml.nextText();
              }
              if (tagName.equals("count")) {
               par = Integer.parseInt(xml.nextText());
              }
              if (tagName.equals("frameWidth")) {
               velMin = Integer.parseInt(xml.nextText());
              }
              if (tagName.equals("frameHeight")) {
               velMax = Integer.parseInt(xml.nextText());
              }
             }
            }
            // Each obstacle adds count Rewards, with name from path, value from frameWidth and
            // count from frameHeight.
            for (int i = 0; i < par; i += 1) {
             Reward goal;
             (goal = new Reward(level)).name = title;
             goal.value = velMin;
             goal.count = velMax;
             level.rewards.addElement(goal);
            }
           }
          }
         }
        }
       }
       tagName = xml.getName();
       title = hint = null;
       par = 0;
       boolean neg = false;
       if (tagName.equals("achievements")) {
        while (xml.nextTag() != KXmlParser.END_TAG) {
         if ((tagName = xml.getName()).equals("achievement")) {
          // Only par and neg start over for each achievement; title and hint keep the last value
          // read.
          par = 0;
          neg = false;
          while (xml.nextTag() != KXmlParser.END_TAG) {
           if ((tagName = xml.getName()).equals("text")) {
            title = xml.nextText();
           }
           if (tagName.equals("type")) {
            hint = xml.nextText();
           }
           if (tagName.equals("count")) {
            par = Integer.parseInt(xml.nextText());
           }
           if (tagName.equals("neg")) {
            // neg is true only when the text is exactly "true"; any other text gives false.
            if (xml.nextText().equals("true") == true) {
             neg = true;
            }
            else {
             neg = false;
            }
           }
          }
         }
         // The Achievement is built after each child of achievements closes, from the values read
         // so far.
         Achievement achievement = new Achievement(title, hint, par, neg);
         level.achievements.addElement(achievement);
         // stars counts the achievements not marked neg; for example, three achievements with one
         // neg give 2 stars.
         if (neg == false) {
          level.stars += 1;
         }
        }
       }
      }
      // The level is stored as soon as its element closes, so its index is one past the previous
      // level's.
      GameData.addLevel(level);
     }
    }
    // The Item covers levels currentLevelId through the last added, inclusive: with 3 levels
    // stored before and 4 in this set, it spans 3 to 6.
    GameData.addItem(new Item(this.description, this.currentLevelId, GameData.getLevelCount() - 1));
    this.count += 1;
   }
  }
 }
}
