package com.jd.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named preferences file. The type of a value follows the default given to get
 * and the value given to put: String, Integer, Boolean, Float or Long.
 */
public class SharedPreferencesUtils {

    /**
     * The default picks the getter. A stored value of another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Strings, and a null default, are read as String.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * A null value removes the key.
     */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other object is stored as its toString() text and reads back only as a String.
            editor.putString(key, value.toString());
        }
        // commit writes on the calling thread, so the value is on disk when put returns.
        editor.commit();
    }

    public static void remove(Context context, String file, String key) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
