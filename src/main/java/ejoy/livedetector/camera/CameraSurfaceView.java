/*
 * Surface view that shows the camera preview and releases the shared camera when its surface goes
 * away. It never starts preview itself; callers pass getSurfaceHolder to
 * CameraInterface.startPreview.
 */
package ejoy.livedetector.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView
  extends SurfaceView
  implements SurfaceHolder.Callback
{
  SurfaceHolder holder;
  
  public CameraSurfaceView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.holder = getHolder();
    this.holder.setFormat(PixelFormat.TRANSPARENT);
    this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    this.holder.addCallback(this);
  }
  
  public void surfaceCreated(SurfaceHolder surfaceHolder)
  {
    Log.e("surface", "created");
  }
  
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
  {
    Log.w("surfaceChanged:", width + " " + height);
  }
  
  /**
   * Releasing here stops preview before the surface it draws into is gone. Preview has to be
   * started again by the caller when a new surface appears.
   */
  public void surfaceDestroyed(SurfaceHolder surfaceHolder)
  {
    Log.e("surface", "onDestroy");
    CameraInterface.getInstance().releaseCamera();
  }
  
  public SurfaceHolder getSurfaceHolder()
  {
    return this.holder;
  }
}
