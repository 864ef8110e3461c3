/*
 * Hashes a password's UTF-8 bytes with MessageDigest and writes the digest as hex.
 */
package com.ralsadex.mhs.android.logging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a password for sending: its MD5 digest in lower-case hex.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so each byte is exactly two digits, for
                // example -1 gives "ff". MD5's 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these catches are not expected
            // to run.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
