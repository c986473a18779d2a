package unnamed;

/**
 * Adapter that resets a wrapped {@link ResetTarget} instance to zero.
 *
 */
final class ResetAdapter implements Resettable {
	
	/**
	 * The {@link ResetTarget} instance to reset.
	 */
	private final ResetTarget target;
	
	/**
	 * Default constructor.
	 * 
	 * @param target The {@link ResetTarget} instance to reset.
	 */
	ResetAdapter(ResetTarget target) {
		this.target = target;
	}
	
	public final void reset() {
		target.apply(0);
	}
}
