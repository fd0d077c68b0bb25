/*
 * A vertical index of 27 equal rows, A to Z then #, drawn in grey with the touched row in blue. A
 * touch maps the finger's height to a row. Each move into a new row reports the letter to the
 * listener and shows it in the dialog TextView; lifting or cancelling clears the choice and hides
 * the dialog. setTextView and setOnTouchingLetterChangedListener must both be called before the
 * first touch, because both are used without null checks.
 */
package com.pribevan.creditcard.butler.weight.provinceselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条（A-Z和#），触摸时回调字母并在dialog中显示
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView dialog;
    private int chosenIndex = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView dialog) {
        this.dialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosenIndex ? Color.parseColor("#3399FF") : Color.GRAY);
            // The baseline sits half a text size below the row's middle, which roughly centres
            // each letter in its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + (rowHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a 540-pixel bar, a touch at y 30 gives 30/540*27 = 1.5, truncated to 1, so B. A
        // touch at or past the bottom gives 27 and is ignored by the range check.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosenIndex = -1;
            dialog.setVisibility(View.INVISIBLE);
        } else if (index != chosenIndex && index >= 0 && index < LETTERS.length) {
            chosenIndex = index;
            listener.onTouchingLetterChanged(LETTERS[index]);
            dialog.setText(LETTERS[index]);
            dialog.setVisibility(View.VISIBLE);
        }
        invalidate();
        // Returning true keeps the rest of the gesture, including the final up event, coming to
        // this view.
        return true;
    }
}
