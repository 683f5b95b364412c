/*
 * Turns prices given in micro-units or cents into display strings. Several methods compute a
 * result with BigDecimal from micro-unit amounts (1_000_000 per unit). They then swap the result
 * into an already formatted price string by replacing its digit run through digitPattern, so the
 * currency symbol and layout survive. Most of these then drop an all-zero fraction with
 * trimTrailingZeros. The cent-based methods truncate to two decimals.
 */
package c.v.a.price;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 价格格式化工具类
 */
public final class PriceFormatter {
    /** 将 long 型价格转为double型的比例 */
    public static final double CENT_RATIO = 0.01;

    /** 小数精度 */
    public static final int DECIMAL_SCALE = 2;


    /**
     * Removes a dot followed only by zeros at the end, so 12.00 becomes 12 while 12.50 stays as it
     * is.
     */
    private static final String trailingZerosPattern = "[.]0+$";
    /**
     * One match spans digits joined by comma, dot or Arabic separators, so 1,234.56 is replaced as
     * a whole and the currency text around it stays.
     */
    private static final String digitPattern = "\\d+([,.٫،]*\\d*)*";
    /**
     * Built on the first formatCurrency call, then reused.
     */
    private static NumberFormat currencyFormat;

    private static final long MICROS_PER_UNIT = 1_000_000;
    private static final long THOUSAND = 1_000;

    /**
     * 计算两个微单位价格的差值（取整），替换到带货币单位的价格串中
     */
    public static String formatPriceDiff(long oldPriceAmount, long newPriceAmount, String priceWithUnit) {
        if (TextUtils.isEmpty(priceWithUnit)) {
            return "";
        }
        // Integer division truncates toward zero: going from 9_990_000 to 29_990_000 gives 20, and
        // a gap of 19_990_000 gives 19.
        long diff = (newPriceAmount - oldPriceAmount) / MICROS_PER_UNIT;
        // The minus goes before the currency text, so "$29.99" with a diff of -20 gives "-$20".
        if (diff < 0) {
            return "-" + priceWithUnit.replaceAll(digitPattern, String.valueOf(Math.abs(diff)));
        }
        return priceWithUnit.replaceAll(digitPattern, String.valueOf(diff));
    }

    /**
     * 保留两位小数，多余的位数直接舍去
     */
    public static BigDecimal toScaledDecimal(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 0.29 stays 0.29.
        return BigDecimal.valueOf(value).setScale(PriceFormatter.DECIMAL_SCALE, BigDecimal.ROUND_DOWN);
    }

