/*
 * A record of one draw with an issue, raw draw date, number strings and a note. It formats the
 * date and serialises its non-null fields into a "|"-separated line.
 */
package unnamed;

public final class SsqRecord extends RecordBase {
	private String[] numbers;
	private String note;
	
	/**
	 * Leaves every field null, so toString returns "" and getFormattedDate returns null.
	 */
	public SsqRecord(){
		
	}
	
	public SsqRecord(String issue, String date, String[] numbers, String note){
		this.numbers = numbers;
		this.note = note;
		this.issue = issue;
		this.drawDate = date;
	}
	
	public final String[] getNumbers() {
		return numbers;
	}
	
	public final String getNote() {
		return note;
	}
	
	public final String getIssue(){
		return issue;
	}
	
	public final String getFormattedDate(){
		if(drawDate != null){
			// Needs at least eight characters in year, month, day order, e.g. "12345678" becomes
			// "1234-56-78"; a shorter date throws.
			return drawDate.substring(0, 4) + "-" + drawDate.substring(4, 6) + "-" + drawDate.substring(6, 8);
		} else {
			return null;
		}
	}
	
	/**
	 * Numbers are joined with spaces rather than as one run, and the note is the last field; null
	 * fields are skipped, with no leading "|".
	 */
	public final String toString(){
		String content = "";
		
		if (issue != null) {
			content = issue;
		}
		
		if (drawDate != null) {
			if (content.equals("")) {
				content += drawDate;
			} else {
				content += ("|" + drawDate);
			}
		}

		if (numbers != null) {
			if (content.equals("")) {
				content += LotteryUtil.joinWithSpaces(numbers, ' ');
			} else {
				content += ("|" + LotteryUtil.joinWithSpaces(numbers, ' '));
			}
		}
		
		if (note != null) {
			if (content.equals("")) {
				content += note;
			} else {
				content += ("|" + note);
			}
		}
		
		return content;		
	}
}
