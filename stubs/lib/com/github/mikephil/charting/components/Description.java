// Stand-in for MPAndroidChart's chart description.
package com.github.mikephil.charting.components;

public class Description {
    /** Enables or hides the description; the stand-in chart draws none. */
    public void setEnabled(boolean enabled) {
    }
}
