package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.LocalizationSupport;

public class OptionButton extends Button
{
	private String[] values;
	private String[] valuesKeys;
	private int selectedValueIndex;
	private String plainText;
	private String plainTextKey;
	private EFLiteSprite[] selectedValues;


	/**
     * Constructs a button with the given text.
     *
     * @param plainText the text for the OptionButton
	 * @param values the selectable values
     */
	public OptionButton(String id, String plainText, String[] values)
	{
		// values must be set before setText, because the shown text appends the selected value.
		super(id);
		this.plainText = plainText;
		this.values = values;
		setText(plainText);
	}

    /**
     * values stays null here, so setValues must be called before any setText or focus change.
     */
    public OptionButton(String id)
    {
        super(id);
    }
	
	  /**
     * Returns the currently selected index of the values array
     *
     * @return The index of the currently selected text can be found in the
	 * values array.
     */
	public int getSelectedValueIndex()
	{
		return selectedValueIndex;
	}
	
	/**
     * Changes the currently selected index of the values array
     *
     * @param selectedValueIndex The new index of the currently selected text
     */
	public void setSelectedValueIndex(int selectedValueIndex)
	{
		// The index is not range-checked, and the text is rebuilt with the new value. For example,
		// "Sound" with values {"On","Off"} and index 1 shows "Sound Off".
		this.selectedValueIndex = selectedValueIndex;
		setText(plainText);
	}
	
	public String getPlainTextKey()
	{
		return plainTextKey;
	}
	
	/**
     * Sets the plain text, shown followed by the currently selected value
     *
     * @param newText
     */
    public void setText(String newText)
    {
		this.plainText = newText;
        // Requires values to be non-null and selectedValueIndex to be within its bounds.
        super.setText(plainText + " " + values[selectedValueIndex]);
    }
	
	 /**
     * Sets the plain text, optionally looking it up as a language pack key
     */
	public void setText(String fgText, boolean translateKey)
	{
		if(translateKey)
        {
			this.plainTextKey = fgText;
			setText(LocalizationSupport.getMessage(plainTextKey));
		}
		else
        {
            setText(fgText);
        }
	}
	
	 /**
     * Returns the string array representing the values of the OptionButton
     *
     * @return The values of the Button.
     */
	public String[] getValues()
	{
		return values;
	}
	
	/**
     * Sets the values and refreshes the text
     *
     * @param values the new values
     */
	private void setValues(String[] values)
	{
		this.values = values;
		setText(plainText);
	}
	
	/**
	 * Sets the values, optionally looking them up as language pack keys
	 * @param localizationsupport
	 */
	public void setValues(String[] values, boolean localizationsupport)
	{
		if(localizationsupport)
		{
			// The keys are kept, and each key is replaced by its localized message before being
			// shown.
			valuesKeys = values;
			String[] newValues = new String[valuesKeys.length];
			for(int i=0;i<values.length;i++)
			{
				newValues[i] = LocalizationSupport.getMessage(valuesKeys[i]);
			}
			setValues(newValues);
		}
		else
		{
			setValues(values);
		}
	}
	
	 /**
     * Returns the graphic that represents the values of the OptionButton
     *
     * @return the graphic that represents the values of the OptionButton
     */
	public EFLiteSprite[] getEFLiteSpriteValues()
	{
		return selectedValues;
	}
	
	/**
     * Sets the Graphic that represents the values of the OptionButton
     *
     * @param selectedValues Graphic that represents the value that fits into an indexOf value
     */
	public void setEFLiteSpriteValues(EFLiteSprite[] selectedValues)
	{
		this.selectedValues = selectedValues;
	}
	
	 /**
     * Returns the string array of the values that is set via its language
     *  pack key
     * @return The string array of the values
     */
	public String[] getValuesKeys()
	{
		return valuesKeys;
	}
	
	 /**
     * {@inheritDoc}
     */
	public void setFocused(boolean on)
	{
		// Every focus change, whether gaining or losing focus, advances to the next value.
		super.setFocused(on);
		actionPerformed();
	}
	
	/**
     * Advances to the next value
     */
	private void actionPerformed()
	{
		if (getEFLiteSpriteValues() == null)
		{
			//set next value
			selectedValueIndex = ++selectedValueIndex % values.length;
			setText(plainText);

			if(actionListener != null)
            {
				// fires the onValueChange method in the ActionListener
                actionListener.onValueChange(values[selectedValueIndex]);          
			}
		}
		else
		{
			//set new selected Value
			selectedValueIndex = ++selectedValueIndex % selectedValues.length;
			//Set the specific image to the OptionButton
			setSelectedBg(getEFLiteSpriteValues()[selectedValueIndex]);

			if(actionListener != null)
            {
                actionListener.onValueChange(values[selectedValueIndex]);         
			}
		}
	}
}
