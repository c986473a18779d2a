package unnamed;

/**
 * What acts on the farmer's trail: the agent's state holds the one under way.
 */
public interface Actor {
}
