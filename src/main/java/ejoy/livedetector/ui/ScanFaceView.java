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
  public ScanFaceView(Context context)
  {
    this(context, null);
  }
  
  public ScanFaceView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ScanFaceView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.detect_widget_scan_face, this);
    initViews(context, attrs);
  }
  
  private void initViews(Context context, AttributeSet attrs)
  {
    // period comes from the detect_sf_period attribute and defaults to 5.
    this.period = context.obtainStyledAttributes(attrs, R.styleable.detect_ScanFace).getInt(R.styleable.detect_ScanFace_detect_sf_period, 5);
    this.scanLine = findViewById(R.id.iv_scan_line);
    this.faceRect = findViewById(R.id.iv_face_rect);
    this.density = DisplayUtil.getDensity(context);
    // Height is the screen width minus 36 dp on each side: 1080 px wide at density 3 gives 1080 -
    // 216 = 864 px. The width matches the parent.
    int faceRectHeight = DisplayUtil.getScreenSize(context).x - (int)(36.0F * this.density * 2.0F);
    this.faceRect.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, faceRectHeight));
    this.movingDown = true;
    // The first tick runs after period ms and each later one after period * 10 ms, which is 50 ms
    // with the default. If a tick throws, the trace is printed and the loop ends, because
    // rescheduling is skipped.
    this.handler.postDelayed(new Runnable()
    {
      public void run()
      {
        try
        {
          ScanFaceView.this.moveScanLine();
          ScanFaceView.this.handler.postDelayed(this, ScanFaceView.this.period * 10);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }, this.period);
  }
  
  public void setScanLineVisible(boolean visible)
  {
    if (visible) {
      this.scanLine.setVisibility(View.VISIBLE);
    } else {
      this.scanLine.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Removing every queued callback stops the self-rescheduling Runnable from moving a detached
   * view.
   */
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.handler.removeCallbacksAndMessages(null);
  }
  
  private void moveScanLine()
  {
    float y = this.scanLine.getY();
    // The line turns upward once y reaches the frame height minus the frame's top offset minus 50
    // dp. It turns downward again at or above the top (y <= 0).
    if (y >= this.faceRect.getHeight() - this.faceRect.getY() - 50.0F * this.density) {
      this.movingDown = false;
    } else if (y <= 0.0F) {
      this.movingDown = true;
    }
    if (this.movingDown) {
      // Moves 10 raw pixels per tick, regardless of density.
      y += 10.0F;
    } else {
      y -= 10.0F;
    }
    this.scanLine.setY(y);
  }

  /**
   * Created with the view, so it posts to the looper of the thread that constructs the view.
   */
  Handler handler = new Handler();
  private boolean movingDown;
  private View scanLine;
  private View faceRect;
  private float density;
  private int period;
}
