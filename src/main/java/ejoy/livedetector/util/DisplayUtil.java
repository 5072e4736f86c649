/*
 * Reads the display size in pixels and the density scale from the context's resources, logging
 * size and dpi on each size lookup.
 */
package ejoy.livedetector.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayUtil
{
  public static Point getScreenSize(Context context)
  {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    int densityDpi = metrics.densityDpi;
    Log.i("DisplayUtil", "Screen---Width = " + width + " Height = " + height + " densityDpi = " + densityDpi);
    return new Point(width, height);
  }
  
  public static float getDensity(Context context)
  {
    return context.getResources().getDisplayMetrics().density;
  }
  
  /**
   * Height over width, e.g. 1920x1080 gives about 1.78. This is the inverse of the ratio
   * CameraInterface computes as width over height.
   */
  public static float getScreenRatio(Context context)
  {
    Point size = getScreenSize(context);
    return (float)size.y / size.x;
  }
}
