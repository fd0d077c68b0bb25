/*
 * Android UI tests, under Robolectric and the test server, for the wallet record, profit-share
 * record and repayment record screens, and for the date picker they open. Each test seeds the
 * server (wallet money, paid upgrade orders, a card with a trial plan), opens the records screen
 * and narrows it with the spinner and the picker. Picker results are passed back with
 * returnResult, after which the list reloads; waitForRows polls the adapter until the expected
 * count appears. Days are counted from the real current date, so the amounts and the ranges shown
 * move with it.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.google.gson.JsonParser;
import com.pribevan.creditcard.butler.activity.AccountRecordActivity;
import com.pribevan.creditcard.butler.activity.AccountRecordDetailsActivity;
import com.pribevan.creditcard.butler.activity.BenefitShareActivity;
import com.pribevan.creditcard.butler.activity.BenefitShareDetailsActivity;
import com.pribevan.creditcard.butler.activity.DatePickerActivity;
import com.pribevan.creditcard.butler.activity.RepaymentRecordActivity;
import com.pribevan.creditcard.butler.activity.RepaymentRecordDetailsActivity;
import com.pribevan.creditcard.butler.activity.RepaymentRecordListActivity;
import com.pribevan.creditcard.butler.fragment.DateDayPickerFragment;
import com.pribevan.creditcard.butler.fragment.DateMonthPickerFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Calendar;

/** Wallet, profit-share and repayment records, and the date picker they share. */
public class RecordTest extends AppTestBase {

    /**
     * One account for all tests in this file; each test logs it in again.
     */
    private static final String ME = "13800000091";
    /**
     * The real current date rather than a fixed one, so a date range ending today includes today's
     * records.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** The view of one page (day or month) of the date picker. */
    private View page(DatePickerActivity picker, Class<?> cls) {
        // The picker's pages are fragments of one activity; cls chooses the day page or the month
        // page, and a missing page fails the test with its name.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName());
    }

    /** On the day page: sets the start, switches to the end, sets it, confirms. */
    private void pickDays(DatePickerActivity picker, LocalDate start, LocalDate end) {
        View day = page(picker, DateDayPickerFragment.class);
        // The same DatePicker serves both ends; the radio button chooses which end the next date
        // sets.
        DatePicker dp = day.findViewById(R.id.datePicker);
        // DatePicker months start at 0, hence getMonthValue() - 1.
        dp.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        // The start is set first, while the start end is selected; after the switch the next
        // updateDate sets the end.
        day.findViewById(R.id.rb_end).performClick();
        dp.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        // Confirming checks the range; when start is after end the picker shows a toast and stays
        // open.
        day.findViewById(R.id.bt_setdate).performClick();
    }

    private void waitForRows(RecyclerView list, int n) {
        // Polls until the adapter exists and holds exactly n rows, so a count of 0 also waits for
        // the list to reload after a filter change.
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
    }

    @Test
    public void walletRecordsFilterByTypeAndDate() {
        loggedIn(ME, "abc12345");
        settlementCard(ME);
        // The money is added ten days ago and the withdrawal made two days ago, so a five-day
        // range holds only the withdrawal.
        server.setToday(TODAY.minusDays(10));
        // 50000 hundredths, shown as +500.00.
        server.addWalletMoney(ME, 50000);
        server.setToday(TODAY.minusDays(2));
        // Request 112 with 10000 hundredths, shown as -100.00; the newest record comes first.
        post("112", ME, "amt", "10000");
        AccountRecordActivity records = launch(AccountRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView_account_record);
        waitForRows(list, 2);
        assertEquals("-100.00", text(row(list, 0), R.id.tv_amt));
        assertEquals("+500.00", text(row(list, 1), R.id.tv_amt));
        Spinner type = records.findViewById(R.id.sp_spinner);
        // Spinner index 1 leaves only income, the money added.
        type.setSelection(1);
        waitForRows(list, 1);
        assertEquals("收入", text(row(list, 0), R.id.tv_transType));
        click(records, R.id.tv_seltDate);
        DatePickerActivity picker = next(DatePickerActivity.class);
        // From five days ago to today: the income from ten days ago falls outside and the
        // withdrawal inside.
        pickDays(picker, TODAY.minusDays(5), TODAY);
        returnResult(picker, records);
        // The chosen range is shown as start and end joined by 至.
        assertEquals(TODAY.minusDays(5) + "至" + TODAY, text(records, R.id.tv_seltDate));
        // With income still selected, the range leaves no rows.
        waitForRows(list, 0);
        // Index 2 selects expenditure, so the withdrawal comes back.
        type.setSelection(2);
        waitForRows(list, 1);
        row(list, 0).performClick();
        AccountRecordDetailsActivity details = next(AccountRecordDetailsActivity.class);
        // Available is 400.00 because 500.00 came in and 100.00 went out.
        assertEquals("支出金额 100.00元 钱包提现 400.00元", text(details, R.id.tv_dcFlag) + " " + text(details, R.id.tv_amt)
                + " " + text(details, R.id.tv_transType) + " " + text(details, R.id.tv_available));
    }

