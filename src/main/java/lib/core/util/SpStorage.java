/*
 * Lazily created singleton around one private SharedPreferences file named app_storage. Getters
 * return an empty string, 0 or false for missing keys, and setters write asynchronously with
 * apply.
 */
package lib.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * 本地键值存储（SharedPreferences）
 */
public class SpStorage {
    public static SpStorage instance;

    private final SharedPreferences sp;

    private SpStorage(Context context) {
        sp = context.getSharedPreferences("app_storage", Context.MODE_PRIVATE);
    }

    public static synchronized SpStorage getInstance() {
        if (instance == null) {
            // RuntimeData must already hold a context before the first call. The same preferences
            // object is then reused until the public instance field is reassigned.
            instance = new SpStorage(RuntimeData.getInstance().getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
