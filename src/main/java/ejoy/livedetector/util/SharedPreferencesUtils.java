/*
 * Stores and reads single preference values in a named private preferences file. The typed put or
 * get is chosen from the runtime class of the value or the default. Writes go through a nested
 * helper that looks up Editor.apply by reflection once, and falls back to commit if apply is
 * absent or its call fails.
 */
package ejoy.livedetector.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferencesUtils
{
  public static void putValue(Context context, String fileName, String key, Object value)
  {
    // A null value is ignored, so putValue cannot clear a key.
    if (value == null) {
      return;
    }
    SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    if ((value instanceof String)) {
      editor.putString(key, (String)value);
    } else if ((value instanceof Integer)) {
      editor.putInt(key, (Integer) value);
    } else if ((value instanceof Boolean)) {
      editor.putBoolean(key, (Boolean) value);
    } else if ((value instanceof Float)) {
      editor.putFloat(key, (Float) value);
    } else if ((value instanceof Long)) {
      editor.putLong(key, (Long) value);
    } else {
      // Other types are stored as their toString text, and getValue can read them back only with a
      // String default.
      editor.putString(key, value.toString());
    }
    SharedPreferencesCompat.applyEditor(editor);
  }
  
  public static Object getValue(Context context, String fileName, String key, Object defaultValue)
  {
    SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    Object value = null;
    // The default's class picks the getter. A null default or an unsupported type returns null
    // without reading. If the stored value has a different type, SharedPreferences throws
    // ClassCastException.
    if ((defaultValue instanceof String)) {
      value = preferences.getString(key, (String)defaultValue);
    } else if ((defaultValue instanceof Integer)) {
      value = preferences.getInt(key, (Integer) defaultValue);
    } else if ((defaultValue instanceof Boolean)) {
      value = preferences.getBoolean(key, (Boolean) defaultValue);
    } else if ((defaultValue instanceof Float)) {
      value = preferences.getFloat(key, (Float) defaultValue);
    } else if ((defaultValue instanceof Long)) {
      value = preferences.getLong(key, (Long) defaultValue);
    }
    return value;
  }
  
  private static class SharedPreferencesCompat
  {
      /**
       * Resolved once when the nested class loads; null if Editor has no apply method.
       */
      private static final Method applyMethod = findApplyMethod();

      private static Method findApplyMethod()
    {
      Method method = null;
      try {
        method = SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException ignored) {}
      return method;
    }

    /**
     * apply updates memory at once and writes to disk in the background. commit writes
     * synchronously and is used when apply is missing or its reflective call throws one of the
     * caught exceptions.
     */
    public static void applyEditor(SharedPreferences.Editor editor)
    {
      try
      {
        if (applyMethod != null)
        {
          applyMethod.invoke(editor);
          return;
        }
      }
      catch (IllegalArgumentException ignored) {}catch (IllegalAccessException ignored) {}catch (InvocationTargetException ignored) {}
      editor.commit();
    }
  }
}
