/*
 * A view that strokes a fixed orange 270-degree arc inside the largest centred square, with
 * rounded ends and an 8dp line.
 */
package com.pribevan.creditcard.butler.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：画一段270度的圆弧
 */
public class MyColorArcProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF9800"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The square is centred and inset by the stroke width so the line stays inside the view.
        // For a 300x200 view the square is 200 wide, with its left edge at 50 plus the inset.
        // Starting at 135 degrees and sweeping clockwise leaves a 90-degree gap at the bottom.
        canvas.drawArc((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset, 135, 270, false, paint);
    }
}
