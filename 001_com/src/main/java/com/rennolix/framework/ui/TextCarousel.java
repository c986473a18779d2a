/*
 * Button that cycles through a list of translated options. Its label reads the base text, a space
 * and the current option. setOptions translates each key through LanguageManager, and setTextKey
 * sets the translated base text. Each activation advances the index with wrap-around, refreshes
 * the label and runs the listener. setOptions must be called before setText, setIndex, setTextKey
 * or activate, because each one reads texts[index].
 */
package com.rennolix.framework.ui;

import unnamed.SpriteSheet;
import unnamed.LanguageManager;

public final class TextCarousel extends Button {

  private String texts[];

  private String options[];

  private int index;

  /**
   * The base text is kept apart from the shown label so that each refresh can rebuild the label
   * with the current option.
   */
  private String text;

  private String label;

  public TextCarousel(String name) {
    super(name);
    index = 0;
  }

  public final int getIndex() {
    return index;
  }

  public final void setIndex(int index) {
    // No range check is made here; an index outside texts throws ArrayIndexOutOfBoundsException in
    // setText.
    this.index = index;
    setText(text);
  }

  public final String getLabel() {
    return label;
  }

  public final void setText(String text) {
    this.text = text;
    // Base "Sound" with options On and Off at index 1 shows "Sound Off". A base text that was
    // never set is rendered as null, e.g. "null Off".
    super.setText(this.text + " " + texts[index]);
    // The button shrinks to scrollPosition only when that value is positive and smaller than the
    // current width.
    if (scrollPosition < width && scrollPosition != 0) {
      setSize(scrollPosition, height);
    }
  }

  public final void setTextKey(String label, boolean localize) {
    this.label = label;
    setText(LanguageManager.translate(this.label));
  }

  public final String[] getTexts() {
    return texts;
  }

  /**
   * The index is kept, so a new list shorter than the current index makes the setText below throw.
   */
  public final void setOptions(String[] texts, boolean localize) {
    this.options = texts;
    String[] res = new String[this.options.length];
    for (int i = 0; i < options.length; i++) {
      res[i] = LanguageManager.translate(this.options[i]);
    }
    texts = res;
    this.texts = texts;
    setText(text);
  }

  public final String[] getOptions() {
    return options;
  }

  public final void activate(boolean pressed) {
    super.activate(pressed);
    // With two options, index 1 becomes (1+1)%2 = 0, so presses alternate between them.
    index = (index + 1) % texts.length;
    if (texts != null) {
      setText(this.text);
      if (listener != null) {
        listener.run();
      }
    } else {
      SpriteSheet images[] = null;
      this.foreground = images[index];
    }
  }
}
