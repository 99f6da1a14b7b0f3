package com.zalbetro.android.framework.common.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.zalbetro.android.framework.view.annotation.LKContentView;

/**
 * Sets the @LKContentView layout, fills the @LKInjectView fields, then runs initView, initData and
 * initEvent in that order.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LKContentView contentView = getClass().getAnnotation(LKContentView.class);
        if (contentView != null) {
            setContentView(contentView.value());
        }
        Injector.inject(this, BaseActivity.class, this::findViewById);
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    /**
     * Called when every permission asked with PermissionManager.checkPermisstion was granted.
     */
    public void permisssionsResultListener(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permisssionsResultListener(requestCode);
    }
}
