package unnamed;

/**
 * A button that shows its text and the selected option; each press on fire selects the next
 * option and tells the owner of the change (event 4).
 */
public final class OptionButton extends Button {
    private String[] values;
    private String[] labels;
    private int selectedIndex;
    private String plainText = "";

    public OptionButton(String id) {
        super(id);
    }

    /**
     * The options are keys of the language bundle when localize is true.
     */
    public final void setOptions(String[] options, boolean localize) {
        values = options;
        labels = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            labels[i] = localize ? TextUtil.getText(options[i]) : options[i];
        }
        setText(plainText);
    }

    public final void setText(String text) {
        plainText = text;
        super.setText(values == null || values.length == 0 ? text : text + " " + labels[selectedIndex]);
    }

    public final String[] getValues() {
        return values;
    }

    public final String[] getLabels() {
        return labels;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        setText(plainText);
    }

    public final void onFocus(boolean state) {
        super.onFocus(state);
        if (state && values != null && values.length > 0) {
            setSelectedIndex((selectedIndex + 1) % values.length);
            if (owner != null) {
                owner.onEnemyDetected();
            }
        }
    }
}
