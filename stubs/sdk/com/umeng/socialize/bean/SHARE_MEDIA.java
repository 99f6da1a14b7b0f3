// Stand-in for the Umeng share SDK (not served by Maven Central): the share targets.
package com.umeng.socialize.bean;

/**
 * Where a share goes: a WeChat chat or WeChat Moments.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
