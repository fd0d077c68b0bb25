/*
 * Robolectric tests for the credit card screens: listing bound cards, binding one through the bank
 * picker and the card form, and unbinding from a card's plan screen. They also cover refusals on
 * bad input or a failed network. Each test starts from a logged-in, verified user on a fixed
 * server day. The static helpers card and plan set up server state by posting request codes
 * directly, so a test reaches the screen under test with its data already there. Screen steps go
 * through AppTestBase helpers such as launch, next, row and returnResult.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.pribevan.creditcard.butler.activity.AddCreditCardInfoActivity;
import com.pribevan.creditcard.butler.activity.CreditCardBankActivity;
import com.pribevan.creditcard.butler.activity.CreditCardListActivity;
import com.pribevan.creditcard.butler.activity.MainActivity;
import com.pribevan.creditcard.butler.activity.RepaymentPlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** See, bind and unbind credit cards. */
public class CardTest extends AppTestBase {

    static final String USER = "13800000006";

    @Before
    public void verifiedUser() {
        // Fixes the server's day so that the statement and repayment days of the cards below
        // resolve the same way on every run.
        server.setToday(LocalDate.of(2026, 3, 10));
        loggedIn(USER, "abc12345");
        // verified comes after loggedIn so that it applies to the same user;
        // unverifiedUserGetsTheGate logs in a different user that skips this step and so meets the
        // gate.
        verified(USER);
    }

    /** A card bound on the server (statement and repayment days "dd"); returns its id. */
    static String card(AppTestBase t, String cardNo, String bill, String pay) {
        // 136 runs with the card's phone before lastSmsCode is read for 107, which binds a card of
        // bank 308 with the given statement and repayment days.
        t.post("136", USER, "mobile", "13900000009");
        t.post("107", USER, "bankNo", "308", "cardNo", cardNo, "billDt", bill, "lastPayDt", pay, "limitDt", "2812",
                "mobile", "13900000009", "smsCode", t.server.lastSmsCode("13900000009"));
        // 103's reply holds the card list as a JSON string inside the field list, so it is parsed
        // a second time; element 0 is the first listed card, which is the new one only when the
        // user had no card before.
        return com.google.gson.JsonParser.parseString(t.post("103", USER).get("list").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject().get("cardId").getAsString();
    }

    /** A plan of 1000 yuan over two days from today on the card, its fee paid, so it runs; returns its id. */
    static String plan(AppTestBase t, String cardId) {
        // amt is in hundredths, so 100000 is the 1000 yuan of this helper's doc; planDt 2 spreads
        // it over two days.
        String planId = t.post("121", USER, "amt", "100000", "planDt", "2", "cardId", cardId).get("planId").getAsString();
        t.post("123", USER, "planId", planId);
        // After 123, the user's latest order is marked paid, and that payment is what lets the
        // plan run; cardWithRunningPlanCannotBeUnbound depends on it.
        t.server.markOrderPaid(t.server.lastOrderNo(USER));
        return planId;
    }

    /** Picks an option in the latest option picker. */
    static void pick(int index) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // populateItems makes the shadow ListView create its child views; without it getChildAt
        // has no row to click. The index is zero-based, so pick(4) chooses the fifth entry.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(index), index, index);
    }

    /** Opens the card list and the plans of its first card. */
    static RepaymentPlanActivity openCard(AppTestBase t, CreditCardListActivity[] list) {
        // The list activity goes back to the caller through the one-element array, so the caller
        // can later return a result to it.
        list[0] = t.launch(CreditCardListActivity.class);
        t.row(list[0].findViewById(R.id.recyclerView), 0).performClick();
        return t.next(RepaymentPlanActivity.class);
    }

