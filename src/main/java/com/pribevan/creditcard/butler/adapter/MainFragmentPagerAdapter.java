/*
 * Feeds the main screen's pager a fixed number of pages, given at construction, and takes each
 * page's fragment from the shared MainFragmentManager instance. getCurrentPosition returns the
 * last position for which the pager asked getItem for a fragment. Because the pager also requests
 * neighbouring pages in advance, this can be a preloaded page rather than the one on screen.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pribevan.creditcard.butler.manager.MainFragmentManager;

/**
 * 功能：主页面适配器
 */

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    private int pageCount = 0;
    private int currentPosition;
    private final MainFragmentManager fragmentProvider;
    private Context context;

    public MainFragmentPagerAdapter(FragmentManager fm, Context context, int pages) {
        super(fm);
        this.pageCount = pages;
        this.context = context;

        fragmentProvider = MainFragmentManager.getInstance();
    }

    @Override
    public Fragment getItem(int position) {
        currentPosition = position;
        return fragmentProvider.getFragment(position);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
