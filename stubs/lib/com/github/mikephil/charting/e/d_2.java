// Stand-in for MPAndroidChart's Highlight (obfuscated e.d_2); used only as an array type.
package com.github.mikephil.charting.e;

public class d_2 {
}
