/*
 * Android UI tests, under Robolectric and the test server, for the screens reached from the main
 * screen's wallet tab: binding a settlement card through the chained bank, province, city and
 * branch pickers, withdrawing money, and the my-team screens. walletTab stores the main activity
 * in a field that later clicks and checks rely on, and the names and pick helpers read the
 * letter-sorted picker lists. Picker results are handed back up the chain in reverse order with
 * returnResult. Two tests stop the server to check that screens still behave when no data arrives.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pribevan.creditcard.butler.activity.BankChildListActivity;
import com.pribevan.creditcard.butler.activity.BankListActivity;
import com.pribevan.creditcard.butler.activity.CityListActivity;
import com.pribevan.creditcard.butler.activity.MainActivity;
import com.pribevan.creditcard.butler.activity.MyBankCardActivity;
import com.pribevan.creditcard.butler.activity.MySpreadActivity;
import com.pribevan.creditcard.butler.activity.MySpreadVipActivity;
import com.pribevan.creditcard.butler.activity.ProvinceListActivity;
import com.pribevan.creditcard.butler.activity.ReviseBankCardActivity;
import com.pribevan.creditcard.butler.activity.WithDrowCashActivity;
import com.pribevan.creditcard.butler.activity.WithDrowResultActivity;
import com.pribevan.creditcard.butler.bean.BaseSortListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settlement card, withdrawal and my team, reached from the wallet tab. */
public class WalletTest extends AppTestBase {

    /**
     * One account for every test in this file.
     */
    private static final String ME = "13800000081";
    /**
     * Set only by walletTab or by a test's own launch; later clicks on main need one of them to
     * have run first.
     */
    private MainActivity main;

