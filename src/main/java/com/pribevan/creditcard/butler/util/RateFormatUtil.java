/*
 * Formats percent rate text for display.
 */
package com.pribevan.creditcard.butler.util;

import java.math.BigDecimal;

/**
 * Rates arrive as percents ("0.65", as DeletePlanActivity shows them too) and are shown with "%".
 */
public class RateFormatUtil {

    public static String formatRate(String rate) {
        // "0.650" gives "0.65%", and toPlainString gives "10%" rather than "1E+1%". Non-numeric
        // text throws.
        return new BigDecimal(rate).stripTrailingZeros().toPlainString() + "%";
    }
}
