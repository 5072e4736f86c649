/*
 * Declares the entry points of a native library, loaded once when this class is first used, that
 * takes setup data and then camera frames and returns byte results.
 */
package ejoy.livedetector;

import android.content.res.AssetManager;

public class NdkJniUtils
{
  public static native void initialization(AssetManager assetManager, String packageName, String filesDir, String model);
  
  public static native byte[] resultFromJNI(byte[] frame, int width, int height, int orientation, int cameraId, int code0, int code1, int code2, int code3);
  
  static
  {
		System.loadLibrary("JniInterfaces");
  }
}
