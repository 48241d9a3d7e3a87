/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both directions build their cipher through cipher(), so a string can
 * only be decrypted with the same key string it was encrypted with.
 */
package cn.norvevik.juewei.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Request parameter encryption: DES with the 8-byte key, Base64 text. The backend reverses it with
 * decrypt.
 */
public class CryptoUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 UTF-8 bytes of the key, and a key shorter than 8 bytes
        // throws InvalidKeyException.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }

    public static String encrypt(String content, String key) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
        // NO_WRAP gives the result as a single line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.DEFAULT));
        return new String(data, "UTF-8");
    }
}
