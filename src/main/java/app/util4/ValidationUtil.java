/*
 * Static input checks by whole-string regular expression or numeric range. It also holds a shared
 * two-decimal money format, a float formatter and a random letter generator.
 */
package app.util4;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {
    /**
     * Always two decimals and at least one integer digit: 5 gives "5.00", 0.5 gives "0.50".
     */
    public final static DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    public static boolean isValidNameLength(String name) {
        // Counts chars, and "." matches no line terminator, so text with a newline fails.
        Pattern p = Pattern.compile(".{2,16}");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * 是否为手机号码
     */
    public static boolean isMobileNumber(String number) {
        // Any 11 digits beginning with 1.
        String pattern = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 是否为固定电话号码(以0开头，共11或12位)
     */
    public static boolean isLandlineNumber(String number){
        String pattern = "^0\\d{10,11}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 是否为中国移动手机号码<br>
     * 中国移动号码：（手机）13[4-9],15[0,1,2,7,8,9],18[2,3,4,7,8],(上网电话）147<br>
     */
    public static boolean isChinaMobileNumber(String number){
        String pattern = "^1(3[4-9]|47|5[012789]|8[23478])\\d{8}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 是否为手机号码，可带国家码+86
     */
    public static boolean isMobileNumberWithCountryCode(String number) {
        // The +86 must be followed directly by the number, with no space.
        String pattern = "^(\\+86)?1[0-9]{10,10}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 是否为车牌号码
     */
    public static boolean isVehiclePlate(String plate) {
        // One CJK ideograph in U+4E00–U+9FA5, one uppercase letter, then five uppercase letters or
        // digits: seven characters, no lowercase.
        String pattern = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(plate);
        return m.matches();
    }

    /**
     * 是否为有效的手机号码
     */
    public static boolean isValidPhoneNumber(String number) {
        return isMobileNumber(number);
    }


    /**
     * 是否为可用的用户名(字母、数字、下划线、点) 长度6-16
     */
    public static boolean isValidUsername(String username) {
        String pattern = "^[a-zA-Z0-9_\\.]{6,16}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(username);
        return m.matches();
    }


    public static boolean isValidIdCard(String idCard) {
        // Checks shape only: 18 characters, century 18, 19 or 20, month 00–19, day 00–31, and a
        // final digit or uppercase X.
        String pattern = "^(\\d{6})(18|19|20)(\\d{2})([01]\\d)([012]\\d|3[01])(\\d{3})(\\d|X)$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(idCard);
        boolean isMatched = m.matches();
        if (isMatched == false) {
            return false;
        }

        return true;
    }

    public static boolean isValidEmail(String email) {
        // The domain is a bracketed first three IPv4 octets or dot-terminated labels, then 2–4
        // letters or 1–3 digits and an optional bracket.
        String pattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 验证金额(元)是否大于零,不大于9999
     */
    public static boolean isValidAmount(String amount) {
        if (TextUtils.isEmpty(amount))
            return false;

        // Non-numeric text throws NumberFormatException; "9999" passes, "0" fails.
        Double value = Double.valueOf(amount);
        return !(value > 9999 || value <= 0);
    }

    /**
     * 验证单价(元)是否大于零,不大于9999
     */
    public static boolean isValidUnitPrice(String amount) {
        if (TextUtils.isEmpty(amount))
            return false;

        Double value = Double.valueOf(amount);
        return !(value > 9999 || value <= 0);
    }


    /**
     * 验证出生年份。
     * @param year 完整的年份（例：1991）。
     * @return 年份不晚于当前年份且不早于15年前则返回true。
     */
    public static boolean isValidBirthYear(int year) {
        Calendar current = Calendar.getInstance();
        //不能大于当前年份
        int maxYear = current.get(Calendar.YEAR);
        //不能早于15年前
        int minYear = maxYear - 15;

        // Both bounds are inclusive.
        if (year > maxYear || year < minYear)
            return false;

        return true;
    }

    /**
     * 验证出生年份。
     * @param yearText 完整的年份（例：1991）。
     * @return 年份有效则返回true，为空则返回false。
     */
    public static boolean isValidBirthYearText(String yearText) {
        if (TextUtils.isEmpty(yearText))
            return false;
        // Non-integer text throws NumberFormatException instead of returning false.
        int year = Integer.parseInt(yearText);
        return isValidBirthYear(year);
    }

    public static String formatFloat(float value) {
        // String.valueOf keeps the float's short decimal form, so 1.10f gives "1.1". toPlainString
        // makes 100f "100", not "1E+2".
        String textValue = String.valueOf(value);
        BigDecimal bigDecimalValue = new BigDecimal(textValue);
        return bigDecimalValue.stripTrailingZeros().toPlainString();
    }

    public static String randomLetters(int length){
        char[] code = new char[length];
        Random random = new Random();
        for(int i=0; i<code.length; i++){
            // nextInt() % 2 is 0, 1 or -1, so case is chosen with roughly even odds; length 0
            // gives "".
            if(random.nextInt()%2==0){
                code[i] = (char) (random.nextInt(26) + 97);    //+97,保证随机生成的字母是小写字母
            }else{
                code[i] = (char) (random.nextInt(26) + 65);    //+65,保证随机生成的字母是大写字母
            }
        }
        return String.valueOf(code);
    }


}
