package unnamed;

public final class Shiji3dParser {
    /**
     * Takes "|"-separated fields: issue|date|numbers|machine+ball, issue|numbers|machine+ball, or
     * numbers|machine+ball. Any other count returns null. The first character of the last field is
     * the machine and the rest is the ball set, e.g. "21" gives "2" and "1". The last field must not
     * be empty.
     */
    public static Trial3DResult parseEntry(String entry) {
        String[] parts = LotteryUtil.split(entry, "|");
        Trial3DResult result = null;
        if (parts.length == 4) {
            String issue = parts[0];
            String date = parts[1];
            String numbers = parts[2];
            String machine = parts[3].substring(0, 1);
            String ball = parts[3].substring(1);
            result = new Trial3DResult(issue, date, LotteryUtil.splitTokens(numbers, 0), machine, ball);
        } else if (parts.length == 3) {
            String issue = parts[0];
            String numbers = parts[1];
            String machine = parts[2].substring(0, 1);
            String ball = parts[2].substring(1);
            result = new Trial3DResult(issue, null, LotteryUtil.splitTokens(numbers, 0), machine, ball);
        } else if (parts.length == 2) {
            String numbers = parts[0];
            String machine = parts[1].substring(0, 1);
            String ball = parts[1].substring(1);
            result = new Trial3DResult(null, null, LotteryUtil.splitTokens(numbers, 0), machine, ball);
        }
        return result;
    }
}
