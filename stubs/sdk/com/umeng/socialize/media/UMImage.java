// Stand-in for the Umeng share SDK (not served by Maven Central): an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An image given as a drawable id, a URL, a file or a bitmap.
 */
public class UMImage {

    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    /** A bitmap is handed on as a JPEG file in the app's cache, as the SDK does. */
    public UMImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "umeng_share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file = null;
        }
        this.source = file != null ? file : bitmap;
    }

    /** What is shared: the file's path, the URL, or the drawable's id. */
    @Override
    public String toString() {
        return source instanceof Bitmap ? "bitmap" : String.valueOf(source);
    }
}
