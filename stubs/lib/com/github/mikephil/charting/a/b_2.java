// Stand-in for MPAndroidChart's Easing (obfuscated a.b_2) with its EasingOption enum.
package com.github.mikephil.charting.a;

public class b_2 {
    public enum b_3 { EaseInOutQuad }
}
