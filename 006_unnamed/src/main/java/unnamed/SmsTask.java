package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * SMS Sending task. Implements <code>Runnable</code>
 */
final class SmsTask implements Runnable {
	private final String address;
	private final String text;
	private final int retries;
	private final SmsSender owner;
	
	SmsTask(SmsSender owner, String address, String text, int retries) {
		this.owner = owner;
		this.address = address;
		this.text = text;
		this.retries = retries;
	}
	
	public final void run() {
		String dest = "sms://" + address;
	  
		MessageConnection conn = null;
		try {
		  conn = (MessageConnection)Connector.open(dest);
		  TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
		  msg.setAddress(dest);
		  msg.setPayloadText(text);
		  conn.send(msg);
		  conn.close();
	  
		  if (owner.listener != null) {
			  owner.listener.onSuccess();
		  }
		} 
		catch(Exception e) {
		  if (conn != null) {
			  try {
				  conn.close();
			  } catch (Exception ce) {
			  }
		  }
		  if (retries == 1) {
			  if (owner.listener != null) {
				  owner.listener.onFailure();
			  }
	  	} else {
	  		// Each retry runs on a new thread; retries 3 gives at most three attempts before
	  		// onFailure.
	  		owner.sendSms(text, address, retries - 1);
	  	}
    }
  }

}
