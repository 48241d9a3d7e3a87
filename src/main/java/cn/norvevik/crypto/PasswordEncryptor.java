package cn.norvevik.crypto;

import java.security.MessageDigest;

/** One-way form of a password (MD5, lower-case hex); the server stores and compares this form. */
public class PasswordEncryptor {

    /**
     * Always gives 32 lower-case hex characters. A null password fails inside the try and comes
     * out wrapped in a RuntimeException.
     */
    public static String encrypt(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff stops negative bytes from sign-extending: byte -1 gives "ff", and
                // byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
