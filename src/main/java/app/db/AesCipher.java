/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the result as Base64 text.
 * encrypt turns the given key into 16 characters, converts key and text to UTF-8 bytes, and passes
 * them with the iv field to aesEncrypt. aesEncrypt keeps every result in resultCache, a shared
 * static map that is never cleared, so the same iv, key and data give back the same array without
 * running the cipher again.
 */
package app.db;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.dialog2.Logger;

/*
 * AES128暗号化クラス。
 * IV(CBCのベクトル)はバイト配列の固定値とする。
 */
public abstract class AesCipher {
    // IV(固定値)
    private static byte[] iv = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    // 暗号化結果のキャッシュ
    private static ConcurrentHashMap resultCache = new ConcurrentHashMap();

    private static ConcurrentHashMap keyCache = new ConcurrentHashMap();

    public static String encrypt(String encKey, String encText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is forced to 16 characters: a shorter key is padded with '0' characters, so
        // "abc" becomes "abc" plus thirteen zeros, and a longer key keeps only its first 16
        // characters; the loop bound uses encKey, which does not change, so exactly the missing
        // count is added.
        String tmpKey = encKey;
        int keyLength = 16;  // 暗号化に使用するキーの文字数

        // 引数のキーが規定の長さより短い場合
        if ((keyLength - encKey.length()) > 0) {
            // 不足しているキーを0で補完
            for (int i = 0; i < (keyLength - encKey.length()); i++) {
                tmpKey += "0";
            }
        } else {
            tmpKey = tmpKey.substring(0, keyLength);
        }

        // Sixteen characters give a 16-byte AES-128 key only when they are ASCII; multi-byte
        // characters make the key longer, and the cipher accepts only 24 or 32 bytes, otherwise it
        // throws InvalidKeyException.
        byte[] key = tmpKey.getBytes("UTF-8");

        // Base64.DEFAULT wraps long output and ends it with a newline, so callers that compare or
        // store the text get that newline.
        return Base64.encodeToString(aesEncrypt(iv, key, encText.getBytes("UTF-8")), Base64.DEFAULT);
    }

    /*
     * AES128暗号化（CBCモード）
     */

    public static byte[] aesEncrypt(byte[] iv, byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The cache key is a list of the three arrays' contents as strings; ArrayList compares by
        // content, so two calls with equal bytes find the same entry even if they pass different
        // arrays.
        List keyCheckList = new ArrayList();
        try {
            keyCheckList.add(Arrays.toString(iv));
            keyCheckList.add(Arrays.toString(key));
            keyCheckList.add(Arrays.toString(data));
            if (resultCache.containsKey(keyCheckList)) {
                // The cached array is returned itself, not a copy, so a caller that changes it
                // changes what later calls get.
                return (byte[]) resultCache.get(keyCheckList);
            }
        } catch (Exception e1) {
            // If building or checking the key fails, encryption still runs without the cache.
            Logger.warn("", e1);
        }
        // 暗号化オブジェクト作成
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // 初期化
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

        // 暗号化
        byte[] returnValue = cipher.doFinal(data);

        // The result is stored only when all three key parts were added, so a key that failed
        // halfway is never put in the map.
        if (keyCheckList.size() == 3) {
            resultCache.put(keyCheckList, returnValue);
        }

        return returnValue;
    }


}
