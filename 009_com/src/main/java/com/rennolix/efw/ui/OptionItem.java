/*
 * Shows a caption followed by one of several choices, and steps to the next choice each time it is
 * activated. setOptions decodes the raw choices into options, and setText joins the caption, a
 * space and options[index] into the label text. setIndex, setRawText and setPaused all rebuild the
 * text through setText, so setOptions must run before any of them.
 */
package com.rennolix.efw.ui;

import unnamed.AnimatedSprite;
import unnamed.Language;

 /**
  * Option item
  * 
  */
 public final class OptionItem extends LabelItem 
 {
 	/**
 	 * Option index
 	 */
 	private int index;
 	
 	/**
 	 * 1st line
 	 */
 	private String text2;
 	
 	/**
 	 * String values
 	 */
 	private String[] options;
 	
 	/**
 	 * Long String values
 	 */
 	private String[] optionValues;
 	
 	/**
 	 * Raw text value
 	 */
 	private String value; //The raw text when it was set with decoding. Otherwise null.

 	public OptionItem(final String label)
 	{
 		super(label);
 	}

 	public final int getIndex()
 	{
 		return index;
 	}

 	public final void setIndex(final int index)
 	{
 		this.index = index;
 		setText(text2);
 	}

 	public final String getValue()
 	{
 		return value;
 	}

 	public final void setText(final String text2)
 	{
 		this.text2 = text2;
 		// The caption is kept in text2 so that later index changes can rebuild the label; for
 		// example, caption Sound with options On and Off at index 1 shows Sound Off.
 		super.setText(this.text2 + " " + options[index]);
 		if (truncatedWidth != 0 && truncatedWidth < width)
 		{

 			setSize(truncatedWidth, height);

 		}
 	}

 	public final void setRawText(final String rawText, final boolean decode)
 	{
 		if (decode)
 		{
 			value = rawText;
 			final String realText = Language.decode(value);
 			setText(realText);
 		}
 		else
 		{
 			setText(rawText);
 		}
 	}

 	public final void setOptions(final String[] values, final boolean dummy)
 	{
 		this.optionValues = values;
 		String[] texts2 = new String[optionValues.length];
 		for (int i = 0; i < values.length; i++)
 		{
 			texts2[i] = Language.decode(optionValues[i]);
 		}
 		this.options = texts2;
 		setText(this.text2);
 	}

 	public final String[] getOptions()
 	{
 		return optionValues;
 	}

 	public final void setPaused(final boolean paused)
 	{
 		super.setPaused(paused);
 		// Pre-increment, then wrap around: with three options, index 2 becomes 3 % 3 = 0.
 		index = ++index % options.length;
 		if (options != null)
 		{

 			setText(text2);

 			if (listener != null)
 			{
 				listener.onDismiss();
 			}
 		}
 		else
 		{

             setIcon((AnimatedSprite) ((Object[]) null)[index]);
 		}
 	}
 }
