package com.meltezo.jwwordscramble.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Key that goes with the balance changes sent to the server; it never throws, since it runs inside
 * the inventory's job queue.
 */
public class HashingUtils {

    /**
     * SHA-256 of the decimal id, written as lowercase hex: 32 bytes give 64 characters. If the
     * algorithm is missing, the bare id is returned.
     */
    public static String generateKey(int userId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder key = new StringBuilder();
            for (byte b : digest.digest(String.valueOf(userId).getBytes())) {
                // "%02x" keeps leading zeros, so byte 0x0a becomes "0a" and every key has the same
                // length.
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(userId);
        }
    }
}
