// Stand-in for the WeChat OpenSDK and the WeChat app itself (neither can be had here).
// The "app" is installed unless the system property wechat.installed is false; asked to sign in,
// it answers at once, as a user who agrees would: it starts the caller's .wxapi.WXEntryActivity
// with a one-time code naming the WeChat account (system property wechat.account, default "wx-user").
// An intent with _wxapi_command_type other than 1 (2: a share sent) is handed on as that answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static int codes;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return !"false".equals(System.getProperty("wechat.installed"));
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled() || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK)
                        .putExtra("_wxapi_code", System.getProperty("wechat.account", "wx-user") + ":" + (++codes))
                        .putExtra("_wxapi_state", ((SendAuth.Req) req).state);
                app.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_errcode")) {
                    return false;
                }
                final int type = intent.getIntExtra("_wxapi_command_type", SendAuth.TYPE);
                if (type != SendAuth.TYPE) {
                    // The answer to another request (2: a share), which carries no code.
                    BaseResp other = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                    other.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
                    handler.onResp(other);
                    return true;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra("_wxapi_code");
                resp.state = intent.getStringExtra("_wxapi_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
