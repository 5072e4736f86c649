package ejoy.livedetector.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayUtil
{
  public static Point getScreenSize(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    int i = localDisplayMetrics.widthPixels;
    int j = localDisplayMetrics.heightPixels;
    int k = localDisplayMetrics.densityDpi;
    Log.i("DisplayUtil", "Screen---Width = " + i + " Height = " + j + " densityDpi = " + k);
    return new Point(i, j);
  }
  
  public static float getDensity(Context paramContext)
  {
    return paramContext.getResources().getDisplayMetrics().density;
  }
  
  public static float getScreenRatio(Context paramContext)
  {
    Point localPoint = getScreenSize(paramContext);
    return (float)localPoint.y / localPoint.x;
  }
}
