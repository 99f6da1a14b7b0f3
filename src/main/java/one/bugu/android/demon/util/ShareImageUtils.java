/*
 * Builds share images by drawing bitmaps onto a Canvas, then saves them or passes them to
 * ShareDialogUtils. compQRCode must run first: it writes a QR image file into the
 * ShareDialogUtils.getImageFile folder. compShareImage and compShareWebImage read that file back,
 * stack it under a screenshot and open the share popup; if the file cannot be decoded they do
 * nothing. compKTCard returns an in-memory card with a centred QR code and leaves saving to the
 * caller. The invite code and user details come from PreferencesUtil.
 */
package one.bugu.android.demon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.zalbetro.android.framework.common.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;

import one.bugu.android.demon.R;

public class ShareImageUtils {
    private static volatile ShareImageUtils singleton = null;

    /**
     * These names begin with "/" because getImageFile returns a folder without a trailing
     * separator.
     */
    private static final String qrCodeImageName = "/shareQrCodeImage.jpeg";
    public static final String KT_SHARE_CARD = "/ktShareCard.jpeg";
    /**
     * Used only by getShareImagePath; nothing in this class writes this file.
     */
    private static final String shareImagePath = "/shareImageWithQr.jpeg";

    private ShareImageUtils() {

    }

    public static ShareImageUtils getInstance() {
        if (singleton == null) {
            synchronized (ShareImageUtils.class) {
                if (singleton == null)
                    singleton = new ShareImageUtils();
            }
        }
        return singleton;
    }


    public void compQRCode(Activity activity) {
        try {
            String inviteCode = PreferencesUtil.getInstance().getString(activity, "inviteCode");
            String userName = PreferencesUtil.getInstance().getString(activity, "userName");
            String userTel = PreferencesUtil.getInstance().getString(activity, "user_tel");
            // If no user name is stored, the phone number is used in its place.
            if (TextUtils.isEmpty(userName)) {
                userName = userTel;
            }
            userName = CodeUtils.getInstance().str2Utf8(userName);
            // The invite code goes into the URL as it is, while the user name is Uri-encoded.
            String shareUrl = "https://app.example/view/h5/freeregister.html?code=" + inviteCode + "&userName=" + Uri.encode(userName);

            Bitmap shareImage = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_share_image);
            int imageHeight = shareImage.getHeight();
            int imageWidth = shareImage.getWidth();
            int phoneWidth = ScreenUtils.getPhoneWidth(activity);
            // Scales the height to keep the aspect ratio at screen width. For example, a 750x300
            // resource on a 1080 px wide phone gives 1080*300/750 = 432. Multiplying before
            // dividing keeps integer precision.
            imageHeight = phoneWidth * imageHeight / imageWidth;
            shareImage = Bitmap.createScaledBitmap(shareImage, phoneWidth, imageHeight, false);

            // The QR code is square, with a side equal to the scaled banner height. It is drawn at
            // the top-left over the banner.
            int size = imageHeight;
            Bitmap qrCodeBitmap = ZXingUtils.createQRImage(shareUrl, size, size);

            if (qrCodeBitmap != null) {
                Bitmap bitmap = Bitmap.createBitmap(phoneWidth, imageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(shareImage, 0, 0, null);
                canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
                String imageFile = ShareDialogUtils.getInstance().getImageFile(activity);
                // Overwrites the shared QR file that the compShareImage methods read back later.
                ImageUtils.saveImageAndCompress(bitmap, imageFile + qrCodeImageName);
            } else {
                Log.e("compQRCode", "二维码合成失败...");
            }

            if (shareImage != null) {
                shareImage.recycle();
            }

            if (qrCodeBitmap != null) {
                qrCodeBitmap.recycle();
            }


        } catch (Exception e) {
            // Failures, such as a resource that does not decode, are only printed; callers get no
            // result to check.
            e.printStackTrace();
        }
    }

