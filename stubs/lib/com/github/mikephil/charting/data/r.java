// Stand-in for MPAndroidChart's PieData (obfuscated r): holds the one data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.d.j;

public class r {
    public final s dataSet;

    public r(s dataSet) {
        this.dataSet = dataSet;
    }

    // Value-text styling with no visible effect in this stand-in: formatter, size, colour, shown.
    public void a(j formatter) {
    }

    public void b(float size) {
    }

    public void c(int color) {
    }

    public void a(boolean enabled) {
    }
}
