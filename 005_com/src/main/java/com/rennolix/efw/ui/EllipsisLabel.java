/*
 * A Label whose visible flag marks truncation instead. Turning the flag on shows "..." in place of
 * the label's text, and turning it off does not restore that text. A second text is stored
 * separately from the displayed one.
 */
package com.rennolix.efw.ui;

public final class EllipsisLabel extends Label {
    private boolean truncated;
    private String text;

    public EllipsisLabel(String name) {
        super(name);
    }

    public final String getText2() {
        return text;
    }

    public final void setText2(String text) {
        this.text = text;
    }

    public final void setVisible(boolean visible) {
        if (visible) {
            setText("...");
        }
        this.truncated = visible;
    }

    public final boolean isVisible() {
        return truncated;
    }

    /**
     * Any key clears the flag and fires fireFirst.
     */
    public final void handleKey(int key) {
        truncated = false;
        if (listener != null) {
            listener.fireFirst();
        }
    }
}
