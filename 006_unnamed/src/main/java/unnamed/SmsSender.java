package unnamed;

/**
 * Manages SMS sending. 
 * <p>
 * Create a listener by implementing <code>SmsListener</code>, then attach the listener 
 * to this class using <code>SmsSender.setListener()</code> method. 
 * <p>
 * Call <code>SmsSender.sendSms()</code> to send an sms.
 * @see unnamed.SmsListener
 */
public final class SmsSender {
  /**
   * Read by SmsTask on its own thread. It may be null, in which case no result is reported.
   */
  SmsListener listener;

  /**
   * Sends out an SMS in a separate thread.
   * @param msgText The body of the message to send
   * @param destAddress Destination address
   * @param attempts Number of attempts
   */
  public final void sendSms(String msgText, String destAddress, int attempts) {	  	  
    // Returns immediately; the outcome arrives only through the listener, on the sending thread.
    Thread thread = new Thread(new SmsTask(this,destAddress,msgText,attempts ));
    thread.start();    
  }
 
  public final void setListener(SmsListener listener) {
    this.listener = listener;
  }
}
