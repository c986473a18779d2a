package unnamed;

/**
 * A button that shows its text followed by the selected option; each press selects the next
 * option and tells the listener that the value changed. Options may be shown as images instead.
 */
public final class OptionButton extends MenuItem {

    private String[] choices;
    private String[] values;
    private int selectedIndex;
    private String plainText;
    private ImageRef[] optionImages;

    public OptionButton(String id) {
        super(id);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setText(plainText);
        if (optionImages != null) {
            setSelectedBackground(optionImages[index]);
        }
    }

    /**
     * The text shown before the selected option.
     */
    public void setText(String text) {
        plainText = text;
        super.setText(values == null ? text : (text == null ? "" : text + " ") + values[selectedIndex]);
    }

    /**
     * The option keys.
     */
    public String[] getChoices() {
        return choices;
    }

    /**
     * The options as shown.
     */
    public String[] getValues() {
        return values;
    }

    /**
     * With translate, the options are keys of the language bundle and their texts are shown.
     */
    public void setOptions(String[] options, boolean translate) {
        choices = options;
        values = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            values[i] = translate ? Localizer.translate(options[i]) : options[i];
        }
        setText(plainText);
    }

    public void setOptionImages(ImageRef[] images) {
        optionImages = images;
    }

    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        selectedIndex = (selectedIndex + 1) % (optionImages == null ? values.length : optionImages.length);
        setSelectedIndex(selectedIndex);
        if (listener != null) {
            listener.fireEnd();
        }
    }
}
