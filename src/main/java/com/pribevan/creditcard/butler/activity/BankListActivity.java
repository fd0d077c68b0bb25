/*
 * Lists the banks returned by the bank list request, sorted by the pinyin initial of each name,
 * with a letter side bar for jumping and a text filter. initViews sends the request. Its callback
 * copies each item with a sort letter, sorts the items, and creates the adapter that filtering and
 * jumping wait for. Picking a row stores its bank number and name in preferences and opens
 * ProvinceListActivity with request code 100. When that screen returns RESULT_OK, this one returns
 * RESULT_OK too and closes, passing the result back to its own caller.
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
import com.pribevan.creditcard.butler.model.ReqBankCardListModel;
import com.pribevan.creditcard.butler.model.RespBankListModel;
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

public class BankListActivity extends BaseActivity {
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
    private List<RespBankListModel.BankItem> bankItems;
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
                RespBankListModel.BankItem item = (RespBankListModel.BankItem) adapter.getItem(position);
                // Stored under "bankNo" and "bankName"; BankChildListActivity later reads "bankNo"
                // for its branch request.
                preferences.put("bankNo", item.getBankNo());
                preferences.put("bankName", item.getBankNm());
                Intent intent = new Intent(BankListActivity.this, ProvinceListActivity.class);
                // Request code 100 is the code onActivityResult matches to pass the result on.
                startActivityForResult(intent, 100);
            }
        });

        requestBanks();
    }

    /**
     * 为ListView填充数据
     */
    private List<RespBankListModel.BankItem> copyWithSortLetters(List<RespBankListModel.BankItem> items) {
        // Builds new items instead of changing the originals; name and bank name both take the
        // bank name.
        List<RespBankListModel.BankItem> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            RespBankListModel.BankItem item = new RespBankListModel.BankItem();
            item.setName(items.get(i).getBankNm());
            item.setBankNo(items.get(i).getBankNo());
            item.setBankNm(items.get(i).getBankNm());
            //汉字转换成拼音
            String pinyin = pinyinHelper.toPinyin(items.get(i).getBankNm());
            // The sort letter is the upper-cased first letter of the name's pinyin, or "#" when
            // that is not A to Z. For example, pinyin starting with "j" gives "J".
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
        List<RespBankListModel.BankItem> matches = new ArrayList<>();

        // Empty text shows the whole list. Otherwise a bank matches when its bank name contains
        // the text or its pinyin starts with it, and the matches are sorted again before they
        // replace the adapter's list.
        if (TextUtils.isEmpty(filterStr)) {
            // Uses the list itself, so the sort below reorders bankItems in place; it is already
            // in that order.
            matches = bankItems;
        } else {
            for (RespBankListModel.BankItem bank : bankItems) {
                String name = bank.getBankNm();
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
     * busiNo "106" and type "0" are fixed; only userId comes from preferences.
     */
    private void requestBanks() {
        preferences = SPUtils.getInstance();
        ReqBankCardListModel requestModel = new ReqBankCardListModel();
        requestModel.setUserId(preferences.getString("userId"));
        requestModel.setBusiNo("106");
        requestModel.setType("0");
        // Signed after every field is set, so a later setter would change the model after signing.
        RequestSigner.signBankCardList(requestModel);
        requestCallback.sendRequest(requestModel, this);
    }

    ApiRequest requestCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            // Only the first response creates and attaches the adapter; later responses just
            // notify the existing adapter.
            super.onSuccess(data);
            Gson gson = new Gson();
            RespBankListModel model = gson.fromJson(data, RespBankListModel.class);
            bankItems = model.getLists();
            bankNames.clear();
            for (RespBankListModel.BankItem item : bankItems) {
                bankNames.add(item.getBankNm());
            }

            // Replaces the parsed items with copies that carry sort letters, then sorts them for
            // the adapter and the side bar.
            bankItems = copyWithSortLetters(bankItems);
            Collections.sort(bankItems, pinyinComparator);
            if (adapter == null) {
                adapter = new SortListAdapter(BankListActivity.this, bankItems);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a canceled province pick, leaves this list open for another
        // choice.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
