/*
 * Picks the fragment for a date-picker tab by its position.
 */
package com.pribevan.creditcard.butler.manager;

import android.support.v4.app.Fragment;

import com.pribevan.creditcard.butler.fragment.DateDayPickerFragment;
import com.pribevan.creditcard.butler.fragment.DateMonthPickerFragment;

/**
 * 日期选择页：0 按日，1 按月
 */
public class DatePickerFactory {

    /**
     * Any position other than 0, including negative ones, yields a new DateMonthPickerFragment.
     */
    public static Fragment createFragment(int position) {
        return position == 0 ? new DateDayPickerFragment() : new DateMonthPickerFragment();
    }
}
