package one.bugu.android.demon.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Storage directories.
 */
public class FileUtils {

    /**
     * The external storage root (no trailing separator).
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Makes sure dirPath is a directory, creating it and its parents when missing.
     */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * The shared Pictures directory (created when missing), where saved images show in the
     * gallery.
     */
    public static String getExternalPublicImageDir(Activity activity) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        createOrExistsDir(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }
}
