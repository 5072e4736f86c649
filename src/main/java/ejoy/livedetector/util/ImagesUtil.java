/*
 * Keeps a shared buffer of camera frames and turns it into one JSON string of encrypted images.
 * rotateFrames converts each buffered NV21 frame into an upright JPEG, using the rotation last
 * computed by CameraInterface. encryptFrames then encrypts each JPEG with the given key and places
 * the results in an img array. Whoever fills the buffer must store each frame as an Object[] of
 * data, width and height.
 */
package ejoy.livedetector.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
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
  /**
   * Holds Object[]{nv21 bytes, Integer width, Integer height} until rotateFrames runs, and JPEG
   * byte arrays afterwards. Both methods cast entries to one of these forms, so entries must be in
   * the expected form when each method is called.
   */
  public static LinkedList<Object> frameBuffer;
  
  public static LinkedList<Object> getFrameBuffer()
  {
    return frameBuffer;
  }
  
  public static void setFrameBuffer(LinkedList<Object> frames)
  {
    frameBuffer = frames;
  }
  
  public static String encryptFrames(String key)
  {
    // Converts the entries in place before they are cast to byte[] below. A null buffer yields an
    // empty string.
    rotateFrames();
    LinkedList<Object> frames = getFrameBuffer();
    if (frames == null) {
      return "";
    }
    JSONObject json = new JSONObject();
    JSONArray images = new JSONArray();
    // If a frame fails to encrypt, its slot is left unset; it becomes null if later frames are put
    // after it.
    for (int i = 0; i < frames.size(); i++)
    {
      byte[] jpeg = (byte[])frames.get(i);
      try
      {
        images.put(i, RSAAESEncryption.encryptAndEncode(key, jpeg));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    try
    {
      json.put("img", images);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json.toString();
  }
  
  public static void rotateFrames()
  {
    if (frameBuffer == null) {
      return;
    }
    int count = frameBuffer.size();
    // Runs exactly size() times, each time removing the head and appending the result. After the
    // loop every original frame has become a JPEG, in the same order.
    for (int i = 0; i < count; i++)
    {
      Object[] frame = (Object[])frameBuffer.getFirst();
      int width = (Integer)frame[1];
      int height = (Integer)frame[2];
      byte[] nv21 = (byte[])frame[0];
      ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
      YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
      Rect rect = new Rect(0, 0, width, height);
      // Compresses the whole frame rectangle at quality 80 out of 100.
      yuvImage.compressToJpeg(rect, 80, jpegStream);
      byte[] jpeg = jpegStream.toByteArray();
      
      Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
      
      Matrix matrix = new Matrix();
      // Rotates by 360 minus the display angle, the opposite way to the preview rotation; a
      // display angle of 90 gives 270.
      matrix.preRotate(360 - CameraInterface.getDisplayOrientation());
      
      Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      
      ByteArrayOutputStream rotatedStream = new ByteArrayOutputStream();
      
      rotated.compress(Bitmap.CompressFormat.JPEG, 80, rotatedStream);
      byte[] rotatedJpeg = rotatedStream.toByteArray();
      // Frees the rotated bitmap's pixels once its JPEG bytes have been copied out.
      rotated.recycle();
      frameBuffer.removeFirst();
      frameBuffer.add(rotatedJpeg);
    }
  }
}
