package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brimetro.zuzifresh.login.BindMobileActivity;
import com.brimetro.zuzifresh.login.LoginActivity;
import com.brimetro.zuzifresh.webView.WebViewActivity;
import com.evlato.realmpojo.UserInfoPojo;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Store;
import io.realm.Realm;
import cn.jpush.android.api.JPushInterface;

/**
 * Log in, third-party sign-in, register, forgotten password, account info
 * (avatar, nickname, sex, mobile), login password and pay password. The backend lives for the whole
 * test run, so the jobs that change an account work on a fresh one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final AppDriver app = new AppDriver();

    @After
    public void settle() {
        app.close();
    }

    // ---- jobs ------------------------------------------------------------------------------

    /** User centre -> login; the centre then shows the profile, push id and IM are set. */
    @Test(timeout = 120000)
    public void logInShowsProfileAndRegistersPushAndIm() {
        Activity main = loggedIn("13800000001");        // also waits for the IM login as zf1001
        assertTrue(AppDriver.texts(AppDriver.root(main)).contains("余额：¥1000.00"));
        String pushId = JPushInterface.getRegistrationID(main);
        assertFalse(pushId.isEmpty());
        assertTrue(AppDriver.await(() -> pushId.equals(store().user("1001").registration_id), 5000));
    }

    /** WeChat sign-in of an unknown account leads to binding a phone, which logs it in. */
    @Test(timeout = 120000)
    public void weChatSignInBindsNewPhone() {
        String openid = "wx-" + store().newId();
        String phone = newPhone();
        System.setProperty("stub.oauth.weixin", openid);
        try {
            Activity main = app.mainScreen();
            Activity login = loginScreen(main);
            AppDriver.tapText(login, "微信登录");
            Activity bind = app.next(5000);
            assertTrue(String.valueOf(bind), bind instanceof BindMobileActivity);
            type(bind, "请输入手机号", phone);
            AppDriver.tapText(bind, "获取验证码");
            type(bind, "请输入验证码", smsCode(phone));
            AppDriver.tapText(bind, "绑定");
            assertTrue(AppDriver.lastToast(), AppDriver.await(() -> bind.isFinishing() && login.isFinishing(), 5000));
            Store.User u = store().userByPhone(phone);
            assertEquals(openid, u.openids.get("weixin"));
            app.resume(main);
            assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains(u.user_name), 5000));
        } finally {
            System.clearProperty("stub.oauth.weixin");
        }
    }

    /** Register with SMS code and invite code, reading the agreement; login is then prefilled. */
    @Test(timeout = 120000)
    public void registerWithInviteCodeThenLoginIsPrefilled() {
        String phone = newPhone();
        Activity main = app.mainScreen();
        Activity login = loginScreen(main);
        AppDriver.tapText(login, "新用户注册");
        Activity reg = app.next(5000);
        AppDriver.tapText(reg, "<<用户使用协议>>");
        Activity agreement = app.next(5000);
        assertTrue(agreement instanceof WebViewActivity);
        assertTrue(AppDriver.texts(AppDriver.root(agreement)).contains("用户注册协议"));
        type(reg, "请输入手机号", phone);
        AppDriver.tapText(reg, "获取验证码");
        type(reg, "请输入验证码", smsCode(phone));
        type(reg, "请输入6-20位密码", "fresh2024");
        type(reg, "请再次输入密码", "fresh2024");
        type(reg, "没有则不填", "zf1001");
        AppDriver.tapText(reg, "注册");
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "注册成功".equals(AppDriver.lastToast()), 15000));
        assertTrue(reg.isFinishing());
        Store.User u = store().userByPhone(phone);
        assertEquals("fresh2024", u.password);
        assertEquals("1001", u.invited_by);
        app.resume(login);
        List<String> shown = AppDriver.texts(AppDriver.root(login));
        assertTrue(shown.toString(), shown.contains(phone) && !shown.contains("fresh2024"));
        assertNull(storedPassword());
    }

    /** Forgotten password reset by SMS; the new password then logs in. */
    @Test(timeout = 120000)
    public void forgottenPasswordResetBySmsLogsIn() {
        Store.User me = newUser();
        Activity main = app.mainScreen();
        Activity login = loginScreen(main);
        AppDriver.tapText(login, "忘记密码");
        Activity find = app.next(5000);
        type(find, "请输入手机号", me.phone);
        AppDriver.tapText(find, "获取验证码");
        type(find, "请输入验证码", smsCode(me.phone));
        type(find, "请输入6-20位密码", "again789");
        type(find, "请再次输入新密码", "again789");
        AppDriver.tapText(find, "提交密码修改");
        assertTrue(AppDriver.lastToast(), AppDriver.await(find::isFinishing, 5000));
        assertEquals("again789", me.password);
        assertNull(storedPassword());
        app.resume(login);
        logIn(login, me.phone, "again789");
    }

    /** Account info -> avatar -> from the gallery; the cropped picture is uploaded and set. */
    @Test(timeout = 120000)
    public void avatarPickedFromGalleryIsUploadedAndSet() throws Exception {
        Store.User me = newUser();
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "头像");
        AppDriver.tapInDialog("从相册选择");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33aa55);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "头像修改成功".equals(AppDriver.lastToast()), 10000));
        assertTrue(me.avatar, me.avatar.startsWith("/uploads/"));
        File stored = new File(store().uploadDir, me.avatar.substring("/uploads/".length()));
        assertTrue(stored.length() > 0);
    }

    /** Account info -> nickname; the new name is kept and shown on account info. */
    @Test(timeout = 120000)
    public void nicknameChangeIsSavedAndShown() {
        Store.User me = newUser();
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "昵称");
        Activity nick = app.next(5000);
        type(nick, "请输入新的昵称", "爱吃凤梨的阿明");
        AppDriver.tapText(nick, "完成");
        assertTrue(AppDriver.lastToast(), AppDriver.await(nick::isFinishing, 5000));
        assertEquals("爱吃凤梨的阿明", me.user_name);
        assertTrue(AppDriver.texts(AppDriver.root(info)).contains("爱吃凤梨的阿明"));
    }

    /** Account info -> sex -> 女. */
    @Test(timeout = 120000)
    public void sexChangeIsSavedAndShown() {
        Store.User me = newUser();
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "性别");
        AppDriver.tapInDialog("女");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(info)).contains("女"), 5000));
        assertEquals("2", me.sex);
    }

    /** Account info -> mobile; the code goes to the current phone, the login password confirms. */
    @Test(timeout = 120000)
    public void mobileChangeWithSmsAndLoginPassword() {
        Store.User me = newUser();
        String oldPhone = me.phone;
        String newPhone = newPhone();
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "手机号码");
        Activity mobile = app.next(5000);
        type(mobile, "请输入手机号", newPhone);
        AppDriver.tapText(mobile, "获取验证码");
        type(mobile, "请输入验证码", smsCode(oldPhone));
        type(mobile, "请输入密码", "123456");
        AppDriver.tapText(mobile, "更  换");
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "手机号修改成功".equals(AppDriver.lastToast()), 5000));
        assertEquals(newPhone, me.phone);
    }

    /** Account info -> login password. */
    @Test(timeout = 120000)
    public void loginPasswordChange() {
        Store.User me = newUser();
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "修改登录密码");
        Activity reset = app.next(5000);
        type(reset, "请输入原登录密码", "123456");
        type(reset, "请输入6-20位新密码", "better2468");
        type(reset, "请再次输入新密码", "better2468");
        AppDriver.tapText(reset, "提交修改");
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "密码修改成功".equals(AppDriver.lastToast()), 5000));
        assertEquals("better2468", me.password);
    }

    /** Account info -> set pay password (none yet). */
    @Test(timeout = 120000)
    public void payPasswordFirstSet() {
        Store.User me = newUser();
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "设置支付密码");
        Activity set = app.next(5000);
        type(set, "请输入登录密码", "123456");
        type(set, "请输入6位支付密码", "135790");
        type(set, "请再次输入支付密码", "135790");
        AppDriver.tapText(set, "确  定");
        assertTrue(AppDriver.lastToast(), AppDriver.await(set::isFinishing, 5000));
        assertEquals("135790", me.pay_password);
    }

    /** Account info -> change pay password -> with the old one. */
    @Test(timeout = 120000)
    public void payPasswordChangedWithOldOne() {
        Store.User me = newUser();
        me.pay_password = "123456";
        Activity way = payPasswordWays(me);
        AppDriver.tapText(way, "通过原支付密码进行验证");
        Activity reset = app.next(5000);
        type(reset, "请输入原支付密码", "123456");
        type(reset, "请输入新支付密码", "246810");
        type(reset, "请再次输入新支付密码", "246810");
        AppDriver.tapText(reset, "提交修改");
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "支付密码修改成功".equals(AppDriver.lastToast()), 5000));
        assertEquals("246810", me.pay_password);
    }

    /** Account info -> change pay password -> by an SMS code to the bound phone. */
    @Test(timeout = 120000)
    public void payPasswordResetBySms() {
        Store.User me = newUser();
        me.pay_password = "123456";
        Activity way = payPasswordWays(me);
        AppDriver.tapText(way, "通过手机验证码进行验证");
        Activity update = app.next(5000);
        AppDriver.tapText(update, "获取验证码");
        type(update, "请输入验证码", smsCode(me.phone));
        type(update, "请输入支付密码", "112233");
        type(update, "请再次输入新支付密码", "112233");
        AppDriver.tapText(update, "提交修改");
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "支付密码修改成功".equals(AppDriver.lastToast()), 5000));
        assertEquals("112233", me.pay_password);
    }

    // ---- rules and error paths -------------------------------------------------------------

    /** Login: an empty phone is caught on the device, a wrong password by the server; the screen stays. */
    @Test(timeout = 120000)
    public void loginRefusesEmptyPhoneAndWrongPassword() {
        Activity login = loginScreen(app.mainScreen());
        type(login, "请输入密码", "123456");
        AppDriver.tapText(login, "登录");
        assertEquals("请输入手机号码!", AppDriver.lastToast());
        afterThrottle();
        type(login, "请输入手机号", "13800000001");
        type(login, "请输入密码", "1234567");
        AppDriver.tapText(login, "登录");
        assertTrue(AppDriver.await(() -> "密码错误".equals(AppDriver.lastToast()), 5000));
        assertFalse(login.isFinishing());
    }

    /** Register: the agreement must be accepted, and a wrong SMS code creates no account. */
    @Test(timeout = 120000)
    public void registerNeedsAgreementAndTheSentCode() {
        String phone = newPhone();
        Activity login = loginScreen(app.mainScreen());
        AppDriver.tapText(login, "新用户注册");
        Activity reg = app.next(5000);
        type(reg, "请输入手机号", phone);
        AppDriver.tapText(reg, "获取验证码");
        String code = smsCode(phone);
        type(reg, "请输入验证码", code.equals("1111") ? "2222" : "1111");
        type(reg, "请输入6-20位密码", "fresh2024");
        type(reg, "请再次输入密码", "fresh2024");
        // the tick box left of "同意优鲜共享" starts ticked
        View tick = ((ViewGroup) AppDriver.findText(AppDriver.root(reg), "同意优鲜共享").getParent()).getChildAt(0);
        tick.performClick();
        AppDriver.tapText(reg, "注册");
        assertEquals("请同意<<用户使用协议>>!", AppDriver.lastToast());
        afterThrottle();
        tick.performClick();
        AppDriver.tapText(reg, "注册");
        assertTrue(AppDriver.await(() -> "验证码错误".equals(AppDriver.lastToast()), 5000));
        assertFalse(reg.isFinishing());
        assertEquals(null, store().userByPhone(phone));
    }

    /** Changing the mobile and setting the pay password both need the right login password. */
    @Test(timeout = 120000)
    public void wrongLoginPasswordGuardsMobileAndPayPassword() {
        Store.User me = newUser();
        String oldPhone = me.phone;
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "手机号码");
        Activity mobile = app.next(5000);
        type(mobile, "请输入手机号", newPhone());
        AppDriver.tapText(mobile, "获取验证码");
        type(mobile, "请输入验证码", smsCode(oldPhone));
        type(mobile, "请输入密码", "654321");
        AppDriver.tapText(mobile, "更  换");
        assertTrue(AppDriver.await(() -> "登录密码错误".equals(AppDriver.lastToast()), 5000));
        assertEquals(oldPhone, me.phone);

        AppDriver.tapText(info, "设置支付密码");
        Activity set = app.next(5000);
        type(set, "请输入登录密码", "654321");
        type(set, "请输入6位支付密码", "135790");
        type(set, "请再次输入支付密码", "135790");
        AppDriver.tapText(set, "确  定");
        assertTrue(AppDriver.await(() -> "登录密码错误".equals(AppDriver.lastToast()), 5000));
        assertFalse(set.isFinishing());
        assertEquals(null, me.pay_password);
    }

    /** The old login and pay passwords are checked by the server; new ones must match on the device. */
    @Test(timeout = 120000)
    public void passwordChangesCheckOldPasswordAndRepeat() {
        Store.User me = newUser();
        me.pay_password = "123456";
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "修改登录密码");
        Activity reset = app.next(5000);
        type(reset, "请输入原登录密码", "1234567");
        type(reset, "请输入6-20位新密码", "better2468");
        type(reset, "请再次输入新密码", "better2468");
        AppDriver.tapText(reset, "提交修改");
        assertTrue(AppDriver.await(() -> "原密码错误".equals(AppDriver.lastToast()), 5000));
        afterThrottle();
        type(reset, "请输入原登录密码", "123456");
        type(reset, "请再次输入新密码", "better2469");
        AppDriver.tapText(reset, "提交修改");
        assertEquals("两次密码不一致!", AppDriver.lastToast());
        assertEquals("123456", me.password);

        AppDriver.tapText(info, "修改支付密码");
        AppDriver.tapText(app.next(5000), "通过原支付密码进行验证");
        Activity pay = app.next(5000);
        type(pay, "请输入原支付密码", "654321");
        type(pay, "请输入新支付密码", "246810");
        type(pay, "请再次输入新支付密码", "246810");
        AppDriver.tapText(pay, "提交修改");
        assertTrue(AppDriver.await(() -> "原支付密码错误".equals(AppDriver.lastToast()), 5000));
        assertEquals("123456", me.pay_password);
    }

    /** WeChat binding and the forgotten-password reset refuse a code that was not sent. */
    @Test(timeout = 120000)
    public void wrongSmsCodeIsRefusedOnBindAndReset() {
        Store.User me = newUser();
        Activity login = loginScreen(app.mainScreen());
        AppDriver.tapText(login, "忘记密码");
        Activity find = app.next(5000);
        type(find, "请输入手机号", me.phone);
        AppDriver.tapText(find, "获取验证码");
        type(find, "请输入验证码", smsCode(me.phone).equals("1111") ? "2222" : "1111");
        type(find, "请输入6-20位密码", "again789");
        type(find, "请再次输入新密码", "again789");
        AppDriver.tapText(find, "提交密码修改");
        assertTrue(AppDriver.await(() -> "验证码错误".equals(AppDriver.lastToast()), 5000));
        assertEquals("123456", me.password);
        find.finish();

        String phone = newPhone();
        System.setProperty("stub.oauth.weixin", "wx-" + store().newId());
        try {
            AppDriver.tapText(login, "微信登录");
            Activity bind = app.next(5000);
            type(bind, "请输入手机号", phone);
            AppDriver.tapText(bind, "获取验证码");
            type(bind, "请输入验证码", smsCode(phone).equals("1111") ? "2222" : "1111");
            AppDriver.tapText(bind, "绑定");
            assertTrue(AppDriver.await(() -> "验证码错误".equals(AppDriver.lastToast()), 5000));
            assertFalse(bind.isFinishing() || login.isFinishing());
            assertEquals(null, store().userByPhone(phone));
        } finally {
            System.clearProperty("stub.oauth.weixin");
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Store store() {
        AppDriver.startBackend();
        return AppDriver.backend.getStore();
    }

    /** The password the app keeps on the device with the logged-in user: none. */
    private static String storedPassword() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(UserInfoPojo.class).findFirst().getUpwd();
        } finally {
            realm.close();
        }
    }

    /** A phone no account has yet. */
    private static String newPhone() {
        return "137" + String.format("%08d", Long.parseLong(store().newId()));
    }

    /** A fresh account with password 123456, so the changes made here don't reach the seeded ones. */
    private static Store.User newUser() {
        return store().addUser(newPhone(), "123456");
    }

    /** The code the backend "sent" to phone after the tap on 获取验证码. */
    private static String smsCode(String phone) {
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> AppDriver.backend.smsCode(phone) != null, 5000));
        return AppDriver.backend.smsCode(phone);
    }

    /** The screens' buttons drop taps that come within a second of the last one. */
    private static void afterThrottle() {
        final long end = System.currentTimeMillis() + 1100;
        AppDriver.await(() -> System.currentTimeMillis() > end, 5000);
    }

    private static void type(Activity a, String hint, String text) {
        EditText field = AppDriver.findHint(AppDriver.root(a), hint);
        assertNotNull("no field " + hint + " in " + AppDriver.texts(AppDriver.root(a)), field);
        AppDriver.type(field, text);
    }




    /** User centre tab -> its header (logged out) -> the login screen. */
    private Activity loginScreen(Activity main) {
        AppDriver.tapTab(main, "个人中心");
        AppDriver.tapText(main, "登录/注册");
        Activity login = app.next(5000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        return login;
    }

    /**
     * Logs in on the login screen, and waits for the profile the login then loads: it ends in the IM
     * login (so nothing of this login is left in flight when the test ends).
     */
    private static void logIn(Activity login, String phone, String password) {
        EMClient.getInstance().logout(true, null);       // the IM session of an earlier test
        AppDriver.logIn(login, phone, password);
        String im = store().userByPhone(phone).hx_username;
        assertTrue(AppDriver.await(() -> im.equals(EMClient.getInstance().getCurrentUser()), 10000));
    }

    /** Logs in from the user centre and comes back to it, showing the user's name. */
    private Activity loggedIn(String phone) {
        Activity main = app.mainScreen();
        logIn(loginScreen(main), phone, "123456");
        app.resume(main);
        final String name = store().userByPhone(phone).user_name;
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains(name), 10000));
        return main;
    }

    /** User centre header -> account info. */
    private Activity accountInfo(Store.User me) {
        Activity main = loggedIn(me.phone);
        AppDriver.tapText(main, me.user_name);
        Activity info = app.next(5000);
        assertTrue(AppDriver.texts(AppDriver.root(info)).contains(me.user_name));
        return info;
    }

    /** Account info -> 修改支付密码 -> the choice of ways. */
    private Activity payPasswordWays(Store.User me) {
        Activity info = accountInfo(me);
        AppDriver.tapText(info, "修改支付密码");
        return app.next(5000);
    }
}
