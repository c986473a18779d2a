/*
 * Handles a text reply to a request: a null reply sends the request again with the next index,
 * otherwise the text is written to the target panel according to the request code.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Image;

import unnamed.Animation;
import unnamed.ContentLoader;

final class TextResultHandler extends ContentLoader{
	
	private final ActionCommand owner;
	private final String[] labels;
	private final int index;
	private final TextPanel target;
	private final int requestCode;

	TextResultHandler(ActionCommand responder, String[] values, int index, TextPanel forwardTo, int type){
		this.owner = responder;
		this.labels = values;
		this.index = index;
		this.target = forwardTo;
		this.requestCode = type;
	}

	public final void onText(String result) {
		// without a result the request is sent again with the next index
		if(result == null)
			ActionCommand.request(owner, labels, index + 1, target, requestCode);
		else{
			// Request codes other than 13 and 14 leave the panel unchanged.
			if(requestCode == 13){
				target.setText(result);
			}
			
			if(requestCode == 14){
				int start = result.indexOf("1.");
				if(start < 0){
					target.setText(result);
					return;
				}
				String substring = result.substring(start);
				substring = substring.substring(0, substring.length()-2);
				String[] textArray = Animation.split(substring, "@");
				StringBuffer sb = new StringBuffer(textArray[0]);
				for(int i=1; i<textArray.length; i++){
					sb.append(" \n ").append(textArray[i]);
				}
				target.setText(sb.toString());
			}
		}
	}

	public final void onImage(Image image) {
	}
}
