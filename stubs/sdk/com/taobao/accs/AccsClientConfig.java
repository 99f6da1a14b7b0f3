// Stand-in for the Taobao ACCS push SDK (not served by Maven Central): its configuration holder.
package com.taobao.accs;

import android.content.Context;

/**
 * ACCS settings. Only the context lookup is used: it is the running application's context, taken
 * from the process's ActivityThread, so the app need not hand it over.
 */
public class AccsClientConfig {

    public static Context getContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application == null ? null : ((Context) application).getApplicationContext();
        } catch (Exception e) {
            return null;
        }
    }
}
