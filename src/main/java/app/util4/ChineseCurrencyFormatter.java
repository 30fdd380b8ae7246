/*
 * Turns numbers into text. formatNumber and trimTrailingZeros drop trailing fractional zeros.
 * toChineseAmount spells a BigDecimal out as an uppercase Chinese money amount: it rounds to fen,
 * then walks the digits from lowest to highest. For each digit it prepends the digit and its place
 * unit from units, and it collapses runs of zeros into one 零.
 */
package app.util4;

import android.annotation.SuppressLint;

import java.math.BigDecimal;

public class ChineseCurrencyFormatter {
    /**
     * 小数部分位数
     */
    private static final int precision = 2;
    /**
     * 汉字数字
     */
    private static final String[] digits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * 汉字货币单位
     */
    private static final String[] units = {"分", "角", "元", "拾", "佰", "仟", "万",
            "拾", "佰", "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};

    private static final String negativeSign = "负";
    private static final String wholeSuffix = "整";
    private static final String zeroAmountText = "零元整";

    @SuppressLint("DefaultLocale")
    public static String formatNumber(double number) {
        // String.format uses the default locale, which is why a trailing comma is stripped as well
        // as a dot; 3.0 gives "3.00", then "3".
        String s = String.format("%.2f", number);

        int ccCount = 0;
        while (s.endsWith("0")) {
            s = s.substring(0, s.length() - 1);
            ccCount++;
        }

        if (s.endsWith(".") || s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    public static String trimTrailingZeros(String s) {
        int ccCount = 0;
        // Zeros go first, then one separator, so "2.500" becomes "2.5" and "7.0" becomes "7".
        while (s.endsWith("0")) {
            s = s.substring(0, s.length() - 1);
            ccCount++;
        }

        if (s.endsWith(".") || s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    /**
     * BigDecimal转换为中文大写人民币
     *
     * @param numberOfMoney BigDecimal数字金额
     * @return String 中文大写金额
     */
    public static String toChineseAmount(BigDecimal numberOfMoney) {
        StringBuffer sb = new StringBuffer();
        // -1, 0, or 1 as the value of this BigDecimal is negative, zero, or
        // positive.
        int signum = numberOfMoney.signum();
        // 零元整的情况
        if (signum == 0) {
            return zeroAmountText;
        }
        //这里会进行金额的四舍五入
        long number = numberOfMoney.movePointRight(precision)
                .setScale(0, 4).abs().longValue();
        // The value is moved two places right, rounded half-up (mode 4) to whole fen and stripped
        // of its sign, so 1.005 becomes 101; under half a fen rounds to 0.
        if (number == 0) {
            return zeroAmountText;
        }
        // 得到小数点后两位值
        long scale = number % 100;
        int numIndex = 0;
        boolean getZero = false;

        //判断尾数是否大于0,是否有角分
        if (!(scale > 0)) {
            numIndex = precision;  //numIndex == 2
            //依据情况，不需要再进行取整
            number = number / 100;
            getZero = true;
        }
        //判断有角无分的情况，依据前面scale已经进行过一次整除了
        if ((scale > 0) && (!(scale % 10 > 0))) {
            numIndex = precision - 1;//numIndex == 1
            number = number / 10;
            getZero = true;
        }

        // Worked case 1005.20: 100520 becomes 10052 from index 1, giving 贰角, 伍元, one 零 for two
        // zeros, then 壹仟: 壹仟零伍元贰角.
        int zeroSize = 0;
        while (true) {
            //取余数
            int numPart = (int) (number % 10);

            //余数大于0，这里的是判断一千万以上位数
            if (numPart > 0) {
                // When a group's zero digit and the next two are all zero, no group unit was added
                // there, so a nonzero 仟 after three zeros adds 万 or 亿 here; 10000000 yields 壹仟万.
                if (numIndex == 9 && zeroSize >= 3) {
                    //超过7位的时候“拾”单位变换一次为“万”
                    sb.insert(0, units[6]);
                }
                if (numIndex == 13 && zeroSize >= 3) {
                    //超过11位的时候“拾”单位变换一次为“亿”
                    sb.insert(0, units[10]);
                }
                sb.insert(0, units[numIndex]);
                sb.insert(0, digits[numPart]);
                getZero = false;
                zeroSize = 0;
            } else {
                //余数为0时，考虑取0的汉语读法
                ++zeroSize;
                if (!(getZero)) {
                    sb.insert(0, digits[numPart]);  //分角个略零部显示一次，"零"
                }
                //处理非角分的地方，记录一个0上去
                if (numIndex == 2) { //加入"元"字
                    // number still includes this zero digit, so positive means higher digits
                    // remain, as in 10.5, read 壹拾元零伍角.
                    if (number > 0) {
                        sb.insert(0, units[numIndex]);
                    }
                } else if (((numIndex - 2) % 4 == 0) && (number % 1000 > 0)) {
                    // Indexes 6, 10 and 14 are the 万, 亿 and 兆 places, and number % 1000 spans this
                    // digit and the next two, so 1200000 reads 壹佰贰拾万元整.
                    sb.insert(0, units[numIndex]);
                }
                getZero = true;
            }
            // 让number每次都去掉最后一个数
            number = number / 10;
            ++numIndex;
            // 如果number为0了，则跳出
            if (number == 0) {
                break;
            }
        }
        // 如果原数值小于0，添加汉语"负"字
        if (signum == -1) {
            sb.insert(0, negativeSign);
        }
        // 角分为"00"时，添加汉语"整"字
        if (!(scale > 0)) {
            // Only amounts with no jiao or fen get 整.
            sb.append(wholeSuffix);
        }
        return sb.toString();
    }

}
