/*
 * Fetches the member levels, then the current user's invitees, and groups the invitees under each
 * level for a RecyclerView. The second request is sent only from the first one's success handler,
 * so vipLevels is filled before the grouping reads it. If the level request fails, the invitee
 * request is not sent at all. Tapping a group opens MySpreadVipActivity with that group's invitees
 * and its level name.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.MySpreadAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.model.RespMySpreadModel;
import com.pribevan.creditcard.butler.model.RespVipModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推广：按会员级别分组的推荐用户
 * Loads the level names (105) first, then the invitees (115), and groups them by level.
 */
public class MySpreadActivity extends BaseActivity {

    private SPUtils spUtils;
    private RecyclerView recyclerView;
    private TextView tvDirectCount;
    private TextView tvIndirectCount;
    private List<RespVipModel.VipItem> vipLevels;
    /**
     * Holds one list per entry in vipLevels, at the same index. The type must be ArrayList because
     * each group is passed to putParcelableArrayListExtra.
     */
    private ArrayList<ArrayList<RespMySpreadModel.MySpreadItem>> levelGroups;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        levelGroups = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_myspread);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvDirectCount = (TextView) findViewById(R.id.tv_directCount);
        tvIndirectCount = (TextView) findViewById(R.id.tv_indirectCount);
        requestList(RequestSigner.CODE_105, vipCallback);
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("我的推广");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_myspread);
    }

    /**
     * Both requests need only userId and busiNo. The model is signed after these two are set and
     * is then sent with this activity.
     */
    private void requestList(String busiNo, ApiRequest callback) {
        BaseRequestModel requestModel = new BaseRequestModel();
        requestModel.setUserId(spUtils.getString("userId"));
        requestModel.setBusiNo(busiNo);
        RequestSigner.signBaseRequest(requestModel);
        callback.sendRequest(requestModel, this);
    }

    /**
     * Field initialisers run when the activity is constructed, so both callbacks exist before
     * onCreate reaches initViews.
     */
    ApiRequest vipCallback = new ApiRequest() {
        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            vipLevels = new Gson().fromJson(json, RespVipModel.class).getLists();
            requestList(RequestSigner.CODE_115, spreadCallback);
        }
    };

    ApiRequest spreadCallback = new ApiRequest() {
        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            RespMySpreadModel model = new Gson().fromJson(json, RespMySpreadModel.class);
            // The counts come straight from the invitee reply, not from the grouped lists built
            // below.
            tvDirectCount.setText(model.getDirectCount());
            tvIndirectCount.setText(model.getIndirectCount());
            // Clearing first keeps a repeated reply from appending a second set of groups.
            levelGroups.clear();
            // For example, levels [A, B] and invitees [x:A, y:B, z:A, w:C] give [[x, z], [y]].
            // Invitee w matches no level and is not shown, and the order inside each group follows
            // the reply.
            for (RespVipModel.VipItem level : vipLevels) {
                ArrayList<RespMySpreadModel.MySpreadItem> group = new ArrayList<>();
                for (RespMySpreadModel.MySpreadItem item : model.getLists()) {
                    if (level.getLevelId().equals(item.getLevelId())) {
                        group.add(item);
                    }
                }
                levelGroups.add(group);
            }
            MySpreadAdapter adapter = new MySpreadAdapter(levelGroups, vipLevels);
            adapter.setOnItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(List<?> item, int position) {
                    Intent intent = new Intent(MySpreadActivity.this, MySpreadVipActivity.class);
                    // position indexes both levelGroups and vipLevels, which is why the two lists
                    // must stay parallel; the item argument is not used.
                    intent.putParcelableArrayListExtra("mySpreadItem", levelGroups.get(position));
                    intent.putExtra("levelName", vipLevels.get(position).getLevelName());
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    };
}
