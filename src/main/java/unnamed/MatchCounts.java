package unnamed;

/**
 * Mutable holder for matched red and blue ball counts and the resulting prize level.
 */
public final class MatchCounts {

    public int redMatches;
    public int blueMatches;
    public int prizeLevel;

    public MatchCounts() {
    }
}
