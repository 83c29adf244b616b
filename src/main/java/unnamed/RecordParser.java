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

        // A record with four fields is issue, date, numbers, extra. With three fields the date is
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
     * @param isNews 为0时按模式0读取记录，否则按模式1读取
     * @return 解析后的号码
     */
    public SsqRecord[] loadItems(final int isNews) {
        SsqRecord[] item = null;
        KeyValue[] strReturn = null;

        if (isNews == 0) {
            strReturn = RecordStoreUtil.readAllByType("HAIDAOSSQ", 0);
        } else {
            strReturn = RecordStoreUtil.readAllByType("HAIDAOSSQ", 1);
        }

        // When no records are stored, the method returns null rather than an empty array.
        if (strReturn != null && strReturn.length > 0) {
            item = new SsqRecord[strReturn.length];
            for (int i = 0; i < strReturn.length; i++) {
                item[i] = parseItem(strReturn[i].getValue());
            }
        }
        return item;
    }

    /**
     * 开奖信息展开
     *
     * @return 解析后的号码
     */
    public static SsqRecord[] buildItems(final String drawResult, final String handtransactions) {
        // Results shorter than 12 characters give null.
        if (drawResult.length() < 12) {
            return null;
        }
        SsqRecord[] item = null;
        // The numbers are expanded into every combination of six digit tokens.
        Vector drawResultVector = LotteryUtil.combinationsOf(LotteryUtil.splitTokens(drawResult, 1), 6);
        String[] strDate = LotteryUtil.splitPairs(handtransactions);

        // There is one item for every date pair and every number group, with dates in the outer
        // loop. For example, 2 groups and 3 pairs give 6 items, ordered d0g0, d0g1, d1g0, and so
        // on.
        item = new SsqRecord[drawResultVector.size() * strDate.length];
        int j = 0;
        for (int i = 0; i < strDate.length; i++) {
            for (int m = 0; m < drawResultVector.size(); m++) {
                String[] strTemp = (String[]) ((String[]) drawResultVector.elementAt(m));
                item[j] = new SsqRecord(null, // 期号
                        null, // 日期
                        strTemp, //开奖结果
                        strDate[i]
                        );
                j++;
            }
        }
        return item;
    }
}
