/*
 * Robolectric tests that drive the account screens with taps and typed text against the local
 * server from AppTestBase, waiting on toasts and started screens as a user would. Each test first
 * puts the user in the state it needs through the base class's server helpers. It then checks
 * screen text, the preferences the app writes, and the server's own record read back with post
 * "116". The private helpers here wrap login, code requests, QR decoding and the camera reply that
 * the photo slots expect.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pribevan.creditcard.butler.activity.AboutUsActivity;
import com.pribevan.creditcard.butler.activity.ForgetUserPwdActivity;
import com.pribevan.creditcard.butler.activity.LoginActivity;
import com.pribevan.creditcard.butler.activity.MainActivity;
import com.pribevan.creditcard.butler.activity.MyRealInfoActivity;
import com.pribevan.creditcard.butler.activity.RealNameAuthenticationActivity;
import com.pribevan.creditcard.butler.activity.RegisterActivity;
import com.pribevan.creditcard.butler.activity.RevisePetNameActivity;
import com.pribevan.creditcard.butler.activity.ReviseUserPwdActivity;
import com.pribevan.creditcard.butler.activity.ShareActivity;
import com.pribevan.creditcard.butler.activity.SystemSettingActivity;
import com.pribevan.creditcard.butler.activity.UserInfoActivity;
import com.pribevan.creditcard.butler.activity.WebViewActivity;
import com.pribevan.creditcard.butler.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Register, passwords, log out, profile, real-name verification, about, share and the service call. */
public class AccountTest extends AppTestBase {

    /**
     * Every test reuses this number; a new server is started before each test.
     */
    private static final String PHONE = "13800000001";

