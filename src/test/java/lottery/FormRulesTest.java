/*
 * Checks the pure rules beneath the number tools by calling static methods directly, with no phone
 * or forms. It covers NumberValidator's input check, the splitting of compound 双色球 and 七乐彩 bets by
 * RecordParser and QlcParser, LotteryUtil's binomial bet counts and multi-character split, and the
 * measures the filters take of a line. Each expected value is worked out from the numbers given.
 */
package lottery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.LotteryUtil.binomial;
import static unnamed.NumberValidator.checkNumber;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import unnamed.LotteryRecord;
import unnamed.LotteryUtil;
import unnamed.QlcParser;
import unnamed.RecordParser;
import unnamed.SsqRecord;

/** The rules the number tools rest on: input checks, splitting compound bets, bet counts, filters. */
public class FormRulesTest {

    @Test
    public void numberCheckNamesTheFirstFault() {
        // The arguments are the digit string, the fewest and most numbers allowed, and the top
        // number, as the messages show. An empty result means the input passes, and the numbers
        // need not be sorted.
        assertEquals("", checkNumber("330102030405", 6, 20, 33));
        assertEquals("输入的号码不能为空", checkNumber(" ", 6, 20, 33));
        assertTrue(checkNumber("01a203040506", 6, 20, 33).startsWith("号码中含有非法字符"));
        assertTrue(checkNumber("0102030", 1, 16, 16).startsWith("输入的号码应该为双位"));
        // Ten digits make five numbers, one short of the six required.
        assertEquals("输入的号码位数不正确，号码的位数应介于6-20之间", checkNumber("0102030405", 6, 20, 33));
        assertEquals("输入的号码位数不正确，号码的位数应介于1-6之间", checkNumber("01020304050607", 1, 6, 16));
        assertEquals("号码大小应介于1-16之间", checkNumber("0117", 1, 16, 16));
        // 00 is below 1 and is refused just like 17.
        assertEquals("号码大小应介于1-16之间", checkNumber("0100", 1, 16, 16));
        assertEquals("", checkNumber("0116", 1, 16, 16));
        // 01 appears twice.
        assertEquals("号码中不能有重复", checkNumber("01020304050601", 7, 12, 30));
    }

    @Test
    public void compoundBetsSplitIntoEverySingleBet() {
        // 双色球: 7 reds x 2 blues, blues outermost
        SsqRecord[] ssq = RecordParser.buildItems("01020304050607", "0708");
        // C(7,6) = 7 red lines times 2 blues gives 14.
        assertEquals(14, ssq.length);
        Set<String> reds = new HashSet<String>();
        for (int i = 0; i < ssq.length; i++) {
            // The first seven carry blue 07 and the next seven carry blue 08.
            assertEquals(i < 7 ? "07" : "08", ssq[i].getNote());
            assertEquals(6, ssq[i].getNumbers().length);
            reds.add(LotteryUtil.join(ssq[i].getNumbers()));
        }
        // Each blue repeats the same 7 red lines, so there are 7 distinct red sets.
        assertEquals(7, reds.size());
        // 七乐彩: 9 numbers give C(9,7) distinct 7-number lines
        LotteryRecord[] qlc = QlcParser.parseEntries("010203040506070809");
        Set<String> lines = new HashSet<String>();
        for (LotteryRecord r : qlc) {
            assertEquals(7, new HashSet<String>(Arrays.asList(r.getNumbers())).size());
            lines.add(LotteryUtil.join(r.getNumbers()));
        }
        // C(9,7) = 36.
        assertEquals(36, lines.size());
        // C(5,3) = 10.
        assertEquals(10, LotteryUtil.combinationsOf(new String[] {"1", "2", "3", "4", "5"}, 3).size());
    }

    @Test
    public void betCountsAreCombinations() {
        assertEquals(1, binomial(6, 6));
        assertEquals(7, binomial(7, 6));
        assertEquals(924, binomial(12, 6));
        assertEquals(38760, binomial(20, 6));
        assertEquals(8, binomial(8, 7));
        assertEquals(792, binomial(12, 7));
        assertEquals(3432, binomial(14, 7));
        // Asking for more numbers than there are gives 0.
        assertEquals(0, binomial(5, 6));
    }

    @Test
    public void splitTakesASeparatorOfSeveralCharacters() {
        assertArrayEquals(new String[] {"01", "02", "03"}, LotteryUtil.split("01||02||03", "||"));
        // With no separator present, the whole string is one element.
        assertArrayEquals(new String[] {"0102"}, LotteryUtil.split("0102", "||"));
    }

    @Test
    public void filterMeasuresOfALine() {
        int[] line = {1, 2, 3, 17, 29, 33};
        // 大小比 (big first): 双色球 splits at 16, 七乐彩 at 15
        assertEquals("3:3", LotteryUtil.countAboveBelow(line, 16));
        // Here 16 counts as big and 15 as small, so the split value itself counts as small.
        assertEquals("1:1", LotteryUtil.countAboveBelow(new int[] {15, 16}, 15));
        // 单双比 (odd first) and 质合比 (prime first; 1 counts as prime here)
        assertEquals("5:1", LotteryUtil.countParity(line));
        // 1, 2, 3, 17 and 29 count as prime, and 33 as composite.
        assertEquals("5:1", LotteryUtil.countPrimes(line));
        assertEquals("2:4", LotteryUtil.countPrimes(new int[] {4, 9, 25, 7, 2, 27}));
        // 3D 单双 and 质合 patterns, digit by digit
        assertEquals("单双单", LotteryUtil.toParityString(new int[] {1, 2, 3}));
        assertEquals("质合合", LotteryUtil.toPrimeString(new int[] {2, 4, 9}));
        // 和值, 跨度
        assertEquals(85, LotteryUtil.sum(line));
        // The largest less the smallest: 9 − 1.
        assertEquals(8, LotteryUtil.range(new int[] {3, 9, 1}));
        // 连号: adjacent pairs in the longest run, in any input order
        assertEquals(2, LotteryUtil.longestConsecutiveRun(new int[] {17, 2, 33, 1, 29, 3}));
        assertEquals(4, LotteryUtil.longestConsecutiveRun(new int[] {30, 10, 11, 12, 13, 14}));
        // 1-2 and 20-21 each give one pair, and only the longest run counts, not the total.
        assertEquals(1, LotteryUtil.longestConsecutiveRun(new int[] {5, 9, 1, 2, 20, 21}));
        assertEquals(0, LotteryUtil.longestConsecutiveRun(new int[] {1, 3, 5, 7, 9, 11}));
        // AC值: distinct differences, less the length, less 1 (15 distinct here)
        assertEquals(8, LotteryUtil.acValue(new int[] {1, 2, 4, 8, 16, 32}));
        // The differences take only the five values 1..5, so 5 − 6 − 1 = −2.
        assertEquals(-2, LotteryUtil.acValue(new int[] {1, 2, 3, 4, 5, 6}));
    }
}
