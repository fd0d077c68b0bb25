/*
 * Feeds the plan screen's pager a page count given at construction. getItem asks
 * PlanFragmentFactory for a new fragment on each call. getCurrentPosition returns the last
 * position getItem was called for, which may be a preloaded neighbour rather than the page on
 * screen.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pribevan.creditcard.butler.manager.PlanFragmentFactory;

/**
 * 功能：日程页适配器
 */

public class PlanFragmentPagerAdapter extends FragmentPagerAdapter {
    private int pageCount = 0;
    private int currentPosition;
    private Context context;

    public PlanFragmentPagerAdapter(FragmentManager fm, Context context, int pages) {
        super(fm);
        this.pageCount = pages;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        currentPosition = position;
        return PlanFragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
