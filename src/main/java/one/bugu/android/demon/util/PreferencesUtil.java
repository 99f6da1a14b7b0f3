/*
 * Wraps one private SharedPreferences file with typed get and put pairs, each getter having a
 * short overload that defaults to null, 0 or false. Every call looks the file up again through the
 * application context, so no preferences handle is kept between calls. Writes use apply, which
 * changes the in-memory values at once and saves to disk in the background. clear removes every
 * key in the file.
 */
package one.bugu.android.demon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values (login, user, counts), in one preferences file.
 */
public class PreferencesUtil {
    private static volatile PreferencesUtil singleton = null;
    private static final String FILE = "bugu";

    private PreferencesUtil() {

    }

    public static PreferencesUtil getInstance() {
        // Double-checked locking: the volatile field makes an instance built inside the lock
        // visible to threads that skip the lock.
        if (singleton == null) {
            synchronized (PreferencesUtil.class) {
                if (singleton == null)
                    singleton = new PreferencesUtil();
            }
        }
        return singleton;
    }

    private SharedPreferences prefs(Context context) {
        // Going through the application context means any context passed in reaches the same file.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
