/*
 * Drives the login screen, which switches between a login panel and a password-recovery panel
 * inside one activity. Password login ends in the static saveLogin, which fills Constants, writes
 * the user to SharedPreferences under LOGIN_KEY plus a suffix, posts a Login event, opens a
 * LoginSocket and finishes the activity. Recovery runs in order: showForget fetches the mobile and
 * email switches, sendForgetCode requests a code, and checkForgetCode verifies it and passes the
 * returned token to ModifyPwdActivity. The activity stays subscribed to EventBus from onCreate to
 * onDestroy, so a matching Login event can close it.
 */
package lannobex.lannobex.Activity.MePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Entity.LoginEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.TimeCountUtil;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.soket.LoginSocket;

/**
 * 登录页面：账号密码登录、注册入口、找回密码、微信登录
 */
public class LoginPageActivity extends AppCompatActivity implements View.OnClickListener {

    /*登录信息在 SP 中的键前缀，MainActivity.getLoginStats 按此读取!*/
    public static final String LOGIN_KEY = "http://wlkt.tinyvie.com/webapp/login?&account=&password=";

    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llLogin;
    private EditText etLoginAccount;
    private EditText etLoginPassword;
    private LinearLayout llForget;
    private EditText etForgetAccount;
    private EditText etForgetCode;
    private Button btForgetCode;

    /*找回密码开关（registerController），未取到时不限制!*/
    private String mobileRecovery;
    private String emailRecovery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llLogin = (LinearLayout) findViewById(R.id.ll_login);
        etLoginAccount = (EditText) findViewById(R.id.et_login_account);
        etLoginPassword = (EditText) findViewById(R.id.et_login_password);
        llForget = (LinearLayout) findViewById(R.id.ll_forget);
        etForgetAccount = (EditText) findViewById(R.id.et_forget_account);
        etForgetCode = (EditText) findViewById(R.id.et_forget_code);
        btForgetCode = (Button) findViewById(R.id.bt_forget_code);

