// Stand-in for the Umeng share SDK (not served by Maven Central). Sharing to WeChat needs the
// WeChat app and its social service, which can't be had here: share() reports success, as WeChat
// does when the user sends the message, and a share to WeChat returns through the app's
// .wxapi.WXEntryActivity (so the app is left and comes back, as with WeChat).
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
     * Starts the share; the listener hears onStart now and onResult once the main thread is free,
     * as after coming back from WeChat.
     */
    public void share() {
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // The user goes to WeChat, sends, and WeChat comes back through the app's WXEntryActivity.
            activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra("_wxapi_command_type", 2)
                    .putExtra("_wxapi_errcode", 0));
        }
        if (callback != null) {
            callback.onStart(platform);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(platform);
                }
            });
        }
    }
}
