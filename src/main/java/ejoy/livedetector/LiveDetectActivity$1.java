package ejoy.livedetector;

import android.os.AsyncTask;
import android.widget.Toast;

class LiveDetectActivity$1
  extends AsyncTask<Object[], Void, String>
{
  LiveDetectActivity activity;
  byte[] data;
  boolean flag;
  
  protected String doInBackground(Object[]... params)
  {
    return LiveDetectActivity.recognize(this.activity, this.data, this.flag);
  }
  
  protected void onPostExecute(String s)
  {
    Toast.makeText(this.activity, "识别返回：" + s, 0).show();
  }
}