    @Test
    public void profitShareRecordsShowTheUpgradeShare() {
        loggedIn(ME, "abc12345");
        // The new user signs up with ME as referrer, so ME receives the share from that user's
        // upgrade.
        signUp("13800000092", "abc12345", ME);
        // Request 114 places an upgrade order to level 2; marking it paid is what produces the
        // 19.80 share.
        server.markOrderPaid(post("114", "13800000092", "upLevel", "2").get("orderNo").getAsString());
        server.addWalletMoney(ME, 50000);
        BenefitShareActivity shares = launch(BenefitShareActivity.class);
        RecyclerView list = shares.findViewById(R.id.recyclerView_account_record);
        waitForRows(list, 1);
        // The memo shows the other user's number masked in the middle.
        assertEquals("138****0092 升级分润 19.80", text(row(list, 0), R.id.tv_memo) + " "
                + text(row(list, 0), R.id.tv_transType) + " " + text(row(list, 0), R.id.tv_amt));
        Spinner type = shares.findViewById(R.id.sp_spinner);
        // Index 1 shows no rows and index 2 shows the share again, so shares count as the type at
        // index 2.
        type.setSelection(1);
        waitForRows(list, 0);
        type.setSelection(2);
        waitForRows(list, 1);
        row(list, 0).performClick();
        BenefitShareDetailsActivity details = next(BenefitShareDetailsActivity.class);
        assertEquals("138****0092 升级分润 19.80元", text(details, R.id.tv_memo) + " "
                + text(details, R.id.tv_transType) + " " + text(details, R.id.tv_amt));
    }

    @Test
    public void repaymentRecordsOfAMonthLeadToAStep() {
        loggedIn(ME, "abc12345");
        // The 10th of the current month, inside the window between bill day 5 and due day 25 used
        // below.
        LocalDate day = TODAY.withDayOfMonth(10);
        server.setToday(day);
        // Request 136 comes first so that server.lastSmsCode has a code for request 107 to send.
        post("136", ME, "mobile", ME);
        post("107", ME, "bankNo", "102", "cardNo", "6222600011112222", "billDt", "5", "lastPayDt", "25",
                "mobile", ME, "smsCode", server.lastSmsCode(ME), "limitDt", "2812");
        // The card list comes back as a JSON string inside the response, so it is parsed a second
        // time to read the first card's id.
        String cardId = JsonParser.parseString(post("103", ME).get("list").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject().get("cardId").getAsString();
        server.grantTrialVouchers(ME, 1);
        // Request 140 makes a plan for the card and request 141 runs it with the voucher granted
        // above, giving a 100.00 record.
        post("141", ME, "planId", post("140", ME, "cardId", cardId).get("planId").getAsString());
        RepaymentRecordActivity records = launch(RepaymentRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView_repaymentRecord);
        Spinner cards = records.findViewById(R.id.sp_spinner);
        // Two entries once the cards have loaded; index 1 is the card added here.
        waitFor("cards", () -> cards.getCount() == 2);
        cards.setSelection(1);
        click(records, R.id.tv_seltDate);
        DatePickerActivity picker = next(DatePickerActivity.class);
        // Opened from this screen, the picker starts on its month page.
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.viewPager_datePicker)).getCurrentItem());
        // Confirming without changing the date chooses the current month.
        page(picker, DateMonthPickerFragment.class).findViewById(R.id.bt_setdate).performClick();
        // The list is expected to reload as soon as the month is confirmed, before the picker's
        // result is handed back.
        waitForRows(list, 1);
        returnResult(picker, records);
        // Waits for the loading dialog to close before reading the range and the rows.
        waitFor("records of the month", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The range is the first and last day of the month written one after the other with no
        // separator.
        assertEquals(TODAY.withDayOfMonth(1) + "" + TODAY.withDayOfMonth(TODAY.lengthOfMonth()), text(records, R.id.tv_seltDate));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("￥100.00 进行中", text(row(list, 0), R.id.tv_amt) + " " + text(row(list, 0), R.id.tv_status));
        row(list, 0).performClick();
        RepaymentRecordListActivity steps = next(RepaymentRecordListActivity.class);
        assertEquals("中国工商银行", text(steps, R.id.tv_bankName));
        ExpandableListView groups = steps.findViewById(R.id.expandableListView);
        waitFor("steps", () -> groups.getExpandableListAdapter() != null);
        // Flat position 1 is the first step under the first group.
        groups.performItemClick(null, 1, 0);
        RepaymentRecordDetailsActivity step = next(RepaymentRecordDetailsActivity.class);
        // The step shows 50.00, half of the 100.00 trial plan, dated on the day the plan ran.
        assertEquals("50.00 " + day + " 中国工商银行", text(step, R.id.tv_amt) + " " + text(step, R.id.tv_bookDt) + " " + text(step, R.id.tv_card));
    }

    @Test
    public void startAfterEndIsRefused() {
        DatePickerActivity picker = launch(DatePickerActivity.class);
        // The start date is two days after the end date.
        pickDays(picker, TODAY.minusDays(1), TODAY.minusDays(3));
        assertEquals("开始日期不能大于结束日期", toast());
        // Refused: the picker stays open so the user can correct the range.
        assertFalse(picker.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void monthPageReturnsThatMonth() {
        DatePickerActivity picker = launch(DatePickerActivity.class);
        // This button switches the picker to its month page.
        click(picker, R.id.btn_seltType);
        View month = page(picker, DateMonthPickerFragment.class);
        ((DatePicker) month.findViewById(R.id.datePicker)).updateDate(2023, Calendar.DECEMBER, 1);
        month.findViewById(R.id.bt_setdate).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The month page returns dateType date_month and the date as year and month joined by a
        // hyphen.
        assertEquals("date_month 2023-12", result.getStringExtra("dateType") + " " + result.getStringExtra("date"));
    }
}
