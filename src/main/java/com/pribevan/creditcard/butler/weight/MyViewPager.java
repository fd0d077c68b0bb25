/*
 * A ViewPager whose swipe paging can be switched off. While notTouchScroll is true it neither
 * intercepts nor consumes touches, so its children still receive them; while false it behaves as a
 * plain ViewPager.
 */
package com.pribevan.creditcard.butler.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager
 */
public class MyViewPager extends ViewPager {
    private boolean notTouchScroll;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true时禁止滑动切换页面 */
    public void setNotTouchScroll(boolean notTouchScroll) {
        this.notTouchScroll = notTouchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !notTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !notTouchScroll && super.onTouchEvent(ev);
    }
}
