package unnamed;

/**
 * Mutable holder for one bar of a ball chart: the ball number and its value (how often the ball was
 * drawn, or how many draws have passed since it was last drawn). blueMatches is not used.
 */
public final class MatchCounts {

    public int value;
    public int blueMatches;
    public int ball;

    public MatchCounts() {
    }
}
