/*
 * Holds one camera for the whole process. It opens the camera by id, picks a preview size from the
 * supported list, sets the display rotation and starts preview on a given surface. Callers go
 * through getInstance, then openCamera, then startPreview once a surface holder exists.
 * releaseCamera stops and frees the camera, and CameraSurfaceView calls it when its surface is
 * destroyed. The rotation computed for preview is also kept in a static field that ImagesUtil
 * reads when turning buffered frames upright.
 */
package ejoy.livedetector.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import ejoy.livedetector.util.DisplayUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraInterface
{
  /**
   * Last rotation in degrees set by calculateDisplayOrientation. It is static so ImagesUtil can
   * read it without the instance.
   */
  public static int displayOrientation = 0;
  private Camera camera;
  /**
   * Stays 1 until openCamera sets it. The size selection in startPreview has branches only for ids
   * 1 and 0.
   */
  private int cameraId = 1;
  private Camera.Parameters parameters;
  private float previewRate;
  private int previewHeight;
  private int previewWidth;
  /**
   * True between a successful startPreview and the next stop, so a second startPreview first stops
   * the running preview.
   */
  private boolean previewing = false;
  
  public static synchronized CameraInterface getInstance()
  {
    if (instance == null) {
      instance = new CameraInterface();
    }
    return instance;
  }
  
  /**
   * getCamera opens a device only when no camera is held. If one is already open, it is reused:
   * the new id then drives size and rotation choices but does not change which device is open. The
   * buffered preview callback is cleared before the caller is notified.
   */
  public void openCamera(CamOpenOverCallback callback, int cameraId)
  {
    Log.i("Utility", "doOpenCamera: 开启相机");
    this.cameraId = cameraId;
    this.camera = getCamera();
    this.camera.setPreviewCallbackWithBuffer(null);
    if (null != callback) {
      callback.onCameraOpened();
    }
  }
  
  /**
   * If no camera is held, this does nothing beyond stopping a running preview. width and height
   * are not used; the preview size comes from the supported list.
   */
  public void startPreview(Activity activity, SurfaceHolder holder, int width, int height)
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
      Point screenSize = DisplayUtil.getScreenSize(activity.getApplicationContext());
      // Screen width over height, e.g. 1080x1920 gives 0.5625. It is compared below with each
      // size's height over width.
      this.previewRate = ((float)screenSize.x / screenSize.y);
      String model = Build.MODEL;
      List<Camera.Size> previewSizes = this.parameters.getSupportedPreviewSizes();
      // A second copy of the same list, walked only to log every supported size.
      List<Camera.Size> loggedSizes = this.parameters.getSupportedPreviewSizes();
      Iterator<Camera.Size> sizeIterator = previewSizes.iterator();
      Iterator<Camera.Size> logIterator = loggedSizes.iterator();
      // Starts large so the first size checked always becomes the best match.
      float minRatioDiff = 1000.0F;
      Camera.Size size;
      for (;;)
      {
        if (!logIterator.hasNext()) {
          break;
        }
        size = logIterator.next();
        Log.i("Utility", "PreviewSize    width = " + size.width + " height = " + size.height);
      }
      while (sizeIterator.hasNext())
      {
        size = sizeIterator.next();
        // For id 1 the size whose height/width is closest to previewRate wins. With a 0.5625
        // screen, 1280x720 (0.5625, diff 0) beats 640x480 (0.75, diff 0.1875). Because the test is
        // strict, a tie keeps the earlier size.
        if (this.cameraId == 1)
        {
          // One device model gets a fixed 960x540 instead of ratio matching.
          if (TextUtils.equals("OPPO A33m", model))
          {
            this.previewWidth = 960;
            this.previewHeight = 540;
          }
          else
          {
            float ratio = (float)size.height / size.width;
            Log.i("Utility", "doStartPreview: prop=" + ratio + ";screenProp=" + this.previewRate);
            if (Math.abs(this.previewRate - ratio) < minRatioDiff)
            {
              minRatioDiff = Math.abs(this.previewRate - ratio);
              this.previewHeight = size.height;
              this.previewWidth = size.width;
            }
          }
          Log.i("Utility", "width = " + size.width + " height = " + size.height);
        }
        // For id 0 a size replaces the current choice only if it is at least as large in both
        // dimensions. The result therefore depends on list order and on the width and height left
        // by an earlier call; both fields start at 0.
        if (this.cameraId == 0) {
          if ((size.width >= this.previewWidth) && (size.height >= this.previewHeight))
          {
            this.previewHeight = size.height;
            this.previewWidth = size.width;
          }
          Log.i("Utility", "width = " + size.width + " height = " + size.height);
        }
      }
      Log.i("Utility", "Mmkesure width = " + this.previewWidth + " height = " + this.previewHeight);
      this.parameters.setPreviewSize(this.previewWidth, this.previewHeight);
      
      // Camera.Size compares by width and height. The picture size is set to the preview size only
      // when that exact size is also a supported picture size.
      if (this.parameters.getSupportedPictureSizes().contains(this.parameters.getPreviewSize())) {
        this.parameters.setPictureSize(this.previewWidth, this.previewHeight);
      }
      this.parameters.setRecordingHint(true);
      this.parameters.set("orientation", "portrait");
      // This call also stores the computed degrees in displayOrientation.
      this.camera.setDisplayOrientation(calculateDisplayOrientation(activity, this.cameraId));
      
      // A rejected parameter set is ignored, and preview still starts with the camera's earlier
      // settings.
      try
      {
        this.camera.setParameters(this.parameters);

      }
      catch (Exception e) {}
      // If attaching the surface fails, previewing stays false, so the next call will not try to
      // stop the preview.
      try
      {
        this.camera.setPreviewDisplay(holder);
        this.camera.startPreview();
        this.previewing = true;
      }
      catch (IOException e) {}
      // Reads the parameters back so the field holds what the camera actually applied.
      this.parameters = this.camera.getParameters();
    }
  }
  
  /**
   * Does nothing once camera is null, so both surface destruction and an explicit release can call
   * it. Dropping the reference makes getCamera open a fresh camera next time.
   */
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
  
  public static void setDisplayOrientation(int orientation)
  {
    displayOrientation = orientation;
  }
  
  public void setCamera(Camera camera)
  {
    this.camera = camera;
  }
  
  /**
   * Opens the camera lazily for the current cameraId. Camera.open throws a RuntimeException if the
   * device is busy or the id is invalid.
   */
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
  
  /**
   * Combines the screen rotation with the sensor's mounting angle so the preview appears upright.
   * The front-camera formula also accounts for its mirroring.
   */
  public int calculateDisplayOrientation(Activity activity, int cameraId)
  {
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);
    int degrees = 0;
    switch (activity.getWindowManager().getDefaultDisplay().getRotation())
    {
    case Surface.ROTATION_0: 
      degrees = 0;
      break;
    case Surface.ROTATION_90: 
      degrees = 90;
      break;
    case Surface.ROTATION_180: 
      degrees = 180;
      break;
    case Surface.ROTATION_270: 
      degrees = 270;
    }
      // Front camera example: sensor 270 at screen rotation 90 gives (360 - (90 + 270) % 360) %
      // 360 = 0, and at rotation 0 it gives 90.
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          degrees = (360 - (degrees + info.orientation) % 360) % 360;
      } else {
          // Back camera example: sensor 90 at rotation 0 gives (360 + 90) % 360 = 90. The added
          // 360 keeps the result non-negative when the screen rotation exceeds the sensor angle.
          degrees = (360 + (info.orientation - degrees)) % 360;
      }
    setDisplayOrientation(degrees);
    return degrees;
  }
  
  /**
   * Created on the first getInstance call, which runs under the class lock.
   */
  private static CameraInterface instance = null;
  
  /**
   * openCamera calls this on the caller's thread right after obtaining the camera.
   */
  public interface CamOpenOverCallback
  {
    void onCameraOpened();
  }
}
