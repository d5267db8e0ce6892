/*
 * Decrypts AES in CBC mode without padding and keeps each result in a static map keyed by the
 * string forms of the data, key and IV source, so a later call with equal contents returns the
 * stored array. A failure, such as a key length AES rejects or data that is not a whole number of
 * 16-byte blocks, returns null and is not stored.
 */
package app.crypto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesDecryptor {

  private static ConcurrentHashMap cache = new ConcurrentHashMap();
  private static ConcurrentHashMap results = new ConcurrentHashMap();

  public static byte[] decrypt(byte[] data, byte[] key, byte[] ivSource) {
    try {
      // Arrays compare by identity, so their Arrays.toString forms go into a list, which compares
      // element by element.
      List cacheKey = new ArrayList();
      cacheKey.add(Arrays.toString(data));
      cacheKey.add(Arrays.toString(key));
      cacheKey.add(Arrays.toString(ivSource));
      if (results.containsKey(cacheKey)) {
        return (byte[]) results.get(cacheKey);
      }
      Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
      SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
      // IV is the first 16 bytes of ivSource, zero-filled when it is shorter
      byte[] iv = new byte[16];
      System.arraycopy(ivSource, 0, iv, 0, ivSource.length <= 16 ? ivSource.length : 16);
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
      byte[] plain = cipher.doFinal(data);
      results.put(cacheKey, plain);
      return plain;
    } catch (Exception e) {
      return null;
    }
  }
}
