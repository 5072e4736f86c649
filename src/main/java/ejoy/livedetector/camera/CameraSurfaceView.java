package ejoy.livedetector.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView
  extends SurfaceView
  implements SurfaceHolder.Callback
{
  SurfaceHolder holder;
  
  public CameraSurfaceView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.holder = getHolder();
    this.holder.setFormat(-2);
    this.holder.setType(3);
    this.holder.addCallback(this);
  }
  
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    Log.e("surface", "created");
  }
  
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    float f = (float)paramInt3 / paramInt2;
    Log.w("surfaceChanged:", paramInt2 + " " + paramInt3);
  }
  
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    Log.e("surface", "onDestroy");
    CameraInterface.getInstance().releaseCamera();
  }
  
  public SurfaceHolder getSurfaceHolder()
  {
    return this.holder;
  }
}
