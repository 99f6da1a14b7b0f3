package one.bugu.android.demon.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other apps on the device.
 */
public class APKUtils {

    private static APKUtils instance;

    public static APKUtils getInstance() {
        if (instance == null) {
            instance = new APKUtils();
        }
        return instance;
    }

    /**
     * Whether the app with packageName is installed.
     */
    public boolean isInstallApk(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
