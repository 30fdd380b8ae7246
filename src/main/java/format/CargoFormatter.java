package format;

import android.text.TextUtils;

import java.math.BigDecimal;

import app.util3.DictionaryTables;

/**
 * Builds the one-line texts that describe a cargo: truck length and type, weight, volume,
 * freight. Empty parts are left out and the rest are joined with " / ".
 */
public class CargoFormatter {

    private static final String SEPARATOR = " / ";

    public static String formatRemark(String remark) {
        return remark == null ? "" : remark.trim();
    }

    /**
     * e.g. "9.6米 / 10吨 / 20方 / 运费3000元"; freight is in yuan.
     */
    public static String formatCargoInfo(String truckLengths, int truckType, double weight,
                                         double capacity, long freight) {
        return join(lengthText(truckLengths), truckTypeText(truckType), weightText(weight),
                volumeText(capacity), freight > 0 ? "运费" + freight + "元" : null);
    }

    /**
     * The cargo name when given, else the name of its type; a type of -1 means none.
     */
    public static String formatCargoType(int cargoType, String cargoName) {
        if (!TextUtils.isEmpty(cargoName)) {
            return cargoName;
        }
        return cargoType == -1 ? "" : DictionaryTables.getFirstDescription(cargoType);
    }

    public static String formatGoodsProperties(String truckLengthSet, int truckType, double weight,
                                               double volume, String cargoName) {
        return join(lengthText(truckLengthSet), truckTypeText(truckType), weightText(weight),
                volumeText(volume), cargoName);
    }

    public static String format(double truckLength, double weight, double capacity) {
        return join(truckLength > 0 ? number(truckLength) + "米" : null, weightText(weight),
                volumeText(capacity));
    }

    private static String lengthText(String lengths) {
        if (TextUtils.isEmpty(lengths) || "-1".equals(lengths)) {
            return null;
        }
        return lengths.replace(",", "/") + "米";
    }

    private static String truckTypeText(int truckType) {
        return truckType <= 0 ? null : DictionaryTables.getSecondDescription(truckType);
    }

    private static String weightText(double weight) {
        return weight > 0 ? number(weight) + "吨" : null;
    }

    private static String volumeText(double volume) {
        return volume > 0 ? number(volume) + "方" : null;
    }

    private static String number(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
