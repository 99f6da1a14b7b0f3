package one.bugu.android.demon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.List;

/**
 * Starts screens with extras that keep their types (String, boolean, int, ...).
 */
public class IntentUtils {

    public static void startAty(Context context, Class<?> cls) {
        startAty(context, cls, null);
    }

    public static void startAty(Context context, Class<?> cls, String key, int value) {
        context.startActivity(new Intent(context, cls).putExtra(key, value));
    }

    public static void startAty(Context context, Class<?> cls, List<ParamUtils.NameValue> values) {
        context.startActivity(intent(context, cls, values));
    }

    public static void startAtyForResult(Activity activity, Class<?> cls, int requestCode) {
        startAtyForResult(activity, cls, null, requestCode);
    }

    public static void startAtyForResult(Activity activity, Class<?> cls, List<ParamUtils.NameValue> values, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, values), requestCode);
    }

    public static void startAtyForResult(Fragment fragment, Class<?> cls, int requestCode) {
        startAtyForResult(fragment, cls, null, requestCode);
    }

    public static void startAtyForResult(Fragment fragment, Class<?> cls, List<ParamUtils.NameValue> values, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getContext(), cls, values), requestCode);
    }

    private static Intent intent(Context context, Class<?> cls, List<ParamUtils.NameValue> values) {
        Intent intent = new Intent(context, cls);
        if (values != null) {
            for (ParamUtils.NameValue v : values) {
                if (v.value instanceof Boolean) {
                    intent.putExtra(v.name, (boolean) (Boolean) v.value);
                } else if (v.value instanceof Integer) {
                    intent.putExtra(v.name, (int) (Integer) v.value);
                } else if (v.value instanceof Long) {
                    intent.putExtra(v.name, (long) (Long) v.value);
                } else if (v.value instanceof Double) {
                    intent.putExtra(v.name, (double) (Double) v.value);
                } else if (v.value instanceof String || v.value == null) {
                    intent.putExtra(v.name, (String) v.value);
                } else {
                    intent.putExtra(v.name, (Serializable) v.value);
                }
            }
        }
        return intent;
    }
}
