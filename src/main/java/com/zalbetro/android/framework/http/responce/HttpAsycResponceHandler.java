package com.zalbetro.android.framework.http.responce;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetro.android.framework.common.application.BaseApplication;
import com.zalbetro.android.framework.common.dialog.DialogProcess;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives one request's outcome on the main thread: onStart, then onSuccess (code 0, data parsed
 * into T), onFailed (any other code) or onError (I/O or parse failure), then onFinish.
 * The server answers {"code":0,"msg":"…","data":…}. T comes from the subclass's type argument;
 * a String T gets a primitive's plain value, else the data's JSON text.
 */
public class HttpAsycResponceHandler<T> extends Handler {

    private static final Gson GSON = new Gson();

    private final boolean isShowProgress;
    private DialogProcess dialogProcess;

    public HttpAsycResponceHandler(boolean isShowProgress) {
        super(Looper.getMainLooper());
        this.isShowProgress = isShowProgress;
    }

    public void onStart() {
        Activity activity = BaseApplication.getInstance().getCurrentActivity();
        if (isShowProgress && activity != null && !activity.isFinishing()) {
            dialogProcess = new DialogProcess(activity);
            dialogProcess.show();
        }
    }

    public void onSuccess(T t) {
    }

    public void onFailed(int code, String message) {
    }

    public void onError() {
    }

    public void onFinish() {
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
        }
        dialogProcess = null;
    }

    /**
     * Called on the request's thread with the response body, or null when the request failed.
     */
    public void sendResponse(String body) {
        Runnable outcome;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            int code = json.get("code").getAsInt();
            if (code == 0) {
                T data = parse(json.get("data"));
                outcome = () -> onSuccess(data);
            } else {
                JsonElement msg = json.get("msg");
                String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                outcome = () -> onFailed(code, message);
            }
        } catch (RuntimeException e) {
            outcome = this::onError;
        }
        Runnable delivered = outcome;
        post(() -> {
            delivered.run();
            onFinish();
        });
    }

    @SuppressWarnings("unchecked")
    private T parse(JsonElement data) {
        Type type = dataType();
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return GSON.fromJson(data, type);
    }

    private Type dataType() {
        for (Class<?> c = getClass(); c != HttpAsycResponceHandler.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return Object.class;
    }
}
