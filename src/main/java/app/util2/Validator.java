/*
 * Input checks for usernames, phones, licence plates, passwords, ID numbers, emails, amounts and
 * birth years, plus a float formatter. Each regex check compiles its pattern on every call and
 * needs a full match. A null string throws from Pattern.matcher. The numeric checks reject empty
 * text but throw NumberFormatException on text that isn't a number.
 */
package app.util2;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	public static final DecimalFormat decimalFormat=new DecimalFormat("#0.00");
	
	public static boolean isValidUsername(String username) {
		// Any characters, spaces included, with a length of 2 to 16 UTF-16 units.
		String validReg=".{2,16}"; //用户名为区间2到16之间的任意字符 
		Pattern pattern = Pattern.compile(validReg);
		Matcher matcher = pattern.matcher(username);
		
		return matcher.matches();
	}
	
	public static boolean isValidMobile(String mobile)
	{
		String validReg="^1[0-9]{10}$";//手机号码以1开头后面有十位数字 
		Pattern pattern = Pattern.compile(validReg);
		Matcher matcher = pattern.matcher(mobile);
		
		return matcher.matches();
	}
	
	public static boolean isValidLandline(String landline)
	{
		// A 0 followed by 10 or 11 digits, so 11 or 12 digits in total with no separators.
		String validReg="^0\\d{10,11}$";//固定电话号码规则 
		Pattern pattern = Pattern.compile(validReg);
		Matcher matcher = pattern.matcher(landline);
		return matcher.matches();
	}
	
	public static boolean isValidPhoneWithCode(String phone)
	{
		// Either a bare mobile number or the same number preceded by "+86".
		String validReg="^(\\+86)?1[0-9]{10,10}$";//可带+86前缀,手机号码以1开头后面有十位数字 
		Pattern pattern = Pattern.compile(validReg);
		Matcher matcher = pattern.matcher(phone);
		
		return matcher.matches();
	}
	
	/*
	 * 验证车牌号:共七位
	 * 第一位:一个汉字
	 * 第二位:一个大写字母
	 * 第三至七位:大写字母或数字
	 */
	public static boolean isValidLicensePlate(String licensePlate)
	{
		// Exactly 7 characters: one CJK character in U+4E00–U+9FA5, an uppercase letter, then five
		// uppercase letters or digits.
		String validReg="^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";
				
		Pattern pattern = Pattern.compile(validReg);
		Matcher matcher = pattern.matcher(licensePlate);
		
		return matcher.matches();
	}

	public static boolean isValidPhone(String phone) {
		// Only mobile numbers pass; landline formats are rejected.
		return isValidMobile(phone);
	}

	public static boolean isValidPassword(String password) {
		String validReg="^[a-zA-Z0-9_\\.]{6,16}$";//密码包含字母、数字、下划线或. 
		Pattern pattern = Pattern.compile(validReg);
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}

	public static boolean isValidIdCard(String idCard) {
		// Only the shape of an 18-character number is matched. The last character, a digit or
		// uppercase X, is not checked against the other 17.
		String validReg="^(\\d{6})(18|19|20)(\\d{2})([01]\\d)([012]\\d|3[01])(\\d{3})(\\d|X)$";//18位身份证号码
		Pattern pattern = Pattern.compile(validReg);
		Matcher matcher = pattern.matcher(idCard);
		return matcher.matches();
	}
	
	public static boolean isValidEmail(String email)
	{
		 // The domain is either dotted labels or a bracketed three-octet prefix, followed by 2–4
		 // letters or 1–3 digits and an optional closing bracket.
		 String validReg= "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		 Pattern pattern = Pattern.compile(validReg);
		 
		 Matcher matcher=pattern.matcher(email);
		return matcher.matches();
	}
	
	public static boolean isValidAmount(String amount) {
		if(TextUtils.isEmpty(amount))
		{
			return false;
		} 
		else{
			Double dAmount=Double.valueOf(amount);
			// The valid range is above 0 up to 9999 inclusive: "9999" passes, while "9999.01" and
			// "0" fail.
			if(dAmount>9999||dAmount<=0)
			{
				return false;
			}
			else{
				return true;
			}
		}
	}

	public static boolean isValidPrice(String price) {
		if(TextUtils.isEmpty(price))
		{
			return false;
		} 
		else{
			Double dPrice=Double.valueOf(price);
			// Same range and parsing as isValidAmount.
			if(dPrice>9999||dPrice<=0)
			{
				return false;
			}
			else{
				return true;
			}
		}
	}
	
	public static boolean isValidBirthYear(int year)
	{
		 Calendar calendar=Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		// Accepts the current year and the 15 years before it, 16 years in all.
		if(year<=currentYear &&year>=currentYear-15)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isValidBirthYearString(String year)
	{
		if(TextUtils.isEmpty(year))
		{
			return false;
		}
		else
		{
			// Integer.parseInt throws on non-digit text such as "19a0".
			return isValidBirthYear(Integer.parseInt(year));
		}
	}

	//floatToPlainString
	public static String floatToPlainString(float number) {
		// Going through String.valueOf gives BigDecimal the float's short decimal text: 2.50f
		// becomes "2.5". 100f becomes "100.0", then 1E+2 after stripping, and toPlainString turns
		// that back into "100".
		String newNumber = String.valueOf(number);
		BigDecimal bd = new BigDecimal(newNumber);
		bd = bd.stripTrailingZeros();
		newNumber = bd.toPlainString();
		return newNumber;
	}
}
