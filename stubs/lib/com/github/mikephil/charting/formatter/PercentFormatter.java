// Stand-in for MPAndroidChart's PercentFormatter; the stand-in chart draws no values.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    /**
     * The format is ignored here; MPAndroidChart's PercentFormatter prints each value with it,
     * followed by a percent sign.
     */
    public PercentFormatter(DecimalFormat format) {
    }
}
