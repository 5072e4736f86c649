package ejoy.livedetector.model;

import android.util.Base64;

import ejoy.livedetector.util.ImagesUtil;
import ejoy.livedetector.util.RSAAESEncryption;

import java.security.SecureRandom;

public class DetectResult
{
  public DetectResult(byte[] paramArrayOfByte)
  {
    this.resultType = paramArrayOfByte[0];
    this.resultCode = paramArrayOfByte[1];
    this.rawData = new byte[paramArrayOfByte.length - 2];
    int i = 0;
    int j = paramArrayOfByte.length;
    while (i < j - 2)
    {
      this.rawData[i] = paramArrayOfByte[(i + 2)];
      i++;
    }
    String str = generateSessionKey();
    try
    {
      this.encryptedPayload = RSAAESEncryption.encryptAndEncode(str, this.rawData);
      this.encryptedKey = RSAAESEncryption.encryptWithPublicKey(str);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    this.encryptedImages = ImagesUtil.encryptFrames(str);
  }
  
  private static String generateSessionKey()
  {
    byte[] arrayOfByte = new byte[12];
    new SecureRandom().nextBytes(arrayOfByte);
    return Base64.encodeToString(arrayOfByte, Base64.NO_WRAP);
  }
  
  public String getEncryptedPayload()
  {
    return this.encryptedPayload;
  }
  
  public String getEncryptedKey()
  {
    return this.encryptedKey;
  }
  
  int resultType;
  int resultCode;
  byte[] rawData;
  public String encryptedPayload;
  public String encryptedKey;
  public String encryptedImages;
}
