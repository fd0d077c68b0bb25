// Stand-in for MPAndroidChart's Highlight; used only as an array type.
package com.github.mikephil.charting.highlight;

/**
 * MPAndroidChart's Highlight carries the touched x, y and data set index; this one carries
 * nothing.
 */
public class Highlight {
}
