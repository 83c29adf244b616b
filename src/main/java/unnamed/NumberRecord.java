/*
 * A record of one 3D draw: issue, raw draw date and the drawn numbers as strings. It formats the
 * date for display and serialises the non-null fields into a "|"-separated line.
 */
package unnamed;

public final class NumberRecord extends RecordBase {
	private String[] numbers;

	public NumberRecord(String issue, String date, String[] numbers) {		
		this.numbers = numbers;	
		this.issue = issue;
		this.drawDate = date;
	}

	public final String[] getNumbers() {
		return numbers;
	}
	
	public final String getIssue(){
		return issue;
	}
	
	public final String getFormattedDate(){
		if(drawDate != null){
			// Needs a date of at least eight characters in year, month, day order, e.g. "12345678"
			// becomes "1234-56-78"; a shorter string throws StringIndexOutOfBoundsException.
			return drawDate.substring(0, 4) + "-" + drawDate.substring(4, 6) + "-" + drawDate.substring(6, 8);
		} else {
			return null;
		}
	}
	
	/**
	 * Appends only the non-null fields, in the order issue, date, numbers, and adds "|" only after
	 * earlier content, so no leading separator appears.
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
				content += LotteryUtil.join(numbers);
			} else {
				content += ("|" + LotteryUtil.join(numbers));
			}
		}
		
		return content;
	}
}
