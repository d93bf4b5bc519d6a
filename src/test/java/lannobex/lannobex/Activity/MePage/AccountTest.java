/*
 * Robolectric tests that drive the account flows from the Me tab: logging in, registering with an
 * SMS code, resetting a forgotten password, changing the password, and WeChat sign-in with binding
 * to an existing or a new account. Each test starts from a reset backend, and `tearDown` destroys
 * the screens opened through `MeScreens`. Pages are reached by clicking a view and then opening
 * the intent the app started, so every step also checks which activity the app asked for. Outcomes
 * are checked in three places: the global `Constants.ID`, the login values read by `saved`, and
 * direct requests through `backend`.
 */
package lannobex.lannobex.Activity.MePage;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.wxapi.WXEntryActivity;

import static lannobex.lannobex.Activity.MePage.MeScreens.backend;
import static lannobex.lannobex.Activity.MePage.MeScreens.click;
import static lannobex.lannobex.Activity.MePage.MeScreens.clickStarts;
import static lannobex.lannobex.Activity.MePage.MeScreens.closeAll;
import static lannobex.lannobex.Activity.MePage.MeScreens.meTab;
import static lannobex.lannobex.Activity.MePage.MeScreens.open;
import static lannobex.lannobex.Activity.MePage.MeScreens.saved;
import static lannobex.lannobex.Activity.MePage.MeScreens.shown;
import static lannobex.lannobex.Activity.MePage.MeScreens.toast;
import static lannobex.lannobex.Activity.MePage.MeScreens.type;
import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.smsCode;
import static lannobex.lannobex.AppTestSupport.text;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, forgotten and changed passwords, third-party binding: from the Me tab on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Resets the backend before each test so that passwords changed by one test, such as the
        // change to "abcdef", do not carry into the next one.
        resetServer();
    }

    @After
    public void tearDown() {
        // Destroys the pages opened through `open` and `meTab`, newest first, so that no page from
        // this test still receives app events in the next.
        closeAll();
    }

    /** The login page, as the Me tab opens it for a user not logged in. */
    static LoginPageActivity loginPage() {
        // For a user who is not logged in, clicking the head row starts `LoginPageActivity`;
        // `open` asserts that type before setting it up.
        return open(clickStarts(meTab(), R.id.rl_me_head), LoginPageActivity.class);
    }

    @Test
    public void loginStoresTheLoginWhereMainReadsItAndCloses() {
        MainActivity main = meTab();
        LoginPageActivity page = open(clickStarts(main, R.id.rl_me_head), LoginPageActivity.class);
        type(page, R.id.et_login_account, "demo");
        type(page, R.id.et_login_password, "123456");
        click(page, R.id.bt_login);
        // The login reply arrives asynchronously, so the test polls until `Constants.ID` holds the
        // demo user's id, 1.
        waitUntil("the login", () -> Constants.ID == 1);

        assertTrue(page.isFinishing());
        assertEquals("1", saved("ID"));
        assertEquals("演示学员", saved("NAME"));
        assertEquals("/images/avatar/1.png", saved("NAMEIMG"));
        // `saved` reads each value under `MeScreens.LOGIN` followed by the key, the place where
        // `MainActivity` looks for it.
        assertFalse(saved("LASTSYSTEMTIME").isEmpty());
        // the Me tab followed the "Login" event
        TextView name = main.findViewById(R.id.tv_me_name);
        // The Me tab updates through an event after the login, so its name label is polled rather
        // than read once.
        waitUntil("the Me tab to show the user", () -> "演示学员".equals(name.getText().toString()));
        // and the next start restores it
        Constants.ID = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, Constants.ID);
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        LoginPageActivity login = loginPage();
        RegisteredActivity page = open(clickStarts(login, R.id.tv_login_registered), RegisteredActivity.class);
        // registerController: phone register with SMS proving, no user name, no email
        waitUntil("the register switches", () -> shown(page, R.id.ll_validation));
        assertTrue(shown(page, R.id.ll_number));
        assertFalse(shown(page, R.id.ll_account));
        assertFalse(shown(page, R.id.ll_email));

        type(page, R.id.et_user_sj, "13900000009");
        Button code = page.findViewById(R.id.bt_validation);
        click(page, R.id.bt_validation);
        // Requesting a code disables the button and starts a 60-second countdown label. Advancing
        // the main looper by 61 seconds runs past the last tick, so the button is enabled again
        // with its first label.
        waitUntil("the countdown", () -> !code.isEnabled());
        assertEquals("60秒后重新获取", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());

        // `smsCode` supplies the code the backend issued for this number, the same one a user
        // would receive.
        type(page, R.id.et_validation, smsCode("13900000009"));
        type(page, R.id.et_pwd, "abc123");
        click(page, R.id.bt_registered);
        // Ids 1 and 2 already belong to the demo user and lixue, so any id above 2 means the new
        // account is logged in.
        waitUntil("the new user's login", () -> Constants.ID > 2);
        assertTrue(page.isFinishing());
        // A successful registration closes both the register page and the login page beneath it.
        assertTrue(login.isFinishing());
        assertEquals(String.valueOf(Constants.ID), saved("ID"));
        // The new user's name is the phone number masked in the middle: 13900000009 becomes
        // 139****0009.
        assertEquals("139****0009", saved("NAME"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginPageActivity login = loginPage();
        // The forgotten-password form is a panel inside the login page, not a separate activity.
        click(login, R.id.tv_login_forget);
        assertTrue(shown(login, R.id.ll_forget));
        type(login, R.id.et_forget_account, "13800000001");
        click(login, R.id.bt_forget_code);
        waitUntil("the countdown", () -> !login.findViewById(R.id.bt_forget_code).isEnabled());
        type(login, R.id.et_forget_code, smsCode("13800000001"));
        click(login, R.id.bt_forget_next);

        Intent next = nextStarted();
        // The extra `Forgetpwd` = 1 opens `ModifyPwdActivity` in reset mode, so the old-password
        // row is hidden and only the new password is asked for twice.
        assertEquals(1, next.getIntExtra("Forgetpwd", 0));
        ModifyPwdActivity reset = open(next, ModifyPwdActivity.class);
        assertFalse(shown(reset, R.id.rl_old_pwd));
        type(reset, R.id.et_one_original, "654321");
        type(reset, R.id.et_two_original, "654321");
        click(reset, R.id.bt_modify);
        waitUntil("the reset", reset::isFinishing);

        // Once the reset is done, the old password is refused with the wrong-credentials message
        // and the new one logs in.
        assertEquals("账号或密码错误", backend("login", "account", "demo", "password", "123456").optString("message"));
        login("demo", "654321");
    }

    @Test
    public void changePasswordFromTheMeTab() {
        // Logs in first, so the Me tab's row opens `ModifyPwdActivity` with the old-password row
        // shown.
        login("demo", "123456");
        ModifyPwdActivity page = open(clickStarts(meTab(), R.id.rl_me_modify_pwd), ModifyPwdActivity.class);
        assertTrue(shown(page, R.id.rl_old_pwd));
        type(page, R.id.et_old_original, "123456");
        type(page, R.id.et_one_original, "abcdef");
        type(page, R.id.et_two_original, "abcdef");
        click(page, R.id.bt_modify);
        waitUntil("the change", page::isFinishing);
        assertEquals("密码修改成功", toast());
        // The backend accepting the new password shows that the change reached the server, not
        // only the toast.
        assertTrue(backend("login", "account", "demo", "password", "abcdef").optBoolean("success"));
    }

    /** WeChat's reply to the login page's SendAuth.Req, as the SDK hands it to WXEntryActivity. */
    static WXEntryActivity wechatReplies(int errCode, String code) {
        // Builds the reply the WeChat SDK would deliver. `WXEntryActivity` is created directly and
        // given the reply through `onResp`, not through `open`.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }

    /** What WXEntryActivity opens for a granted code not bound yet. */
    static Intent signedIn(String code) {
        // `ERR_OK` with a code that is not yet bound makes `WXEntryActivity` start the binding
        // page, whose intent is returned.
        wechatReplies(BaseResp.ErrCode.ERR_OK, code);
        return nextStarted();
    }

    @Test
    public void wechatSignInOpensTheBindingPageAndOnceBoundLogsIn() {
        Intent binding = signedIn("code-1");
        // The binding intent carries the WeChat profile as extras, and the page shows `userName`
        // as the name being bound.
        assertEquals("/images/avatar/wx.png", binding.getStringExtra("userIcon"));
        BundingLoginActivity page = open(binding, BundingLoginActivity.class);
        assertEquals("微信登录", text(page, R.id.tv_login_name));
        assertEquals(binding.getStringExtra("userName"), text(page, R.id.tv_name_bunging));
        type(page, R.id.et_old_account, "lixue");
        type(page, R.id.et_old_pwd, "123456");
        click(page, R.id.bt_bd_registered);
        // Binding to the existing account lixue logs in as that user, id 2.
        waitUntil("the binding", () -> Constants.ID == 2);
        assertTrue(page.isFinishing());

        // A fresh `MainActivity` restores id 2 from storage, so the binding's login was saved.
        Constants.ID = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, Constants.ID);
        // the same code later logs straight in as lixue
        Constants.ID = 0;
        // Once bound, the same code logs in directly: no page is started, and the entry activity
        // finishes on its own.
        WXEntryActivity entry = wechatReplies(BaseResp.ErrCode.ERR_OK, "code-1");
        waitUntil("the login", () -> Constants.ID == 2);
        assertTrue(entry.isFinishing());
        assertEquals("李同学", saved("NAME"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedOrCancelledWechatRepliesOnlyTell() {
        // A refused reply and a cancelled reply each show their own toast and close the entry
        // activity.
        WXEntryActivity refused = wechatReplies(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("微信登录失败", toast());
        assertTrue(refused.isFinishing());
        WXEntryActivity cancelled = wechatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("微信登录取消", toast());
        assertTrue(cancelled.isFinishing());
        // Running the looper for 200 ms gives delayed work a chance to start a page or log in
        // before the test checks that neither happened.
        run(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, Constants.ID);
    }

    @Test
    public void bindingANewAccountRegistersItWithAnSmsCode() {
        // "code-2" has not been bound, so its sign-in opens the binding page.
        BundingLoginActivity page = open(signedIn("code-2"), BundingLoginActivity.class);
        // The new-account link switches the form to registration: it shows the SMS-code block and
        // the mobile row and keeps the password field.
        click(page, R.id.tv_new_account);
        waitUntil("the register switches", () -> shown(page, R.id.ll_bunding));
        assertTrue(shown(page, R.id.rl_mobile));
        assertTrue(shown(page, R.id.et_old_pwd));
        type(page, R.id.et_new_mobile, "13900000010");
        click(page, R.id.bt_bunding);
        waitUntil("the countdown", () -> !page.findViewById(R.id.bt_bunding).isEnabled());
        type(page, R.id.et_bunding, smsCode("13900000010"));
        type(page, R.id.et_old_pwd, "abc123");
        click(page, R.id.bt_bd_registered);
        waitUntil("the new user's login", () -> Constants.ID > 2);
        assertTrue(page.isFinishing());
        assertEquals(String.valueOf(Constants.ID), saved("ID"));
        // The backend accepts a login with the new phone number and password, so the account was
        // created on the server.
        assertTrue(backend("login", "account", "13900000010", "password", "abc123").optBoolean("success"));
    }
}
