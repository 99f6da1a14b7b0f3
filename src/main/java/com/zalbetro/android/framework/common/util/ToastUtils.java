package com.zalbetro.android.framework.common.util;

import android.widget.Toast;

import com.zalbetro.android.framework.common.application.BaseApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void custom(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
