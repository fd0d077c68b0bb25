// Stand-in for MPAndroidChart's chart description (the unnamed return type of PieChart.getDescription()).
package com.github.mikephil.charting.components;

public class Description {
    /** Enables or hides the description; the stand-in chart draws none. */
    public void g(boolean enabled) {
    }
}
