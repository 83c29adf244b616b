package unnamed;

import java.util.Vector;

public final class QlcParser {
    /**
     * Takes "|"-separated fields: 4 fields are issue, date, numbers and note; fewer fields drop
     * leading values, down to numbers alone. Any other count returns null.
     */
    public static LotteryRecord parseEntry(String serialized) {
        String[] parts = LotteryUtil.split(serialized, "|");
        LotteryRecord record = null;
        if (parts.length == 4) {
            record = new LotteryRecord(parts[0], parts[1], LotteryUtil.splitTokens(parts[2], 1), parts[3]);
        } else if (parts.length == 3) {
            record = new LotteryRecord(parts[0], null, LotteryUtil.splitTokens(parts[1], 1), parts[2]);
        } else if (parts.length == 2) {
            record = new LotteryRecord(null, null, LotteryUtil.splitTokens(parts[0], 1), parts[1]);
        } else if (parts.length == 1) {
            record = new LotteryRecord(null, null, LotteryUtil.splitTokens(parts[0], 1), null);
        }
        return record;
    }

    public final LotteryRecord[] loadEntries(int type) {
        KeyValue[] entries = null;
        LotteryRecord[] result = null;
        // 0 reads type 0; every other value reads type 1.
        if (type == 0) {
            entries = RecordStoreUtil.readAllByType("HAIDAOQLC", 0);
        } else {
            entries = RecordStoreUtil.readAllByType("HAIDAOQLC", 1);
        }
        // Returns null, not an empty array, when nothing is stored.
        if (entries != null && entries.length > 0) {
            result = new LotteryRecord[entries.length];
            for (int i = 0; i < entries.length; i++) {
                result[i] = parseEntry(entries[i].getValue());
            }
        }
        return result;
    }

    public static LotteryRecord[] parseEntries(String digits) {
        LotteryRecord[] records = null;
        // Input shorter than 14 characters returns null. Otherwise there is one record per
        // 7-number combination of the tokens, with no issue, date or note.
        if (digits.length() >= 14) {
            Vector combos = LotteryUtil.combinationsOf(LotteryUtil.splitTokens(digits, 1), 7);
            records = new LotteryRecord[combos.size()];
            int index = 0;
            for (int i = 0; i < combos.size(); i++) {
                String[] combo = (String[]) combos.elementAt(i);
                records[index] = new LotteryRecord(null, null, combo, null);
                index += 1;
            }
        }
        return records;
    }
}
