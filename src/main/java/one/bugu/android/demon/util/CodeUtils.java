/*
 * Lazily created singleton whose helper encodes a string to UTF-8 bytes and decodes them back.
 */
package one.bugu.android.demon.util;

public class CodeUtils {

    private CodeUtils() {
    }

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile CodeUtils singleton = null;

    public static CodeUtils getInstance() {
        if (singleton == null) {
            synchronized (CodeUtils.class) {
                if (singleton == null) {
                    singleton = new CodeUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * 将目标字符串转化为utf-8编码格式
     *
     * @param tarStr 目标字符串
     * @return 目标编码
     */
    public String str2Utf8(String tarStr) {
        String result = tarStr;
        try {
            // A null argument throws here, is caught, and null is returned.
            result = new String(tarStr.getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
