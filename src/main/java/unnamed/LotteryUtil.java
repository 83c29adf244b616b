package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.HaiDaoCaiPiao;

/**
 * Static helpers for drawing lottery screens, parsing number strings and computing draw
 * statistics; combinationsOf shares one static buffer, so it is not reentrant.
 */
public final class LotteryUtil
{

    /** 暂存器 */
    private static Vector combinations = new Vector();

    /**
     * 绘制带有文字的圆圈。
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            圆心x坐标
     * @param y
     *            圆心y坐标
     * @param r
     *            圆半径
     * @param text
     *            文字
     * @param fillColor 圆填充颜色
     * @param fontColor 文字颜色
     */
    public static void drawCircleText(Graphics g, int x, int y, int r,
        String text, int fillColor, int fontColor)
    {
        //填充背景
        g.setColor(fillColor);
        // The bounding box is twice the radius on each side, so (x, y) is the center; r=10 draws a
        // 20x20 disc from (x-10, y-10).
        g.fillArc(x - r, y - r, r << 1, r << 1, 0, 360);

        //书写文字
        g.setColor(fontColor);
        // Dropping the top anchor by half the font height centers the text vertically on y, since
        // MIDP has no VCENTER anchor for text.
        g.drawString(text, x, y - g.getFont().getHeight() / 2,
            Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * 绘制带有文字的图片。
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            图片中心的x坐标
     * @param y
     *            图片中心的y坐标
     * @param text
     *            文字
     * @param fontcolor
     *            文字颜色
     * @param image
     *            图片对象
     */
    public static void drawImageLabel(Graphics g, int x, int y, String text,
        int fontcolor, Image image)
    {
        // Both image and text are anchored TOP|HCENTER and lifted by half their height, so both
        // center on (x, y).
        g.drawImage(image, x, y - image.getHeight() / 2,
            Graphics.TOP | Graphics.HCENTER);
        g.setColor(fontcolor);

        g.drawString(text, x, y - g.getFont().getHeight() / 2,
            Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * 绘制方格。用fillColor填充背景，用lineColor绘制方格线。
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            方格起点x坐标。
     * @param y
     *            方格起点y坐标。
     * @param r
     *            方格的行数。
     * @param c
     *            方格的列数。
     * @param c_p
     *            方格列的像素宽度。
     * @param r_p
     *            方格行的像素高度。
     * @param fillColor
     *            背景填充颜色。
     * @param lineColor
     *            方格线填充的颜色。
     */
    public static void drawGrid(Graphics g, int x, int y, int r, int c,
        int c_p, int r_p, int fillColor, int lineColor)
    {
        //绘制填充颜色
        g.setColor(fillColor);
        // The fill covers exactly c*c_p by r*r_p, and the lines below run to the same extent, so
        // the grid has r+1 horizontal and c+1 vertical lines.
        g.fillRect(x, y, c * c_p, r * r_p);

        //填充线条颜色
        g.setColor(lineColor);

        //横向线条
        for (int i = 0; i <= r; i++)
            g.drawLine(x, y + i * r_p, x + c * c_p, y + i * r_p);

        //纵向线条
        for (int i = 0; i <= c; i++)
            g.drawLine(x + i * c_p, y, x + i * c_p, y + r * r_p);
    }

    /**
     * 绘制各列宽度不同的方格。用fillColor填充背景，用lineColor绘制方格线。
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            方格起点x坐标。
     * @param y
     *            方格起点y坐标。
     * @param r
     *            方格的行数。
     * @param c_p
     *            方格列的单位像素宽度。
     * @param r_p
     *            方格行的像素高度。
     * @param c
     *            各列所占的单位数。
     * @param fillColor
     *            背景填充颜色。
     * @param lineColor
     *            方格线填充的颜色。
     */
    public static void drawColumnGrid(Graphics g, int x, int y, int r, int c_p,
        int r_p, int c[], int fillColor, int lineColor)
    {
        // The total width is the sum of the units times c_p; c={2,1} with c_p=10 gives 30 pixels.
        int width = 0;

        for (int i = 0; i < c.length; i++)
            width += c[i] * c_p;
        //绘制填充颜色
        g.setColor(fillColor);
        g.fillRect(x, y, width, r * r_p);

        //填充线条颜色
        g.setColor(lineColor);

        //起始纵向线条
        int current_x = x;
        // The left border is drawn first, so the loop below adds one line per column at each
        // column's right edge.
        g.drawLine(current_x, y, current_x, y + r * r_p);

        //其余纵向线条
        for (int i = 0; i < c.length; i++)
        {
            // current_x ends at x plus the total width, and the horizontal lines below use it as
            // their right end.
            current_x += (c[i] * c_p);
            g.drawLine(current_x, y, current_x, y + r * r_p);

        }

        //横向线条
        for (int i = 0; i <= r; i++)
            g.drawLine(x, y + i * r_p, current_x, y + i * r_p);
    }

    /**
     * 绘制各列宽度不同的方格，绘制方式与drawColumnGrid相同。
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            方格起点x坐标。
     * @param y
     *            方格起点y坐标。
     * @param r
     *            方格的行数。
     * @param c_p
     *            方格列的单位像素宽度。
     * @param r_p
     *            方格行的像素高度。
     * @param c
     *            各列所占的单位数。
     * @param fillColor
     *            背景填充颜色。
     * @param lineColor
     *            方格线填充的颜色。
     */
    public static void drawStripGrid(Graphics g, int x, int y, int r, int c_p,
        int r_p, int c[], int fillColor, int lineColor)
    {
        // This is the same drawing as drawColumnGrid; a change to one should be mirrored in the
        // other.
        int width = 0;

        for (int i = 0; i < c.length; i++)
            width += c[i] * c_p;
        //绘制填充颜色
        g.setColor(fillColor);
        g.fillRect(x, y, width, r * r_p);

        //填充线条颜色
        g.setColor(lineColor);

        //起始纵向线条
        int current_x = x;
        g.drawLine(current_x, y, current_x, y + r * r_p);

        //其余纵向线条
        for (int i = 0; i < c.length; i++)
        {
            current_x += (c[i] * c_p);
            g.drawLine(current_x, y, current_x, y + r * r_p);

        }

        //横向线条
        for (int i = 0; i <= r; i++)
            g.drawLine(x, y + i * r_p, current_x, y + i * r_p);
    }

    /**
     * 将字符串不追加任何符号合成
     *
     * @param s
     *            字符串数组
     * @return String 合成后的字符串
     */
    public static String join(String[] s)
    {
        // An empty array gives "".
        String result = "";
        for (int i = 0; i < s.length; i++)
            result += s[i];
        return result;
    }

    /**
     * 将字符串加上指定的字符，在字符串的后面，将整个数组的字符串合成一个新的字符串
     *
     * @param s
     *            字符串数组
     * @param c
     *            追加字符
     * @return String 合成后的字符串
     */
    public static String joinWithSpaces(String[] s, char c)
    {
        String result = "";
        // Every element is followed by c, and the final c is removed, so {"01","02"} with ','
        // gives "01,02".
        for (int i = 0; i < s.length; i++)
            result += s[i] + c;
        // Removes one trailing c only; if the last element itself ends in c, just the separator
        // goes.
        if (result.endsWith(String.valueOf(c)))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * 双位分隔
     *
     * @param s
     *            字符串
     * @return String[] 双位分隔后的字符串数组，长度为奇数时返回null
     */
    public static String[] splitPairs(String s)
    {
        // Odd lengths give null, so callers must check before use; "0102" gives {"01","02"}, and
        // "" gives an empty array.
        if ((s.length() % 2) == 0)
        {
            String[] temp = new String[s.length() / 2];
            for (int i = 0; i < s.length() / 2; i++)
                temp[i] = s.substring(i << 1, (i << 1) + 2);
            return temp;
        }
        return null;
    }

    /**
     * 将一个数字字符串转为数字数组
     *
     * @param s
     *            数字字符串
     * @param i
     *            未使用
     * @return int[] 基本整型的数组
     */
    public static int[] toDigitArray(String s, int i)
    {
        // Every character must be a digit, or parseInt throws NumberFormatException. The parameter
        // i is overwritten and serves only as the loop index.
        int[] digit = new int[s.length()];
        for (i = 0; i < s.length(); i++)
            digit[i] = Integer.parseInt(s.substring(i, i + 1));
        return digit;
    }

    /**
     * 求基本整型数组的和
     *
     * @param data
     *            数组
     * @return int 总和
     */
    public static int sum(int[] data)
    {
        int result = 0;
        for (int a = 0; a < data.length; a++)
            result += data[a];
        return result;
    }

    /**
     * 字符分隔
     *
     * @param s
     *            字符串
     * @param i
     *            1为双位分隔，其他为单个分隔
     * @return String[] 分隔后的字符串数组
     */
    public static String[] splitTokens(String s, int i)
    {
        // Mode 1 matches splitPairs, including null on odd length; any other value splits into
        // single characters.
        if (i == 1)
        {
            if ((s.length() % 2) == 0)
            {
                String[] temp = new String[s.length() / 2];
                for (i = 0; i < s.length() / 2; i++)
                    temp[i] = s.substring(i << 1, (i << 1) + 2);
                return temp;
            }
            return null;
        }
        else
        {
            String[] temp = new String[s.length()];
            for (i = 0; i < s.length(); i++)
                temp[i] = s.substring(i, i + 1);
            return temp;
        }
    }

    /**
     * 对基本整型数组进行排序
     *
     * @param data
     *            基本整型数组
     * @return int[] 升序排序后的基本整型数组
     */
    public static int[] sortInts(int[] data)
    {
        int temp;
        // Sorts in place and returns the same array. For each a, every later element smaller than
        // data[a] is swapped in, so data[a] ends as the minimum of the rest.
        for (int a = 0; a < data.length - 1; a++)
        {
            for (int b = a; b < data.length - 1; b++)
            {
                if (data[a] > data[b + 1])
                {
                    temp = data[a];
                    data[a] = data[b + 1];
                    data[b + 1] = temp;
                }
            }
        }
        return data;
    }

    /**
     * 对表示数字的字符串进行排序
     *
     * @param data
     *            字符串数组
     * @return String[] 升序排序后的字符串数组
     */
    public static String[] sortNumericStrings(String[] data)
    {
        String temp;
        // Same in-place ordering as sortInts, but by numeric value, so "9" sorts before "10".
        // Non-numeric entries throw.
        for (int a = 0; a < data.length - 1; a++)
        {
            for (int b = a; b < data.length - 1; b++)
            {
                if (Integer.parseInt(data[a]) > Integer.parseInt(data[b + 1]))
                {
                    temp = data[a];
                    data[a] = data[b + 1];
                    data[b + 1] = temp;
                }
            }
        }
        return data;
    }

    /**
     * 判断有无重复数字，用于双位数非重复验证
     *
     * @param s
     *            要验证的字符串
     * @return boolean 有重复为true，否则false
     */
    public static boolean hasDuplicates(String s)
    {
        // Odd-length input makes splitPairs return null, and the loop then throws
        // NullPointerException; callers should check the length first.
        String[] temp = splitPairs(s);
        boolean result = false;
        for (int i = 0; i < temp.length; i++)
        {
            for (int j = i + 1; j < temp.length; j++)
            {
                if (temp[i].equals(temp[j]))
                {
                    //有重复
                    result = true;
                    break;
                }
            }
            if (result == true) break;
        }
        if (result == true) return true;
        else return false;
    }

    /**
     * 判断字符串中是否有不正确的数字，用于双位数数字正确性验证
     *
     * @param s
     *            要验证的字符串
     * @param max
     *            最大正确数值
     * @return boolean 有错误为true，否则false
     */
    public static boolean hasValueOutOfRange(String s, int max)
    {
        int[] temp;
        // Each two-character pair is parsed as a number, so "0133" gives {1, 33}; a non-numeric
        // pair throws.
        if ((s.length() % 2) == 0)
        {
            temp = new int[s.length() / 2];
            for (int i = 0; i < s.length() / 2; i++)
                temp[i] = Integer.parseInt(s.substring(i << 1, (i << 1) + 2));
        }
        else
            temp = null;
        if (temp != null)
        {
            for (int i = 0; i < temp.length; i++)
            {
                // Valid values are 1..max; 00 or anything above max counts as an error.
                if ((temp[i] > max) || (temp[i] <= 0))
                    //有错
                    return true;
            }
            return false;
        }
        else
            return true;
    }

    /**
     * 判断指定的字符串是不是全为数字
     *
     * @param text
     *            要判断的字符串
     * @return boolean true为全数字，空串或含非数字字符为false
     */
    public static boolean isDigits(String text)
    {
        try
        {
            // Character.isDigit accepts any Unicode digit, not only ASCII 0-9. A null text throws
            // inside the try and yields false.
            if (!text.equals(""))
            {
                for (char s : text.toCharArray())
                {
                    if (!Character.isDigit(s))
                        return false;
                }
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 从字符串中去掉指定字符
     *
     * @param text
     *            要去除字符的字符串
     * @param ch
     *            要去掉的字符
     * @return String 去掉字符后的字符串
     */
    public static String removeChar(String text, char ch)
    {
        // Input made only of whitespace yields "", even when ch is not whitespace.
        if (!text.trim().equals(""))
        {
            StringBuffer result = new StringBuffer(text);
            // Walking backwards keeps the remaining indices valid after each deleteCharAt.
            for (int i = result.length() - 1; i >= 0; i--)
            {
                if (result.charAt(i) == ch)
                    result.deleteCharAt(i);
            }
            return result.toString();
        }
        else
        {
            return "";
        }
    }

    // 组合数

    /**
     * 求组合数，n中选k，结果超出int范围时返回0
     *
     * @param n 总数
     * @param k 组合位数
     * @return int 组合数
     */
    public static int binomial(int n, int k)
    {
        // n<k gives 0 and n==k gives 1. k=0 still reaches the loop below and gives 1.
        if (n < k)
            return 0;
        else if (n == k)
            return 1;

        // Step i holds C(n-k+i,i), which divides exactly and only grows, so the loop stops once
        // it passes the int range; C(33,6) is exact this way.
        long result = 1;
        for (long i = 1; i <= k && result <= Integer.MAX_VALUE; i++)
            result = result * (n - k + i) / i;
        // A result above Integer.MAX_VALUE is reported as 0, the same value as n<k.
        if (result <= Integer.MAX_VALUE)
            return (int)result;
        else
            return 0;
    }

    /**
     * 取基本整型数组中的最大值
     *
     * @param data
     *            所要判断的基本整型数组
     * @return int 最大值
     */
    public static int max(int[] data)
    {
        // An empty array throws ArrayIndexOutOfBoundsException.
        int max = data[0];
        for (int a = 1; a < data.length; a++)
            if (data[a] > max)
                max = data[a];
        return max;
    }

    /**
     * 移除ChoiceGroup控件中选中的项目
     *
     * @param cg
     *            控件
     */
    public static void removeSelectedChoices(ChoiceGroup cg)
    {
        if (cg.size() != 0)
        {
            // The flags array is filled but the loop reads cg.isSelected directly.
            boolean[] selects = new boolean[cg.size()];
            cg.getSelectedFlags(selects);
            // Deleting from the end keeps the lower indices valid while items are removed.
            for (int i = selects.length - 1; i >= 0; i--)
            {
                if (cg.isSelected(i))
                    cg.delete(i);
            }
        }
    }

    /**
     * 取基本整型数组中的最小值
     *
     * @param data
     *            所要判断的基本整型数组
     * @return int 最小值
     */
    public static int min(int[] data)
    {
        // An empty array throws ArrayIndexOutOfBoundsException.
        int min = data[0];
        for (int a = 1; a < data.length; a++)
            if (data[a] < min)
                min = data[a];
        return min;
    }

    /**
     * 取基本整型数组中的极差
     *
     * @param data 所要判断的基本整型数组
     * @return int 极差值
     */
    public static int range(int[] data)
    {
        int a = min(data);
        int b = max(data);
        return b - a;
    }

    /**
     * 取基本整型数组中，大于和不大于输入的整数的个数关系
     *
     * @param data 基本整型数组
     * @param maxValue 所要判断的整数
     * @return String x:y 表示 大于：不大于
     */
    public static String countAboveBelow(int[] data, int maxValue)
    {
        int aboveCount, notAboveCount;
        aboveCount = notAboveCount = 0;
        for (int i = 0; i < data.length; i++)
        {
            // Values equal to maxValue count in the second, not-above group.
            if (data[i] > maxValue)
                aboveCount++;
            else
                notAboveCount++;
        }
        return String.valueOf(aboveCount) + ":" + String.valueOf(notAboveCount);
    }

    /**
     * 将基本整型数组以单双的形式转换成字符串
     *
     * @param data
     *            所要判断的基本整型数组
     * @return String 单双的字符串
     */
    public static String toParityString(int[] data)
    {
        String s = "";
        for (int i = 0; i < data.length; i++)
        {
            // Negative odd values give -1 here and still count as odd.
            if ((data[i] % 2) == 0)
                s += "双";
            else
                s += "单";
        }
        return s;
    }

    /**
     * 将基本整型数组判断单双数的关系
     *
     * @param data
     *            所要判断的基本整型数组
     * @return String x:y 表示 单:双
     */
    public static String countParity(int[] data)
    {
        int oddCount, evenCount;
        oddCount = evenCount = 0;
        for (int i = 0; i < data.length; i++)
        {
            // The result is odd:even; {1,2,3} gives "2:1".
            if ((data[i] % 2) == 0)
                evenCount++;
            else
                oddCount++;
        }
        return String.valueOf(oddCount) + ":" + String.valueOf(evenCount);
    }

    /**
     * 将基本整型数组判断质合数的关系
     *
     * @param data
     *            所要判断的基本整型数组
     * @return String x:y 表示 质:合
     */
    public static String countPrimes(int[] data)
    {
        int primeCount, compositeCount;
        primeCount = compositeCount = 0;
        for (int i = 0; i < data.length; i++)
        {
            boolean composite = false;
            // 1 and 2 are taken as prime. No divisor check runs for values up to 3, so 0 and
            // negatives also count as prime.
            if (data[i] == 1 || data[i] == 2)
                composite = false;
            else
                for (int j = 2; j <= Math.sqrt(data[i]); j++)
                    if ((data[i] % j) == 0)
                    {
                        composite = true;
                        break;
                    }
            // Only values with a divisor from 2 to sqrt are counted as composite; 9 is composite,
            // 7 is prime.
            if (composite) //合
                compositeCount++;
            else
                primeCount++;
        }
        return String.valueOf(primeCount) + ":" + String.valueOf(compositeCount);
    }

    /**
     * 将基本整型数组以质合数的形式转换成字符串
     *
     * @param data
     *            所要判断的基本整型数组
     * @return String 质合数的字符串
     */
    public static String toPrimeString(int[] data)
    {
        String s = "";
        for (int i = 0; i < data.length; i++)
        {
            boolean composite = false;
            // Uses the same primality rule as countPrimes, so the two stay consistent.
            if (data[i] == 1 || data[i] == 2)
                composite = false;
            else
                for (int j = 2; j <= Math.sqrt(data[i]); j++)
                    if ((data[i] % j) == 0)
                    {
                        composite = true;
                        break;
                    }
            if (composite) //合
                s += "合";
            else
                s += "质";
        }
        return s;
    }

    /**
     * 依据给定的字符将字符串分割成字符串组
     *
     * @param str
     *            要分割的字符串
     * @param token
     *            分割字符
     * @return String[] 分割后的字符串组
     */
    public static String[] split(String str, String token)
    {
        Vector result = new Vector();
        String[] pieces = null;
        // An empty string gives an empty array rather than {""}.
        if (!str.equals(""))
        {
            int start = 0;
            // Stops when no more token is found; each piece between tokens is added, including
            // empty ones.
            for (int end = str.indexOf(token); (end < str
                .length()) && (end != -1); start = end + token.length(), end = str
                .indexOf(token, end + token.length()))
            {
                result.addElement(str.substring(start, end));
            }
            // The tail after the last token, e.g. "b" for "a,b" with ","; the whole string when
            // the token is absent.
            result.addElement(str.substring(start));
        }
        pieces = new String[result.size()];
        for (int i = 0; i < result.size(); i++)
            pieces[i] = (String)result.elementAt(i);
        return pieces;
    }

    /**
     * 将字符串以一维表格的形式表现
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            表格x方向的起点
     * @param y
     *            表格y方向的起点
     * @param text
     *            字符串数组（一维）
     * @param c_p
     *            各列的宽度像素
     * @param r_p
     *            表格高度像素
     * @param c
     *            各列的数量
     * @param fontColor
     *            字符颜色
     */
    public static void drawStringRow(Graphics g, int x, int y, String[] text,
        int c_p, int r_p, int[] c, int fontColor)
    {
        // Wraps the row as a single-row table. The allocated inner array is replaced by text
        // itself.
        String[][] a = new String[1][text.length];
        a[0] = text;
        drawStringTable(g, x, y, a, c_p, r_p, c, fontColor);
    }

    /**
     * 将字符串以二维表格的形式表现
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            表格x方向的起点
     * @param y
     *            表格y方向的起点
     * @param text
     *            字符串数组（二维）
     * @param c_p
     *            各列的宽度像素
     * @param r_p
     *            表格高度像素
     * @param c
     *            各列的数量
     * @param fontColor
     *            字符颜色
     */
    public static void drawStringTable(Graphics g, int x, int y, String[][] text,
        int c_p, int r_p, int[] c, int fontColor)
    {
        g.setColor(fontColor);
        Font font = g.getFont();
        for (int i = 0; i < text.length; i++)
        {
            int interval = 0;
            for (int j = 0; j < text[i].length; j++)
            {
                // interval is the left edge of column j, the sum of the earlier widths; c must
                // have at least as many entries as the row.
                if (j > 0)
                    interval += (c[j - 1] * c_p);
                // Text is centered in its cell both ways; a string wider than the cell gets a
                // negative offset and spills left.
                g
                    .drawString(text[i][j], x + interval + ((c[j] * c_p -
                    font.stringWidth(text[i][j])) / 2), y + r_p * i +
                    ((r_p - font.getHeight()) / 2),
                    Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * 将字符串根据所给基本整型数组做二维表格的形式表现
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            表格x方向的起点
     * @param y
     *            表格y方向的起点
     * @param numbers
     *            基本整型数组（二维）
     * @param c_p
     *            各列的宽度像素
     * @param r_p
     *            表格高度像素
     * @param fontColor
     *            字符颜色
     */
    public static void drawNumberTable(Graphics g, int x, int y, int[][] numbers,
        int c_p, int r_p, int fontColor)
    {
        g.setColor(fontColor);
        Font font = g.getFont();
        for (int i = 0; i < numbers.length; i++)
        {

            for (int j = 0; j < numbers[i].length; j++)
            {
                // All cells share one width c_p; each number is centered inside its cell.
                g
                    .drawString(String.valueOf(numbers[i][j]), x + c_p * j +
                    ((c_p - font.stringWidth(String.valueOf(numbers[i][j]))) / 2),
                    y + r_p * i + ((r_p - font.getHeight()) / 2),
                    Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * 绘制带有背景圆的数字
     *
     * @param g
     *            Graphics 对象
     * @param x
     *            表格x方向的起点
     * @param y
     *            表格y方向的起点
     * @param text
     *            字符串数组（二维）
     * @param c_p
     *            各列的宽度像素
     * @param r_p
     *            表格高度像素
     * @param fillColor
     *            圆填充颜色
     * @param fontColor
     *            文字颜色
     */
    public static void drawBallTable(Graphics g, int x, int y, String[][] text,
        int c_p, int r_p, int fillColor, int fontColor)
    {

        for (int i = 0; i < text.length; i++)
        {
            for (int j = 0; j < text[i].length; j++)
            {
                // The column comes from the number's value, not from j: "05" is drawn in column 5.
                // The radius c_p/2-1 keeps a one-pixel gap between balls.
                drawCircleText(g, x + c_p * Integer.parseInt(text[i][j]) +
                    (c_p / 2), y + (r_p / 2) + (r_p * i), (c_p / 2) - 1,
                    text[i][j], fillColor, fontColor);
            }
        }
    }

    /**
     * 计算整型数组中所有数的尾数中，出现次数超过一次的尾数的个数
     *
     * @param data 所要判断的基本整型数组
     * @return int 重复尾数的个数
     */
    public static int countRepeatedTailDigits(int[] data)
    {
        int result = 0;
        // The last digit is taken by %10, so negative values give negative tails and are never
        // counted.
        int[] tailDigits = new int[data.length];
        for (int i = 0; i < data.length; i++)
            tailDigits[i] = data[i] % 10;
        int[] tailCounts = new int[10];
        for (int n = 0; n < tailCounts.length; n++)
            for (int i = 0; i < tailDigits.length; i++)
                if (tailDigits[i] == n)
                    tailCounts[n]++;
        // Counts how many tails repeat, not how many values: {11,21,31,2,12} gives 2.
        for (int i = 0; i < tailCounts.length; i++)
            if (tailCounts[i] > 1)
                result++;
        return result;
    }

    // 计算数组与目标数组中，相同数的个数

    /**
     * 计算两个整型数组共同拥有的数的个数
     *
     * @param data0 进行比较的基本整型数组
     * @param data1 进行比较的基本整型数组
     * @return int 相同数的个数
     */
    public static int countCommon(int[] data0, int[] data1)
    {
        int amount = 0;
        for (int i = 0; i < data0.length; i++)
            for (int j = 0; j < data1.length; j++)
                if (data0[i] == data1[j])
                {
                    amount++;
                    break;
                }
        return amount;
    }

    /**
     * 计算基本整型数组中，连号的段数
     *
     * @param data
     *            要判断的基本整型数组
     * @return int 连号的段数
     */
    public static int countConsecutiveRuns(int[] data)
    {
        int result = 0;
        int i = 0;
        // Works on the given order without sorting; {1,2,3,7,8} gives 2 runs.
        while (i < data.length - 1)
        {
            if (Math.abs(data[i] - data[i + 1]) == 1)
            {
                //大于2连(包括2连)情况下，排除2位的重复计算
                for (int j = i + 1; j < data.length; j++)
                {
                    // Checks that data[j] is j-i away from data[i]. i moves with j, so the run
                    // check is made against the advancing index.
                    if (Math.abs(data[i] - data[j]) == (j - i))
                        i++;
                    else
                    {
                        // Resumes at the first element that broke the run, so a run is counted
                        // once.
                        i = j;
                        break;
                    }
                }
                result++;
            }
            else
                i++;
        }
        return result;
    }

    /**
     * 计算基本整型数组中，最长连号段落的长度（会对传入数组排序）
     *
     * @param data
     *            要判断的基本整型数组
     * @return int 最长连号段落中相邻连号的对数
     */
    public static int longestConsecutiveRun(int[] data)
    {
        //最大连续段落长度的最终值
        int max = 0;
        //当前连续段落长度
        int runLength = 0;
        //需要计算的数组
        int[] dataToCompute = sortInts(data);
        int i = 0;
        while (i < dataToCompute.length - 1)
        {
            if (Math.abs(dataToCompute[i] - dataToCompute[i + 1]) == 1)
            {
                //大于2连(包括2连)情况下，排除2位的重复计算
                for (int j = i + 1; j < dataToCompute.length; j++)
                {
                    if (Math.abs(dataToCompute[i] - dataToCompute[j]) == (j - i))
                    {
                        // Counts adjacent consecutive pairs in the run: {4,5,6} gives 2.
                        runLength++;
                        i++;
                    }
                    else
                    {
                        i = j;
                        break;
                    }

                }
                if (runLength > max)
                    max = runLength;
                // The counter is reset so each run is measured on its own.
                runLength = 0;
            }
            else
                i++;
        }
        return max;
    }

    /**
     * 从传入的字符串数组中排列几个字符成为字符串组
     *
     * @param str
     *            字符串组
     * @param amount
     *            选取字符串组中字符串的个数
     * @return Vector 传回的是一个Vector对象，其中内容为String数组对象
     *         String[]，表示的就是str中选出amount的数目的一个组合。
     */
    public static Vector combinationsOf(String[] str, int amount)
    {
        //先清空暂存器
        combinations.removeAllElements();
        //进入递归方法中
        collectCombinations(new String[amount], str, amount);
        //返回结果
        return combinations;
    }

    /**
     * 从传入的字符串组中求取指定的个数的字符组成一个String数组
     *
     * @param base
     *            程序中的组组合要存放的对象，通常由调用者传入一个空的String数组，
     *            随着程序的进行，此数组会不断地存放选取字符
     * @param candidates
     *            要从中选取字符的数组
     * @param left
     *            从数组candidates中选取字符的数量
     */
    private static void collectCombinations(String[] base, String[] candidates,
        int left)
    {
        //已选够所需数量，生成一个组合
        if (left == 0)
            combinations.addElement(base);
        else
        {
            //分别从数组中建立一个组合
            for (int i = 0; i <= (candidates.length - left); i++)
            {
                //复制base，避免修改影响原有存放值的数组
                String[] newbase = new String[base.length];
                // Copying keeps sibling branches from writing into each other's partial arrays.
                System.arraycopy(base, 0, newbase, 0, base.length);
                //取字符
                String letter = candidates[i];
                //为进行位标识
                boolean added = false;
                //将字符存入newbase的第一个空位
                for (int pos = 0; (pos < newbase.length) && (added == false); pos++)
                {
                    // Positions fill left to right, so the first empty slot is the next one to
                    // pick.
                    if (newbase[pos] == null)
                    {
                        //将字符存到数组中
                        newbase[pos] = letter;
                        added = true;
                    }
                }
                //创建剩余字符的子数组
                String[] kidBase = new String[candidates.length - i - 1];
                //向量索引
                int n = 0;
                //将父数组中未用到的字符转入新子数组
                for (int j = i + 1; j < candidates.length; j++)
                {
                    kidBase[n] = candidates[j];
                    n++;
                }
                //进入子递归
                collectCombinations(newbase, kidBase, left - 1);
            }
        }
    }

    /**
     * 将字符串组转换成整数数组
     *
     * @param strArray
     *            所要转换的字符串数组
     * @return int[] 整数数组
     */
    public static int[] parseInts(String[] strArray)
    {
        int[] temp = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++)
        {
            temp[i] = Integer.parseInt(strArray[i]);
        }
        return temp;
    }

    /**
     * 取得基本整形数组的AC值
     *
     * @param data
     *            要算取AC值的基本整型数组
     * @return int 不同差值的个数减去数组长度再减1
     */
    public static int acValue(int[] data)
    {
        int ac;
        Vector distance = new Vector();
        for (int i = 0; i < data.length; i++)
        {
            for (int j = i + 1; j < data.length; j++)
            {
                //两两相减取得差值
                distance.addElement(String.valueOf(Math.abs(data[i] - data[j])));
            }
        }
        //将距离数据重复数据进行抹零
        for (int i = 0; i < distance.size(); i++)
        {
            if (!distance.elementAt(i).equals(""))
            {
                for (int j = i + 1; j < distance.size(); j++)
                {
                    if (!distance.elementAt(j).equals(""))
                    {
                        // Later copies of a value are blanked, so only the first occurrence of
                        // each difference is kept.
                        if (distance.elementAt(j).equals(distance.elementAt(i)))
                        {
                            distance.setElementAt("", j);
                        }
                    }
                }
            }

        }
        //将无用数据清除
        Vector tempVector = new Vector();
        for (int i = 0; i < distance.size(); i++)
        {
            if (!distance.elementAt(i).equals(""))
                tempVector.addElement(distance.elementAt(i));
        }
        // The result is distinct differences minus length minus 1; {1,2,4} has differences
        // {1,3,2}, 3 distinct, so 3-3-1 = -1.
        ac = tempVector.size() - data.length - 1;
        return ac;
    }

    /**
     * 显示一个提示
     *
     * @param title
     *            Alert标题
     * @param text
     *            Alert文本
     * @param alertType
     *            AlertType对象（AlertType.WARNING,
     *            AlertType.ERROR,AlertType.ALARM）
     */
    public static void showAlert(String title, String text,
        AlertType alertType)
    {
        Alert alert = new Alert(title, text, null, alertType);
        // FOREVER keeps the alert until dismissed. setCurrent(Alert) returns to the previous
        // screen afterwards.
        alert.setTimeout(Alert.FOREVER);
        HaiDaoCaiPiao.display.setCurrent(alert);
    }

    /**
     * 拆分rgb颜色
     *
     * @param color
     *            RGB格式的颜色
     * @return int[] 数组中存数RGB值，数组长度必然为3
     */
    private static int[] splitRgb(int color)
    {
        int[] rgb = new int[3];
        // Bits 16-23 hold red, 8-15 green and 0-7 blue; 0x123456 gives {0x12, 0x34, 0x56}.
        rgb[0] = (color >> 16) & 0xff;
        rgb[1] = (color >> 8) & 0xff;
        rgb[2] = color & 0xff;
        return rgb;
    }

    /**
     * 绘制一个纵向渐变的色块
     *
     * @param g Graphics 对象
     * @param width
     *            未使用
     * @param height
     *            未使用
     * @param startColor
     *            起始颜色
     * @param endColor
     *            终止颜色
     * @param paintwidth
     *            色块宽度
     * @param paintheight
     *            色块高度，小于3时无法渐变
     */
    public static void drawGradientBar(Graphics g, int width, int height,
        int startColor, int endColor, int paintwidth, int paintheight)
    {
        // A midpoint whose channel falls outside 0..255 gets this fallback color. Integer steps
        // between two valid colors stay in range.
        final int Default_Color = 0xFFFFF;
        //步长
        int step = paintheight;
        //最终色值
        int[] rgbStart = splitRgb(startColor);
        int[] rgbEnd = splitRgb(endColor);
        //色块渐变圆点
        int[] gradientColor = null;
        //色块长度小于3时不生成渐变色
        if (step >= 3)
        {
            // One pixel per row: row 0 is startColor and the last row is endColor.
            gradientColor = new int[step];
            gradientColor[0] = startColor;
            gradientColor[gradientColor.length - 1] = endColor;
            // The divisor is step-2 while i goes up to step-2, so the last computed row already
            // equals endColor; with height 5, rows 1..3 get i/3 of the difference.
            int divisor = step - 2;
            //计算步长之间的差值
            int delR = rgbEnd[0] - rgbStart[0];
            int delG = rgbEnd[1] - rgbStart[1];
            int delB = rgbEnd[2] - rgbStart[2];
            for (int i = 1; i < gradientColor.length - 1; i++)
            {
                int[] p = new int[]
                    {
                        rgbStart[0] + (delR * i) / divisor,
                        rgbStart[1] + (delG * i) / divisor,
                        rgbStart[2] + (delB * i) / divisor };
                int color = Default_Color;
                //检测色值是否正确
                if (p.length == 3 && p[0] >= 0 && p[0] <= 255 && p[1] >= 0 &&
                    p[1] <= 255 && p[2] >= 0 && p[2] <= 255)
                {
                    //合并成RGB格式
                    color = (p[0] << 16) | (p[1] << 8) | p[2];
                }
                //赋值
                gradientColor[i] = color;
            }
        }
        else
        {
            //色块长度小于3时画单色条
            g.setColor(startColor);
            g.fillRect(0, 0, paintwidth, paintheight);
            return;
        }
        //创建宽度为1的渐变色条
        Image paintboard = Image.createRGBImage(gradientColor, 1,
            gradientColor.length, false);
        //逐列绘制
        for (int i = 0; i < paintwidth; i++)
            g.drawImage(paintboard, 0 + i, 0, Graphics.TOP | Graphics.LEFT);
    }

}
