/*
 * Formats money two ways: formatDecimal prints a double with at most two decimals, dropping
 * trailing zeros and a trailing separator, and toChineseAmount spells a BigDecimal in Chinese
 * uppercase financial characters. toChineseAmount first rounds the amount to whole cents. It then
 * reads the digits from the lowest upward and prepends a digit and a unit for each, so the text is
 * built right to left. The two methods share only the constant tables and keep no state between
 * calls.
 */
package app.util2;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

public class CurrencyFormatter {
	private static final String[] UNIT_CHARS = { "分", "角", "元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟" }; // 单位
	private static final String[] DIGIT_CHARS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" }; // 数字
	private static final String WHOLE_SUFFIX = "整";
	private static final String ZERO_AMOUNT_TEXT = "零元整";
	private static final String NEGATIVE_PREFIX = "负";
	private static final int DECIMAL_PLACES = 2;


	/**
	 * @Desc 格式化浮点数为字符串表示:1.5->"1.5",1.50f->"1.5",2.50f->"2.5",2.5->"2.5",2.00f->"2",2.0->"2"
	 * 
	 * 先保留两位小数,再去掉末尾的0和小数点
	 * @param amount
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDecimal(double amount) {
		// 保留两位小数
		String formatedAmount = String.format("%.2f", amount);

		// 删除末尾0
		int zeroCount = 0;
		String suffixZero = "0";
		// Drops one "0" per pass and stops at the separator, so integer zeros are never reached:
		// "2.50" becomes "2.5", and "100.00" becomes "100." before the separator is removed below.
		while (formatedAmount.endsWith(suffixZero)) {
			formatedAmount = formatedAmount.substring(0, formatedAmount.length() - suffixZero.length());
			zeroCount++;
		}

		// 删除末尾.
		String decimalSplit = String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
		// The separator comes from the default locale's symbols, the same locale String.format
		// used for "%.2f", so "2.00" ends as "2" even where the separator is a comma.
		if (formatedAmount.endsWith(decimalSplit)) {
			formatedAmount = formatedAmount.substring(0, formatedAmount.length() - decimalSplit.length());
		}
		return formatedAmount;
	}

	/**
	 * 传入数字转换成中文大写金额 <br>
	 * 22123 -> 贰万贰仟壹佰贰拾叁元整 <br>
	 * 120000 -> 壹拾贰万元整 <br>
	 * 10000300 -> 壹仟万零叁佰元整 <br>
	 * 20001.45->贰万零壹元肆角伍分<br>
	 * @param Amount <br>
	 * @return String
	 */
	public static String toChineseAmount(BigDecimal Amount) {
		StringBuffer chineseAmount = new StringBuffer();

		// 判断正负零数
		int signum = Amount.movePointRight(DECIMAL_PLACES).setScale(0, BigDecimal.ROUND_HALF_UP).signum();
		if (signum == 0) {
			chineseAmount.append(ZERO_AMOUNT_TEXT);
			return chineseAmount.toString();
		}
		// 将金额乘以100,转换成长整型
		BigDecimal decimalAmount = Amount.movePointRight(DECIMAL_PLACES).setScale(0, BigDecimal.ROUND_HALF_UP);
		// Works on the absolute number of cents, e.g. 20001.45 becomes 2000145; the sign is added
		// back at the end.
		long amountUnsigned = decimalAmount.abs().longValue();
		// 角分部分
		long decimalAmountUnsigned = amountUnsigned % 100;
		int unitIndex = 0;
		// 为true时不再补写【零】
		boolean skipZero = false;
		// 0->.00  没有角分,从【元】开始
		if (decimalAmountUnsigned <= 0) {
			// With no jiao or fen, the two cent digits are dropped and reading starts at 元 (index
			// 2). skipZero stops a 零 being written for low zero digits, e.g. 120000 yields 壹拾贰万元整.
			unitIndex = 2;
			amountUnsigned = amountUnsigned / 100;
			skipZero = true;
		}
		// .X0 没有分,从【角】开始
		if (decimalAmountUnsigned > 0 && (decimalAmountUnsigned % 10 <= 0)) {
			// An amount like 1.50 is 150 cents; dividing by 10 leaves 15, so reading starts at 角
			// and no trailing 零 appears.
			unitIndex = 1;
			amountUnsigned = amountUnsigned / 10;
			skipZero = true;
		}
		// 记录数字
		long digitValue = 0;
		int zeroCount = 0;
		while (amountUnsigned > 0) {
			digitValue = amountUnsigned % 10;
			if (digitValue > 0) {
				// Index 9 is the 仟 of the 万 group. If the three digits below it were zero, the 万
				// unit was skipped at index 6, so it is inserted here. For 10000300, index 9 is
				// reached with four zeros counted, giving 壹仟万零叁佰元整. Index 13 does the same for 亿.
				if (unitIndex == 9 && zeroCount >= 3) {
					chineseAmount.insert(0, UNIT_CHARS[6]);
				}
				if (unitIndex == 13 && zeroCount >= 3) {
					chineseAmount.insert(0, UNIT_CHARS[10]);
				}
				chineseAmount.insert(0, UNIT_CHARS[unitIndex]);
				chineseAmount.insert(0, DIGIT_CHARS[(int) digitValue]);
				skipZero = false;
				zeroCount = 0;
			} else {
				zeroCount++;
				// At most one 零 is written for a run of zeros, because skipZero stays true until
				// the next non-zero digit.
				if (!skipZero) {
					chineseAmount.insert(0, DIGIT_CHARS[(int) digitValue]);
				}
				// A zero units-of-yuan digit still needs 元, which the non-zero branch would
				// otherwise write with the digit.
				if (unitIndex == 2) {
					if (amountUnsigned > 0) {
						chineseAmount.insert(0, UNIT_CHARS[unitIndex]);
					}
				} else if (((unitIndex - 2) % 4 == 0) && (amountUnsigned % 1000 > 0)) {
					chineseAmount.insert(0, UNIT_CHARS[unitIndex]);
				}
				skipZero = true;
			}
			amountUnsigned = amountUnsigned / 10;
			unitIndex++;
		}
		if (signum == -1) {
			chineseAmount.insert(0, NEGATIVE_PREFIX);
		}
		// 整 is added only when there were no cents, so 1.50 ends as 壹元伍角.
		if (decimalAmountUnsigned <= 0) {
			// 没有角分,添加【整】
			chineseAmount.append(WHOLE_SUFFIX);
		}
		return chineseAmount.toString();
	}


}
