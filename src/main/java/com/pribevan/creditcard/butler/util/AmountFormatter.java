/*
 * Converts between cent amounts and yuan text with BigDecimal, so no floating-point rounding
 * enters the conversion.
 */
package com.pribevan.creditcard.butler.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts: the server counts whole cents (分), the screens show yuan (元) with 2 decimals.
 */
public class AmountFormatter {

    /**
     * 分 → 元 text, e.g. 1234 gives "12.34".
     */
    public static String format(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /**
     * 分 text (also as a double, "50000.0") → 元 text; null, empty or non-numeric text gives "0.00".
     */
    public static String format(String cents) {
        try {
            // longValue drops any fraction of a cent: "50000.0" gives 50000 and "500.00", and
            // "12.9" gives 12 and "0.12". Null text also lands in the catch.
            return format(new BigDecimal(cents).longValue());
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 元 text → whole 分 text, e.g. "1234.56" gives "123456"; empty or non-numeric text gives "0".
     */
    public static String yuanToCents(String yuan) {
        try {
            // Shifts two places and rounds half up, so "0.005" becomes 0.5 and then "1". Null text
            // also falls back to "0".
            return new BigDecimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }
}
