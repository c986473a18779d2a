/*
 * Declares a single no-argument tick method for implementing types to provide.
 */
package unnamed;

public interface Tickable {
	public abstract void tick();
}