    /** Opens the main screen on its wallet tab and waits for the wallet figures. */
    private void walletTab() {
        // Launched fresh, which replaces any main screen an earlier step stored.
        main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.radioGroup_main)).check(R.id.rb_account);
        // The available amount is empty until the wallet data has arrived; clicks before that are
        // handled differently, as the load test below shows.
        waitFor("wallet", () -> !text(main, R.id.available_tv).isEmpty());
    }

    /** The names a letter-sorted picker shows, once its list has arrived. */
    private List<String> names(Activity picker) {
        ListView list = picker.findViewById(R.id.all_list);
        // The adapter is set only when the list arrives from the server.
        waitFor("list of " + picker.getClass().getSimpleName(), () -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Reads the items through the adapter, so after a filter it returns only the names that
        // remain.
        for (int i = 0; i < list.getCount(); i++) names.add(((BaseSortListInfo) list.getItemAtPosition(i)).getName());
        return names;
    }

    private void pick(Activity picker, String name) {
        // Names that are missing give an index of -1, which performItemClick would then be passed.
        int i = names(picker).indexOf(name);
        ((ListView) picker.findViewById(R.id.all_list)).performItemClick(null, i, i);
    }

    @Test
    public void pickersWithoutTheirListBearTouchAndFilter() {
        loggedIn(ME, "abc12345");
        // With the server stopped none of the pickers receives its list.
        server.stop();
        for (Class<? extends Activity> cls : Arrays.asList(BankListActivity.class, ProvinceListActivity.class, CityListActivity.class, BankChildListActivity.class)) {
            Activity picker = launch(cls);
            waitForToast("网络连接失败，请检查网络");
            View bar = picker.findViewById(R.id.sidrbar);
            // A touch on the letter bar at y = 5 must not fail on an empty list.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
            // Filtering an empty list must leave it empty without failing.
            type(picker, R.id.filter_edit, "a");
            assertEquals(0, ((ListView) picker.findViewById(R.id.all_list)).getCount());
        }
    }

    @Test
    public void settlementCardIsBoundThroughThePickersAndShown() {
        loggedIn(ME, "abc12345");
        verified(ME);
        walletTab();
        click(main, R.id.tv_withdrow);
        // Without a settlement card, withdrawing first asks to add one.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去添加结算卡？", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ReviseBankCardActivity revise = next(ReviseBankCardActivity.class);
        click(revise, R.id.rly_seltBank);
        BankListActivity banks = next(BankListActivity.class);
        // The bank list keeps the server's order.
        assertEquals(Arrays.asList("兴业银行", "中国工商银行", "中国银行", "中国建设银行", "招商银行"), names(banks));
        pick(banks, "中国工商银行");
        ProvinceListActivity provinces = next(ProvinceListActivity.class);
        // The provinces are sorted by pinyin initial.
        assertEquals(Arrays.asList("北京市", "广东省", "上海市", "浙江省"), names(provinces));
        View bar = provinces.findViewById(R.id.sidrbar);
        // The bar is taken as 27 equal slots; 18.5/27 of the height hits the middle of slot 18
        // counted from 0, which is expected to show S, so A is slot 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
        assertEquals("S", text(provinces, R.id.dialog));
        // The filter matches the pinyin of the names, so "guang" leaves only one province.
        type(provinces, R.id.filter_edit, "guang");
        assertEquals(Arrays.asList("广东省"), names(provinces));
        pick(provinces, "广东省");
        CityListActivity cities = next(CityListActivity.class);
        assertEquals(Arrays.asList("广州市", "深圳市"), names(cities));
        pick(cities, "深圳市");
        BankChildListActivity branches = next(BankChildListActivity.class);
        pick(branches, "中国工商银行南山支行");
        // Each picker hands its result back to the one that opened it, from the branch back to the
        // edit screen.
        returnResult(branches, cities);
        returnResult(cities, provinces);
        returnResult(provinces, banks);
        returnResult(banks, revise);
        assertEquals("中国工商银行", text(revise, R.id.tv_bankName));
        type(revise, R.id.et_cardNo, "6222020200445566");
        click(revise, R.id.tv_getCode);
        // The button text changing to its countdown shows the code has been requested, so the
        // server has an SMS code to read.
        waitFor("countdown", () -> text(revise, R.id.tv_getCode).startsWith("等待"));
        type(revise, R.id.et_phoneCode, server.lastSmsCode(ME));
        click(revise, R.id.btn_save);
        // Saving closes the edit screen, and the main screen then shows the card.
        waitFor("saved", revise::isFinishing);
        click(main, R.id.rly_bankCard);
        MyBankCardActivity card = next(MyBankCardActivity.class);
        assertEquals("中国工商银行", text(card, R.id.tv_bankName));
        // Only the first four and last four digits are shown.
        assertEquals("6222****5566", text(card, R.id.tv_cardNo));
    }

    @Test
    public void noBankChosenIsRefused() {
        loggedIn(ME, "abc12345");
        ReviseBankCardActivity revise = launch(ReviseBankCardActivity.class);
        type(revise, R.id.et_cardNo, "6222020200445566");
        click(revise, R.id.btn_save);
        // Checked before the card is sent, so the refusal is a toast.
        assertEquals("请选择银行", toast());
    }

    /** A verified user with a settlement card and 500.00 in the wallet opens the withdrawal screen. */
    private WithDrowCashActivity withdrawal() {
        loggedIn(ME, "abc12345");
        verified(ME);
        settlementCard(ME);
        // 50000 hundredths, shown as 500.00.
        server.addWalletMoney(ME, 50000);
        walletTab();
        assertEquals("500.00", text(main, R.id.available_tv));
        click(main, R.id.tv_withdrow);
        return next(WithDrowCashActivity.class);
    }

    @Test
    public void withdrawalPaysTheAmountLessTheFee() {
        WithDrowCashActivity cash = withdrawal();
        assertEquals("可提现金额：500.00元", text(cash, R.id.tv_availableAmt));
        type(cash, R.id.et_amt, "100");
        // A flat 2.00 per withdrawal, so 100 yields 98.00 paid out.
        assertEquals("单笔服务费 2.00元/笔，实际到账 98.00元", text(cash, R.id.tv_fee));
        click(cash, R.id.btn_withdrow);
        WithDrowResultActivity result = next(WithDrowResultActivity.class);
        assertEquals("100.00元", text(result, R.id.tv_withdrowAmt));
        assertEquals("98.00元", text(result, R.id.tv_realAmt));
        // Sent as a back key so the result screen closes the way the user would close it.
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnResult(result, cash);
        returnResult(cash, main);
        // The wallet reloads after the chain returns; 500.00 less the 100 withdrawn is 400.00.
        waitFor("balance less the amount", () -> text(main, R.id.available_tv).equals("400.00"));
    }

    @Test
    public void withdrawBeforeTheWalletLoadsStartsNothing() {
        loggedIn(ME, "abc12345");
        verified(ME);
        settlementCard(ME);
        // With the server stopped the wallet figures never arrive.
        server.stop();
        main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.radioGroup_main)).check(R.id.rb_account);
        click(main, R.id.tv_withdrow);
        // Until the wallet loads, withdrawing opens nothing, checked on the application's queue of
        // started activities.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        WithDrowCashActivity cash = withdrawal();
        // 600 is more than the 500.00 available.
        type(cash, R.id.et_amt, "600");
        click(cash, R.id.btn_withdrow);
        // Refused with a toast before any request is made.
        assertEquals("当前可用余额不足", toast());
    }

    @Test
    public void myTeamIsGroupedByLevel() {
        loggedIn(ME, "abc12345");
        // Both new users are referred by ME, so both count as direct members.
        signUp("13800000082", "abc12345", ME);
        signUp("13800000083", "abc12345", ME);
        // Only the second user is upgraded to level 2, which puts one member in each of the two
        // levels.
        server.markOrderPaid(post("114", "13800000083", "upLevel", "2").get("orderNo").getAsString());
        walletTab();
        click(main, R.id.ll_mySpread);
        MySpreadActivity spread = next(MySpreadActivity.class);
        // The count arrives with the server's answer, so it is waited for.
        waitFor("team", () -> text(spread, R.id.tv_directCount).equals("2"));
        RecyclerView levels = spread.findViewById(R.id.recyclerView_myspread);
        assertEquals("普通会员 直接：1", text(row(levels, 0), R.id.tv_levelName) + " " + text(row(levels, 0), R.id.tv_levelCount));
        assertEquals("黄金会员 直接：1", text(row(levels, 1), R.id.tv_levelName) + " " + text(row(levels, 1), R.id.tv_levelCount));
        row(levels, 1).performClick();
        MySpreadVipActivity vip = next(MySpreadVipActivity.class);
        assertEquals("黄金会员", text(vip, R.id.tv_title));
        // Only the upgraded member is in this level's list.
        View member = row(vip.findViewById(R.id.recyclerView_myspread_vip), 0);
        assertEquals("138****0083", text(member, R.id.tv_userId));
        // Registration dates use the real current date, since the server's day is not set in this
        // test.
        assertEquals("注册时间：" + LocalDate.now(), text(member, R.id.tv_regDate));
    }
}
