/*
 * Truncates money amounts toward zero to two decimal places, or four in formatFourMoney, and
 * returns a double or its text. Parse or conversion failures are logged and replaced by zero.
 */
package one.bugu.android.demon.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {

    public static String formatMoney(String money){
        String rMoney ;
        try {
            // The result is a double turned into text, so trailing zeros drop: 12.5 gives "12.5"
            // and 7 gives "7.0". DOWN cuts toward zero, so 1.239 gives 1.23 and -1.239 gives
            // -1.23.
            rMoney = ""+BigDecimal.valueOf(Double.parseDouble(money)).setScale(2, RoundingMode.DOWN).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
            // Null, empty or non-numeric input ends here with "0.00".
            rMoney = "0.00";
        }

        return rMoney;
    }

    public static double formatMoneyToDouble(String money){
        double rMoney ;
        try {
            rMoney = BigDecimal.valueOf(Double.parseDouble(money)).setScale(2, RoundingMode.DOWN).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
            rMoney = 0.0;
        }

        return rMoney;
    }

    public static String formatMoney(double money){
        String rMoney ;
        try {
            // BigDecimal.valueOf rejects NaN and infinities with NumberFormatException, so those
            // inputs fall back to "0.00".
            rMoney = ""+BigDecimal.valueOf(money).setScale(2, RoundingMode.DOWN).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
            rMoney = "0.00";
        }

        return rMoney;
    }

    public static String formatFourMoney(double money){
        String rMoney ;
        try {
            rMoney = ""+BigDecimal.valueOf(money).setScale(4, RoundingMode.DOWN).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
            rMoney = "0.00";
        }

        return rMoney;
    }

    public static double formatMoneyToDouble(double money){
        double rMoney ;
        try {
            rMoney = BigDecimal.valueOf(money).setScale(2, RoundingMode.DOWN).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
            rMoney = 0.0;
        }

        return rMoney;
    }
}
