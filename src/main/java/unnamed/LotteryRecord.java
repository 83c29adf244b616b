/*
 * Holds one record: the issue and draw date fields from RecordBase, plus a number array and a
 * note. getFormattedDate turns an eight-character date into dashed form. toString joins the parts
 * that are not null with '|'.
 */
package unnamed;

public final class LotteryRecord extends RecordBase {
    private String[] numbers;
    private String note;

    public LotteryRecord(String issue, String drawDate, String[] numbers, String note) {
        // The array is stored as given, and getNumbers returns that same array, so changes made
        // through either side are shared.
        this.numbers = numbers;
        this.note = note;
        this.issue = issue;
        this.drawDate = drawDate;
    }

    public final String getIssue() {
        return this.issue;
    }

    public final String[] getNumbers() {
        return this.numbers;
    }

    public final String getNote() {
        return this.note;
    }

    /**
     * A non-null drawDate needs at least 8 characters: '12345678' becomes '1234-56-78'. A null
     * date gives null.
     */
    public final String getFormattedDate() {
        return this.drawDate != null ? new StringBuffer().append(this.drawDate.substring(0, 4)).append("-").append(this.drawDate.substring(4, 6)).append("-").append(this.drawDate.substring(6, 8)).toString() : null;
    }

    /**
     * A '|' is written only before a part that follows text already written, so there is never a
     * leading separator. With issue 'A', no date, numbers {'01','02'} and no note, the result is
     * 'A|01 02'.
     */
    public final String toString() {
        String str = "";
        if (this.issue != null) {
            str = this.issue;
        }
        if (this.drawDate != null) {
            if (!str.equals("")) {
                str = new StringBuffer().append(str).append("|").append(this.drawDate).toString();
            } else {
                str = new StringBuffer().append(str).append(this.drawDate).toString();
            }
        }
        if (this.numbers != null) {
            if (!str.equals("")) {
                str = new StringBuffer().append(str).append("|").append(LotteryUtil.joinWithSpaces(this.numbers, ' ')).toString();
            } else {
                str = new StringBuffer().append(str).append(LotteryUtil.joinWithSpaces(this.numbers, ' ')).toString();
            }
        }
        if (this.note != null) {
            if (!str.equals("")) {
                str = new StringBuffer().append(str).append("|").append(this.note).toString();
            } else {
                str = new StringBuffer().append(str).append(this.note).toString();
            }
        }
        return str;
    }
}
