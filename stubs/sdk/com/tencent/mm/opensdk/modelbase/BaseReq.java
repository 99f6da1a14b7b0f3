// Stand-in for the WeChat OpenSDK (the WeChat app and its sign-in can't be had here).
package com.tencent.mm.opensdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {

    public abstract int getType();
}
