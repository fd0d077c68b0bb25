/*
 * Picks the fragment for a plan tab by its position.
 */
package com.pribevan.creditcard.butler.manager;

import android.support.v4.app.Fragment;

import com.pribevan.creditcard.butler.fragment.PlanCurrentFragment;
import com.pribevan.creditcard.butler.fragment.PlanHistoricalFragment;

/**
 * 计划页：0 当前计划，1 历史计划
 */
public class PlanFragmentFactory {

    /**
     * Any position other than 0, including negative ones, yields a new PlanHistoricalFragment.
     */
    public static Fragment createFragment(int position) {
        return position == 0 ? new PlanCurrentFragment() : new PlanHistoricalFragment();
    }
}
