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
  public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNvJiXAzupsHrjF+mfxgBBD4fHYfeB+0nhewYZRpygNFkGIak/siInAk+ZsH6t/PWNltfLMXh25f/7D8A74wjhlVInKsM+V+QYTTEX0t8e3F6F+mqSMLuxK+OXPTHEx7Nq4gOZMDFLt3i3KTIMcPFS36lckyajXCejhKh71j3S0QIDAQAB";
  
  public static String encryptAndEncode(String paramString, byte[] paramArrayOfByte)
    throws Exception
  {
    String str1 = encodeBase64(paramArrayOfByte);
    String str2 = aesEncrypt(str1, paramString);
    return str2;
  }
  
  public static String encryptWithPublicKey(String paramString)
    throws Exception
  {
    String str = rsaEncrypt(paramString.getBytes(), publicKey);
    return str;
  }
  
  public static String aesEncrypt(String paramString1, String paramString2)
    throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
  {
    byte[] arrayOfByte1 = paramString1.getBytes("UTF-8");
    byte[] arrayOfByte2 = paramString2.getBytes("UTF-8");
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte2, "AES");
    byte[] arrayOfByte3 = "3bCdEfGhiJZXCVB#".getBytes("UTF-8");
    IvParameterSpec localIvParameterSpec = new IvParameterSpec(arrayOfByte3);
    Cipher localCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    
    localCipher.init(1, localSecretKeySpec, localIvParameterSpec);
    byte[] arrayOfByte4 = localCipher.doFinal(arrayOfByte1);
    
    return Base64.encodeToString(arrayOfByte4, 0);
  }
  
  public static String rsaEncrypt(byte[] paramArrayOfByte, String paramString)
    throws Exception
  {
    byte[] arrayOfByte1 = decodeBase64(paramString);
    X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(arrayOfByte1);
    KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
    PublicKey localPublicKey = localKeyFactory.generatePublic(localX509EncodedKeySpec);
    Cipher localCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    localCipher.init(1, localPublicKey);
    byte[] arrayOfByte2 = localCipher.doFinal(paramArrayOfByte);
    
    return encodeBase64(arrayOfByte2);
  }
  
  public static byte[] decodeBase64(String paramString)
    throws Exception
  {
    return Base64.decode(paramString, 0);
  }
  
  public static String encodeBase64(byte[] paramArrayOfByte)
    throws Exception
  {
    return Base64.encodeToString(paramArrayOfByte, 0);
  }
}
