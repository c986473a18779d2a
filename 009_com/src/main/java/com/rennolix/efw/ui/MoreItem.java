package com.rennolix.efw.ui;

import unnamed.KeyMapperProvider;

/**
 * A label item that shows "..." while paused.
 */
public final class MoreItem extends LabelItem {

    private boolean expanded;
    private String text;

    public MoreItem(String text) {
        super(text);
    }

    public final String getText2() {
        return text;
    }

    public final void setText2(String text) {
        this.text = text;
    }

    /**
     * Pausing replaces the label with "...". Unpausing does not bring back the old text.
     */
    public final void setPaused(boolean paused) {
        if (paused) {
            setText("...");
        }
        expanded = paused;
    }

    public final boolean isPaused() {
        return expanded;
    }

    /**
     * Any key clears the paused state, shows that key's name and then fires the type-1 event.
     */
    public final void setVolume(int keyAction) {
        expanded = false;
        setText(KeyMapperProvider.getInstance().getKeyMapper().getKeyName(keyAction));
        if (listener != null) {
            listener.fireType1();
        }
    }
}
