package one.bugu.android.demon.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps drawn with zxing: black modules on white, optionally with a logo in the middle.
 */
public class ZXingUtils {

    /**
     * A w x h QR code of the text; null for empty text or text that does not fit a QR code.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        return createQRImage(content, width, height, ErrorCorrectionLevel.L);
    }

    /**
     * A size x size QR code with the logo scaled to a fifth of its side in the centre. The code
     * uses the highest error correction so it still reads under the logo.
     */
    public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo) {
        Bitmap qrCode = createQRImage(content, size, size, ErrorCorrectionLevel.H);
        if (qrCode == null || logo == null || logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return qrCode;
        }
        int logoSize = size / 5;
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        Canvas canvas = new Canvas(qrCode);
        canvas.drawBitmap(scaledLogo, (size - logoSize) / 2f, (size - logoSize) / 2f, null);
        if (scaledLogo != logo) {
            scaledLogo.recycle();
        }
        return qrCode;
    }

    private static Bitmap createQRImage(String content, int width, int height, ErrorCorrectionLevel level) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
