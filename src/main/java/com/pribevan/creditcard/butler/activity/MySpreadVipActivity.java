/*
 * Shows a vertical list of the spread items passed in the launching Intent under "mySpreadItem",
 * and uses the "levelName" extra as the toolbar title; the toolbar navigation button closes the
 * screen.
 */
package com.pribevan.creditcard.butler.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.MySpreadVipAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.RespMySpreadModel;

import java.util.ArrayList;

public class MySpreadVipActivity extends BaseActivity {

    private ArrayList<RespMySpreadModel.MySpreadItem> spreadItems;
    private String levelName;

    @Override
    protected void initData() {
        // This is null if the launching Intent lacks the extra, and it is passed to the adapter
        // unchanged.
        spreadItems = getIntent().getParcelableArrayListExtra("mySpreadItem");
        levelName = getIntent().getStringExtra("levelName");
    }

    @Override
    protected void initViews() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerView_myspread_vip);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Relies on initData having already read spreadItems from the Intent.
        rv.setAdapter(new MySpreadVipAdapter(spreadItems));
    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText(levelName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySpreadVipActivity.this.finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_myspread_vip);
    }
}
