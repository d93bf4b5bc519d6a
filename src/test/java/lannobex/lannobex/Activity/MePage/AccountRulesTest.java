/*
 * Robolectric tests for what the login, register, forgotten-password and change-password pages
 * refuse. In every case nothing is stored and the page stays open. Screens are opened and driven
 * through MeScreens and AccountTest.loginPage against a test server that setUp resets, and
 * tearDown closes them. SMS cases read the code the server issued with smsCode, then type a code
 * that is certain to differ from it. Refusals checked locally on the page are asserted at once,
 * while those the server gives are awaited.
 */
package lannobex.lannobex.Activity.MePage;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;

import static lannobex.lannobex.Activity.MePage.AccountTest.loginPage;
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
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.smsCode;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** What the account pages refuse: empty fields, a wrong password, a wrong SMS code, passwords that differ. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() {
        resetServer();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void loginWithAnEmptyFieldAWrongPasswordOrNoWeChatIsToldAndStoresNothing() {
        // A missing password is refused on the spot. A wrong password is refused only after the
        // server answers, so that toast is awaited.
        LoginPageActivity page = loginPage();
        type(page, R.id.et_login_account, "demo");
        click(page, R.id.bt_login);
        assertEquals("账号和密码不能为空", toast());

        type(page, R.id.et_login_password, "wrong1");
        click(page, R.id.bt_login);
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        // After the refusal no login has taken effect: Constants.ID is still 0 and no ID was
        // saved.
        assertEquals(0, Constants.ID);
        assertEquals("", saved("ID"));
        assertFalse(page.isFinishing());

        // the third-party sign-in needs WeChat, which this device lacks
        click(page, R.id.tv_login_wechat);
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void registerWithAWrongSmsCodeIsRefused() {
        RegisteredActivity page = open(clickStarts(loginPage(), R.id.tv_login_registered), RegisteredActivity.class);
        type(page, R.id.et_user_sj, "13900000009");
        click(page, R.id.bt_validation);
        // The issued code is read only after the send button turns disabled, which marks that the
        // code request has gone out.
        waitUntil("the code", () -> !page.findViewById(R.id.bt_validation).isEnabled());
        String code = smsCode("13900000009");
        // Types a code that is certain to be wrong: if the issued code is "111111" the test types
        // "222222", otherwise "111111".
        type(page, R.id.et_validation, code.equals("111111") ? "222222" : "111111");
        type(page, R.id.et_pwd, "abc123");
        click(page, R.id.bt_registered);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertEquals(0, Constants.ID);
        assertFalse(page.isFinishing());
    }

    @Test
    public void forgottenPasswordRefusesAWrongCodeAndPasswordsThatDiffer() {
        LoginPageActivity login = loginPage();
        // The forgotten-password form is part of the login page, so it is filled on the same
        // activity.
        click(login, R.id.tv_login_forget);
        type(login, R.id.et_forget_account, "13800000001");
        click(login, R.id.bt_forget_code);
        waitUntil("the code", () -> !login.findViewById(R.id.bt_forget_code).isEnabled());
        String code = smsCode("13800000001");
        type(login, R.id.et_forget_code, code.equals("111111") ? "222222" : "111111");
        click(login, R.id.bt_forget_next);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        // A wrong code must not start the reset page.
        assertNull(shadowOf(getApplication()).getNextStartedActivity());

        // the right code opens the reset page, which refuses two different passwords
        type(login, R.id.et_forget_code, code);
        // Retyping the issued code lets the next button start ModifyPwdActivity.
        ModifyPwdActivity reset = open(clickStarts(login, R.id.bt_forget_next), ModifyPwdActivity.class);
        type(reset, R.id.et_one_original, "654321");
        type(reset, R.id.et_two_original, "654322");
        click(reset, R.id.bt_modify);
        // The differing-passwords toast is read after run(500) instead of being polled for.
        run(500);
        assertEquals("两次密码不一样", toast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAnEmptyOneAndOnesThatDiffer() {
        login("demo", "123456");
        // Opened from the me tab after a real login. Here refusals appear in the tv_modify_null
        // text inside rl_warning rather than as toasts.
        ModifyPwdActivity page = open(clickStarts(meTab(), R.id.rl_me_modify_pwd), ModifyPwdActivity.class);
        TextView warning = page.findViewById(R.id.tv_modify_null);
        type(page, R.id.et_old_original, "wrong1");
        type(page, R.id.et_one_original, "abcdef");
        type(page, R.id.et_two_original, "abcdef");
        click(page, R.id.bt_modify);
        // A wrong old password is caught by the server, so the warning is awaited.
        waitUntil("the server's refusal", () -> "原密码错误".equals(warning.getText().toString()));
        assertTrue(shown(page, R.id.rl_warning));

        type(page, R.id.et_old_original, "123456");
        type(page, R.id.et_one_original, "");
        click(page, R.id.bt_modify);
        // An empty new password and two differing ones are caught on the page, so their warnings
        // are checked at once.
        assertEquals("输入密码不能为空", warning.getText().toString());

        type(page, R.id.et_one_original, "abcdef");
        type(page, R.id.et_two_original, "abcdeg");
        click(page, R.id.bt_modify);
        assertEquals("两次密码输入不一致", warning.getText().toString());
        // After the last refusal, a short run confirms that the page does not close itself later.
        run(500);
        assertFalse(page.isFinishing());
    }
}
