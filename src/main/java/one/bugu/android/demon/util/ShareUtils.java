package one.bugu.android.demon.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

import one.bugu.android.demon.constant.Constant;

/**
 * Remembers, on this device, which snatch goods the user has shared: a comma-separated list of
 * goods ids under the preference Constant.SHARE_GOODS.
 */
public class ShareUtils {

    /**
     * Adds the goods id to the shared list (once).
     */
    public static void saveGoodsId(Context context, String goodsId) {
        if (getShareStatus(context, goodsId)) {
            return;
        }
        String saved = PreferencesUtil.getInstance().getString(context, Constant.SHARE_GOODS, "");
        String value = TextUtils.isEmpty(saved) ? goodsId : saved + "," + goodsId;
        PreferencesUtil.getInstance().putString(context, Constant.SHARE_GOODS, value);
    }

    /**
     * True when the goods id was shared before.
     */
    public static boolean getShareStatus(Context context, String goodsId) {
        String saved = PreferencesUtil.getInstance().getString(context, Constant.SHARE_GOODS, "");
        return !TextUtils.isEmpty(saved) && Arrays.asList(saved.split(",")).contains(goodsId);
    }
}
