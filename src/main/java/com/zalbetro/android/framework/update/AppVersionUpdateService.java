package com.zalbetro.android.framework.update;

import android.content.Context;

import com.google.gson.Gson;
import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.http.responce.HttpAsycResponceHandler;

import java.util.Map;

/**
 * Asks the server whether a newer version exists. success(bean) when the answer, parsed into the
 * given class (a ResultUpdateVersion), says update; nothing() otherwise, also on failure or error.
 */
public class AppVersionUpdateService {

    private final String url;
    private final Map<String, String> params;
    private final Class<?> beanClass;
    private final OnUpdateListener listener;

    public AppVersionUpdateService(Context context, String url, Map<String, String> params, Class<?> beanClass,
                                   OnUpdateListener listener) {
        this.url = url;
        this.params = params;
        this.beanClass = beanClass;
        this.listener = listener;
    }

    public void update() {
        LKUtil.getHttpManager().get(url, params, new HttpAsycResponceHandler<String>(false) {
            @Override
            public void onSuccess(String data) {
                Object bean = data == null ? null : new Gson().fromJson(data, beanClass);
                if (bean instanceof ResultUpdateVersion && ((ResultUpdateVersion) bean).isUpdate()) {
                    listener.success(bean);
                } else {
                    listener.nothing();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.nothing();
            }

            @Override
            public void onError() {
                listener.nothing();
            }
        });
    }

    public interface OnUpdateListener {
        void success(Object o);

        void nothing();
    }
}
