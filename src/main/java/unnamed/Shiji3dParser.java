package unnamed;

public final class Shiji3dParser {
    /**
     * Takes "|"-separated fields: code|title|sum|speed, code|sum|speed, or sum|speed. Any other
     * count returns null. The first character of the last field is the speed type and the rest is
     * its value, e.g. "A12" gives "A" and "12". The last field must not be empty.
     */
    public static Trial3DResult parseEntry(String url) {
        String[] parts = LotteryUtil.split(url, "|");
        Trial3DResult result = null;
        if (parts.length == 4) {
            String code = parts[0];
            String title = parts[1];
            String sum = parts[2];
            String speedType = parts[3].substring(0, 1);
            String speedValue = parts[3].substring(1);
            result = new Trial3DResult(code, title, LotteryUtil.splitTokens(sum, 0), speedType, speedValue);
        } else if (parts.length == 3) {
            String code = parts[0];
            String sum = parts[1];
            String speedType = parts[2].substring(0, 1);
            String speedValue = parts[2].substring(1);
            result = new Trial3DResult(code, null, LotteryUtil.splitTokens(sum, 0), speedType, speedValue);
        } else if (parts.length == 2) {
            String sum = parts[0];
            String speedType = parts[1].substring(0, 1);
            String speedValue = parts[1].substring(1);
            result = new Trial3DResult(null, null, LotteryUtil.splitTokens(sum, 0), speedType, speedValue);
        }
        return result;
    }
}
