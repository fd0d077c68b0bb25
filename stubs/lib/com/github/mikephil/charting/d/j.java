// Stand-in for MPAndroidChart's percent value formatter (obfuscated d.j); the stand-in chart draws no values.
package com.github.mikephil.charting.d;

import java.text.DecimalFormat;

public class j {
    public j(DecimalFormat format) {
    }
}
