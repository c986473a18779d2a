package unnamed;

/**
 * A <code>RuntimeException</code> that can carry the exception which
 * caused it.
 */

public class NestedRuntimeException extends RuntimeException {

  /**
   * This keeps its own cause field instead of using the platform exception chaining.
   */
  private Exception cause;
  /**
   * Constructor.
   *
   * @param reason The string to return when getMessage is called.
   */
  public NestedRuntimeException(String reason) {
    super(reason);
  }

  /**
   * Constructor.
   *
   * @param reason The string to return when getMessage is called.
   * @param cause  The exception that caused this exception to be thrown.
   */
  public NestedRuntimeException(String reason, Exception cause) {
    this(reason);
    this.cause = cause;
  }

  /**
   * Return the reason for the exception.  If there is a nested exception,
   * its class name and message are appended on a new line.
   */
  public String getMessage() {
    // If cause is set, its class name and message follow on a second line after the reason.
    String getMessage = super.getMessage();
    if (cause != null)
      getMessage = getMessage + "\nNested Exception ::\u0020" +
          cause.getClass().getName() + " - " + cause.getMessage();

    return getMessage;
  }

}
