/*
 * Writes warning logs tagged by the source and prefixed with the caller's thread, file, line and
 * method. Output is gated by a global enabled flag and a level threshold.
 */
package ejoy.livedetector.util;

import android.util.Log;

public class LogUtil
{
  public static boolean enabled = true;
  public static boolean traceEnabled = false;
  public static boolean fileEnabled = false;
  public static int level = -1;
  public static int logWarning(Object source, String message)
  {
    int result = 0;
    // Logs only while enabled and level is 3 or lower, so the default -1 lets warnings through.
    // Returns 0 when nothing is logged.
    if ((enabled) && (level <= 3))
    {
      String tag = getTag(source);
      result = Log.w(tag, getCallerInfo(tag) + message);
    }
    return result;
  }

  /**
   * A null source gives the fixed tag, a String is used as is, and any other object gives its
   * class's simple name.
   */
  public static String getTag(Object source)
  {
    String tag;
    if (source == null) {
      tag = "Utility";
    } else if ((source instanceof String)) {
      tag = (String)source;
    } else {
      tag = source.getClass().getSimpleName();
    }
    return tag;
  }

  private static String getCallerInfo(String tag)
  {
    // Takes the first frame that is not native, not in Thread, and whose class name ends with the
    // tag. When an object's class called logWarning, that frame is its call site. If nothing
    // matches, the prefix is empty.
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    if (stackTrace != null)
    {
      int count = stackTrace.length;
      for (int i = 0; i < count; i++)
      {
        StackTraceElement element = stackTrace[i];
        if ((!element.isNativeMethod()) && (!element.getClassName().equals(Thread.class.getName())) && (element.getClassName().endsWith(tag))) {
          return "[" + Thread.currentThread().getName() + "][" + element.getFileName() + ":" + element.getLineNumber() + "][" + element.getMethodName() + "] ";
        }
      }
    }
    return "";
  }
}
