/*
 * Android UI tests for a card's repayment plans, run under Robolectric against a test server whose
 * day is fixed to TODAY in setUp and moved forward inside some tests. Each test builds its data
 * through CardTest's helpers (card, plan, openCard, pick) and the server, then drives the screens:
 * the card's plan list with its current and historical pages, the new-plan form and its preview,
 * the trial plan, plan details and stopping a plan. The keyboard, page and details helpers wrap
 * the steps these screens need before they show their results. Most checks wait with waitFor,
 * because screens fill in their views only after the server answers.
 */
package com.pribevan.creditcard.butler;

import static com.pribevan.creditcard.butler.CardTest.USER;
import static com.pribevan.creditcard.butler.CardTest.card;
import static com.pribevan.creditcard.butler.CardTest.openCard;
import static com.pribevan.creditcard.butler.CardTest.pick;
import static com.pribevan.creditcard.butler.CardTest.plan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.pribevan.creditcard.butler.activity.CreditCardListActivity;
import com.pribevan.creditcard.butler.activity.DeletePlanActivity;
import com.pribevan.creditcard.butler.activity.ExperiencePlanActivity;
import com.pribevan.creditcard.butler.activity.NewRepaymentPlanActivity;
import com.pribevan.creditcard.butler.activity.PaymentServiceChargeActivity;
import com.pribevan.creditcard.butler.activity.PlanDetailsActivity;
import com.pribevan.creditcard.butler.activity.RepaymentPlanActivity;
import com.pribevan.creditcard.butler.fragment.PlanCurrentFragment;
import com.pribevan.creditcard.butler.fragment.PlanHistoricalFragment;
import com.pribevan.creditcard.butler.model.RespExperienceModel;
import com.pribevan.creditcard.butler.model.RespPlanDetailsModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** A card's plans: create, try, see, stop. */
public class PlanTest extends AppTestBase {

    /**
     * Fixed so that every plan date and the statement-window check are the same on every run; the
     * tests below move it forward with server.setToday where they need a plan to be one day in.
     */
    private static final LocalDate TODAY = LocalDate.of(2026, 3, 10);

    @Before
    public void verifiedUser() {
        // The day must be set before logging in so that everything the server records during setup
        // is dated TODAY.
        server.setToday(TODAY);
        loggedIn(USER, "abc12345");
        verified(USER);
    }

