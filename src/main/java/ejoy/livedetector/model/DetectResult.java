/*
 * Parses a result byte array, then encrypts its payload and the buffered camera frames for
 * sending. A new random session key encrypts the data with AES. The key itself is RSA-encrypted
 * with the built-in public key, so the encrypted key travels alongside the payload.
 */
package ejoy.livedetector.model;

import android.util.Base64;

import ejoy.livedetector.util.ImagesUtil;
import ejoy.livedetector.util.RSAAESEncryption;

import java.security.SecureRandom;

public class DetectResult
{
  public DetectResult(byte[] result)
  {
    // Byte 0 is the type, byte 1 the code, and the rest is copied into rawData; a 5-byte result
    // yields the 3 bytes result[2..4]. Input shorter than 2 bytes throws.
    this.resultType = result[0];
    this.resultCode = result[1];
    this.rawData = new byte[result.length - 2];
    int i = 0;
    int length = result.length;
    while (i < length - 2)
    {
      this.rawData[i] = result[(i + 2)];
      i++;
    }
    String sessionKey = generateSessionKey();
    // If encryption fails, the trace is printed and the payload and key fields stay null.
    try
    {
      this.encryptedPayload = RSAAESEncryption.encryptAndEncode(sessionKey, this.rawData);
      this.encryptedKey = RSAAESEncryption.encryptWithPublicKey(sessionKey);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Uses the same session key as the payload. This call also converts ImagesUtil's frame buffer
    // into rotated JPEGs.
    this.encryptedImages = ImagesUtil.encryptFrames(sessionKey);
  }
  
  /**
   * 12 random bytes Base64-encode to exactly 16 characters with no padding. Their UTF-8 bytes form
   * the 16-byte AES key used in aesEncrypt.
   */
  private static String generateSessionKey()
  {
    byte[] keyBytes = new byte[12];
    new SecureRandom().nextBytes(keyBytes);
    return Base64.encodeToString(keyBytes, Base64.NO_WRAP);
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
