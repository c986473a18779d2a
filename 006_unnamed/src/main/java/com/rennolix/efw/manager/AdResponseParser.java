/*
 * Handles the text of one request out of a list of URLs and writes the result into a TextItem. A
 * null text moves on to the next URL through ActionCommand.sendRequestFor. Otherwise requestType
 * 13 shows the text as it is and 14 reformats a numbered list, with an error message when the text
 * is empty or lacks "1.".
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;
import unnamed.TextItem;
import unnamed.Strings;

final class AdResponseParser extends AsyncLoader {

	private final ActionCommand command;
	private final String[] urls;
	private final int index;
	private final TextItem textItem;
	private final int requestType;

	AdResponseParser(ActionCommand cmd, String urls[], int index, TextItem item,
            int requestType) {
		this.command = cmd;
		this.urls = urls;
		this.index = index;
		this.textItem = item;
		this.requestType = requestType;
	}

	public final void onTextLoaded(String text) {

		if (text == null) {
			// try the next url
			ActionCommand.sendRequestFor(command, urls,
					index + 1, this.textItem, requestType);
			return;
		}

		// plain text response
		if (requestType == 13) {

			if (textItem != null) {
				textItem.setText(text);
			}

			// Runs after setText, so an empty response is overwritten with the error message.
			if ((text == null || text.equals("")) && textItem != null) {
				textItem.setText("An Error Occured. \n Please check your connection");
			}
		}

		// numbered list separated by '@'
		if (requestType == 14) {
			int firstIndex;
			if ((firstIndex = text.indexOf("1.")) == -1) {
				if (textItem != null) {
					textItem
							.setText("An Error Occured. \n Please check your connection");
				}
				return;
			}

			String aText = text.substring(firstIndex);
			aText = aText.substring(0, aText.length() - 2);

			String[] textArray = Strings
					.split(aText, "@");

			StringBuffer sBuffer = new StringBuffer(textArray[0]);
			for (int i = 1; i < textArray.length; i++) {
				sBuffer.append(" \n ").append(textArray[i]);
			}

			if (textItem != null) {
				textItem.setText(sBuffer.toString());
			}
		}

	}

	public final void onImageLoaded(Image image) {
	}

}