    /** Opens or closes the soft keyboard, as the window's visible height shows it. */
    private void keyboard(Activity activity, boolean open) {
        Display display = ShadowDisplay.getDefaultDisplay();
        // A keyboard is simulated by taking 300 pixels off the display height to open it and
        // giving them back to close it. Calls must come in open/close pairs, or each test run
        // leaves the display shorter or taller than it found it.
        shadowOf(display).setHeight(display.getHeight() + (open ? -300 : 300));
        // Changing the height alone notifies nobody; dispatching a global layout runs the
        // activity's layout listeners, which then see the new visible height.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private View page(RepaymentPlanActivity plans, Class<? extends Fragment> cls) {
        // A one-element array because the lambda below can only capture effectively final locals,
        // yet it has to hand the fragment back out.
        Fragment[] found = new Fragment[1];
        waitFor(cls.getSimpleName(), () -> {
            // Fragments attach to the pager after the activity starts, so the list is scanned
            // again on every poll; if several instances of cls exist, the last one wins.
            for (Fragment f : plans.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) found[0] = f;
            // The fragment alone is not enough: its view is built later, and callers use the view
            // straight away.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0].getView();
    }

    private PlanDetailsActivity details(String planId) {
        // isCurrent is always true here, so the screen opens as it does for a plan on the current
        // page, which is the state in which the delete button is offered.
        return launch(PlanDetailsActivity.class, new Intent().putExtra("planId", planId).putExtra("isCurrent", true));
    }

    @Test
    public void cardPlansShowCurrentWithPieAndPast() {
        // The two-digit arguments are the card's bill day and due day; TODAY falls between 05 and
        // 25, so plans can be created.
        String cardId = card(this, "6225880112341234", "05", "25");
        // The first plan is created and then passed to request 110; the test later expects this
        // plan on the historical page with the terminated status.
        post("110", USER, "planId", plan(this, cardId));
        // The second plan is left running and is the one the current page is expected to show.
        plan(this, cardId);
        // One day in, so the current plan already has executed steps; the pie's first entry is
        // then expected at 50.
        server.setToday(TODAY.plusDays(1));
        // openCard goes from the card list to this card's plan screen; the one-slot array receives
        // the list activity, which this test does not need.
        RepaymentPlanActivity plans = openCard(this, new CreditCardListActivity[1]);
        // No trial vouchers were granted in this test, and the trial button is expected to be
        // hidden.
        assertEquals(View.GONE, plans.findViewById(R.id.btn_exper).getVisibility());
        View current = page(plans, PlanCurrentFragment.class);
        assertEquals("进行中", text(current, R.id.tv_status));
        assertEquals("￥1000.00", text(current, R.id.tv_amt));
        // The chart keeps its data in a private field, read here by reflection.
        PieData pie = ReflectionHelpers.getField(current.findViewById(R.id.mPieChart), "data");
        assertEquals(50f, pie.dataSet.entries.get(0).value, 0f);
        current.findViewById(R.id.ll_currentPlanItem).performClick();
        // Opened from the current page, a plan's details offer the delete (stop) button.
        assertTrue(next(PlanDetailsActivity.class).findViewById(R.id.btn_deletePlan).getVisibility() == View.VISIBLE);
        click(plans, R.id.rdbtn_historical);
        // The historical list is read through the same page helper, after the radio button has
        // switched pages.
        View past = row(page(plans, PlanHistoricalFragment.class).findViewById(R.id.recyclerView), 0);
        assertEquals("执行终止", text(past, R.id.tv_status));
        past.performClick();
        // Opened from the historical page, the same details screen hides the delete button.
        assertEquals(View.GONE, next(PlanDetailsActivity.class).findViewById(R.id.btn_deletePlan).getVisibility());
    }

    /** Opens a new plan for a fresh card and types 1000 yuan. */
    private NewRepaymentPlanActivity newPlan() {
        // Bill day 05 and due day 25, so TODAY lies inside the window in which a plan can be
        // created.
        card(this, "6225880112341234", "05", "25");
        RepaymentPlanActivity plans = openCard(this, new CreditCardListActivity[1]);
        click(plans, R.id.btn_addPlan);
        NewRepaymentPlanActivity plan = next(NewRepaymentPlanActivity.class);
        // The hint shows the allowed range once the server's limits have arrived; typing before
        // that would be checked against no limits.
        waitFor("limits", () -> "500.00-20000.00元".equals(((TextView) plan.findViewById(R.id.et_planAmt)).getHint().toString()));
        // The amount is typed between a simulated keyboard open and close, because the form acts
        // on the amount when the keyboard closes; the fee below appears only after that.
        keyboard(plan, true);
        type(plan, R.id.et_planAmt, "1000");
        keyboard(plan, false);
        // For 1000 yuan the expected fee is 8.50 yuan.
        waitFor("fee", () -> text(plan, R.id.tv_serviceCharge).equals("8.50元"));
        return plan;
    }

    @Test
    public void createPlanPreviewsAndGoesToPayment() {
        NewRepaymentPlanActivity plan = newPlan();
        // The reserved amount for the 1000 yuan plan is expected to be 100.00 yuan.
        assertEquals("100.00元", text(plan, R.id.tv_reservedAmt));
        click(plan, R.id.tv_timeLimt);
        // Picker index 1 gives the two-day option, so the picker's index 0 is one day.
        pick(1);
        assertEquals("2天", text(plan, R.id.tv_timeLimt));
        click(plan, R.id.btn_generatePlan);
        ExpandableListView preview = plan.findViewById(R.id.expandableListView);
        waitFor("preview", () -> preview.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = preview.getExpandableListAdapter();
        // One group per day of the two-day plan.
        assertEquals(2, groups.getGroupCount());
        long repaid = 0;
        for (int g = 0; g < groups.getGroupCount(); g++)
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                RespExperienceModel.ExperienceItem step = (RespExperienceModel.ExperienceItem) groups.getChild(g, c);
                // Only steps of type "1" are summed, which the test takes as the repayments;
                // amounts come as whole hundredths.
                if ("1".equals(step.getType())) repaid += Long.parseLong(step.getAmount());
            }
        // 100000 hundredths is the 1000 yuan typed, so the repayments cover the whole amount and
        // no more.
        assertEquals(100000, repaid);
        click(plan, R.id.btn_executePlan);
        Intent pay = shadowOf(plan).getNextStartedActivity();
        assertEquals(PaymentServiceChargeActivity.class.getName(), pay.getComponent().getClassName());
        // The plan has been saved on the server by this point, since the payment screen receives
        // its id.
        assertFalse(pay.getStringExtra("planId").isEmpty());
        // Extras carry amounts in hundredths: 850 here is the 8.50 yuan shown on the form.
        assertEquals("850", pay.getStringExtra("serviceCharge"));
        assertEquals("100", pay.getStringExtra("planDfFee"));
        // Two executions, one for each day of the plan.
        assertEquals(2, pay.getIntExtra("dfCount", 0));
    }

    @Test
    public void secondPreviewOnOneScreen() {
        NewRepaymentPlanActivity plan = newPlan();
        ExpandableListView preview = plan.findViewById(R.id.expandableListView);
        // Two previews in a row on the same screen, for 2 and then 3 days, to check that the
        // second one replaces the first.
        for (int days = 2; days <= 3; days++) {
            click(plan, R.id.tv_timeLimt);
            // The picker index is days - 1: index 1 gives 2 days and index 2 gives 3 days,
            // matching the index 1 used for two days above.
            pick(days - 1);
            click(plan, R.id.btn_generatePlan);
            // Copied into a new local on every pass because the lambda needs an effectively final
            // value.
            int groups = days;
            // Waiting for the exact group count matters on the second pass, where the old adapter
            // is still non-null.
            waitFor("preview", () -> preview.getExpandableListAdapter() != null
                    && preview.getExpandableListAdapter().getGroupCount() == groups);
            // Every group of the new preview must be expanded, not just the groups the first
            // preview had.
            for (int g = 0; g < groups; g++) assertTrue(preview.isGroupExpanded(g));
        }
    }

    @Test
    public void outsideStatementWindowNoPlan() {
        // Bill day 20 with TODAY's day of month before it, so the day falls outside the
        // bill-day-to-due-day window.
        card(this, "6225880112341234", "20", "25");
        click(openCard(this, new CreditCardListActivity[1]), R.id.btn_addPlan);
        // The refusal is a toast on the plan screen; no new-plan screen is expected.
        waitForToast("当前无法创建计划，请在账单日-还款日期间操作");
    }

    @Test
    public void amountBelowMinimumIsRefused() {
        String cardId = card(this, "6225880112341234", "05", "25");
        // The form is launched directly with the card id, skipping the card list.
        NewRepaymentPlanActivity plan = launch(NewRepaymentPlanActivity.class, new Intent().putExtra("cardId", cardId));
        // Waits only for some hint, since this test checks the minimum rather than the exact
        // range.
        waitFor("limits", () -> ((TextView) plan.findViewById(R.id.et_planAmt)).getHint() != null);
        keyboard(plan, true);
        type(plan, R.id.et_planAmt, "100");
        keyboard(plan, false);
        // 100 is below the 500.00 minimum, and the toast is expected right after the keyboard
        // closes.
        assertEquals("任务总额必须大于500.00", toast());
    }

    @Test
    public void trialPlanRunsAndBecomesCurrent() {
        card(this, "6225880112341234", "05", "25");
        // One voucher, without which the trial button would not be used here.
        server.grantTrialVouchers(USER, 1);
        CreditCardListActivity[] list = new CreditCardListActivity[1];
        RepaymentPlanActivity plans = openCard(this, list);
        click(plans, R.id.btn_exper);
        ExperiencePlanActivity trial = next(ExperiencePlanActivity.class);
        // A trial plan has a fixed amount, expected as 100.00 yuan, shown before it is run.
        waitFor("preview", () -> text(trial, R.id.tv_planAmt).equals("100.00元"));
        click(trial, R.id.btn_executePlan);
        // Running the trial finishes its screen; the results are then handed back in order, trial
        // to plan screen and plan screen to card list.
        waitFor("run", trial::isFinishing);
        returnResult(trial, plans);
        returnResult(plans, list[0]);
        // The list rebuilds its card row after the results come back, so the progress view may not
        // exist yet.
        waitFor("current", () -> list[0].findViewById(R.id.tv_progress) != null);
        // The trial plan is now the current one and, on its first day, at 0%.
        assertEquals("0%", text(list[0], R.id.tv_progress));
    }

    @Test
    public void planDetailsGroupStepsByDate() {
        String planId = plan(this, card(this, "6225880112341234", "05", "25"));
        // One day in, so the first day's steps are done and the second day's are still running.
        server.setToday(TODAY.plusDays(1));
        PlanDetailsActivity details = details(planId);
        ExpandableListView list = details.findViewById(R.id.expandableListView_planDetails);
        waitFor("steps", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Steps are grouped by day: one group for each day of the plan.
        assertEquals(2, groups.getGroupCount());
        // Group headers are dated in ISO form, starting with the day the plan was created.
        assertEquals("2026-03-10", text(groups.getGroupView(0, true, null, list), R.id.tv_group));
        // done is the first step of day one and waiting is the second step of day two.
        View done = groups.getChildView(0, 0, false, null, list), waiting = groups.getChildView(1, 1, true, null, list);
        assertEquals("还款", text(done, R.id.tv_type));
        assertEquals("￥500.00", text(done, R.id.tv_amt));
        assertEquals("执行完成", text(done, R.id.tv_status));
        assertEquals("消费", text(waiting, R.id.tv_type));
        assertEquals("进行中", text(waiting, R.id.tv_status));
        // The underlying item keeps its date without separators, unlike the header.
        assertEquals("20260311", ((RespPlanDetailsModel.PlanItem) groups.getChild(1, 1)).getPlanDt());
    }

    @Test
    public void stopPlanMakesItPast() {
        // A fresh plan, stopped on the day it was made.
        String planId = plan(this, card(this, "6225880112341234", "05", "25"));
        PlanDetailsActivity details = details(planId);
        click(details, R.id.btn_deletePlan);
        DeletePlanActivity stop = next(DeletePlanActivity.class);
        // The stop screen is expected to count 3 items and sum the 1000.00 of the plan.
        assertEquals("3", text(stop, R.id.tv_count));
        assertEquals("1000.00", text(stop, R.id.tv_sumAmt));
        click(stop, R.id.btn_deletePlan);
        // Stopping asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("stopped", stop::isFinishing);
        returnResult(stop, details);
        // When the stop screen returns its result, the details screen closes itself as well.
        assertTrue(details.isFinishing());
        CreditCardListActivity list = launch(CreditCardListActivity.class);
        waitFor("card", () -> list.findViewById(R.id.tv_billDate) != null);
        // With the plan stopped, the card's row has no progress view, which means no current plan.
        assertTrue(list.findViewById(R.id.tv_progress) == null);
    }

    @Test
    public void noStopsLeftThisMonth() {
        String cardId = card(this, "6225880112341234", "05", "25");
        // Three plans created and each passed to request 110 in the same month.
        for (int i = 0; i < 3; i++) post("110", USER, "planId", plan(this, cardId));
        // A fourth plan, opened from details like any current plan.
        PlanDetailsActivity details = details(plan(this, cardId));
        click(details, R.id.btn_deletePlan);
        // The fourth stop in the month is refused with a toast instead of opening the stop screen.
        waitForToast("本月终止次数已用完！");
    }
}
