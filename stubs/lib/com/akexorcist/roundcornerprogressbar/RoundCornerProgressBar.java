// Stand-in for RoundCornerProgressBar: a filled bar over a light background.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float max = 100f;
    private float progress;
    private int progressColor = Color.GRAY;
    private int radius;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The background is always this light grey, while the library lets it be set through
        // setProgressBackgroundColor.
        paint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(0, 0, w, h, radius, radius, paint);
        paint.setColor(progressColor);
        canvas.drawRoundRect(0, 0, w * Math.max(0f, Math.min(progress, max)) / max, h, radius, radius, paint);
    }
}
