// Stand-in for MPAndroidChart's Easing with its EasingOption enum.
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * Holds only EaseInOutQuad; the library's enum has many more options.
     */
    public enum EasingOption { EaseInOutQuad }
}
