/*
 * Checks for, and requests, the camera runtime permission through the support library.
 */
package ejoy.livedetector.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils
{
  public static boolean hasCameraPermission(Activity activity)
  {
    return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
  }
  
  public static void requestCameraPermission(Activity activity)
  {
    // The answer arrives in the activity's onRequestPermissionsResult with request code 1.
    ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, 1);
  }
}
