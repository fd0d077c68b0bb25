/*
 * A shared Robolectric base that starts a local server on port 8089 before each test and stops it
 * afterwards. It gives tests helpers that act on screens, plus helpers that set up user state by
 * posting straight to the server. Server replies arrive on other threads, so every helper that
 * waits goes through waitFor, which keeps the main looper turning until a condition holds. next
 * and answerPermission consume the queue of started screens, so tests depend on the order in which
 * screens are started.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mylhyl.acp.AcpActivity;
import com.pribevan.creditcard.butler.util.PasswordEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Runs each test against a fresh stand-in server, driving the screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() {
        // The port must match the one in the URL that post uses.
        server = StandInServer.start(8089);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; replies arrive from network threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds and fails with the last toast, so the message shows what the
        // screen said.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; last toast: " + toast());
            // Each turn runs 100 ms of main-looper tasks, then sleeps briefly so network threads
            // can post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        // Only the latest toast is compared, so if the same text is already the latest toast this
        // returns at once.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setClass points the given intent at cls and keeps its extras; setup takes the screen
        // through create, start and resume.
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Answers WelcomeActivity's phone-state request as the user would. */
    protected void answerPermission(boolean grant) {
        AcpActivity acp = next(AcpActivity.class);
        while (shadowOf(app).getNextStartedActivity() != null) ; // the platform's own permission screen
        // Granting before the result is delivered means the permission is actually held when the
        // app checks it.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        acp.onRequestPermissionsResult(AcpActivity.REQUEST_CODE, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Waits until a screen of that class is started, skipping others started before it, and opens it. */
    protected <T extends Activity> T next(Class<T> cls) {
        // found is a one-element array because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        // Drains started intents until one matches. Screens started before the match are dropped
        // and later ones stay queued, and intents without a component are skipped.
        waitFor(cls.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected void returnResult(Activity child, Activity parent) {
        // Relies on the child having set its result code and intent, as it does after setResult
        // and finish.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly rather than through key events, so the view's InputFilters and
     * TextWatchers still run but no keyboard is involved.
     */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Posts one request to the stand-in server as the app does; for setting up a user's state. */
    protected JsonObject post(String busiNo, String userId, String... keyValues) {
        Map<String, String> body = new HashMap<>();
        body.put("busiNo", busiNo);
        body.put("userId", userId);
        // keyValues must alternate key and value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8089/credit-pay-api/api/v1.0/srv/req").openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                // The \A delimiter makes Scanner return the whole body as one token, which is then
                // parsed into a JsonObject.
                return new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
            }
        } catch (Exception e) {
            // Any connection or parse failure is rethrown unchecked, so a failed setup fails the
            // test.
            throw new RuntimeException(e);
        }
    }

    /** A registered user, optionally invited by another. */
    protected void signUp(String phone, String password, String inviter) {
        // The first request must come before server.lastSmsCode is read; the second request
        // presents that code together with the encoded password.
        post("101", phone, "smsType", "0");
        post("100", phone, "loginPwd", PasswordEncoder.encode(password), "parentUserId", inviter, "smsCode", server.lastSmsCode(phone));
    }

    /** A registered user whose login the app has saved, as LoginActivity leaves it. */
    protected void loggedIn(String phone, String password) {
        signUp(phone, password, "");
        SPUtils sp = SPUtils.getInstance();
        sp.put("isFirstInApp", false);
        sp.put("userId", phone);
        sp.put("userPwd", PasswordEncoder.encode(password));
        JsonObject info = post("116", phone);
        // Certification status and level come from the server's own record, so screens that read
        // them start exactly as they would after a real login.
        sp.put("userCertStatus", info.get("certStatus").getAsString());
        sp.put("userLevelId", info.get("levelId").getAsString());
    }

    /** Passes real-name verification on the server and saves it as the app does after 132. */
    protected void verified(String phone) {
        post("132", phone, "accountName", "张三", "certNo", "110101199003070011");
        // Matches the certStatus "1" that the server reports after verification, as
        // realNameVerification asserts.
        SPUtils.getInstance().put("userCertStatus", "1");
    }

    /** Binds a settlement card on the server (101 smsType 2, 117) and saves it as login (116) does. */
    protected void settlementCard(String phone) {
        post("101", phone, "smsType", "2");
        // The card request presents the code that the first request made the server issue.
        post("117", phone, "cardNo", "6222020200112233", "pmsBankNo", "102100000001", "smsCode", server.lastSmsCode(phone));
        JsonObject info = post("116", phone);
        SPUtils.getInstance().put("cardNo", info.get("cardNo").getAsString());
        SPUtils.getInstance().put("bankName", info.get("bankName").getAsString());
    }

    /** The view of a list row, once the list has laid it out. */
    protected View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // findViewHolderForAdapterPosition returns null until the row has been laid out, hence the
        // wait.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
