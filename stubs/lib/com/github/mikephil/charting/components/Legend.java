// Stand-in for MPAndroidChart's Legend; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

/**
 * Each alignment and orientation enum has a single constant, where the library's enums offer the
 * other positions too.
 */
public class Legend {
    /** Vertical alignment. */
    public enum LegendVerticalAlignment { TOP }

    /** Horizontal alignment. */
    public enum LegendHorizontalAlignment { CENTER }

    /** Orientation. */
    public enum LegendOrientation { HORIZONTAL }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setYOffset(float offset) {
    }
}
