/*
 * Links a four-page ViewPager to a four-button RadioGroup so that either one drives the other, and
 * keeps the toolbar title matched to the selected tab. TAB_IDS, TAB_TITLES and the pager position
 * all share the same index.
 */
package com.pribevan.creditcard.butler.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.MainFragmentPagerAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;

/**
 * 主页：首页、钱包、会员、我的
 * Fragments start their screens with their own startActivityForResult, so FragmentActivity hands
 * the results back to them.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_account, R.id.rb_vip, R.id.rb_my};
    private static final String[] TAB_TITLES = {"首页", "钱包", "会员", "我的"};
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private TextView tvTitle;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_main);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_main);
        viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), this, TAB_IDS.length));
        // A limit of 3 keeps all four pages alive, so switching tabs never rebuilds a page
        // fragment.
        viewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button triggers onCheckedChanged below, whose setCurrentItem call
                // then targets the page already on screen.
                radioGroup.check(TAB_IDS[position]);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        viewPager.setCurrentItem(i, false);
                        tvTitle.setText(TAB_TITLES[i]);
                    }
                }
            }
        });
        // Runs the checked-change listener once to show page 0 and the first title. tvTitle is
        // already set here because BaseActivity calls setupToolbarTitle before initViews.
        radioGroup.check(R.id.rb_home);
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
        // Clears the navigation icon; the other screens instead set a click listener that calls
        // finish().
        toolbar.setNavigationIcon(null);
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_main);
    }
}
