// Stand-in for MPAndroidChart's Legend (obfuscated components.e); the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class e {
    /** Vertical alignment. */
    public enum f { TOP }

    /** Horizontal alignment. */
    public enum c_2 { CENTER }

    /** Orientation. */
    public enum d_2 { HORIZONTAL }

    public void a(f alignment) {
    }

    public void a(c_2 alignment) {
    }

    public void a(d_2 orientation) {
    }

    public void a(boolean drawInside) {
    }

    public void a(float size) {
    }

    public void l(float size) {
    }

    public void c(float space) {
    }

    public void d(float space) {
    }

    public void k(float offset) {
    }
}
