package ejoy.livedetector.util;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils
{
  public static boolean hasCameraPermission(Activity paramActivity)
  {
    return ContextCompat.checkSelfPermission(paramActivity, "android.permission.CAMERA") == 0;
  }
  
  public static void requestCameraPermission(Activity paramActivity)
  {
    ActivityCompat.requestPermissions(paramActivity, new String[] { "android.permission.CAMERA" }, 1);
  }
}
