/*
 * Starts WeChat login by sending an auth request through the given IWXAPI, after checking that the
 * WeChat app is installed. The method returns nothing about the outcome.
 */
package one.bugu.android.demon.util;

import com.zalbetro.android.framework.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatUtils {
    private static volatile WeChatUtils singleton = null;

    private WeChatUtils() {

    }

    public static WeChatUtils getInstance() {
        if (singleton == null) {
            synchronized (WeChatUtils.class) {
                if (singleton == null)
                    singleton = new WeChatUtils();
            }
        }
        return singleton;
    }

    public void loginWeixin(IWXAPI iwxApi) {
        if (!iwxApi.isWXAppInstalled()) {
            ToastUtils.custom("您还未安装微信客户端！");
            // Without the app installed, a toast is shown and no request is sent.
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope and sends a fixed state value with the request.
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        iwxApi.sendReq(req);
    }
}
