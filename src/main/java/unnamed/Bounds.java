/*
 * Minimums start at MAX_VALUE and maximums at MIN_VALUE, an inverted, empty box.
 */
package unnamed;

public final class Bounds {
	int minX;
	int minY;
	int maxX;
	int maxY;

	protected Bounds() {
		minX = minY = Integer.MAX_VALUE;
		maxX = maxY = Integer.MIN_VALUE;
	}
}
