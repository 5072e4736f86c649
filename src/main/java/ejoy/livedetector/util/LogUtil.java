package ejoy.livedetector.util;

import android.util.Log;

public class LogUtil
{
  public static boolean enabled = true;
  public static boolean traceEnabled = false;
  public static boolean fileEnabled = false;
  public static int level = -1;
  public static int logWarning(Object paramObject, String paramString)
  {
    int i = 0;
    if ((enabled) && (level <= 3))
    {
      String str = getTag(paramObject);
      i = Log.w(str, getCallerInfo(str) + paramString);
    }
    return i;
  }

  public static String getTag(Object paramObject)
  {
    String str;
    if (paramObject == null) {
      str = "Utility";
    } else if ((paramObject instanceof String)) {
      str = (String)paramObject;
    } else {
      str = paramObject.getClass().getSimpleName();
    }
    return str;
  }

  private static String getCallerInfo(String paramString)
  {
    String str = "";
    StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
    if (arrayOfStackTraceElement != null)
    {
      int i = arrayOfStackTraceElement.length;
      for (int j = 0; j < i; j++)
      {
        StackTraceElement localStackTraceElement = arrayOfStackTraceElement[j];
        if ((!localStackTraceElement.isNativeMethod()) && (!localStackTraceElement.getClassName().equals(Thread.class.getName())) && (localStackTraceElement.getClassName().endsWith(paramString))) {
          return "[" + Thread.currentThread().getName() + "][" + localStackTraceElement.getFileName() + ":" + localStackTraceElement.getLineNumber() + "][" + localStackTraceElement.getMethodName() + "] ";
        }
      }
    }
    return str;
  }
}
