/*
 * Two string checks on user input: a letter-and-digit rule and card number masking.
 */
package com.pribevan.creditcard.butler.util;

/**
 * Password rule and the masked form of a card number.
 */
public class PasswordValidator {

    /**
     * True if the text holds at least one letter and one digit.
     */
    public static boolean hasLetterAndDigit(String pwd) {
        // Only ASCII letters count, and length is not checked, so "a1" passes and "abcdef" fails.
        return pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[0-9].*");
    }

    /**
     * 卡号脱敏显示: first 4 + "****" + last 4.
     */
    public static String maskCardNo(String cardNo) {
        // Needs at least four characters. With fewer than eight, the kept parts overlap.
        return cardNo.substring(0, 4) + "****" + cardNo.substring(cardNo.length() - 4);
    }
}
