package one.bugu.android.demon.ui.view.choosePhoto;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the photo screen.
 */
public class TakePhotoUtils {

    /**
     * Returns the bitmap turned clockwise by degrees; the source is recycled when a new bitmap
     * was made.
     */
    public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
