// Stand-in for the WeChat OpenSDK (the WeChat app and its sign-in can't be had here).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Sign-in with WeChat: the request names the scope, the answer carries a one-time code.
 */
public class SendAuth {

    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
