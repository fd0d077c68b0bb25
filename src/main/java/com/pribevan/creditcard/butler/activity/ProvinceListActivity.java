/*
 * Shows the provinces returned by the server as a list sorted by pinyin initial, with a letter
 * side bar for jumping and a text box for filtering. initViews wires the side bar, the filter and
 * the click listener, then calls requestProvinces. listCallback parses the reply, turns each item
 * into a sort item, sorts the list and creates the adapter on the first reply. The side bar and
 * the filter both return early while adapter is null. Picking a province saves its code under
 * "provCd" and opens CityListActivity for request code 100, and a RESULT_OK from there finishes
 * this activity with RESULT_OK too.
 */
package com.pribevan.creditcard.butler.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.RespProvinceListModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.weight.ClearEditText;
import com.pribevan.creditcard.butler.weight.provinceselector.CharacterParser;
import com.pribevan.creditcard.butler.weight.provinceselector.SideBar;
import com.pribevan.creditcard.butler.weight.provinceselector.SortLetterComparator;
import com.pribevan.creditcard.butler.weight.provinceselector.SortListAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProvinceListActivity extends BaseActivity {

    private ListView listView;
    private SideBar sideBar;
    private TextView dialogText;

    private ClearEditText filterEdit;
    private SortListAdapter adapter;

    /**
     * Holds the sorted sort items once a reply arrives; filterProvinces reads it as the unfiltered
     * source for every search.
     */
    private List<RespProvinceListModel.ProvItem> provinces;
    /**
     * Refilled with the raw province names on each reply, cleared first so a repeated reply does
     * not add duplicates.
     */
    private LinkedList<String> provinceNames;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private SortLetterComparator pinyinComparator;
    private CharacterParser characterParser;

    private SPUtils spUtils;

    @Override
    protected void initData() {
        provinceNames = new LinkedList<>();
        spUtils = SPUtils.getInstance();
    }

    @Override
    protected void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SortLetterComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        listView = (ListView) findViewById(R.id.all_list);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(letter.charAt(0));
                // The adapter exists only after the first province response; until then a touch
                // does nothing.
                if (position != -1) {
                    // Scrolls so that the first province carrying the touched letter is at the top
                    // of the list.
                    listView.setSelection(position);
                }

            }
        });
        // 过滤按钮
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.setVisibility(View.VISIBLE);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                // Runs on every keystroke, so each change rebuilds the shown list from the full
                // provinces list rather than narrowing the previous result.
                filterProvinces(name);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击省份列表
                RespProvinceListModel.ProvItem province = (RespProvinceListModel.ProvItem) adapter.getItem(position);
                // The code travels through shared preferences rather than the intent; request code
                // 100 is the one onActivityResult checks.
                spUtils.put("provCd", province.getProvCd());
                Intent intent = new Intent(ProvinceListActivity.this, CityListActivity.class);
                startActivityForResult(intent, 100);

            }
        });
        requestProvinces();
    }

    /**
     * Builds a new item per province, copying provNm into both name and provNm and keeping provCd,
     * then sets sortLetters from the first pinyin character uppercased: a name whose pinyin begins
     * with "b" gets "B", and one whose first character is not A to Z after uppercasing gets "#".
     * The input list is not changed and the returned list is not yet sorted.
     */
    private List<RespProvinceListModel.ProvItem> convertToSortItems(List<RespProvinceListModel.ProvItem> oldItems) {
        List<RespProvinceListModel.ProvItem> newItems = new ArrayList();
        for (int i = 0; i < oldItems.size(); i++) {
            RespProvinceListModel.ProvItem sortItem = new RespProvinceListModel.ProvItem();
            sortItem.setName(oldItems.get(i).getProvNm());
            sortItem.setProvCd(oldItems.get(i).getProvCd());
            sortItem.setProvNm(oldItems.get(i).getProvNm());
            //汉字转换成拼音
            String pinyin = characterParser.toPinyin(oldItems.get(i).getProvNm());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortItem.setSortLetters(sortString.toUpperCase());
            } else {
                sortItem.setSortLetters("#");
            }
            newItems.add(sortItem);
        }
        return newItems;
    }

    /**
     * A province matches when its name contains the typed text anywhere or its pinyin starts with
     * it; startsWith is case-sensitive, so the typed text must match the case toPinyin produces.
     * Matches are sorted with the same comparator as the full list before the adapter gets them,
     * and empty text restores the whole list.
     */
    private void filterProvinces(String name) {
        if (adapter == null) {
            return;
        }
        List<RespProvinceListModel.ProvItem> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(name)) {
            filtered = this.provinces;
        } else {
            filtered.clear();
            for (RespProvinceListModel.ProvItem province : this.provinces) {
                String provinceName = province.getName();
                if (provinceName.indexOf(name) != -1 ||
                        characterParser.toPinyin(provinceName).startsWith(name)) {
                    filtered.add(province);
                }
            }
        }
        // With an empty filter, filtered is the same list as provinces, so this sorts provinces
        // in place.
        Collections.sort(filtered, pinyinComparator);
        adapter.setList(filtered);
    }

    @Override
    protected void setupToolbarTitle(TextView view) {
        view.setText("请选择");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_province_list);
    }

    /**
     * Replaces provinces with sorted sort items built from model.getLists(). On the first reply
     * the adapter is created over that list and attached; on later replies only
     * notifyDataSetChanged is called on the existing adapter.
     */
    ApiRequest listCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

            Gson gson = new Gson();
            RespProvinceListModel model = gson.fromJson(response, RespProvinceListModel.class);

            provinces = model.getLists();
            provinceNames.clear();
            for (RespProvinceListModel.ProvItem province : provinces) {
                provinceNames.add(province.getProvNm());
            }
            provinces = convertToSortItems(provinces);
            Collections.sort(provinces, pinyinComparator);
            if (adapter == null) {
                adapter = new SortListAdapter(ProvinceListActivity.this, provinces);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sends a base request carrying the stored "userId" and business number "134", signed once
     * both are set, with listCallback handling the reply.
     */
    private void requestProvinces() {
        spUtils = SPUtils.getInstance();

        BaseRequestModel request = new BaseRequestModel();
        request.setUserId(spUtils.getString("userId"));
        request.setBusiNo("134");
        RequestSigner.signBaseRequest(request);
        listCallback.sendRequest(request, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the city list closes this screen, so backing out of the city list
        // returns here with the list intact.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