    /** Types the login and taps the button; the screen finishes once MainActivity opens. */
    private LoginActivity logIn(String phone, String pwd) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_userId, phone);
        type(login, R.id.et_userPwd, pwd);
        click(login, R.id.btn_login);
        // Returns without waiting, so a caller can watch for a refusal toast instead of a
        // successful login.
        return login;
    }

    private void loggedInApp(String phone, String pwd) {
        LoginActivity login = logIn(phone, pwd);
        waitFor("log in", login::isFinishing);
    }

    /** Taps "get code" and waits until the code is sent. */
    private void getCode(Activity a) {
        click(a, R.id.tv_getCode);
        // Waiting for the sent toast ensures the server has issued a code, so server.lastSmsCode
        // can read it straight after.
        waitForToast("短信发送成功，请注意查收信息");
    }

    /** Like next, but keeps the controller so the screen can be paused and resumed. */
    private <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent found = null;
        // Drains every started screen and keeps the last one of the class, discarding the rest;
        // next, by contrast, leaves screens started after its match in the queue.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (cls.getName().equals(i.getComponent().getClassName())) found = i;
        return Robolectric.buildActivity(cls, found).setup();
    }

    /** The screen started most recently (Robolectric hands that one out first); forgets the others. */
    private Intent lastStarted() {
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return last;
    }

    private static String qr(Activity a) throws Exception {
        // The QR image must be a BitmapDrawable. Its ARGB pixels feed ZXing's QRCodeReader, which
        // throws if it finds no code.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void registerThenLogIn() {
        // The inviter is registered first because the form names that number in et_invitePhone.
        signUp("13800000009", "abc12345", "");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.et_phoneNo, PHONE);
        getCode(reg);
        type(reg, R.id.et_pwd, "abc12345");
        type(reg, R.id.et_phoneCode, server.lastSmsCode(PHONE));
        type(reg, R.id.et_invitePhone, "13800000009");
        ((CheckBox) reg.findViewById(R.id.checkbox_protocol)).setChecked(true);
        click(reg, R.id.btn_register);
        waitForToast("注册成功，请登录");
        assertTrue(reg.isFinishing());
        // A real login through LoginActivity proves the new account works.
        loggedInApp(PHONE, "abc12345");
    }

    @Test
    public void registerRefusesPasswordWithoutDigitsAndOpensAgreement() {
        RegisterActivity reg = launch(RegisterActivity.class);
        type(reg, R.id.et_phoneNo, PHONE);
        type(reg, R.id.et_pwd, "abcdefgh");
        click(reg, R.id.btn_register);
        // The toast is read at once, with no waiting, so the digit-and-letter rule is checked on
        // the screen before any request is sent.
        assertEquals("密码必须同时包含数字和字母", toast());
        click(reg, R.id.tv_protocol);
        // The agreement link must open WebViewActivity and pass the page title in the "title"
        // extra.
        Intent web = lastStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户注册与服务协议", web.getStringExtra("title"));
    }

    @Test
    public void resetForgottenPassword() {
        signUp(PHONE, "abc12345", "");
        click(launch(LoginActivity.class), R.id.tv_revisePwd);
        ForgetUserPwdActivity forget = next(ForgetUserPwdActivity.class);
        type(forget, R.id.et_phoneNo, PHONE);
        getCode(forget);
        type(forget, R.id.et_phoneCode, server.lastSmsCode(PHONE));
        type(forget, R.id.et_pwd, "new12345");
        // A differing confirmation is refused at once, with no request; the second attempt
        // matches.
        type(forget, R.id.et_pwd_cofim, "new54321");
        click(forget, R.id.btn_save);
        assertEquals("两次密码输入不一致", toast());
        type(forget, R.id.et_pwd_cofim, "new12345");
        click(forget, R.id.btn_save);
        waitForToast("修改成功!");
        assertTrue(forget.isFinishing());
        // After the reset, the old password must fail with the wrong-password toast and the new
        // one must succeed.
        logIn(PHONE, "abc12345");
        waitForToast("密码错误");
        loggedInApp(PHONE, "new12345");
    }

    @Test
    public void changeLoginPasswordLogsOut() {
        loggedIn(PHONE, "abc12345");
        SystemSettingActivity settings = launch(SystemSettingActivity.class);
        click(settings, R.id.rly_revise_user_pwd);
        ReviseUserPwdActivity revise = next(ReviseUserPwdActivity.class);
        assertEquals("修改登录密码", text(revise, R.id.tv_title));
        assertEquals(PHONE, text(revise, R.id.tv_phoneNo));
        getCode(revise);
        type(revise, R.id.et_phoneCode, server.lastSmsCode(PHONE));
        type(revise, R.id.et_pwd, "new12345");
        type(revise, R.id.et_pwd_cofim, "new12345");
        click(revise, R.id.btn_save);
        waitForToast("修改成功,请重新登录!");
        // Saving a new login password must close both the settings and change screens, clear the
        // stored password and open LoginActivity, which next then consumes.
        assertTrue(settings.isFinishing() && revise.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("userPwd"));
        next(LoginActivity.class);
        loggedInApp(PHONE, "new12345");
    }

    @Test
    public void setPaymentPasswordAfterVerification() {
        loggedIn(PHONE, "abc12345");
        SystemSettingActivity settings = launch(SystemSettingActivity.class);
        click(settings, R.id.rly_revise_pay_pwd);
        // Before verification the payment-password row only shows a toast. verified marks the user
        // on the server and in preferences, so the same tap then opens the change screen.
        assertEquals("请先进行实名认证", toast());
        verified(PHONE);
        click(settings, R.id.rly_revise_pay_pwd);
        ReviseUserPwdActivity revise = next(ReviseUserPwdActivity.class);
        assertEquals("修改支付密码", text(revise, R.id.tv_title));
        getCode(revise);
        type(revise, R.id.et_phoneCode, server.lastSmsCode(PHONE));
        type(revise, R.id.et_pwd, "pay12345");
        type(revise, R.id.et_pwd_cofim, "pay12345");
        click(revise, R.id.btn_save);
        waitForToast("修改成功!");
        // Unlike a login password change, a payment password change leaves the settings screen
        // open.
        assertTrue(revise.isFinishing() && !settings.isFinishing());
    }

    @Test
    public void logOutAndRestartStaysLoggedOut() {
        loggedIn(PHONE, "abc12345");
        SystemSettingActivity settings = launch(SystemSettingActivity.class);
        click(settings, R.id.btn_logout);
        assertTrue(settings.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("userPwd"));
        next(LoginActivity.class);
        // A cold start through WelcomeActivity, with the phone-state permission granted, must land
        // on LoginActivity with the saved number filled in and the password blank.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        answerPermission(true);
        LoginActivity login = next(LoginActivity.class);
        assertEquals(PHONE, text(login, R.id.et_userId));
        assertEquals("", text(login, R.id.et_userPwd));
    }

    @Test
    public void nicknameShowsOnProfileAndMyTab() {
        signUp(PHONE, "abc12345", "");
        loggedInApp(PHONE, "abc12345");
        // open keeps the controllers so that pausing and resuming later make the screens refresh
        // the name they show.
        ActivityController<MainActivity> main = open(MainActivity.class);
        assertEquals(PHONE, text(main.get(), R.id.tv_userName));
        click(main.get(), R.id.ll_userInfo);
        ActivityController<UserInfoActivity> info = open(UserInfoActivity.class);
        assertEquals(PHONE, text(info.get(), R.id.tv_phoneNo));
        assertEquals("未认证", text(info.get(), R.id.tv_certStatus));
        click(info.get(), R.id.rly_petName);
        RevisePetNameActivity pet = next(RevisePetNameActivity.class);
        click(pet, R.id.btn_save);
        assertEquals("昵称不能为空", toast());
        type(pet, R.id.et_merName, "一二三四五六七八九");
        click(pet, R.id.btn_save);
        // Nine characters exceed the eight-character limit; the empty case is checked first.
        assertEquals("昵称长度8个字符以内", toast());
        type(pet, R.id.et_merName, "小明");
        click(pet, R.id.btn_save);
        waitForToast("修改成功！");
        assertTrue(pet.isFinishing());
        info.pause().resume();
        assertEquals("小明", text(info.get(), R.id.tv_petName));
        main.pause().resume();
        assertEquals("小明", text(main.get(), R.id.tv_userName));
        // The server record must carry the new nickname as well.
        assertEquals("小明", post("116", PHONE).get("merName").getAsString());
    }

    /** Taps a photo slot; as the camera, writes a small JPEG to the app-cache file its output Uri names and answers RESULT_OK. */
    private void snap(Activity auth, int slot) throws Exception {
        click(auth, slot);
        // The photo slot must start an image-capture request with request code 1001 and an output
        // Uri.
        ShadowActivity.IntentForResult cam = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(1001, cam.requestCode);
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written to the cache-directory file named by the Uri's last path segment,
        // playing the part of the camera.
        File shot = new File(auth.getCacheDir(), out.getLastPathSegment());
        try (OutputStream os = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(auth).callOnActivityResult(cam.requestCode, Activity.RESULT_OK, null);
        ImageView photo = (ImageView) auth.findViewById(slot);
        // After the result, the slot must show the photo as its drawable with no background left,
        // and the temporary file must be gone.
        assertNull(photo.getBackground());
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertFalse(shot.exists());
    }

    @Test
    public void realNameVerification() throws Exception {
        loggedIn(PHONE, "abc12345");
        // Granting camera and storage permissions first keeps a permission screen from
        // interrupting the photo taps.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        click(info.get(), R.id.rly_realNmae_authentication);
        RealNameAuthenticationActivity auth = next(RealNameAuthenticationActivity.class);
        type(auth, R.id.et_userName, "张三");
        type(auth, R.id.et_userNo, "110101199003070012");
        click(auth, R.id.btn_comt);
        // The first number is refused by the screen before any photo is taken; the second number,
        // with all three photos, passes.
        assertEquals("输入的证件号码不正确", toast());
        snap(auth, R.id.iv_userPhoto_zm);
        snap(auth, R.id.iv_userPhoto_fm);
        snap(auth, R.id.iv_userPhoto_hz);
        type(auth, R.id.et_userNo, "110101199003070011");
        click(auth, R.id.btn_comt);
        waitForToast("实名认证成功");
        assertTrue(auth.isFinishing());
        // Certification must show as "1" in the server record and as the verified label once the
        // profile resumes.
        assertEquals("1", post("116", PHONE).get("certStatus").getAsString());
        info.pause().resume();
        assertEquals("已认证", text(info.get(), R.id.tv_certStatus));
        click(info.get(), R.id.rly_realNmae_authentication);
        MyRealInfoActivity real = next(MyRealInfoActivity.class);
        assertEquals("张三", text(real, R.id.tv_accountName));
        // The stored certificate number is shown with only its first six and last four characters.
        assertEquals("110101********0011", text(real, R.id.tv_certNo));
    }

    @Test
    public void aboutShowsVersionAndDownloadQr() throws Exception {
        signUp(PHONE, "abc12345", "");
        loggedInApp(PHONE, "abc12345");
        AboutUsActivity about = launch(AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        // The version label is the literal prefix followed by AppConfig.VERSION_NAME, and the QR
        // must encode the downloadPage preference.
        assertEquals("版本号：v" + AppConfig.VERSION_NAME, text(about, R.id.tv_version));
        assertEquals(SPUtils.getInstance().getString("downloadPage"), qr(about));
    }

    @Test
    public void shareHandsLinkToChooser() throws Exception {
        signUp(PHONE, "abc12345", "");
        loggedInApp(PHONE, "abc12345");
        ShareActivity share = launch(ShareActivity.class);
        String url = SPUtils.getInstance().getString("shareUrl");
        assertEquals(url, qr(share));
        // Clears the screens started so far, so the chooser is the one returned after the tap.
        lastStarted();
        click(share, R.id.btn_share);
        Intent chooser = lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose subject is the app name and whose text
        // ends with the URL the QR encodes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("信用卡智能管家平台"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }

    @Test
    public void callServiceFromMyAndAccountTabs() {
        loggedIn(PHONE, "abc12345");
        MainActivity main = launch(MainActivity.class);
        // Both the contact row and the account VIP row must open the same confirm dialog and dial
        // the service number from resources.
        for (int row : new int[]{R.id.rly_callUs, R.id.rly_accountVip}) {
            click(main, row);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("拨打", ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
            // Empties the queue so that the dial intent is the only thing the confirm tap starts.
            lastStarted();
            dialog.findViewById(R.id.tv_ok).performClick();
            Intent dial = lastStarted();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + app.getString(R.string.phone_service), dial.getDataString());
        }
    }
}
