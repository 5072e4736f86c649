package ejoy.livedetector.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import ejoy.livedetector.util.DisplayUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraInterface
{
  public static int displayOrientation = 0;
  private Camera camera;
  private int cameraId = 1;
  private Camera.Parameters parameters;
  private float previewRate;
  private int previewHeight;
  private int previewWidth;
  private boolean previewing = false;
  
  public static synchronized CameraInterface getInstance()
  {
    if (instance == null) {
      instance = new CameraInterface();
    }
    return instance;
  }
  
  public void openCamera(CamOpenOverCallback paramCamOpenOverCallback, int paramInt)
  {
    Log.i("Utility", "doOpenCamera: 开启相机");
    this.cameraId = paramInt;
    this.camera = getCamera();
    this.camera.setPreviewCallbackWithBuffer(null);
    if (null != paramCamOpenOverCallback) {
      paramCamOpenOverCallback.onCameraOpened();
    }
  }
  
  public void startPreview(Activity paramActivity, SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2)
  {
    Log.i("Utility", "doStartPreview: 开始预览");
    if (this.previewing)
    {
      this.camera.stopPreview();
      this.previewing = false;
    }
    if (this.camera != null)
    {
      this.parameters = this.camera.getParameters();
      Point localPoint = DisplayUtil.getScreenSize(paramActivity.getApplicationContext());
      this.previewRate = ((float)localPoint.x / localPoint.y);
      String str1 = Build.MODEL;
      List<Camera.Size> localList1 = this.parameters.getSupportedPreviewSizes();
      List<Camera.Size> localList2 = this.parameters.getSupportedPreviewSizes();
      Iterator localIterator = localList1.iterator();
      Iterator localObject = localList2.iterator();
      float f1 = 1000.0F;
      Camera.Size localSize2;
      for (;;)
      {
        if (!((Iterator)localObject).hasNext()) {
          break;
        }
        localSize2 = (Camera.Size)((Iterator)localObject).next();
        Log.i("Utility", "PreviewSize    width = " + localSize2.width + " height = " + localSize2.height);
      }
      while (localIterator.hasNext())
      {
        localSize2 = (Camera.Size)localIterator.next();
        if (this.cameraId == 1)
        {
          if (TextUtils.equals("OPPO A33m", str1))
          {
            this.previewWidth = 960;
            this.previewHeight = 540;
          }
          else
          {
            float f2 = (float)localSize2.height / localSize2.width;
            Log.i("Utility", "doStartPreview: prop=" + f2 + ";screenProp=" + this.previewRate);
            if (Math.abs(this.previewRate - f2) < f1)
            {
              f1 = Math.abs(this.previewRate - f2);
              this.previewHeight = localSize2.height;
              this.previewWidth = localSize2.width;
            }
          }
          Log.i("Utility", "width = " + localSize2.width + " height = " + localSize2.height);
        }
        if (this.cameraId == 0) {
          if ((localSize2.width >= this.previewWidth) && (localSize2.height >= this.previewHeight))
          {
            this.previewHeight = localSize2.height;
            this.previewWidth = localSize2.width;
          }
          Log.i("Utility", "width = " + localSize2.width + " height = " + localSize2.height);
        }
      }
      Log.i("Utility", "Mmkesure width = " + this.previewWidth + " height = " + this.previewHeight);
      this.parameters.setPreviewSize(this.previewWidth, this.previewHeight);
      
      if (this.parameters.getSupportedPictureSizes().contains(this.parameters.getPreviewSize())) {
        this.parameters.setPictureSize(this.previewWidth, this.previewHeight);
      }
      this.parameters.setRecordingHint(true);
      this.parameters.set("orientation", "portrait");
      this.camera.setDisplayOrientation(calculateDisplayOrientation(paramActivity, this.cameraId));
      
      try
      {
        this.camera.setParameters(this.parameters);

      }
      catch (Exception localException) {}
      try
      {
        this.camera.setPreviewDisplay(paramSurfaceHolder);
        this.camera.startPreview();
        this.previewing = true;
      }
      catch (IOException localIOException) {}
      this.parameters = this.camera.getParameters();
    }
  }
  
  public void releaseCamera()
  {
    if (this.camera != null)
    {
      this.camera.setPreviewCallbackWithBuffer(null);
      this.camera.stopPreview();
      this.previewing = false;
      this.camera.release();
      this.camera = null;
    }
  }
  
  public static int getDisplayOrientation()
  {
    return displayOrientation;
  }
  
  public static void setDisplayOrientation(int paramInt)
  {
    displayOrientation = paramInt;
  }
  
  public void setCamera(Camera paramCamera)
  {
    this.camera = paramCamera;
  }
  
  public Camera getCamera()
  {
    if (this.camera == null) {
      this.camera = Camera.open(this.cameraId);
    }
    return this.camera;
  }
  
  public int getCameraId()
  {
    return this.cameraId;
  }
  
  public int calculateDisplayOrientation(Activity paramActivity, int paramInt)
  {
    Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
    Camera.getCameraInfo(paramInt, localCameraInfo);
    int i = 0;
    switch (paramActivity.getWindowManager().getDefaultDisplay().getRotation())
    {
    case 0: 
      i = 0;
      break;
    case 1: 
      i = 90;
      break;
    case 2: 
      i = 180;
      break;
    case 3: 
      i = 270;
    }
      if (localCameraInfo.facing == 1) {
          i = (360 - (i + localCameraInfo.orientation) % 360) % 360;
      } else {
          i = (360 + (localCameraInfo.orientation - i)) % 360;
      }
    setDisplayOrientation(i);
    return i;
  }
  
  private static CameraInterface instance = null;
  
  public static abstract interface CamOpenOverCallback
  {
    public abstract void onCameraOpened();
  }
}
