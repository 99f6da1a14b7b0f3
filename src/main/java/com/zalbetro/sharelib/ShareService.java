package com.zalbetro.sharelib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Shares a link or an image to a WeChat chat or to Moments through Umeng, and tells the caller's
 * listener whether it went out or was cancelled.
 */
public class ShareService {

    /**
     * Shares a web link. img is the thumbnail: a drawable id (Integer) or an image URL (String);
     * anything else, or an empty URL, shares the link without one.
     */
    public void share(Activity activity, String url, String title, String content, Object img,
                      ShareListener listener, SHARE_MEDIA media) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        if (img instanceof Integer) {
            web.setThumb(new UMImage(activity, (Integer) img));
        } else if (img instanceof String && !((String) img).isEmpty()) {
            web.setThumb(new UMImage(activity, (String) img));
        }
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(new Callback(activity, listener))
                .share();
    }

    /**
     * Shares an image file.
     */
    public void shareImage(Activity activity, File file, ShareListener listener, SHARE_MEDIA media) {
        UMImage image = new UMImage(activity, file);
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(image)
                .setCallback(new Callback(activity, listener))
                .share();
    }

    /**
     * Shares a bitmap.
     */
    public void shareBmpImage(Activity activity, Bitmap bitmap, ShareListener listener, SHARE_MEDIA media) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(image)
                .setCallback(new Callback(activity, listener))
                .share();
    }

    /**
     * Told how a share ended.
     */
    public interface ShareListener {
        void shareSuccess(SHARE_MEDIA shareMedia);

        void shareCancel();
    }

    /**
     * Turns Umeng's outcome into the listener's two calls; a failure is shown as a toast.
     */
    private static class Callback implements UMShareListener {
        private final Activity activity;
        private final ShareListener listener;

        Callback(Activity activity, ShareListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.shareSuccess(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.shareCancel();
            }
        }
    }
}
