package ejoy.livedetector.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import ejoy.livedetector.R;
import ejoy.livedetector.util.DisplayUtil;

public class ScanFaceView
  extends RelativeLayout
{
  public ScanFaceView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public ScanFaceView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public ScanFaceView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    LayoutInflater.from(paramContext).inflate(R.layout.detect_widget_scan_face, this);
    initViews(paramContext, paramAttributeSet);
  }
  
  private void initViews(Context paramContext, AttributeSet paramAttributeSet)
  {
    this.period = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.detect_ScanFace).getInt(R.styleable.detect_ScanFace_detect_sf_period, 5);
    this.scanLine = findViewById(R.id.iv_scan_line);
    this.faceRect = findViewById(R.id.iv_face_rect);
    this.density = DisplayUtil.getDensity(paramContext);
    int i = DisplayUtil.getScreenSize(paramContext).x - (int)(36.0F * this.density * 2.0F);
    this.faceRect.setLayoutParams(new RelativeLayout.LayoutParams(-1, i));
    this.movingDown = true;
    this.handler.postDelayed(new Runnable()
    {
      public void run()
      {
        try
        {
          ScanFaceView.this.moveScanLine();
          ScanFaceView.this.handler.postDelayed(this, ScanFaceView.this.period * 10);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }, this.period);
  }
  
  public void setScanLineVisible(boolean paramBoolean)
  {
    if (paramBoolean) {
      this.scanLine.setVisibility(View.VISIBLE);
    } else {
      this.scanLine.setVisibility(View.INVISIBLE);
    }
  }
  
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.handler.removeCallbacksAndMessages(null);
  }
  
  private void moveScanLine()
  {
    float f = this.scanLine.getY();
    if (f >= this.faceRect.getHeight() - this.faceRect.getY() - 50.0F * this.density) {
      this.movingDown = false;
    } else if (f <= 0.0F) {
      this.movingDown = true;
    }
    if (this.movingDown) {
      f += 10.0F;
    } else {
      f -= 10.0F;
    }
    this.scanLine.setY(f);
  }

  Handler handler = new Handler();
  private boolean movingDown;
  private View scanLine;
  private View faceRect;
  private float density;
  private int period;
}
