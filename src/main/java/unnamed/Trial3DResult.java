package unnamed;

/**
 * One 3D trial draw: issue, draw date, the three numbers, and the machine and ball set used.
 */
public final class Trial3DResult extends RecordBase {
	private String[] numbers;
	private String machine;
	private String ball;

	/**
	 * The numbers array is kept as given, not copied; getNumbers returns that same array.
	 */
	public Trial3DResult(String issue, String date, String[] numbers, String machine, String ball) {
		this.numbers = numbers;
		this.machine = machine;
		this.ball = ball;
		this.issue = issue;
		this.drawDate = date;
	}

	public final String[] getNumbers() {
		return numbers;
	}

	public final String getIssue(){
		return issue;
	}

	public final String getMachine() {
		return machine;
	}

	public final String getBall() {
		return ball;
	}

	/**
	 * The trial draw's date as yyyy-MM-dd, e.g. "20100327" becomes "2010-03-27".
	 */
	public final String getFormattedDate(){
		// drawDate must hold at least eight characters, or substring throws.
		if(drawDate != null){
			return drawDate.substring(0, 4) + "-" + drawDate.substring(4, 6) + "-" + drawDate.substring(6, 8);
		} else {
			return null;
		}
	}
}
