package one.bugu.android.demon.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds numbers to a number of decimals.
 */
public class NumUtils {

    /**
     * Plain text of num rounded to at most digits decimals, without trailing zeros or grouping
     * (e.g. 0.504 for 0.50400000001 with 8 digits), so it parses back with Double.parseDouble.
     */
    public static String NumberFormat(double num, int digits) {
        return round(num, digits).toPlainString();
    }

    public static float NumberFormatFloat(double num, int digits) {
        return round(num, digits).floatValue();
    }

    private static BigDecimal round(double num, int digits) {
        return BigDecimal.valueOf(num).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros();
    }
}
