/*
 * Watches layout passes of an Activity's decor view and compares the visible frame height between
 * passes, calling the listener when it drops or rises sharply.
 */
package com.pribevan.creditcard.butler.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from changes of the window's visible height.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    /**
     * Each call adds another layout listener that is never removed, so call it once per Activity.
     */
    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Baseline height from the previous layout pass, 0 until the first pass.
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                root.getWindowVisibleDisplayFrame(visibleFrame);
                // Positive when the visible area shrank: 1800 to 1000 px gives 800, reported as
                // show(800), and back to 1800 gives hide(800). Every pass resets the baseline, so
                // two steps of 150 px report nothing.
                int change = lastHeight - visibleFrame.height();
                // A change of over 200 px is taken as the keyboard; the first layout only sets the base.
                if (lastHeight != 0 && change > 200) {
                    listener.onKeyboardShow(change);
                } else if (lastHeight != 0 && change < -200) {
                    listener.onKeyboardHide(-change);
                }
                lastHeight = visibleFrame.height();
            }
        });
    }
}
