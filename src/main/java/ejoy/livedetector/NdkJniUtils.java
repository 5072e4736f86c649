package ejoy.livedetector;

import android.content.res.AssetManager;

public class NdkJniUtils
{
  public static native void initialization(AssetManager paramAssetManager, String paramString1, String paramString2, String paramString3);
  
  public static native byte[] resultFromJNI(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8);
  
  static
  {
		System.loadLibrary("JniInterfaces");
  }
}
