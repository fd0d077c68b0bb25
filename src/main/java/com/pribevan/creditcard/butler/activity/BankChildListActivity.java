/*
 * Lists the branch banks for the bank and city stored in preferences, sorted by the pinyin initial
 * of each name, with a letter side bar for jumping and a text filter. initViews wires the views
 * and sends the branch list request. The request's callback copies each item with a sort letter,
 * sorts the items, and creates the adapter that filtering and jumping wait for. Picking a row
 * stores its branch bank number under "pmsBankNo". If the "isAddCreditCard" flag is set it also
 * opens the card-adding screen, and in every case it returns RESULT_OK.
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
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqChildBankModel;
import com.pribevan.creditcard.butler.model.RespChildBankListModel;
import com.pribevan.creditcard.butler.weight.ClearEditText;
import com.pribevan.creditcard.butler.weight.provinceselector.SideBar;
import com.pribevan.creditcard.butler.weight.provinceselector.CharacterParser;
import com.pribevan.creditcard.butler.weight.provinceselector.SortLetterComparator;
import com.pribevan.creditcard.butler.weight.provinceselector.SortListAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BankChildListActivity extends BaseActivity {

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser pinyinHelper;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private SortLetterComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialogText;
    private ListView listView;

    private ClearEditText filterEdit;

    /**
     * 源数据集合
     */
    private List<RespChildBankListModel.BankItem> bankItems;
    /**
     * Refilled with each bank's display name on every response.
     */
    private LinkedList<String> bankNames;
    /**
     * Null until the first response arrives; the side bar and the filter return early while it is
     * null.
     */
    private SortListAdapter adapter;
    private SPUtils preferences;

    @Override
    protected void initData() {
        bankNames = new LinkedList<>();
        preferences = SPUtils.getInstance();
    }

    @Override
    protected void initViews() {
        pinyinHelper = CharacterParser.getInstance();
        pinyinComparator = new SortLetterComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        listView = (ListView) findViewById(R.id.all_list);

        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String letter) {
                if (adapter == null) {
                    return;
                }
                // getPositionForSection gives -1 when no row has that letter, and the list then
                // stays where it is.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.setVisibility(View.VISIBLE);
        // Filters on every keystroke; clearing the field restores the full list.
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //根据输入框输入值的改变来过滤搜索
                filterBanks(s.toString());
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads from the adapter, not from bankItems, so a position in a filtered list
                // maps to the row actually shown.
                RespChildBankListModel.BankItem item = (RespChildBankListModel.BankItem) adapter.getItem(position);
                preferences.put("pmsBankNo", item.getPmsBankNo());
                // The intent carries no extras, so the card-adding screen gets no card name or
                // number from here.
                if (preferences.getBoolean("isAddCreditCard", false)) {
                    Intent intent = new Intent(BankChildListActivity.this, AddCreditCardInfoActivity.class);
                    startActivity(intent);
                }

                // Returns RESULT_OK whether or not the card screen was opened, and finishing
                // removes this list from behind it.
                setResult(Activity.RESULT_OK);
                finish();

            }
        });

        requestBranchBanks();
    }

    /**
     * 为ListView填充数据
     */
    private List<RespChildBankListModel.BankItem> copyWithSortLetters(List<RespChildBankListModel.BankItem> items) {
        // Builds new items instead of changing the originals; name is set from the branch name
        // because the filter matches on it.
        List<RespChildBankListModel.BankItem> result = new ArrayList<RespChildBankListModel.BankItem>();
        for (int i = 0; i < items.size(); i++) {
            RespChildBankListModel.BankItem item = new RespChildBankListModel.BankItem();
            item.setName(items.get(i).getPmsBankNm());
            item.setPmsBankNo(items.get(i).getPmsBankNo());
            item.setPmsBankNm(items.get(i).getPmsBankNm());
            //汉字转换成拼音
            String pinyin = pinyinHelper.toPinyin(items.get(i).getPmsBankNm());
            // The sort letter is the upper-cased first letter of the name's pinyin, or "#" when
            // that is not A to Z. For example, pinyin starting with "g" gives "G", and pinyin
            // starting with a digit gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            } else {
                item.setSortLetters("#");
            }

            result.add(item);
        }

        return result;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterBanks(String filterStr) {
        if (adapter == null) {
            return;
        }
        List<RespChildBankListModel.BankItem> matches = new ArrayList<>();

        // Empty text shows the whole list. Otherwise a bank matches when its name contains the
        // text or its pinyin starts with it, and the matches are sorted again before they replace
        // the adapter's list.
        if (TextUtils.isEmpty(filterStr)) {
            // Uses the list itself, so the sort below reorders bankItems in place; it is already
            // in that order.
            matches = bankItems;
        } else {
            for (RespChildBankListModel.BankItem bank : bankItems) {
                String name = bank.getName();
                if (name.indexOf(filterStr) != -1 || pinyinHelper.toPinyin(name).startsWith(filterStr)) {
                    matches.add(bank);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(matches, pinyinComparator);
        adapter.setList(matches);
    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("请选择");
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
     * Request fields come from preferences: userId, cityCd, and bankNo, which BankListActivity
     * stores when a bank is picked.
     */
    private void requestBranchBanks() {
        preferences = SPUtils.getInstance();
        ReqChildBankModel requestModel = new ReqChildBankModel();
        requestModel.setUserId(preferences.getString("userId"));
        requestModel.setBusiNo("133");
        requestModel.setCityCd(preferences.getString("cityCd"));
        requestModel.setBankNo(preferences.getString("bankNo"));
        // Signed after every field is set, so a later setter would change the model after signing.
        RequestSigner.signChildBank(requestModel);
        requestCallback.sendRequest(requestModel, this);
    }

    ApiRequest requestCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            // Only the first response creates and attaches the adapter; later responses just
            // notify the existing adapter.
            super.onSuccess(data);
            Gson gson = new Gson();
            RespChildBankListModel model = gson.fromJson(data, RespChildBankListModel.class);
            bankItems = model.getLists();
            bankNames.clear();
            for (RespChildBankListModel.BankItem item : bankItems) {
                bankNames.add(item.getPmsBankNm());
            }

            // Replaces the parsed items with copies that carry sort letters, then sorts them for
            // the adapter and the side bar.
            bankItems = copyWithSortLetters(bankItems);
            Collections.sort(bankItems, pinyinComparator);
            if (adapter == null) {
                adapter = new SortListAdapter(BankChildListActivity.this, bankItems);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };


}
