package dorlefen.dev.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deciphers the stored meanings: Base64 text of AES/ECB/PKCS5Padding ciphertext under the
 * SHA-256 digest of the key.
 */
public class TextCipher {

    /**
     * Throws when the text is not such a ciphertext under this key.
     */
    public static String decrypt(String key, String text) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
