package unnamed;

import java.util.Vector;

/**
 * 历史开奖数据解析类.
 */
public final class RecordParser {

    /**
     * 读取指定条目的号码数据.
     */
    public static SsqRecord parseItem(final String input) {
        SsqRecord item;
        String[] elements;

        // A record with four fields is issue, date, numbers, note. With three fields the date is
        // dropped, and with two the issue is also dropped. Any other count gives null.
        elements = LotteryUtil.split(input, "|");

        if (elements.length == 4) {
            item = new SsqRecord(elements[0], //期号
                    elements[1], // 日期
                    LotteryUtil.splitTokens(elements[2], 1), //中奖号码
                    elements[3]
                    );
        } else if (elements.length == 3) {
            item = new SsqRecord(elements[0], //期号
                    null, // 日期
                    LotteryUtil.splitTokens(elements[1], 1), //中奖号码
                    elements[2]
                    );
        } else if (elements.length == 2) {
            item = new SsqRecord(null, //期号
                    null, // 日期
                    LotteryUtil.splitTokens(elements[0], 1), //中奖号码
                    elements[1]
                    );
        } else {
            item = null;
        }
        return item;
    }
    
    /**
     * 读取历史开奖数据.
     * @param orderType 为0时按模式0读取记录，否则按模式1读取
     * @return 解析后的号码
     */
    public SsqRecord[] loadItems(final int orderType) {
        SsqRecord[] items = null;
        KeyValue[] entries = null;

        if (orderType == 0) {
            entries = RecordStoreUtil.readAllByType("HAIDAOSSQ", 0);
        } else {
            entries = RecordStoreUtil.readAllByType("HAIDAOSSQ", 1);
        }

        // When no records are stored, the method returns null rather than an empty array.
        if (entries != null && entries.length > 0) {
            items = new SsqRecord[entries.length];
            for (int i = 0; i < entries.length; i++) {
                items[i] = parseItem(entries[i].getValue());
            }
        }
        return items;
    }

    /**
     * 开奖信息展开
     *
     * @return 解析后的号码
     */
    public static SsqRecord[] buildItems(final String redNumbers, final String blueNumbers) {
        // Red numbers shorter than 12 characters give null.
        if (redNumbers.length() < 12) {
            return null;
        }
        SsqRecord[] items = null;
        // The red numbers are expanded into every combination of six two-digit tokens.
        Vector redGroups = LotteryUtil.combinationsOf(LotteryUtil.splitTokens(redNumbers, 1), 6);
        String[] blues = LotteryUtil.splitPairs(blueNumbers);

        // There is one item for every blue pair and every red group, with blues in the outer
        // loop. For example, 2 groups and 3 pairs give 6 items, ordered b0g0, b0g1, b1g0, and so
        // on.
        items = new SsqRecord[redGroups.size() * blues.length];
        int j = 0;
        for (int i = 0; i < blues.length; i++) {
            for (int m = 0; m < redGroups.size(); m++) {
                String[] reds = (String[]) redGroups.elementAt(m);
                items[j] = new SsqRecord(null, // 期号
                        null, // 日期
                        reds, //开奖结果
                        blues[i]
                        );
                j++;
            }
        }
        return items;
    }
}
