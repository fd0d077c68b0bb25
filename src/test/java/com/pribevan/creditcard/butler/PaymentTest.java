/*
 * Robolectric tests for payments: the plan service-fee screen with and without a coupon, the VIP
 * upgrade screen, and the coupon list with its lottery links. They also drive the payment SDK's
 * PaymentHttpHandler and NetworkHandler directly. The app tests set up a user and card by posting
 * to the test server and launch a screen with the intent it expects. A payment fails until
 * server.markOrderPaid settles the user's latest order, and then the next attempt succeeds. The
 * SDK tests share one StringBuilder to which both handlers append an outcome word, so a test waits
 * for a number of replies and then compares the words.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevan.chpaysdk.net.NetworkHandler;
import com.pribevan.chpaysdk.net.PaymentHttpHandler;
import com.pribevan.chpaysdk.net.SdkConfig;
import com.pribevan.chpaysdk.util.ParamsToJson;
import com.pribevan.creditcard.butler.activity.CouponsActivity;
import com.pribevan.creditcard.butler.activity.CouponsUsingActivity;
import com.pribevan.creditcard.butler.activity.CreditCardListActivity;
import com.pribevan.creditcard.butler.activity.MainActivity;
import com.pribevan.creditcard.butler.activity.PaymentServiceChargeActivity;
import com.pribevan.creditcard.butler.activity.PaymentUpgradeActivity;
import com.pribevan.creditcard.butler.activity.WebViewActivity;
import com.pribevan.creditcard.butler.fragment.MyFragment;
import com.pribevan.creditcard.butler.fragment.VipFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Paying a plan's service fee (with a coupon), buying a VIP upgrade, my coupons; the payment SDK's posts. */
public class PaymentTest extends AppTestBase {

    private static final String USER = "13800000007";

