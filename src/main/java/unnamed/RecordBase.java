/*
 * Holds the issue and draw date shared by the record classes, which set these fields directly in
 * their constructors.
 */
package unnamed;

public abstract class RecordBase {

	protected String issue;

	protected String drawDate;

	public RecordBase() {
	}
	
}
