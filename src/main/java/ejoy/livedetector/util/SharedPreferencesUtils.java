package ejoy.livedetector.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferencesUtils
{
  public static void putValue(Context paramContext, String paramString1, String paramString2, Object paramObject)
  {
    if (paramObject == null) {
      return;
    }
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(paramString1, 0).edit();
    if ((paramObject instanceof String)) {
      localEditor.putString(paramString2, (String)paramObject);
    } else if ((paramObject instanceof Integer)) {
      localEditor.putInt(paramString2, ((Integer)paramObject).intValue());
    } else if ((paramObject instanceof Boolean)) {
      localEditor.putBoolean(paramString2, ((Boolean)paramObject).booleanValue());
    } else if ((paramObject instanceof Float)) {
      localEditor.putFloat(paramString2, ((Float)paramObject).floatValue());
    } else if ((paramObject instanceof Long)) {
      localEditor.putLong(paramString2, ((Long)paramObject).longValue());
    } else {
      localEditor.putString(paramString2, paramObject.toString());
    }
    SharedPreferencesCompat.applyEditor(localEditor);
  }
  
  public static Object getValue(Context paramContext, String paramString1, String paramString2, Object paramObject)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(paramString1, 0);
    Object localObject = null;
    if ((paramObject instanceof String)) {
      localObject = localSharedPreferences.getString(paramString2, (String)paramObject);
    } else if ((paramObject instanceof Integer)) {
      localObject = Integer.valueOf(localSharedPreferences.getInt(paramString2, ((Integer)paramObject).intValue()));
    } else if ((paramObject instanceof Boolean)) {
      localObject = Boolean.valueOf(localSharedPreferences.getBoolean(paramString2, ((Boolean)paramObject).booleanValue()));
    } else if ((paramObject instanceof Float)) {
      localObject = Float.valueOf(localSharedPreferences.getFloat(paramString2, ((Float)paramObject).floatValue()));
    } else if ((paramObject instanceof Long)) {
      localObject = Long.valueOf(localSharedPreferences.getLong(paramString2, ((Long)paramObject).longValue()));
    }
    return localObject;
  }
  
  private static class SharedPreferencesCompat
  {
      private static final Method applyMethod = findApplyMethod();

      private static Method findApplyMethod()
    {
      Method localMethod = null;
      try {
        localMethod = SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
      } catch (NoSuchMethodException localNoSuchMethodException) {}
      return localMethod;
    }

    public static void applyEditor(SharedPreferences.Editor paramEditor)
    {
      try
      {
        if (applyMethod != null)
        {
          applyMethod.invoke(paramEditor, new Object[0]);
          return;
        }
      }
      catch (IllegalArgumentException localIllegalArgumentException) {}catch (IllegalAccessException localIllegalAccessException) {}catch (InvocationTargetException localInvocationTargetException) {}
      paramEditor.commit();
    }
  }
}
