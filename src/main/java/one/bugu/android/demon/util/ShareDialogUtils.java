/*
 * Opens a share popup and turns the user's choice into a WeChat share, a save to the gallery or a
 * copy to the clipboard. Each of the three share methods builds a SharePopupWindow and registers
 * an onSure listener that reads the result codes "1", "2" and "3". It then shows the popup, so the
 * work runs only after the user taps. Codes "1" and "2" go to WeChat chat and WeChat moments
 * through a new ShareService for each tap. getImageFile picks the folder that image files here and
 * in ShareImageUtils are written to.
 */
package one.bugu.android.demon.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.PermissionManager;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.sharelib.ShareService;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import one.bugu.android.demon.ui.widget.SharePopupWindow;

public class ShareDialogUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ShareDialogUtils singleton = null;

    private ShareDialogUtils() {

    }

    public static ShareDialogUtils getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (ShareDialogUtils.class) {
                if (singleton == null)
                    singleton = new ShareDialogUtils();
            }
        }
        return singleton;
    }

    /**
     * 分享图片
     *
     * @param activity
     * @param fileName
     */
    public void shareImage(Activity activity, String fileName) {
        // The popup is built without a share type or QR flag, unlike the other two share methods.
        SharePopupWindow dialogShare = new SharePopupWindow(activity);
        dialogShare.setOnDialogVersionListener(new SharePopupWindow.OnDialogVersionListener() {

            @Override
            public void onSure(String result) {

                // A null or unrecognised result does nothing.
                if (result != null && result.equals("1")) {

                    ShareService shareService = new ShareService();
                    // fileName is used as a full path. The success callback is empty, so only a
                    // cancellation shows a toast.
                    shareService.shareImage(activity, new File(fileName), new ShareService.ShareListener() {
                        @Override
                        public void shareSuccess(SHARE_MEDIA shareMedia) {
                        }

                        @Override
                        public void shareCancel() {

                            ToastUtils.custom("已取消分享");

                        }
                    }, SHARE_MEDIA.WEIXIN);
                } else if (result != null && result.equals("2")) {
                    ShareService shareService = new ShareService();
                    shareService.shareImage(activity, new File(fileName), new ShareService.ShareListener() {
                        @Override
                        public void shareSuccess(SHARE_MEDIA shareMedia) {
                        }

                        @Override
                        public void shareCancel() {

                            ToastUtils.custom("已取消分享");

                        }
                    }, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (result != null && result.equals("3")) {

                    // Code "3" does not copy the file. It passes the existing path to
                    // ImageUtils.notifyCarme and shows a saved toast.
                    ImageUtils.notifyCarme(activity, fileName);
                    ToastUtils.custom("保存成功");
                }
            }
        });

        dialogShare.showPopupWindow();

    }

    public void shareBmpImage(Activity activity, Bitmap bmpFile, int shareType) {
        // shareType goes to the popup and also gates the save branch below. The QR option is
        // switched off.
        SharePopupWindow dialogShare = new SharePopupWindow(activity, shareType, false);
        dialogShare.setOnDialogVersionListener(new SharePopupWindow.OnDialogVersionListener() {

            @Override
            public void onSure(String result) {

                if (result != null && result.equals("1")) {

                    ShareService shareService = new ShareService();
                    // The bitmap is handed over as it is; this method neither copies nor recycles
                    // it.
                    shareService.shareBmpImage(activity, bmpFile, new ShareService.ShareListener() {
                        @Override
                        public void shareSuccess(SHARE_MEDIA shareMedia) {
                        }

                        @Override
                        public void shareCancel() {

                            ToastUtils.custom("已取消分享");

                        }
                    }, SHARE_MEDIA.WEIXIN);
                } else if (result != null && result.equals("2")) {
                    ShareService shareService = new ShareService();
                    shareService.shareBmpImage(activity, bmpFile, new ShareService.ShareListener() {
                        @Override
                        public void shareSuccess(SHARE_MEDIA shareMedia) {
                        }

                        @Override
                        public void shareCancel() {

                            ToastUtils.custom("已取消分享");

                        }
                    }, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (result != null && result.equals("3")) {
                    // Saving happens only when shareType is -1. ShareImageUtils calls this method
                    // with 1, so from there code "3" does nothing.
                    if (shareType == -1) {
                        // The toast appears before the background thread has written the file.
                        ToastUtils.custom("保存成功");
                        // Compressing and writing the JPEG runs off the UI thread. The thread
                        // holds the activity and the bitmap until it ends.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String imagePath = getInstance().getImageFile(activity);
                                // The fixed name means each save replaces the previous
                                // ktShareCard.jpeg in the chosen folder. It matches
                                // ShareImageUtils.KT_SHARE_CARD.
                                ImageUtils.saveImageAndCompress(bmpFile, imagePath + "/ktShareCard.jpeg");
                                ImageUtils.notifyCarme(activity, imagePath + "/ktShareCard.jpeg");
                            }
                        }).start();
                    }
                }
            }
        });

        dialogShare.showPopupWindow();

    }

    public void shareUrl(Activity activity, String shareUrl) {
        // Shares only the URL, with an empty title, content and image, no QR code and share type
        // 1.
        shareUrl(activity, shareUrl, "", "", "", false);
    }

    /*
    * 分享链接所分享的内容
    * */
    public void shareUrl(Activity activity, String shareUrl, String shareTitle, String shareContent, Object imgUrl, boolean isShowQrCode) {
        // Defaults shareType to 1, which is also passed on to the popup.
        shareUrl(activity, shareUrl, shareTitle, shareContent, imgUrl, isShowQrCode, 1);
    }


    /*
    * 分享链接
    * */
    public void shareUrl(Activity activity, String shareUrl, String shareTitle, String shareContent, Object imgUrl, boolean isShowQrCode, int shareType) {

        SharePopupWindow dialogShare = new SharePopupWindow(activity, shareType, isShowQrCode);
        dialogShare.setOnDialogVersionListener(new SharePopupWindow.OnDialogVersionListener() {

            @Override
            public void onSure(String result) {

                if (result != null && result.equals("1")) {

                    ShareService shareService = new ShareService();
                    // Unlike code "2", cancelling a chat share shows no toast.
                    shareService.share(activity, shareUrl, shareTitle, shareContent, imgUrl, new ShareService.ShareListener() {
                        @Override
                        public void shareSuccess(SHARE_MEDIA shareMedia) {
                        }

                        @Override
                        public void shareCancel() {

                        }
                    }, SHARE_MEDIA.WEIXIN);
                } else if (result != null && result.equals("2")) {
                    ShareService shareService = new ShareService();
                    shareService.share(activity, shareUrl, shareTitle, shareContent, imgUrl, new ShareService.ShareListener() {
                        @Override
                        public void shareSuccess(SHARE_MEDIA shareMedia) {
                        }

                        @Override
                        public void shareCancel() {

                            ToastUtils.custom("已取消分享");

                        }
                    }, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (result != null && result.equals("3")) {
                    // Code "3" puts the URL itself on the clipboard as plain text; the toast is
                    // shown before the copy runs.
                    ToastUtils.custom("复制成功");
                    ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", shareUrl);
                    assert mClipboardManager != null;
                    mClipboardManager.setPrimaryClip(mClipData);
                }
            }
        });

        dialogShare.showPopupWindow();
    }

    /**
     * Returns a folder path with no trailing separator, so callers append names that begin with
     * "/". From API 23, if file permission is missing, it falls back to the app's external image
     * cache folder. Below API 23 the public image folder is used directly because runtime
     * permissions do not apply there.
     */
    public String getImageFile(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionManager.checkFilePermission(activity)) {
                return FileUtils.getExternalPublicImageDir(activity);
            } else {
                return LKUtil.getAppConfig().getExternalImageCacheDir().getAbsolutePath();
            }
        } else {
            return FileUtils.getExternalPublicImageDir(activity);
        }
    }
}
