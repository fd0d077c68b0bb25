// Stand-in for MPAndroidChart's PieData: holds the one data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    /**
     * MPAndroidChart exposes its set through getDataSet() rather than a public field.
     */
    public final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    // Value-text styling with no visible effect in this stand-in: formatter, size, colour, shown.
    public void setValueFormatter(PercentFormatter formatter) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
