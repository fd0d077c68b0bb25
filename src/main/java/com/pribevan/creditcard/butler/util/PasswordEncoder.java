/*
 * Hashes UTF-8 text with MessageDigest MD5 and prints the result as hex.
 */
package com.pribevan.creditcard.butler.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 hex (32 lowercase digits) of a text: the password sent, and the digest the signers use.
 */
public class PasswordEncoder {

    public static String encode(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            // Any failure, including a null text, leaves as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