    /**
     * Returns null if any step throws, so callers must check the result. The decoded source
     * bitmaps are recycled on every path, but the returned card belongs to the caller.
     */
    public Bitmap compKTCard(Context context) {
        Bitmap newCard = null;
        Bitmap mapQR = null;
        Bitmap mapCard = null;
        Bitmap mapBg = null;
        Bitmap logoBitmap = null;
        try {
            String inviteCode = PreferencesUtil.getInstance().getString(context, "inviteCode");
            String shareUrl = "https://app.example/bgkt.html" + "?inviteCode=" + inviteCode;
            Log.e("compQRCode", "二维码合成URL = " + shareUrl);
            // 90 dp is the requested QR size; the drawing below uses the width and height of the
            // bitmap actually returned.
            int sizes = (int) ScreenUtils.dpToPx(context, 90);

            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bugu_logo);
            // Falls back to a plain QR code when the logo resource fails to decode.
            if (logoBitmap != null) {
                mapQR = ZXingUtils.createQRCodeWithLogo(shareUrl, sizes, logoBitmap);
            } else {
                mapQR = ZXingUtils.createQRImage(shareUrl, sizes, sizes);
            }

            mapCard = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_kt_share_card);
            mapBg = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_kt_qr_bg);

            int cardWidth = mapCard.getWidth();
            int cardHeight = mapCard.getHeight();

            int qrWidth = mapQR.getWidth();
            int qrHeight = mapQR.getHeight();

            int bgWidth = mapBg.getWidth();
            int bgHeight = mapBg.getHeight();

            // 新卡片，尺寸为原卡片尺寸
            newCard = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(newCard);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(mapCard, 0, 0, null);
            // Centres the background horizontally and places its bottom edge 29 dp above the
            // bottom of the card.
            canvas.drawBitmap(mapBg, (cardWidth - bgWidth) / 2, cardHeight - ScreenUtils.dpToPx(context, 29) - bgHeight, null);
            // Centres the QR code vertically inside the background. For example, with a card 1000
            // px high, 29 dp = 87 px, background 300 and QR 270, the background top is 1000-87-300
            // = 613 and the QR top is 1000-87-270-15 = 628, which is 15 px inside.
            canvas.drawBitmap(mapQR, (cardWidth - qrWidth) / 2, cardHeight - ScreenUtils.dpToPx(context, 29) - qrHeight - (bgHeight - qrHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            Log.e("compQRCode", "二维码合成失败...");
            e.printStackTrace();
        }
        // Cleanup sits after the try/catch, so the decoded bitmaps are released on success and on
        // failure.
        if (mapQR != null) {
            mapQR.recycle();
        }
        if (mapBg != null) {
            mapBg.recycle();
        }
        if (mapCard != null) {
            mapCard.recycle();
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
        return newCard;
    }

    public void compShareImage(Activity activity, Dialog dialog) {
        compShareImage(activity, dialog, false);
    }

    /**
     * Stacks the screenshot above the saved QR image at phone width, then opens the share popup
     * with type 1.
     */
    public void compShareImage(Activity activity, Dialog dialog, boolean showFullContent) {
        Bitmap screenshotBitmap = ScreenshotUtils.saveScreenShot(activity, dialog, showFullContent);
        if (screenshotBitmap != null) {
            String imageFile = ShareDialogUtils.getInstance().getImageFile(activity);
            // Reads the file written by compQRCode; if it was never created, decodeFile gives null
            // and no popup is shown.
            Bitmap qrCodeBitmap = BitmapFactory.decodeFile(imageFile + qrCodeImageName);
            if (qrCodeBitmap != null) {
                // The height is the sum of both parts. For example, a 1920 px screenshot and a 432
                // px QR image give 2352 px.
                int newHeight = screenshotBitmap.getHeight() + qrCodeBitmap.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getPhoneWidth(activity), newHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(screenshotBitmap, 0, 0, null);
                canvas.drawBitmap(qrCodeBitmap, 0, screenshotBitmap.getHeight(), null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
                // Type 1 turns off the save branch of shareBmpImage, so only the two WeChat
                // options act.
                ShareDialogUtils.getInstance().shareBmpImage(activity, bitmap, 1);
            }
        }
    }


    public void compShareWebImage(Activity activity, WebView webView, ViewGroup topBar, boolean isFullContent) {
        try {
            // The top bar is drawn first, and its height sets the vertical offset for the web
            // content.
            Bitmap bmTop = ScreenshotUtils.saveScreen(topBar);
            Bitmap bmWeb = null;
            if (isFullContent) {
                // Full mode renders the whole page from capturePicture at its own size, which can
                // be much taller than the screen.
                Picture snapShot = webView.capturePicture();
                bmWeb = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmWeb);
                snapShot.draw(canvas);
            }
            else{
                //如果现实的H5内容没有拉满屏,则按照UI布局内容进行生成
                webView.scrollTo(0,0);
                // Uses the view's current drawing cache after scrolling to the top, so only the
                // laid-out visible area is captured.
                bmWeb = webView.getDrawingCache();

            }
            if (bmWeb != null) {
                String imageFile = ShareDialogUtils.getInstance().getImageFile(activity);
                Bitmap qrCodeBitmap = BitmapFactory.decodeFile(imageFile + qrCodeImageName);
                if (qrCodeBitmap != null) {
                    // Three layers are stacked: top bar, web image and QR image. For example, 150
                    // + 1800 + 432 = 2382 px.
                    int newHeight = bmTop.getHeight() + bmWeb.getHeight() + qrCodeBitmap.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getPhoneWidth(activity), newHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bmTop, 0, 0, null);
                    canvas.drawBitmap(bmWeb, 0, bmTop.getHeight(), null);
                    canvas.drawBitmap(qrCodeBitmap, 0, bmTop.getHeight() + bmWeb.getHeight(), null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    ShareDialogUtils.getInstance().shareBmpImage(activity, bitmap, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during capture or drawing shows a failure toast instead of the popup.
            ToastUtils.custom("分享失败");
        }
    }

    /**
     * The path is built from getImageFile plus a fixed name; nothing in this class writes that
     * file.
     */
    public String getShareImagePath(Activity activity) {
        String imageFile = ShareDialogUtils.getInstance().getImageFile(activity);
        return imageFile + shareImagePath;
    }
}
