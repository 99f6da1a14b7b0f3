package com.zalbetro.android.framework.common.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LK";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
