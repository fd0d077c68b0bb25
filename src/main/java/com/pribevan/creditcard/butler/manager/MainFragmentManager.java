/*
 * Eagerly created singleton that maps a main-screen tab position to a new fragment.
 */
package com.pribevan.creditcard.butler.manager;

import android.support.v4.app.Fragment;

import com.pribevan.creditcard.butler.fragment.AccountFragment;
import com.pribevan.creditcard.butler.fragment.HomeFragment;
import com.pribevan.creditcard.butler.fragment.MyFragment;
import com.pribevan.creditcard.butler.fragment.VipFragment;

/**
 * 主页四个标签页的Fragment，每次调用新建一个（FragmentPagerAdapter自己保存已建的）
 */
public class MainFragmentManager {
    /**
     * Built when the class loads; the instance holds no fields.
     */
    private static final MainFragmentManager INSTANCE = new MainFragmentManager();

    private MainFragmentManager() {
    }

    public static MainFragmentManager getInstance() {
        return INSTANCE;
    }

    public Fragment getFragment(int position) {
        // Positions 0 to 2 map to the home, account and VIP fragments; 3 and every other value,
        // including out-of-range ones, fall through to MyFragment.
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new AccountFragment();
            case 2:
                return new VipFragment();
            default:
                return new MyFragment();
        }
    }
}
