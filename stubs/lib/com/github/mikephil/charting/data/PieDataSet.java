// Stand-in for MPAndroidChart's PieDataSet: the slices and their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    /** Where slice values are placed (ValuePosition). */
    public enum ValuePosition { OUTSIDE_SLICE }

    public final List<PieEntry> entries;
    public List<Integer> colors = new ArrayList<Integer>();

    /**
     * The label is dropped here; MPAndroidChart keeps it as the set's label, shown in the legend.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    // Styling with no visible effect in this stand-in: slice space, selection shift, value line
    // colour, value positions.
    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setValueLineColor(int color) {
    }

    public void setYValuePosition(ValuePosition position) {
    }

    public void setXValuePosition(ValuePosition position) {
    }
}
