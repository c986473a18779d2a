/*
 * Empty class with no fields or methods.
 */
package Manager;

public class HeroManager {
}
