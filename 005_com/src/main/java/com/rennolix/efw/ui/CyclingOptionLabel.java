package com.rennolix.efw.ui;

import unnamed.Drawable;
import unnamed.Localizer;

/**
 * Shows the prefix followed by the selected option. Any setVisible call moves the selection on.
 */
public final class CyclingOptionLabel extends Label{
	private String[] options;
	private String[] optionValues;
	private int selectedIndex;
	private String prefix;
	private String value;
	
	/**
	 * Creates the label 
	 * 
	 * @param key
	 *            the style name of the component      
	 * 
	 **/
	public CyclingOptionLabel(String key) {
		super(key);
	}
	
	/** returns the selected index of the option */
	public final int getSelectedIndex(){
		return selectedIndex;
	}

	/** sets the current index */
	public final void setSelectedIndex(int index){
		selectedIndex = index;
		setText(prefix);
	}
	
	/** returns the selected value (not the label) */
	public final String getValue() {
		return value;
	}
	
	/**
	 * sets text of the label
	 * 
	 * @param text
	 *            the label text to be set
	 **/
	public final void setText(String text){
		prefix = text;
		// setOptions must run before the first setText, and selectedIndex must lie within the
		// options. setSelectedIndex does not check it.
		super.setText(prefix + " " + options[selectedIndex]);
		// The width shrinks to the clipped text width when that width is known and smaller.
		if(clippedWidth < width && clippedWidth != 0)
			setSize(clippedWidth, height);
	}

	/** 
	 * sets the text as a localized message from given key
	 * @param text the key to get the value from the localizer
	 */
	public final void setLocalizedText(String text, boolean textIsKey) {
		if (textIsKey) {
			// value records the key only here. Plain text keeps the previous value.
			value = text;
			setText(Localizer.get(value));
		} else
			setText(text);
	}
	
	/** the actual setting method to set options; the options are always localized */
	public final void setOptions(String[] values, boolean translate) {
		// optionValues keep the raw keys and options hold their localized labels.
		this.optionValues = values;
		options = new String[optionValues.length];
		for(int i=0; i<values.length; i++){
			options[i] = Localizer.get(optionValues[i]);
		}
		
		setText(prefix);
	}
	
	/** returns the optionValues */
	public final String[] getOptionValues() {
		return optionValues;
	}
	
	/** cycles to the next option */
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		// The index wraps around: with 3 options, index 2 becomes 0. The argument has no effect on
		// this.
		selectedIndex++;
		selectedIndex %= options.length;
		if(options != null){
			setText(prefix);
			if (listener != null)
				listener.fireFourth();
		}
		else{
			setLeftIcon2((Drawable) ((Object[]) null)[selectedIndex]);
		}
	}
}
