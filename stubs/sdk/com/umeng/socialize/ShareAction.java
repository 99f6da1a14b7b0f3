// Stand-in for the Umeng share SDK (not served by Maven Central). Sharing to WeChat hands the
// content to the WeChat app (an intent to its package, with the target, "微信好友" or "朋友圈", as the
// title and what is shared as the text) and reports success, as WeChat does when the user sends the
// message, and WeChat comes back through the app's .wxapi.WXEntryActivity; without the WeChat app
// (system property wechat.installed=false) it reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share: a target, a link or an image, and a listener.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Starts the share; the listener hears onStart now and onResult (onError without WeChat) once
     * the main thread is free, as after coming back from WeChat.
     */
    public void share() {
        final boolean installed = !"false".equals(System.getProperty("wechat.installed"));
        if (callback != null) {
            callback.onStart(platform);
        }
        if (installed) {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
                    .setType(media instanceof UMImage ? "image/*" : "text/plain")
                    .putExtra(Intent.EXTRA_TITLE, platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "朋友圈" : "微信好友")
                    .putExtra(Intent.EXTRA_TEXT, String.valueOf(media)));
            // The user sends there, and WeChat comes back through the app's WXEntryActivity.
            activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra("_wxapi_command_type", 2)
                    .putExtra("_wxapi_errcode", 0));
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (installed) {
                        callback.onResult(platform);
                    } else {
                        callback.onError(platform, new IllegalStateException("没有安装微信"));
                    }
                }
            });
        }
    }
}
