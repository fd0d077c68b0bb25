// Stand-in for MPAndroidChart's PieChart: keeps the data it is given and draws it as plain sectors.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] offsets = new float[4];
    private PieData data;
    /**
     * The hole starts off here, while MPAndroidChart's PieChart draws a white hole by default;
     * holeColor likewise starts at 0, which is fully transparent.
     */
    private boolean holeEnabled;
    private int holeColor;
    private float holeRadius = 50f;
    /**
     * Starts at 0 degrees (three o'clock), while the library's default rotation angle is 270.
     */
    private float rotationAngle;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra offsets in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        holeEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    // Styling and touch settings with no visible effect in this stand-in.
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTypeface(Typeface typeface) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    /** Animation: the chart is simply redrawn. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Highlights: none are drawn. */
    public void highlightValues(Highlight[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data draws nothing at all, where MPAndroidChart paints a no-data message instead.
        if (data == null) {
            return;
        }
        PieDataSet set = data.dataSet;
        float total = 0f;
        for (PieEntry entry : set.entries) {
            total += entry.value;
        }
        if (total <= 0f || set.colors.isEmpty()) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + offsets[0] * d;
        float top = getPaddingTop() + offsets[1] * d;
        float w = getWidth() - getPaddingRight() - offsets[2] * d - left;
        float h = getHeight() - getPaddingBottom() - offsets[3] * d - top;
        float radius = Math.min(w, h) / 2f;
        float cx = left + w / 2f;
        float cy = top + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = rotationAngle;
        for (int i = 0; i < set.entries.size(); i++) {
            float sweep = set.entries.get(i).value / total * 360f;
            paint.setColor(set.colors.get(i % set.colors.size()));
            // Only the sectors are painted: no value text or entry labels appear, though the
            // library draws both by default.
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (holeEnabled) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
    }
}
