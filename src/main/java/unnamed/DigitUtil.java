/*
 * Static helpers that treat a 3D number string one character at a time, either turning it into
 * digits or checking it for repeated characters.
 */
package unnamed;

public final class DigitUtil {
	//将3D号码转换成数字
	public static int[] toDigits(String number){
		int[] result = new int[number.length()];
		
		try{
			for(int i = 0; i < number.length(); i++){
				// A non-digit throws here and ends the loop, so that slot and every later slot
				// stay 0, e.g. "1a3" gives {1, 0, 0}.
				result[i] = Integer.parseInt(number.substring(i, i+1));
			}
		}catch(Exception ee){
		}
		
		return result;
	}
	
	//判断是否有重复数字
	public static boolean hasRepeatedDigit(String number){
		String[] digits = new String[number.length()];
		
		for(int i = 0; i < number.length(); i++){
			digits[i] = number.substring(i, i+1);
		}
		
		boolean result = false;
		
		for(int i = 0; i < digits.length; i++){
			// Compares every pair of characters and stops at the first match; "121" gives true,
			// while "" or a one-character string gives false.
			for(int j = i+1; j < digits.length; j++){
				if(digits[i].equals(digits[j])){
					result = true;
					break;
				}
			}
			
			if(result == true){
				break;
			}
		}
		
		if(result == true) return true;
		else return false;
	}
}
