/*
 * Robolectric tests for MainActivity's four tabs: home, wallet, membership and my. Each test puts
 * data on the test server through signUp, post and server helpers. It then logs in through
 * LoginActivity so the app stores what login returns. Finally it switches tabs with tab, which
 * waits until the fragment is visible and checks the toolbar title before returning the fragment's
 * view. Amounts go to the server in hundredths of a yuan and are asserted as the formatted text
 * the screens show.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.pribevan.creditcard.butler.activity.LoginActivity;
import com.pribevan.creditcard.butler.activity.MainActivity;
import com.pribevan.creditcard.butler.fragment.AccountFragment;
import com.pribevan.creditcard.butler.fragment.HomeFragment;
import com.pribevan.creditcard.butler.fragment.MyFragment;
import com.pribevan.creditcard.butler.fragment.VipFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

/** The main screen's four tabs, each showing what the server sent. */
public class MainScreenTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    /** Logs in through LoginActivity as the user does and opens the main screen. */
    private MainActivity logIn() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_userId, PHONE);
        type(login, R.id.et_userPwd, "abc12345");
        click(login, R.id.btn_login);
        return next(MainActivity.class);
    }

    /** Switches to a tab through the bottom bar and returns the view of the fragment it shows. */
    private View tab(MainActivity main, int tabId, Class<? extends Fragment> cls, String title) {
        click(main, tabId);
        // The fragment is found by class among those the manager holds, and its user-visible hint
        // is awaited because the switch may not show it at once.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                waitFor(title, f::getUserVisibleHint);
                assertEquals(title, text(main, R.id.tv_title));
                return f.getView();
            }
        }
        // Fails the test when the activity holds no fragment of that class.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void homeShowsCompletedPlansAndBanner() {
        signUp(PHONE, "abc12345", "");
        // a trial plan on a bound card, run to its end
        server.setToday(LocalDate.of(2024, 3, 5));
        post("136", PHONE, "mobile", PHONE);
        // Binds a card of bank 102 with statement day 1 and repayment day 20, on 5 March.
        post("107", PHONE, "mobile", PHONE, "smsCode", server.lastSmsCode(PHONE), "bankNo", "102",
                "cardNo", "6222000011112222", "billDt", "1", "lastPayDt", "20", "limitDt", "2812");
        String cardId = JsonParser.parseString(post("103", PHONE).get("list").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("cardId").getAsString();
        server.grantTrialVouchers(PHONE, 1);
        // No order is marked paid here; the plan made by 140 and started by 141 relies on the
        // single trial voucher granted just before.
        post("141", PHONE, "planId", post("140", PHONE, "cardId", cardId).get("planId").getAsString());
        // Moving the day from 5 to 10 March lets the plan run to its end, so home counts one plan
        // of ￥100.00.
        server.setToday(LocalDate.of(2024, 3, 10));
        View home = tab(logIn(), R.id.rb_home, HomeFragment.class, "首页");
        waitFor("plan count", () -> "1".equals(text(home, R.id.tv_plan)));
        assertEquals("￥100.00", text(home, R.id.tv_amt));
        // The banner's adapter holds four pages.
        assertEquals(4, ((Banner) home.findViewById(R.id.banner)).getAdapter().getCount());
    }

    @Test
    public void homeRefreshStopsWhenThePlanRequestFails() throws Exception {
        loggedIn(PHONE, "abc12345");
        // The server stops before launch, so the tab's first load already fails.
        server.stop();
        MainActivity main = launch(MainActivity.class);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab(main, R.id.rb_home, HomeFragment.class, "首页").findViewById(R.id.swipeRefreshlayout);
        waitForToast("网络连接失败，请检查网络");
        // Counting the toasts shown so far lets the wait below detect the refresh's own failure
        // toast, whose text matches the first one.
        int toasts = ShadowToast.shownToastCount();
        // a pull: the spinner shows, then its listener runs (the host plays no animation that would call it)
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor("refresh failed", () -> ShadowToast.shownToastCount() > toasts);
        // The failed request must clear the spinner.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void accountShowsWallet() {
        signUp(PHONE, "abc12345", "");
        signUp("13800000002", "abc12345", PHONE);
        server.addWalletMoney(PHONE, 12345);
        // 13800000002 signs up with PHONE as signUp's third argument; once its level-2 order is
        // paid, PHONE's wallet shows one sub-user and 19.80 of income.
        server.markOrderPaid(post("114", "13800000002", "upLevel", "2").get("orderNo").getAsString());
        View account = tab(logIn(), R.id.rb_account, AccountFragment.class, "钱包");
        // 143.25 is the 123.45 from addWalletMoney(12345) plus the 19.80 of income.
        waitFor("wallet", () -> "143.25".equals(text(account, R.id.available_tv)));
        assertEquals("19.80元", text(account, R.id.accruedIncome_tv));
        assertEquals("￥19.80", text(account, R.id.monthProfitsAmt_tv));
        assertEquals("1", text(account, R.id.subUserCount_tv));
    }

    @Test
    @Config(qualifiers = "h800dp") // room for all three rows
    public void vipShowsLevelsWithCurrentMarked() {
        signUp(PHONE, "abc12345", "");
        post("114", PHONE, "upLevel", "2");
        // The user buys level 2, so the second row becomes the current level.
        server.markOrderPaid(server.lastOrderNo(PHONE));
        View vip = tab(logIn(), R.id.rb_vip, VipFragment.class, "会员");
        RecyclerView list = (RecyclerView) vip.findViewById(R.id.recyclerView_vip);
        waitFor("levels", () -> list.getChildCount() == 3);
        String[] names = {"普通会员", "黄金会员", "钻石会员"};
        // The level below the current one hides its buy label; the current row reads 当前级别 and the
        // higher row offers 购买升级.
        int[] shown = {View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], text(row, R.id.levelName_tv));
            assertEquals(shown[i], row.findViewById(R.id.buy_tv).getVisibility());
        }
        assertEquals("当前级别", text(list.getChildAt(1), R.id.buy_tv));
        assertEquals("购买升级", text(list.getChildAt(2), R.id.buy_tv));
    }

    @Test
    public void myShowsSavedUserInfo() {
        signUp(PHONE, "abc12345", "");
        post("118", PHONE, "merName", "小王");
        // 118 sends the name that the tab then shows, and verified makes the status read 已认证.
        verified(PHONE);
        View my = tab(logIn(), R.id.rb_my, MyFragment.class, "我的");
        assertEquals("小王", text(my, R.id.tv_userName));
        assertEquals(PHONE, text(my, R.id.tv_userPhone));
        assertEquals("已认证", text(my, R.id.tv_userStatus));
        // The icon is checked by the drawable's resource id; it shows level 1 because no upgrade
        // was bought.
        assertEquals(R.drawable.vip_level_1, shadowOf(my.findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
    }
}
