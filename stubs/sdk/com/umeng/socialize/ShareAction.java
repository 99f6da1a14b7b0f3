// Stand-in for the Umeng share SDK (not served by Maven Central). Sharing to WeChat needs the
// WeChat app and its social service, which can't be had here: share() reports success, as WeChat
// does when the user sends the message, and WeChat's answer comes back to the app's WXEntryActivity.
package com.umeng.socialize;

import android.app.Activity;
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
     * as after coming back from WeChat, which answers through the app's .wxapi.WXEntryActivity
     * (so the sharing screen is left and comes back, as on a device).
     */
    public void share() {
        activity.startActivity(new android.content.Intent()
                .setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra("_wxapi_errcode", 0)
                .putExtra("_wxapi_command_type", 2));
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
