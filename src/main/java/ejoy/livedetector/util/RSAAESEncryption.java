/*
 * Encrypts data for sending with a hybrid scheme. Payloads are AES-encrypted under a
 * caller-supplied key string, and that key string is encrypted with a built-in RSA public key.
 * Both outputs are Base64 text. DetectResult and ImagesUtil call encryptAndEncode with the same
 * session key, and DetectResult passes that key to encryptWithPublicKey.
 */
package ejoy.livedetector.util;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RSAAESEncryption
{
  /**
   * Base64 text of an X.509 SubjectPublicKeyInfo, parsed in rsaEncrypt.
   */
  public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNvJiXAzupsHrjF+mfxgBBD4fHYfeB+0nhewYZRpygNFkGIak/siInAk+ZsH6t/PWNltfLMXh25f/7D8A74wjhlVInKsM+V+QYTTEX0t8e3F6F+mqSMLuxK+OXPTHEx7Nq4gOZMDFLt3i3KTIMcPFS36lckyajXCejhKh71j3S0QIDAQAB";
  
  public static String encryptAndEncode(String key, byte[] data)
    throws Exception
  {
    // The data is Base64-encoded first and that text is what gets encrypted. A receiver must
    // decrypt and then Base64-decode to get the original bytes back.
    return aesEncrypt(encodeBase64(data), key);
  }
  
  public static String encryptWithPublicKey(String text)
    throws Exception
  {
    // Uses the platform default charset; Base64 key text is ASCII, so the bytes match under any
    // common charset.
    return rsaEncrypt(text.getBytes(), publicKey);
  }
  
  public static String aesEncrypt(String text, String key)
    throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
  {
    byte[] input = text.getBytes("UTF-8");
    // For AES the key's UTF-8 bytes must be 16, 24 or 32 long, or init throws. The 16-character
    // session key gives AES-128.
    byte[] keyBytes = key.getBytes("UTF-8");
    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
    // The IV is a constant 16-byte string, the block size that AES in CBC mode requires.
    byte[] iv = "3bCdEfGhiJZXCVB#".getBytes("UTF-8");
    IvParameterSpec ivSpec = new IvParameterSpec(iv);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
    byte[] encrypted = cipher.doFinal(input);
    
    // DEFAULT flags insert a line break every 76 characters, so the output may span several lines.
    return Base64.encodeToString(encrypted, Base64.DEFAULT);
  }
  
  public static String rsaEncrypt(byte[] data, String key)
    throws Exception
  {
    byte[] keyBytes = decodeBase64(key);
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    PublicKey rsaKey = keyFactory.generatePublic(keySpec);
    // PKCS#1 v1.5 padding limits the input to the key's modulus length minus 11 bytes.
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
    byte[] encrypted = cipher.doFinal(data);
    
    return encodeBase64(encrypted);
  }
  
  public static byte[] decodeBase64(String text)
    throws Exception
  {
    return Base64.decode(text, Base64.DEFAULT);
  }
  
  public static String encodeBase64(byte[] data)
    throws Exception
  {
    return Base64.encodeToString(data, Base64.DEFAULT);
  }
}
