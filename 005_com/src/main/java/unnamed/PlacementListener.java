package unnamed;

/**
 * The curve a path layout spreads a screen's widgets along. No layout of this copy places widgets
 * on a curve, so it has no members.
 */
public interface PlacementListener {
}
