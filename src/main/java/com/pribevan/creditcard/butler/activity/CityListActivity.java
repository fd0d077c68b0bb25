/*
 * Lets the user pick a city within the province stored under provCd in preferences, then continue
 * to BankChildListActivity. The city request is sent from initViews. Its response is copied into
 * items that carry a pinyin sort letter, sorted, and handed to a SortListAdapter. The side bar
 * jumps to the first city under a touched letter, and the search box narrows the adapter's list by
 * name or pinyin prefix. Picking a city stores its code in preferences and opens the next screen
 * with request code 100; an OK result from that screen is passed back up and this screen closes,
 * so the caller also sees OK.
 */
package com.pribevan.creditcard.butler.activity;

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
import com.pribevan.creditcard.butler.model.ReqCityModel;
import com.pribevan.creditcard.butler.model.RespCityListModel;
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

public class CityListActivity extends BaseActivity {
    private ListView cityListView;
    private SideBar sideBar;
    private TextView dialogText;
    private SortListAdapter adapter;// 适配器
    private ClearEditText filterEdit;
    /**
     * Raw city names from the latest response, kept in response order.
     */
    private LinkedList<String> cityNames;
    /**
     * After a response, this holds the sorted copies built by copyWithSortLetters, not the parsed
     * items; the filter searches this list.
     */
    private List<RespCityListModel.CityItem> cityItems;
    private SortLetterComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
    private CharacterParser cityParser;
    private SPUtils spUtils;

    @Override
    protected void initData() {
        cityNames = new LinkedList<>();
        spUtils = SPUtils.getInstance();
    }

    @Override
    protected void initViews() {
        cityParser = CharacterParser.getInstance();

        pinyinComparator = new SortLetterComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        cityListView = (ListView) findViewById(R.id.all_list);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        // 设置右侧触摸监听  
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String letter) {
                // Touches before the first response are ignored, since there is no adapter yet.
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置  
                int position = adapter.getPositionForSection(letter.charAt(0));
                // -1 means no city has that letter, so the list stays where it is.
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.setVisibility(View.VISIBLE);// 显示查询框

        // 根据输入框输入值的改变来过滤搜索  
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter rather than cityItems, so the position is right
                // even when a filter has narrowed the list.
                RespCityListModel.CityItem selectItem = (RespCityListModel.CityItem) adapter
                        .getItem(position);
                spUtils.put("cityCd", selectItem.getCityCd());
                Intent intent = new Intent(CityListActivity.this, BankChildListActivity.class);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
            }
        });
        // Requested only after all listeners are in place; nothing is listed until the response
        // arrives.
        requestCities();
    }

    /**
     * Builds new items rather than editing the parsed ones: each copy gets the city name in its
     * name field, the city code, and a sort letter. The letter is the upper-cased first pinyin
     * character if it is A to Z, otherwise #; a name whose pinyin starts with b gets B, and one
     * starting with a digit gets #. Every name must give a non-empty pinyin, because substring(0,
     * 1) on an empty string throws.
     */
    private List<RespCityListModel.CityItem> copyWithSortLetters(List<RespCityListModel.CityItem> cities) {
        List<RespCityListModel.CityItem> replicaList = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            RespCityListModel.CityItem cityItem = new RespCityListModel.CityItem();
            cityItem.setName(cities.get(i).getCityNm());
            cityItem.setCityCd(cities.get(i).getCityCd());
            cityItem.setName(cities.get(i).getCityNm());
            //汉字转换成拼音  
            String pinyin = cityParser.toPinyin(cities.get(i).getCityNm());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母（a-z和A-Z）  
            if (sortString.matches("[A-Z]")) {
                cityItem.setSortLetters(sortString.toUpperCase());
            } else {
                cityItem.setSortLetters("#");
            }
            replicaList.add(cityItem);
        }
        return replicaList;
    }

    // 根据输入框中的值来过滤数据并更新ListView  
    private void filterCities(String value) {
        // Typing before the first response does nothing.
        if (adapter == null) {
            return;
        }
        List<RespCityListModel.CityItem> matches = new ArrayList<>();
        // An empty box restores the full list; otherwise a city matches when its name contains the
        // text anywhere or its pinyin starts with it.
        if (TextUtils.isEmpty(value)) {
            matches = cityItems;
        } else {
            for (RespCityListModel.CityItem cityItem : cityItems) {
                String name = cityItem.getName();
                if (name.indexOf(value) != -1 || cityParser.toPinyin(name).startsWith(value)) {
                    matches.add(cityItem);
                }
            }
        }

        // 根据a-z进行排序  
        Collections.sort(matches, pinyinComparator);
        adapter.setList(matches);
    }


    @Override
    protected void setupToolbarTitle(TextView titleTxt) {
        titleTxt.setText("请选择");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_province_list);
    }

    /**
     * <pre>
     *  request city list
     * </pre>
     *
     */
    private void requestCities() {
        ReqCityModel reqCityModel = new ReqCityModel();
        reqCityModel.setUserId(spUtils.getString("userId"));
        reqCityModel.setBusiNo("135");
        // The province code is read from preferences, so it must be stored before this screen
        // opens.
        reqCityModel.setProvCd(spUtils.getString("provCd"));
        RequestSigner.signCity(reqCityModel);
        requestCallback.sendRequest(reqCityModel, this);
    }

    ApiRequest requestCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            RespCityListModel respCityListModel = new Gson()
                    .fromJson(response, RespCityListModel.class);
            cityItems = respCityListModel.getLists();
            cityNames.clear();
            // Names are collected from the parsed items before those items are replaced by copies
            // below.
            for (RespCityListModel.CityItem cityItem : cityItems) {
                cityNames.add(cityItem.getCityNm());
            }
            // The copies carry the name field that filterCities reads, so this step must come
            // before any filtering.
            cityItems = copyWithSortLetters(cityItems);//排序（实现了中英文混排）  
            Collections.sort(cityItems, pinyinComparator);
            // The first response creates the adapter over cityItems.
            if (adapter == null) {
                adapter = new SortListAdapter(CityListActivity.this, cityItems);// 设置适配器  
                cityListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city's child list closes this screen, returning OK to its own
        // caller.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
