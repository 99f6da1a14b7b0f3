package com.zalbetro.android.framework.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetro.android.framework.view.annotation.LKContentView;

/**
 * Inflates the @LKContentView layout, fills the @LKInjectView fields, then runs initView, initData
 * and initEvent in that order.
 */
public class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LKContentView contentView = getClass().getAnnotation(LKContentView.class);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View root = inflater.inflate(contentView.value(), container, false);
        Injector.inject(this, BaseFragment.class, root::findViewById);
        initView();
        initData();
        initEvent();
        return root;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }
}