    /**
     * Takes the exact product, then truncates it to two decimals, so 9.995 becomes 9.99 and never
     * 10.00.
     */
    public static BigDecimal multiplyScaled(double value, double multiplier) {
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier)).setScale(PriceFormatter.DECIMAL_SCALE, BigDecimal.ROUND_DOWN);
    }

    /**
     * 将分形式的货币转换为货币串
     *
     */
    public static String formatCurrency(long valueToCent) {
        if (currencyFormat == null) {
            // Locale.CHINA fixes the currency sign and grouping, whatever the device locale is.
            currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        }
        // 1900 cents becomes 19.00, and the formatted string is trimmed so it shows 19 after the
        // currency sign.
        BigDecimal bigDecimal = PriceFormatter.multiplyScaled(valueToCent, PriceFormatter.CENT_RATIO);
        return PriceFormatter.trimTrailingZeros(currencyFormat.format(bigDecimal.doubleValue()));
    }

    /**
     * 将带金额的货币串统一成每月的金额
     */
    public static String formatPerMonth(String sourcePrice, long microsPriceAmount) {
        return PriceFormatter.formatPerMonths(sourcePrice, microsPriceAmount, 1);
    }


    /**
     * 将带金额的货币串统一成每月的金额
     *
     * @param microsPriceAmount 基准单位
     */
    public static String formatPerMonths(String sourcePrice, long microsPriceAmount, int months) {
        // Zero months returns here, before the divide by zero below. An empty sourcePrice returns
        // null rather than an empty string.
        if (months <= 0) {
            return "";
        }
        if (TextUtils.isEmpty(sourcePrice)) {
            return null;
        }
        // 超过1千就不保留小数了
        int scale = 2;
        // Whole units come from integer division, so 1000.99 units keeps two decimals and only
        // 1001 units or more drops them.
        if (microsPriceAmount / MICROS_PER_UNIT > THOUSAND) {
            scale = 0;
        }

        // Divides per month first, then converts to units: 59_990_000 over 12 months is
        // 4_999_166.67 micros, then 5.00, trimmed to 5, so "$59.99" becomes "$5".
        String value = BigDecimal.valueOf(microsPriceAmount)
                .divide(BigDecimal.valueOf(months), DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)
                .divide(BigDecimal.valueOf(MICROS_PER_UNIT), scale, BigDecimal.ROUND_HALF_UP).toString();
        value = PriceFormatter.trimTrailingZeros(value);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        return sourcePrice.replaceAll(digitPattern, value);
    }


    /**
     * 用微单位的价格除以折扣，返回带有货币单位的金额字符串
     * @param microsPrice google 产品的价格
     * @param discount  折扣，一个小数
     * @return 如果原价不正确，返回 "" ，如果折扣 ≤0 返回原价，≥1，返回"",
     */
    public static String formatDiscountedPrice(String sourcePrice, long microsPrice, double discount) {
        if (discount <= 0) {
            return sourcePrice;
        }
        if (discount >= 1) {
            return "";
        }
        if (TextUtils.isEmpty(sourcePrice)) {
            return "";
        }
        // 超过1千就不保留小数了
        int scale = 2;
        if (microsPrice / MICROS_PER_UNIT > THOUSAND) {
            scale = 0;
        }

        // Divides by the discount rounded to two places, so 0.333 acts as 0.33. "$4.99" at
        // 4_990_000 micros with a discount of 0.5 gives 9.98, so the result is "$9.98".
        String price = BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(discount).setScale(2, BigDecimal.ROUND_HALF_UP), DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)
                .divide(BigDecimal.valueOf(MICROS_PER_UNIT), scale, BigDecimal.ROUND_HALF_UP).toString();
        price = PriceFormatter.trimTrailingZeros(price);
        if (TextUtils.isEmpty(price)) {
            return "";
        }

        return sourcePrice.replaceAll(digitPattern, price);
    }


    /**
     * 通过微单位的价格格式化折扣节省的金额, 返回带有货币单位的金额字符串
     * @param microsPrice google 产品的价格
     * @param discount  折扣，一个小数
     * @return 如果原价不正确，返回 "" ，如果折扣 ≤0 返回 "" ，>1，返回"",
     */
    public static String formatDiscountSaving(String sourcePrice, long microsPrice, double discount) {
        if (discount <= 0) {
            return "";
        }
        // A discount of exactly 1 passes here and yields a zero saving, shown as 0.
        if (discount > 1) {
            return "";
        }
        if (TextUtils.isEmpty(sourcePrice)) {
            return "";
        }
        // 超过1千就不保留小数了
        int scale = 2;
        if (microsPrice / MICROS_PER_UNIT > THOUSAND) {
            scale = 0;
        }

        // Takes the divided price minus the price itself: "$4.99" at 0.5 gives 9_980_000 minus
        // 4_990_000, shown as "$4.99".
        String price = BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(discount).setScale(DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP), DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)
                .subtract(BigDecimal.valueOf(microsPrice))
                .divide(BigDecimal.valueOf(MICROS_PER_UNIT), scale, BigDecimal.ROUND_HALF_UP).toString();
        price = PriceFormatter.trimTrailingZeros(price);
        if (TextUtils.isEmpty(price)) {
            return "";
        }

        return sourcePrice.replaceAll(digitPattern, price);
    }

    /**
     * 格式化折扣百分比
     */
    public static String formatDiscountPercent(long oldPriceAmount, int oldMonths, long newPriceAmount, int newMonths) {
        if (oldMonths <= 0 || newMonths <= 0) { // 月数必须是>0
            return "";
        }
        BigDecimal earlierPerMonth = BigDecimal.valueOf(oldPriceAmount).divide(BigDecimal.valueOf(oldMonths),
                DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
        BigDecimal laterPerMonth = BigDecimal.valueOf(newPriceAmount).divide(BigDecimal.valueOf(newMonths),
                DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);

        // 9_990_000 over 1 month against 59_990_000 over 12 months gives 9_990_000.00 and
        // 4_999_166.67, a ratio of 0.50, so 50%. A later plan that costs more per month gives a
        // negative percent, and rounding to a whole percent absorbs the double subtraction error.
        String ratio = BigDecimal.valueOf(1.0 - laterPerMonth.divide(earlierPerMonth, 2, BigDecimal.ROUND_HALF_UP).doubleValue())
                .multiply(BigDecimal.valueOf(100))
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .toString() + "%";

        return ratio;
    }

    /**
     * 将美分形式的价格转换成精度为两位的，以元为单位的价格
     */
    public static String formatCents(double valueToCent) {
        // Truncates the value, and zero or negative input returns "0"; 1900 gives 19.00, trimmed
        // to "19".
        BigDecimal bigDecimal = PriceFormatter.multiplyScaled(valueToCent, PriceFormatter.CENT_RATIO);
        if (bigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
            return "0";
        }

        return PriceFormatter.trimTrailingZeros(bigDecimal.toString());
    }

    public static String formatCentsScaled(double valueToCent, double discount) {
        // The discount applies before the cent conversion: 1999 at 0.5 gives 9.995, truncated to
        // 9.99.
        BigDecimal bigDecimal = BigDecimal.valueOf(valueToCent)
                .multiply(BigDecimal.valueOf(discount))
                .multiply(BigDecimal.valueOf(PriceFormatter.CENT_RATIO))
                .setScale(PriceFormatter.DECIMAL_SCALE, BigDecimal.ROUND_DOWN);

        if (bigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
            return "0";
        }

        return PriceFormatter.trimTrailingZeros(bigDecimal.toString());
    }

    /**
     * 去掉价格后面统一的0
     */
    public static String trimTrailingZeros(String src) {
        // Null or empty input returns null, not an empty string, and trim also strips spaces
        // around the value.
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        return src.replaceAll(trailingZerosPattern, "").trim();
    }
}