    /** A logged-in, verified user with one bound card; today lies in its statement-to-repayment window. */
    private String bindCard() {
        loggedIn(USER, "abc12345");
        verified(USER);
        // 10 May falls between statement day 05 and repayment day 25, so a plan can start today.
        server.setToday(LocalDate.of(2024, 5, 10));
        post("136", USER, "mobile", USER);
        post("107", USER, "mobile", USER, "smsCode", server.lastSmsCode(USER), "bankNo", "308",
                "cardNo", "6225880112345678", "billDt", "05", "lastPayDt", "25", "limitDt", "2812");
        return JsonParser.parseString(post("103", USER).get("list").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("cardId").getAsString();
    }

    /** A 1000-yuan plan over 2 days (2 repayments) previewed by 121, handed on as NewRepaymentPlanActivity does. */
    private Intent plan(String cardId, String serviceCharge, String dfFee) {
        String planId = post("121", USER, "cardId", cardId, "amt", "100000", "planDt", "2").get("planId").getAsString();
        // The service charge and the per-repayment fee go in as strings in hundredths; dfCount 2
        // matches the plan's two days.
        return new Intent().putExtra("planId", planId).putExtra("planDfFee", dfFee).putExtra("dfCount", 2)
                .putExtra("serviceCharge", serviceCharge);
    }

    private View row(RecyclerView list, int i, int count) {
        // Waits for the item count and also for the row's view holder, because the adapter can be
        // filled before its rows are laid out.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The card list shows a card with a running plan in the progress layout. */
    private boolean planRunning() {
        CreditCardListActivity list = launch(CreditCardListActivity.class);
        // A fresh list is launched on each call so that it reflects the server's current state;
        // only a card with a running plan has tv_progress in its row.
        return row(list.findViewById(R.id.recyclerView), 0, 1).findViewById(R.id.tv_progress) != null;
    }

    private View tab(ActivityController<MainActivity> main, Class<?> cls) {
        // Unlike MainScreenTest's tab, this clicks and awaits nothing; it takes the fragment's
        // view as it stands.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName());
    }

    @Test
    public void payServiceFeeStartsPlanOnlyOncePaid() {
        Intent plan = plan(bindCard(), "850", "100");
        PaymentServiceChargeActivity pay = launch(PaymentServiceChargeActivity.class, plan);
        assertEquals("￥8.50", text(pay, R.id.tv_serviceCharge));
        assertEquals("代付费(1.00*2)", text(pay, R.id.tv_df));
        // 850 shows as ￥8.50 and the fee of 100 per repayment as 1.00*2, so the sum is 8.50 + 2.00
        // = 10.50.
        assertEquals("￥10.50", text(pay, R.id.tv_amtSum));
        click(pay, R.id.btn_pay);
        waitForToast("支付失败");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        // The order is still unpaid, so the payment fails, the screen returns RESULT_CANCELED and
        // the plan does not run.
        assertFalse(planRunning());

        server.markOrderPaid(server.lastOrderNo(USER));
        // The last order is marked paid and the screen is reopened with the same intent, so the
        // next attempt succeeds.
        pay = launch(PaymentServiceChargeActivity.class, plan);
        click(pay, R.id.btn_pay);
        waitForToast("支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(planRunning());
    }

    @Test
    public void couponCoveringTheFeeNeedsNoPayment() {
        String cardId = bindCard();
        post("114", USER, "upLevel", "3");
        server.markOrderPaid(server.lastOrderNo(USER));
        server.grantCoupon(USER, 1000, "0", 0);
        server.grantCoupon(USER, 300, "1", 2000);
        // Coupon values are in hundredths: 10.00, 3.00 with a 20.00 threshold, and 2.00 with 5.00
        // as its last argument.
        server.grantCoupon(USER, 200, "1", 500);
        PaymentServiceChargeActivity pay = launch(PaymentServiceChargeActivity.class, plan(cardId, "650", "0"));
        assertEquals("￥6.50", text(pay, R.id.tv_amtSum));
        click(pay, R.id.ll_coupon);
        CouponsUsingActivity using = next(CouponsUsingActivity.class);
        // For the 6.50 fee only two coupons are listed; the 10.00 one comes first.
        RecyclerView list = using.findViewById(R.id.recyclerView_coupons);
        // the 3-yuan coupon needs a fee of 20 yuan
        assertEquals("2.00", text(row(list, 1, 2), R.id.tv_amt));
        View first = row(list, 0, 2);
        assertEquals("10.00", text(first, R.id.tv_amt));
        first.performClick();
        click(using, R.id.btn_ok);
        returnResult(using, pay);
        assertEquals("-￥10.00", text(pay, R.id.tv_couponValue));
        // The 10.00 coupon exceeds the 6.50 fee, and the total shows ￥0.00 rather than a negative
        // sum.
        assertEquals("￥0.00", text(pay, R.id.tv_amtSum));
        click(pay, R.id.btn_pay);
        waitForToast("支付成功");
        // With nothing left to pay, the payment succeeds although no order was marked paid.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(planRunning());
    }

    @Test
    public void vipUpgradeRaisesLevelOnlyOncePaid() {
        loggedIn(USER, "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView levels = tab(main, VipFragment.class).findViewById(R.id.recyclerView_vip);
        assertEquals("当前级别", text(row(levels, 0, 3), R.id.buy_tv));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        row(levels, 0, 3).performClick();
        // Tapping the current level starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        row(levels, 1, 3).performClick();
        PaymentUpgradeActivity upgrade = next(PaymentUpgradeActivity.class);
        assertEquals("黄金会员升级", text(upgrade, R.id.tv_upgrade));
        assertEquals("￥99.00", text(upgrade, R.id.tv_amt));
        click(upgrade, R.id.btn_pay);
        waitForToast("支付失败");
        assertFalse(upgrade.isFinishing());
        // A failed payment keeps the screen open and leaves the stored level at 1.
        assertEquals("1", SPUtils.getInstance().getString("userLevelId"));

        server.markOrderPaid(server.lastOrderNo(USER));
        click(upgrade, R.id.btn_pay);
        waitForToast("支付成功");
        main.pause();
        returnResult(upgrade, main.get());
        // The result is delivered while MainActivity is paused, and the activity resumes
        // afterwards, in the order of a real return from another screen.
        main.resume();
        waitFor("level 2 current", () -> "当前级别".equals(text(row(levels, 1, 3), R.id.buy_tv)));
        // After the reload, the old level 1 row hides its buy label.
        assertEquals(View.GONE, row(levels, 0, 3).findViewById(R.id.buy_tv).getVisibility());
        row(levels, 0, 3).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The my tab's icon has switched to the level-2 drawable.
        assertEquals(R.drawable.vip_level_2, shadowOf(tab(main, MyFragment.class).findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void myCouponsAndLotteryLinks() {
        bindCard();
        server.grantCoupon(USER, 500, "1", 2000);
        CouponsActivity coupons = launch(CouponsActivity.class);
        View coupon = row(coupons.findViewById(R.id.recyclerView_coupons), 0, 1);
        assertEquals("可用优惠券：1张", text(coupons, R.id.tv_couponsCount));
        assertEquals("5.00", text(coupon, R.id.tv_amt));
        assertEquals("满20.00元可用", text(coupon, R.id.tv_limitAmount));
        // The validity runs from the grant day, 2024.05.10, to 2024.06.09.
        assertEquals("有效期：2024.05.10-2024.06.09", text(coupon, R.id.tv_date));
        waitFor("lottery count", () -> "1".equals(text(coupons, R.id.tv_bonusCounts)));
        click(coupons, R.id.iv_coupon);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("优惠券抽奖", web.getStringExtra("title"));
        // The lottery link carries the user id in its path.
        assertTrue(web.getStringExtra("webViewUrl").contains("/lottery/req/" + USER + "/"));
        click(coupons, R.id.iv_lotteryrule);
        web = shadowOf(app).getNextStartedActivity();
        assertEquals("抽奖说明", web.getStringExtra("title"));
        assertEquals("https://app.example/credit-pay-api/lottery/rule", web.getStringExtra("webViewUrl"));
    }

    /** The SDK's two handlers, each reporting which outcome reached it. */
    private final StringBuilder sdk = new StringBuilder();

    private PaymentHttpHandler payment() {
        // showPaymentResult appends a third word, refused, so a test can tell it from a plain
        // failure.
        return new PaymentHttpHandler() {
            @Override public void onSuccess(Message msg) { sdk.append("success "); }
            @Override public void onFailure(Message msg) { sdk.append("failure "); }
            @Override public void showPaymentResult(Message msg) { sdk.append("refused "); }
        };
    }

    private NetworkHandler network() {
        return new NetworkHandler() {
            @Override public void onSuccess(Message msg) { sdk.append("success "); }
            @Override public void onNetworkError(Message msg) { sdk.append("failure "); }
        };
    }

    private void sdkReplies(int count) {
        // Each outcome word ends with a single space, so counting spaces counts replies.
        waitFor(count + " SDK replies", () -> sdk.chars().filter(c -> c == ' ').count() == count);
    }

    @Test
    public void sdkPostsLeaveTheRequestBodyOutOfTheLog() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped for a buffer with autoflush to capture what the SDK logs; the
        // finally block restores it even when the wait fails.
        System.setErr(new PrintStream(log, true));
        try {
            // Both posts carry the marker secret42 in a signature field, and the log must not
            // contain it anywhere.
            payment().postJson(app, SdkConfig.ORDER_URL, "{\"mchntOrderNo\":\"SO1\",\"signature\":\"secret42\"}", true);
            network().postJson(app, SdkConfig.ORDER_URL, "{\"signature\":\"secret42\"}");
            sdkReplies(2);
        } finally {
            System.setErr(err);
        }
        assertFalse(log.toString().contains("secret42"));
    }

    @Test
    public void formPostAnsweredWithAnErrorStatusFails() {
        payment().postMultipart(app, "http://127.0.0.1:8089/ts/upload", "a=1", null, null, null);
        network().postFormWithFiles(app, "http://127.0.0.1:8089/ts/upload", "a=1", null, null, null);
        // Both handlers post a form with null file arguments to the test server's upload path, and
        // each must report failure.
        sdkReplies(2);
        assertEquals("failure failure ", sdk.toString());
    }

    @Test
    public void postFormSendsItsFieldsAsTheServerReadsThem() {
        loggedIn(USER, "abc12345");
        JsonObject order = post("114", USER, "upLevel", "2");
        server.markOrderPaid(order.get("orderNo").getAsString());
        // The fields come from 114's reply for an order already marked paid, so the server finds
        // the order and the amount it issued and answers with success.
        payment().postForm(app, SdkConfig.ORDER_URL, "mchntOrderNo=" + order.get("orderNo").getAsString()
                + "&amount=" + order.get("amt").getAsString());
        sdkReplies(1);
        assertEquals("success ", sdk.toString());
    }

    @Test
    public void paramValueKeepsItsEqualsSigns() {
        // Only the first = splits a pair, so the value keeps its trailing =; the numeric value
        // comes out as a JSON number.
        assertEquals("{\"signature\":\"YWI=\",\"amount\":100}", ParamsToJson.toJson("signature=YWI=&amount=100"));
    }

    @Test
    public void storedCookieGoesWithLaterRequests() throws Exception {
        List<String> cookies = new ArrayList<>();
        HttpServer billing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        // A local server on port 8090 records each request's Cookie header and answers 200 with a
        // small JSON body.
        billing.createContext("/", ex -> {
            cookies.add(ex.getRequestHeaders().getFirst("Cookie"));
            byte[] out = "{\"respCode\":\"200\"}".getBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        billing.start();
        try {
            PaymentHttpHandler first = payment();
            first.postJson(app, "http://127.0.0.1:8090/order", "{}", true);
            sdkReplies(1);
            first.saveCookie("sid=1"); // as a reply's Set-Cookie leaves it
            // New handler instances of both kinds, including a multipart post, must all send the
            // cookie saved through the first handler.
            payment().postJson(app, "http://127.0.0.1:8090/order", "{}", true);
            network().postJson(app, "http://127.0.0.1:8090/order", "{}");
            payment().postMultipart(app, "http://127.0.0.1:8090/upload", "a=1", null, null, null);
            sdkReplies(4);
        } finally {
            billing.stop(0);
        }
        // Entry 0 comes from the request made before saveCookie, so only the three requests after
        // it are compared.
        assertEquals("[sid=1, sid=1, sid=1]", cookies.subList(1, 4).toString());
    }

    @Test
    public void offlinePostFromAnAppContextTellsTheUserWithoutADialog() {
        // With no active network, both handlers stop before posting and show a toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        payment().postJson(app, SdkConfig.ORDER_URL, "{}", true);
        assertEquals("亲，没有网络哦", toast());
        // Clears the toast record so that the next toast() reads the NetworkHandler's own message.
        ShadowToast.reset();
        network().postJson(app, SdkConfig.ORDER_URL, "{}");
        assertEquals("亲，没有网络哦", toast());
        // Posting from the application context, not an Activity, shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
