// Stand-in for the Umeng share SDK (not served by Maven Central): the share API entry.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * One instance per process. WeChat shares return through the WeChat callback screen, not through
 * activity results, so a forwarded result has nothing to finish here.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
