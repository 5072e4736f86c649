package ejoy.livedetector.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import ejoy.livedetector.camera.CameraInterface;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesUtil
{
  public static LinkedList<Object> frameBuffer;
  
  public static LinkedList<Object> getFrameBuffer()
  {
    return frameBuffer;
  }
  
  public static void setFrameBuffer(LinkedList<Object> paramLinkedList)
  {
    frameBuffer = paramLinkedList;
  }
  
  public static String encryptFrames(String paramString)
  {
    rotateFrames();
    LinkedList<Object> localLinkedList = getFrameBuffer();
    if (localLinkedList == null) {
      return "";
    }
    JSONObject localJSONObject = new JSONObject();
    JSONArray localJSONArray = new JSONArray();
    for (int i = 0; i < localLinkedList.size(); i++)
    {
      byte[] arrayOfByte = (byte[])localLinkedList.get(i);
      try
      {
        localJSONArray.put(i, RSAAESEncryption.encryptAndEncode(paramString, arrayOfByte));
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    try
    {
      localJSONObject.put("img", localJSONArray);
    }
    catch (JSONException localException2)
    {
      localException2.printStackTrace();
    }
    return localJSONObject.toString();
  }
  
  public static void rotateFrames()
  {
    if (frameBuffer == null) {
      return;
    }
    int i = frameBuffer.size();
    for (int j = 0; j < i; j++)
    {
      Object[] localObject1 = (Object[])frameBuffer.getFirst();
      int k = (Integer)localObject1[1];
      int m = (Integer)localObject1[2];
      Object localObject2 = (byte[])localObject1[0];
      ByteArrayOutputStream localByteArrayOutputStream1 = new ByteArrayOutputStream();
      YuvImage localYuvImage = new YuvImage((byte[])localObject2, 17, k, m, null);
      Rect localRect = new Rect(0, 0, k, m);
      localYuvImage.compressToJpeg(localRect, 80, localByteArrayOutputStream1);
      byte[] arrayOfByte = localByteArrayOutputStream1.toByteArray();
      
      Bitmap localBitmap1 = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      
      Matrix localMatrix = new Matrix();
      localMatrix.preRotate(360 - CameraInterface.getDisplayOrientation());
      
      Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0, localBitmap1.getWidth(), localBitmap1.getHeight(), localMatrix, true);
      
      ByteArrayOutputStream localByteArrayOutputStream2 = new ByteArrayOutputStream();
      
      localBitmap2.compress(Bitmap.CompressFormat.JPEG, 80, localByteArrayOutputStream2);
      localObject2 = localByteArrayOutputStream2.toByteArray();
      localBitmap2.recycle();
      frameBuffer.removeFirst();
      frameBuffer.add(localObject2);
    }
  }
}