    @Test
    public void listShowsBoundCards() {
        card(this, "6225880112341234", "05", "25");
        card(this, "6225880156785678", "12", "02");
        CreditCardListActivity list = launch(CreditCardListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        View first = row(rv, 0), second = row(rv, 1);
        assertEquals("招商银行", text(first, R.id.tv_bankName));
        // The number keeps its first and last four digits and masks the rest.
        assertEquals("6225********1234", text(first, R.id.tv_cardNo));
        // Days given as "05" and "25" show zero-padded, followed by 号.
        assertEquals("账单日：05号   还款日：25号", text(first, R.id.tv_billDate));
        assertEquals("账单日：12号   还款日：02号", text(second, R.id.tv_billDate));
    }

    @Test
    public void unverifiedUserGetsTheGate() {
        loggedIn("13800000016", "abc12345");
        MainActivity main = launch(MainActivity.class);
        waitFor("home", () -> main.findViewById(R.id.repayment_rly) != null);
        click(main, R.id.repayment_rly);
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还没有进行实名认证，立即填写？", shadowOf(gate).getMessage().toString());
    }

    @Test
    public void bindCardShowsInList() {
        CreditCardListActivity list = launch(CreditCardListActivity.class);
        // This toast marks an empty list, and waiting for it also means the first load has
        // finished before the click.
        waitForToast("当前没有信用卡，请添加");
        click(list, R.id.tv_addCard);
        CreditCardBankActivity bank = next(CreditCardBankActivity.class);
        // The count text confirms that the bank list has loaded; row 0 is the first bank, 中国工商银行,
        // as the next screen's title shows.
        waitFor("banks", () -> text(bank, R.id.tv_bankCount).equals("10家银行，点击添加"));
        row(bank.findViewById(R.id.recyclerView), 0).performClick();
        AddCreditCardInfoActivity info = next(AddCreditCardInfoActivity.class);
        assertEquals("中国工商银行", text(info, R.id.tv_bankName));
        type(info, R.id.et_cardNo, "6222020112345678");
        type(info, R.id.et_cvv, "123");
        // The code is requested while the expiry reads 0120; the field is changed to 1228 only
        // afterwards, before binding.
        type(info, R.id.et_expiryDate, "0120");
        type(info, R.id.et_phoneNo, "13900000009");
        click(info, R.id.tv_getCode);
        waitForToast("验证码已发送，请注意查收");
        type(info, R.id.et_expiryDate, "1228");
        type(info, R.id.et_phoneCode, server.lastSmsCode("13900000009"));
        click(info, R.id.statement_date);
        // pick(4) sets statement day 05 and pick(24) sets repayment day 25, which the list later
        // shows as 05号 and 25号.
        pick(4);
        click(info, R.id.repament_date);
        pick(24);
        assertEquals("每月25日", text(info, R.id.repament_date));
        click(info, R.id.btn_bandCard);
        waitFor("bound", info::isFinishing);
        // Binding finishes the form; its result goes to the bank screen and from there to the
        // list, which then shows the new card.
        returnResult(info, bank);
        returnResult(bank, list);
        View card = row(list.findViewById(R.id.recyclerView), 0);
        assertEquals("6222********5678", text(card, R.id.tv_cardNo));
        assertEquals("账单日：05号   还款日：25号", text(card, R.id.tv_billDate));
    }

    @Test
    public void failedRefreshStopsSpinning() {
        CreditCardListActivity list = launch(CreditCardListActivity.class);
        waitForToast("当前没有信用卡，请添加");
        // Stopping the server after the first load makes the next request fail.
        server.stop();
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshlayout);
        // The spinner is turned on by hand and the listener is taken from the private field
        // mListener, because calling setRefreshing from code does not call the listener.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitForToast("网络连接失败，请检查网络");
        // The failure path must clear the spinner, not only show the toast.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void cvvOfWrongLengthIsRefused() {
        AddCreditCardInfoActivity info = launch(AddCreditCardInfoActivity.class);
        type(info, R.id.et_cardNo, "6222020112345678");
        type(info, R.id.et_cvv, "12");
        click(info, R.id.tv_getCode);
        // toast() is read without waiting, so the two-digit CVV is refused at the click itself.
        assertEquals("cvv码长度不正确", toast());
    }

    /** Opens the popup from the toolbar's right icon and taps its delete entry. */
    private void deleteFromPopup(RepaymentPlanActivity plans) {
        plans.findViewById(R.id.iv_right).performClick();
        // The popup is reached as the application's latest popup window, not through the
        // activity's views.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_deleteCard).performClick();
    }

    @Test
    public void unbindCardLeavesTheList() {
        card(this, "6225880112341234", "05", "25");
        CreditCardListActivity[] list = new CreditCardListActivity[1];
        RepaymentPlanActivity plans = openCard(this, list);
        deleteFromPopup(plans);
        // Confirms the unbind dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("unbound", plans::isFinishing);
        returnResult(plans, list[0]);
        waitForToast("当前没有信用卡，请添加");
    }

    @Test
    public void cardWithRunningPlanCannotBeUnbound() {
        plan(this, card(this, "6225880112341234", "05", "25"));
        RepaymentPlanActivity plans = openCard(this, new CreditCardListActivity[1]);
        deleteFromPopup(plans);
        // With a paid plan running on the card, the delete entry shows this refusal at once.
        assertEquals("计划执行中，不可以解绑卡片", toast());
    }
}
