/*
 * Encrypts and decrypts strings with AES-CBC. The two methods share no state but the key, which
 * both fetch through key() on every call, so the first call of either one creates it. encrypt puts
 * the IV in front of the ciphertext, and decrypt splits them again at byte 16.
 */
package com.ralsadex.mhs.phone.hello;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored password and refresh token with AES. The key is made once and kept in the
 * app's private preferences; each text gets its own IV, stored in front of it, all in Base64.
 * null passes through, and a text that cannot be decrypted reads as "".
 */
public class CryptoHelper {
    private static final String PREFS = "crypto";
    private static final String KEY = "key";
    /**
     * Created eagerly; the class has no fields besides constants, so all callers share only the
     * stored key.
     */
    private static final CryptoHelper instance = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return instance;
    }

    public String encrypt(Context context, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on every call makes two encryptions of the same text differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
            // Example: "abc" is 3 UTF-8 bytes, padded to 16, so out is 32 bytes and the Base64
            // text is 44 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Encryption failures are not swallowed: the caller gets an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(Context context, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A decoded text shorter than 16 bytes cannot supply the IV, throws here and ends in
            // the catch below.
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Synchronized so that on first use one thread makes and stores the key before another thread
     * reads the preferences; commit writes it before it is used.
     */
    private synchronized SecretKeySpec key(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            prefs.edit().putString(KEY, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
