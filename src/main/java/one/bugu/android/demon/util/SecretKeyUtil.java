/*
 * Exposes a native getSecretKey whose library is loaded by the static block when the class is
 * first initialized.
 */
package one.bugu.android.demon.util;

/**
 * @description 获取密钥
 */
public class SecretKeyUtil {

    public native static String getSecretKey();

    static {
        System.loadLibrary("bugu-android");
    }
}
