/*
 * Robolectric tests for the start-up path. WelcomeActivity asks for a permission and then goes to
 * the guide, to the login screen, or straight to MainActivity when a saved login still passes the
 * server. Login itself is checked for empty fields, for a wrong password and for what it stores in
 * SPUtils. The tests build WelcomeActivity directly and then call answerPermission, and the
 * welcome screen moves on only after that answer.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.activity.GuideActivity;
import com.pribevan.creditcard.butler.activity.LoginActivity;
import com.pribevan.creditcard.butler.activity.MainActivity;
import com.pribevan.creditcard.butler.activity.WelcomeActivity;
import com.pribevan.creditcard.butler.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, log in and stay logged in. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstStartGoesThroughGuideToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With no saved login, a granted permission leads to the guide first.
        answerPermission(true);
        GuideActivity guide = next(GuideActivity.class);
        click(guide, R.id.tv_guide_skip);
        next(LoginActivity.class);
    }

    @Test
    public void refusedPermissionGoesOnToLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        answerPermission(false);
        // A refusal only shows this toast; start-up still goes on to the login screen.
        assertEquals("申请权限被拒绝，请在设置中给与权限,否则会影响app正常使用", toast());
        next(LoginActivity.class);
    }

    @Test
    public void logInOpensMain() {
        signUp("13800000001", "abc12345", "");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_userId, "13800000001");
        type(login, R.id.et_userPwd, "abc12345");
        click(login, R.id.btn_login);
        next(MainActivity.class);
        assertEquals("13800000001", SPUtils.getInstance().getString("userId"));
        // Login saves userId and the password in its encoded form; the login screen opened again
        // shows an empty password field.
        assertEquals(PasswordEncoder.encode("abc12345"), SPUtils.getInstance().getString("userPwd"));
        assertEquals("", text(launch(LoginActivity.class), R.id.et_userPwd));
    }

    @Test
    public void emptyUserNameOrPasswordIsRefused() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入用户名", toast());
        type(login, R.id.et_userId, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        signUp("13800000001", "abc12345", "");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_userId, "13800000001");
        type(login, R.id.et_userPwd, "abc99999");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        // After the server refuses the login, no activity starts and the login screen stays open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedLoginOpensMainByItself() {
        loggedIn("13800000001", "abc12345");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        answerPermission(true);
        next(MainActivity.class);
        // The saved login is checked against the server, and the reply sets levelName.
        assertEquals("普通会员", SPUtils.getInstance().getString("levelName"));
    }

    @Test
    public void savedLoginWithoutServerOpensLogin() {
        loggedIn("13800000001", "abc12345");
        // With the server down the saved login can't be checked, so start-up falls back to the
        // login screen.
        server.stop();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        answerPermission(true);
        next(LoginActivity.class);
    }

    @Test
    public void rejectedSavedLoginOpensLogin() {
        loggedIn("13800000001", "abc12345");
        // Overwrites the stored password with a value that is not encode's output for the real
        // password, so the server rejects the saved login.
        SPUtils.getInstance().put("userPwd", "abc99999");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        answerPermission(true);
        next(LoginActivity.class);
    }
}
