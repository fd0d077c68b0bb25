package com.pribevan.creditcard.butler.util;

import java.math.BigDecimal;

/**
 * Rates arrive as fractions ("0.0065") and are shown as percents ("0.65%").
 */
public class RateFormatUtil {

    public static String formatRate(String rate) {
        return new BigDecimal(rate).movePointRight(2).stripTrailingZeros().toPlainString() + "%";
    }
}
