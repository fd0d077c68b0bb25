/*
 * Pages between two date-picker fragments, at positions 0 and 1, each built by DatePickerFactory.
 * As a state pager adapter it may drop off-screen pages and rebuild them later through getItem.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.creditcard.butler.manager.DatePickerFactory;

/**
 * 功能：日程起止日期页面适配器
 */

public class DatePickerFragmentAdapter extends FragmentStatePagerAdapter {
    public DatePickerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return DatePickerFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
