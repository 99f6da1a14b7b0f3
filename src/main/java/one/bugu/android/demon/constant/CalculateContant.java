/*
 * Keeps three calorie counts in preferences, FC, MC and a total under CAL_NUM that the update
 * methods rebuild as FC plus MC. The add methods raise one part and the total by the same amount.
 * The updata methods overwrite one part and recompute the total from the other stored part. The
 * expend methods subtract from one part and from the total, clamping each at zero on its own.
 */
package one.bugu.android.demon.constant;

import android.content.Context;

import one.bugu.android.demon.util.PreferencesUtil;

/**
 * desc：  keep balance
 */
public class CalculateContant {
    /* *********************************当前用户剩余卡路里************************************/

    /* 获取卡路里 */
    public static int getTotalCal(Context context) {
        // A missing key reads as 0.
        return PreferencesUtil.getInstance().getInt(context, Constant.CAL_NUM, 0);
    }

    public static int getFcCal(Context context) {
        return PreferencesUtil.getInstance().getInt(context, Constant.FC_NUM, 0);
    }

    public static int getMcCal(Context context) {
        return PreferencesUtil.getInstance().getInt(context, Constant.MC_NUM, 0);
    }

    /**
     * The total is incremented from its stored value rather than recomputed, so any earlier
     * mismatch carries over; FC 5, total 12, adding 3 gives FC 8 and total 15.
     */
    public static void addFcCalNum(Context context, int calNum) {
        int tc = getTotalCal(context);//原本卡路里数量
        int fc = getFcCal(context);//原本剩余普币卡路里

        PreferencesUtil.getInstance().putInt(context, Constant.FC_NUM, fc + calNum);
        PreferencesUtil.getInstance().putInt(context, Constant.CAL_NUM, tc + calNum);
    }

    public static void updataFcCalNum(Context context, int calNum) {
        PreferencesUtil.getInstance().putInt(context, Constant.FC_NUM, calNum);
        // The total is rebuilt as stored MC plus the new FC; MC 40 and a new FC of 10 give a total
        // of 50.
        PreferencesUtil.getInstance().putInt(context, Constant.CAL_NUM, getMcCal(context) + calNum);
    }

    public static void updataMcCalNum(Context context, int calNum) {
        PreferencesUtil.getInstance().putInt(context, Constant.MC_NUM, calNum);
        PreferencesUtil.getInstance().putInt(context, Constant.CAL_NUM, getFcCal(context) + calNum);
    }

    public static void addMcCalNum(Context context, int calNum) {
        int tc = getTotalCal(context);//原本卡路里数量
        int fc = getMcCal(context);//原本剩余MC卡路里

        PreferencesUtil.getInstance().putInt(context, Constant.MC_NUM, fc + calNum);
        PreferencesUtil.getInstance().putInt(context, Constant.CAL_NUM, tc + calNum);
    }

    public static void expendFcCal(Context context, int calNum) {
        int fc = getFcCal(context);//原本剩余普币卡路里
        int tc = getTotalCal(context);//原本卡路里数量

        // FC and the total clamp separately, so FC 5, total 20 and spending 8 give FC 0 and total
        // 12.
        fc = fc - calNum > 0 ? fc - calNum : 0;
        tc = tc - calNum > 0 ? tc - calNum : 0;

        PreferencesUtil.getInstance().putInt(context, Constant.FC_NUM, fc);
        PreferencesUtil.getInstance().putInt(context, Constant.CAL_NUM, tc);
    }

    public static void expendMcCal(Context context, int calNum) {
        int mc = getMcCal(context);//原本剩余MC卡路里
        int tc = getTotalCal(context);//原本卡路里数量

        // As with FC, the clamps are independent, so the total still drops by the full calNum when
        // MC runs out first.
        mc = mc - calNum > 0 ? mc - calNum : 0;
        tc = tc - calNum > 0 ? tc - calNum : 0;

        PreferencesUtil.getInstance().putInt(context, Constant.MC_NUM, mc);
        PreferencesUtil.getInstance().putInt(context, Constant.CAL_NUM, tc);
    }

    /**
     * power is read as the new total, and MC is derived as that total minus the stored FC; "100"
     * with FC 30 gives MC 70 and total 100. A null or non-numeric power throws
     * NumberFormatException, which is caught and printed, and nothing is written.
     */
    public static void updataMCCalNum(Context context, String power) {
        try {
            //总数减去原有FC数量即为MC数量
            int totalCal = Integer.parseInt(power);
            int fc = getFcCal(context); //原本剩余普币卡路里
            updataMcCalNum(context, totalCal - fc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
