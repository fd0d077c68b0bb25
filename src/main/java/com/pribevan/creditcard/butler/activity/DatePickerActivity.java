/*
 * Hosts a two-page pager of date-picker fragments, which a button switches between instead of
 * swiping. isDayPage tracks the shown page: true means page 0. Each tap flips the page and the
 * flag. With the "onlyMonth" extra set, it opens on page 1 and hides both the switch button and
 * its layout, so the user cannot leave that page.
 */
package com.pribevan.creditcard.butler.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.DatePickerFragmentAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.weight.MyViewPager;

public class DatePickerActivity extends BaseActivity implements View.OnClickListener {
    private MyViewPager viewPager;
    private TextView typeButton;
    private RelativeLayout typeLayout;
    /**
     * Starts true because the pager first shows page 0; it is not changed in the onlyMonth branch,
     * where the button is hidden.
     */
    private boolean isDayPage = true;
    private boolean onlyMonth;
    @Override
    protected void initData() {
        onlyMonth = getIntent().getBooleanExtra("onlyMonth",false);
    }

    @Override
    protected void initViews() {
        viewPager = (MyViewPager) findViewById(R.id.viewPager_datePicker);
        typeButton = (TextView) findViewById(R.id.btn_seltType);
        typeLayout = (RelativeLayout) findViewById(R.id.rly_seltType);

        DatePickerFragmentAdapter adapter = new DatePickerFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setNotTouchScroll(true);
        // Keeps the fragments of neighbouring pages alive, so switching between the two pages does
        // not recreate them.
        viewPager.setOffscreenPageLimit(2);
        typeButton.setText("");
        if(onlyMonth){
            //如果只是想要月选择
            typeButton.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            // Jumps straight to page 1.
            viewPager.setCurrentItem(1);
        }
        typeButton.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_date_picker);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_seltType:
                // Flips to the other page, then the flag is flipped below to match it.
                if(isDayPage){
                    viewPager.setCurrentItem(1);
                    typeButton.setText("");
                }else {
                    viewPager.setCurrentItem(0);
                    typeButton.setText("");
                }
                isDayPage = !isDayPage;
                break;
        }
    }
}