        // All seven clickable views share this activity as their listener, and onClick dispatches
        // on the view id.
        ivBack.setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_login_registered).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);
        btForgetCode.setOnClickListener(this);
        findViewById(R.id.bt_forget_next).setOnClickListener(this);

        tvTitle.setText("登录");
        // Registration must happen before any Login event is posted, or onEventLogin never runs;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow mirrors onBackPressed: from the recovery panel it returns to the
                // login panel, otherwise it closes the page.
                if (llForget.getVisibility() == View.VISIBLE) {
                    showLogin();
                } else {
                    finish();
                }
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_login_registered:
                startActivity(new Intent(this, RegisteredActivity.class));
                break;
            case R.id.tv_login_forget:
                showForget();
                break;
            case R.id.tv_login_wechat:
                weChatLogin();
                break;
            case R.id.bt_forget_code:
                sendForgetCode();
                break;
            case R.id.bt_forget_next:
                checkForgetCode();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Recovery is a panel inside this activity, not a separate screen, so the system back key
        // must hide it first rather than finish.
        if (llForget.getVisibility() == View.VISIBLE) {
            showLogin();
        } else {
            super.onBackPressed();
        }
    }

    /*账号密码登录!*/
    private void login() {
        // Both values are trimmed. Input made only of spaces counts as empty, and a password with
        // leading or trailing spaces is sent without them.
        String account = etLoginAccount.getText().toString().trim();
        String password = etLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Utils.setToast(this, "账号和密码不能为空");
            return;
        }
        // token and tokenTime come from Constants and go with every request in this class. The
        // callback then decides by the success flag in the JSON reply.
        OkHttpUtils.post()
                .url(Constants.LOGIN)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("account", account)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error gives the user a toast, but a reply that fails to parse
                        // below is only logged, so the user then sees nothing.
                        Log.e("TAG", "登录联网失败==" + e);
                        Utils.setToast(LoginPageActivity.this, "登录失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // The reply is parsed a second time, with Gson into LoginEntity,
                                // only after success is confirmed; saveLogin then finishes this
                                // activity.
                                LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                                saveLogin(LoginPageActivity.this, loginEntity.getEntity().getUser());
                            } else {
                                Utils.setToast(LoginPageActivity.this, message);
                            }
                        } catch (JSONException e) {
                            Log.e("TAG", "登录解析失败:" + e.getLocalizedMessage());
                        }
                    }
                });
    }

    /*保存登录信息，通知各页面，开启单设备登录检测，关闭页面（微信登录的 WXEntryActivity 也用）!*/
    public static void saveLogin(Activity activity, LoginEntity.EntityBean.UserBean user) {
        // The static Constants fields hold the session in memory for other screens, while the
        // SharedPreferences entries below keep it across restarts. Both are written before the
        // event is posted, so subscribers read the new values.
        Constants.ID = user.getUserId();
        Constants.NAME = user.getDisplayName();
        Constants.NAMEIMG = user.getPicImg();
        Constants.LONGIN_BOOLEAN = true;
        // Each key is LOGIN_KEY followed by a fixed suffix; for example, LOGIN_KEY + "ID" holds
        // the user id stored as a string.
        SPCacheUtils.putString(activity, LOGIN_KEY + "ID", String.valueOf(user.getUserId()));
        SPCacheUtils.putString(activity, LOGIN_KEY + "NAME", user.getDisplayName());
        SPCacheUtils.putString(activity, LOGIN_KEY + "NAMEIMG", user.getPicImg());
        SPCacheUtils.putString(activity, LOGIN_KEY + "LASTSYSTEMTIME", user.getLastSystemTime());

        // The event also reaches onEventLogin of a LoginPageActivity that is still registered,
        // which finishes it when Constants.ID is non-zero.
        EventBus.getDefault().post(new MessageEvent(Constants.LOGIN, "Login"));

        new LoginSocket().connect(Build.SERIAL, "login", user.getLastSystemTime());
        activity.finish();
    }

    /*注册页登录成功后也关闭登录页!*/
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void onEventLogin(MessageEvent event) {
        // Both conditions must hold: the type must be exactly "Login" and a user id must already
        // be set. A Login event that arrives while ID is still 0 leaves the page open.
        if (TextUtils.equals(event.type, "Login") && Constants.ID != 0) {
            finish();
        }
    }

    /*微信登录：未安装微信时提示!*/
    private void weChatLogin() {
        // The third argument turns on signature checking in the WeChat SDK. The installed check
        // comes before registerApp, so nothing is registered when WeChat is missing.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APPID, true);
        if (!api.isWXAppInstalled()) {
            Utils.setToast(this, "您还未安装微信客户端");
            return;
        }
        api.registerApp(Constants.APPID);
        // Only the auth request is sent from here. The WeChat reply arrives outside this class, so
        // this method neither saves nor finishes anything.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    private void showLogin() {
        // Both back navigation and a successful code check call this, so hiding the recovery panel
        // and resetting the title happen in one place.
        llForget.setVisibility(View.GONE);
        llLogin.setVisibility(View.VISIBLE);
        tvTitle.setText("登录");
    }

    /*找回密码：先取找回方式开关!*/
    private void showForget() {
        llLogin.setVisibility(View.GONE);
        llForget.setVisibility(View.VISIBLE);
        tvTitle.setText("找回密码");
        // The switches are fetched again each time the panel opens. Until the reply arrives, or if
        // it fails, the fields keep their previous values, which start as null.
        OkHttpUtils.post()
                .url(Constants.REGISTERED)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("type", "registerController")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "获取找回密码开关失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                JSONObject entity = jsonObject.getJSONObject("entity");
                                // getString throws if a key is missing, leaving that switch and
                                // any after it unchanged; the failure is only printed.
                                mobileRecovery = entity.getString("mobileRecovery");
                                emailRecovery = entity.getString("emailRecovery");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 找回方式是否可用，账号含 @ 为邮箱，否则为手机号
     */
    private boolean recoveryAllowed(String account) {
        if (account.contains("@")) {
            if (TextUtils.equals(emailRecovery, "OFF")) {
                Utils.setToast(this, "暂不支持邮箱找回密码");
                return false;
            }
        } else if (TextUtils.equals(mobileRecovery, "OFF")) {
            Utils.setToast(this, "暂不支持手机找回密码");
            return false;
        }
        return true;
    }

    /*发送找回密码的验证码：手机 SENDCHECK（不带验证码），邮箱 SENDEMAIL!*/
    private void sendForgetCode() {
        String account = etForgetAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Utils.setToast(this, "请输入手机号或邮箱");
            return;
        }
        if (!recoveryAllowed(account)) {
            return;
        }
        boolean email = account.contains("@");
        OkHttpUtils.post()
                .url(email ? Constants.SENDEMAIL : Constants.SENDCHECK)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams(email ? "email" : "mobile", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "找回密码发送验证码失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // TimeCountUtil is started for btForgetCode with a 60000 ms total
                                // and a 1000 ms interval, only when the server reports success;
                                // the server message is shown in either case.
                                new TimeCountUtil(LoginPageActivity.this, 60000L, 1000L, btForgetCode).start();
                            }
                            Utils.setToast(LoginPageActivity.this, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*核对验证码（SENDCHECK），返回的 entity 是重置密码的 token，再去设置新密码!*/
    private void checkForgetCode() {
        String account = etForgetAccount.getText().toString().trim();
        String code = etForgetCode.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            Utils.setToast(this, "账号和验证码不能为空");
            return;
        }
        if (!recoveryAllowed(account)) {
            return;
        }
        boolean email = account.contains("@");
        // Verification posts to SENDCHECK for email accounts too. Unlike sendForgetCode, this
        // request carries the code, named emailCode or mobileCode by the same @ test.
        OkHttpUtils.post()
                .url(Constants.SENDCHECK)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams(email ? "email" : "mobile", account)
                .addParams(email ? "emailCode" : "mobileCode", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "找回密码核对验证码失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // The entity is read as a plain string and passed as the "Forget"
                                // extra, with "Forgetpwd" set to 1, for ModifyPwdActivity to read.
                                String forgetToken = jsonObject.getString("entity");
                                Intent intent = new Intent(LoginPageActivity.this, ModifyPwdActivity.class);
                                intent.putExtra("Forgetpwd", 1);
                                intent.putExtra("Forget", forgetToken);
                                startActivity(intent);
                                // Switching back to the login panel now means that when the user
                                // returns, they land on login rather than on the recovery form
                                // with the code they already used.
                                showLogin();
                            } else {
                                Utils.setToast(LoginPageActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
