package one.bugu.android.demon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 pictures: text to bytes, bytes to a Bitmap, and text written out as an image file.
 */
public class ImgHelper {

    /**
     * Decodes base64 text; text that is not base64 is reported as an IOException.
     */
    public static byte[] decode(String base64) throws IOException {
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /**
     * Decodes image bytes; null when there are none or they are no image.
     */
    public static Bitmap bytes2Bimap(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * Writes the decoded base64 image to filePath; true when the file was written.
     */
    public static boolean generateImage(String base64, String filePath) {
        if (base64 == null) {
            return false;
        }
        try {
            byte[] bytes = decode(base64);
            OutputStream out = new FileOutputStream(filePath);
            try {
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
