// Stand-in for MPAndroidChart's PieDataSet (obfuscated s): the slices and their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class s {
    /** Where slice values are placed (ValuePosition). */
    public enum a_2 { OUTSIDE_SLICE }

    public final List<PieEntry> entries;
    public List<Integer> colors = new ArrayList<Integer>();

    public s(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    // Styling with no visible effect in this stand-in: slice space / value offset, selection shift,
    // value positions.
    public void a(float value) {
    }

    public void f(float shift) {
    }

    public void a(a_2 position) {
    }

    public void b(a_2 position) {
    }
}
