/*
 * Checks a typed number string in a fixed order and returns the message for the first rule it
 * breaks. The order is: blank input, non-digit characters, odd length, a count of two-digit
 * numbers outside minCount..maxCount, a value outside 1..maxValue, then duplicates.
 */
package unnamed;

public final class NumberValidator
{
    // Returns an error message, or an empty string when the input is valid
    public static String checkNumber(String input, int minCount, int maxCount, int maxValue)
    {
        if (input.trim().equals(""))
        {
            return "输入的号码不能为空";
        }
        else if (!LotteryUtil.isDigits(input))
        {
            return "号码中含有非法字符,号码之间允许使用“,”或者空格间隔，如：01 02 03或者01,02,03或者010203";
        }
        else if (input.length() % 2 != 0)
        {
            return "输入的号码应该为双位，小于10的号码请在号码前加0,如:1,请输入01";
        }
        else if (input.length() / 2 >= minCount && input.length() / 2 <= maxCount)
        {
            if (LotteryUtil.hasValueOutOfRange(input, maxValue))
            {
                return (new StringBuffer()).append("号码大小应介于").append(1).append("-").append(maxValue).append("之间").toString();
            }
            else if (LotteryUtil.hasDuplicates(input))
            {
                return "号码中不能有重复";
            }
            else
            {
                return "";
            }
        }
        else
        {
            return (new StringBuffer()).append("输入的号码位数不正确，号码的位数应介于").append(minCount).append("-")
                    .append(maxCount).append("之间").toString();
        }
    }
}
