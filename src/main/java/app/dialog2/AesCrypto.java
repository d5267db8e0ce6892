/*
 * Keeps two AES ciphers in CBC mode with PKCS7 padding. Both are built once from the same key and
 * initial vector: one is set up for encryption and one for decryption. decrypt turns
 * percent-encoded Base64 text back into plain Base64, decodes it to bytes, runs the decrypt cipher
 * over them and reads the result as UTF-8 text.
 */
package app.dialog2;

import android.util.Base64;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;

public final class AesCrypto implements Serializable {

    private final Cipher encryptCipher;

    private final Cipher decryptCipher;

    /**
     * The key must be 16, 24 or 32 bytes and the initial vector 16 bytes; otherwise init throws
     * InvalidKeyException or InvalidAlgorithmParameterException.
     */
    public AesCrypto(byte[] key, byte[] initialVector) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initialVector);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        Intrinsics.checkNotNullExpressionValue(cipher, "getInstance(\"AES/CBC/PKCS7Padding\")");
        this.encryptCipher = cipher;
        // Mode 1 is Cipher.ENCRYPT_MODE; the 2 passed to the second cipher is Cipher.DECRYPT_MODE.
        cipher.init(1, secretKeySpec, ivParameterSpec);
        Cipher cipher2 = Cipher.getInstance("AES/CBC/PKCS7Padding");
        Intrinsics.checkNotNullExpressionValue(cipher2, "getInstance(\"AES/CBC/PKCS7Padding\")");
        this.decryptCipher = cipher2;
        cipher2.init(2, secretKeySpec, ivParameterSpec);
    }

    // Undoes URL-encoding of the Base64 characters, then Base64-decodes and decrypts.
    public final String decrypt(String str64) throws BadPaddingException, IllegalBlockSizeException {
        Intrinsics.checkNotNullParameter(str64, "str64");
        // Only the upper-case escapes are matched, so "ab%2Bc%3D" becomes "ab+c=" while a
        // lower-case "%2b" is left as it is.
        String replaced = StringsKt.replace(StringsKt.replace(StringsKt.replace(str64, "%2B", "+", false), "%2F", "/", false), "%3D", "=", false);
        Logger.debug("crypt_check_replace :" + replaced);
        // Flag 0 is Base64.DEFAULT, the standard alphabet with padding.
        byte[] decodedData = Base64.decode(replaced, 0);
        Logger.debug("crypt_check_Base64.decode :" + decodedData);
        // doFinal returns the cipher to its initialized state, so every call decrypts with the
        // same initial vector; input of the wrong length or with bad padding throws.
        byte[] text = this.decryptCipher.doFinal(decodedData);
        Intrinsics.checkNotNullExpressionValue(text, "text");
        return new String(text, Charsets.UTF_8);
    }
}
