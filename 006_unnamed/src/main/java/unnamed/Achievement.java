package unnamed;

/**
 * A goal of a level: reach the target count of a kind (an animal, a plant, or the percentage of
 * the field claimed), or, for a negative goal, stay at or below it.
 */
public final class Achievement {

    private final String description;
    private final String key;
    private final int target;
    private final boolean negative;
    private int current;

    public Achievement(String description, String key, int target, boolean negative) {
        this.description = description;
        this.key = key;
        this.target = target;
        this.negative = negative;
    }

    /**
     * The kind counted; the name of the goal's icon too.
     */
    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public int getTarget() {
        return target;
    }

    public int getCurrent() {
        return current;
    }

    public void setValue(int current) {
        this.current = current;
    }

    public void reset() {
        current = 0;
    }

    /**
     * Whether the goal is negative: passing its target fails the level.
     */
    public boolean isFailed() {
        return negative;
    }

    /**
     * A goal is reached at its target; a negative goal when the count passes it.
     */
    public boolean isUnlocked() {
        return negative ? current > target : current >= target;
    }

    public String toString() {
        return description + " (" + key + "): " + current + "/" + target + (negative ? " at most" : "");
    }
}
