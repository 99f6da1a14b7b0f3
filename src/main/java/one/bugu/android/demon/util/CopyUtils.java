/*
 * Lazily created singleton that puts plain text on the system clipboard and reports whether it did
 * so.
 */
package one.bugu.android.demon.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtils {

    private CopyUtils() {
    }

    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance.
     */
    private static volatile CopyUtils singleton = null;

    public static CopyUtils getInstance() {
        if (singleton == null) {
            synchronized (CopyUtils.class) {
                if (singleton == null) {
                    singleton = new CopyUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * 复制文字到剪切板
     *
     * @param context 上下文
     * @param text    待复制文本
     * @return 是否复制成功
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean copyText(Context context, String text) {
        boolean flag = false;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // Returns false without copying when no clipboard service is returned. The clip carries
        // the label "Label".
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            flag = true;
        }

        return flag;
    }
}
