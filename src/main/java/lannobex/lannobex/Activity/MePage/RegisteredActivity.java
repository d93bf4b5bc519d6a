/*
 * Registration screen: on creation it asks the server which sign-up options are enabled, then
 * shows or hides the account, phone, code and email rows to match. The code button asks the server
 * to send a verification code to the typed phone number and starts a 60-second countdown on that
 * button. The register button posts all five inputs to create the account. On success the returned
 * user is copied into the static Constants fields and local preferences, a Login MessageEvent is
 * posted, a LoginSocket connection is opened and the screen closes. Replies are read as JSON with
 * success, message and entity keys; failures show the server message as a toast or only write a
 * log line.
 */
package lannobex.lannobex.Activity.MePage;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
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
 * 注册页面
 */
public class RegisteredActivity extends AppCompatActivity {

    /**
     * Views filled in by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.et_user_zh)
    EditText etUserZh;
    @BindView(R.id.et_user_sj)
    EditText etUserSj;
    @BindView(R.id.et_user_yx)
    EditText etUserYx;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_validation)
    EditText etValidation;
    @BindView(R.id.bt_validation)
    Button btValidation;
    @BindView(R.id.bt_registered)
    Button btRegistered;
    @BindView(R.id.ll_number)
    LinearLayout ll_number;
    @BindView(R.id.ll_email)
    LinearLayout ll_email;
    @BindView(R.id.ll_validation)
    LinearLayout ll_validation;
    @BindView(R.id.ll_account)
    LinearLayout ll_account;
    /*账号!*/
    private String nameRegister;
    /*手机!*/
    private String phoneRegister;
    /*邮箱!*/
    private String emailRegister;
    /*手机 验证!*/
    private String phoneProving;
    private String mobileRecovery;
    private String emailRecovery;
    private String userString;
    private String pwdString;
    private String validation;
    private String againPwdSting;
    private String emailProving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        ButterKnife.bind(this);
        // The rows keep the visibility the layout gives them until this request returns, because
        // visibility is changed only in the success branch of its callback.
        getNetInformation();
    }

    private void getNetInformation() {

        // Sends the token pair with type registerController; the reply's entity carries string
        // flags such as nameRegister, emailRegister, phoneRegister and phoneProving.
        OkHttpUtils
                .post()
                .url("https://app.example/webapp/websiteProfile/info?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("type", "registerController")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only writes a log line, so the rows keep their layout
                        // visibility.
                        Log.e("TAG", "联网获取注册开关联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean and getString throw JSONException when the key is missing
                            // or has the wrong type, which jumps to the catch below and leaves the
                            // rows unchanged.
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // Every getString here must succeed before applyRegisterSwitches
                                // runs, so the flags it compares are non-null; a single missing
                                // key cancels the whole update.
                                JSONObject entity = jsonObject.getJSONObject("entity");
                                nameRegister = entity.getString("nameRegister");
                                emailRegister = entity.getString("emailRegister");
                                phoneRegister = entity.getString("phoneRegister");
                                phoneProving = entity.getString("phoneProving");
                                mobileRecovery = entity.getString("mobileRecovery");
                                emailRecovery = entity.getString("emailRecovery");

                                applyRegisterSwitches();
                            } else {
                                Utils.setToast(RegisteredActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * The comparisons are case-sensitive and not symmetric: the account row appears only for
     * exactly "ON", while the phone and email rows are shown for any value other than exactly
     * "OFF". For example, nameRegister "on", phoneRegister "on" and phoneProving "OFF" give a
     * hidden account row, a visible phone row and a hidden code row.
     */
    private void applyRegisterSwitches() {

        if (nameRegister.equals("ON")) {

            ll_account.setVisibility(View.VISIBLE);
        } else {

            ll_account.setVisibility(View.GONE);
        }

        if (phoneRegister.equals("OFF")) {
            ll_number.setVisibility(View.GONE);
        } else {
            ll_number.setVisibility(View.VISIBLE);

            // The code row is only updated while the phone row is shown; with phoneRegister "OFF"
            // it keeps whatever visibility it already had.
            if (phoneProving.equals("ON")) {
                Log.e("TAG", "phoneProving=" + phoneProving);
                ll_validation.setVisibility(View.VISIBLE);
            } else {
                ll_validation.setVisibility(View.GONE);


            }

        }

        if (emailRegister.equals("OFF")) {

            ll_email.setVisibility(View.GONE);
        } else {
            ll_email.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One handler serves both buttons; the binding class's click listeners call it with the
     * clicked view.
     */
    @OnClick({R.id.bt_validation, R.id.bt_registered})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_validation:
                sendValidation();
                break;
            case R.id.bt_registered:
                // Registration is sent only when Utils.isFastClick() returns true; the code button
                // gets no such check here.
                if (Utils.isFastClick()) {
                    register();
                }
                break;
        }
    }

    /*发送注册!*/
    private void register() {

        // All five inputs are read and sent even when their rows are hidden, so a hidden field
        // sends its current text. Values are trimmed, so input made only of whitespace is sent as
        // an empty string.
        String phone = etUserSj.getText().toString().trim();
        String email = String.valueOf(etUserYx.getText()).trim();
        String mobileCode = etValidation.getText().toString().trim();
        String userName = etUserZh.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        // Sent as form parameters with the same token pair as the other requests.
        OkHttpUtils
                .post()
                .url("https://app.example/webapp/createuser?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userName", userName)
                .addParams("email", email)
                .addParams("password", password)
                .addParams("mobile", phone)
                .addParams("mobileCode", mobileCode)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error is only logged; the screen stays open and the user sees
                        // no message.
                        Log.e("TAG", "发送注册失败==" + e);

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("TAG","没时间==="+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            // On success the whole reply is parsed again with Gson into
                            // LoginEntity, and entity and user are used without null checks, so
                            // the reply must contain both.
                            if (success) {
                                Gson gson = new Gson();
                                LoginEntity loginEntity = gson.fromJson(response, LoginEntity.class);
                                LoginEntity.EntityBean entity = loginEntity.getEntity();
                                LoginEntity.EntityBean.UserBean user = entity.getUser();
                                // Login state is kept in two places: static Constants fields for
                                // the running process, and SPCacheUtils strings under four fixed
                                // keys that any reader must match exactly.
                                Constants.ID = user.getUserId();
                                Constants.NAME = user.getDisplayName();
                                Constants.LONGIN_BOOLEAN = true;
                                SPCacheUtils.putString(
                                        RegisteredActivity.this,
                                        "http://wlkt.tinyvie.com/webapp/login?&account=&password=ID",
                                        String.valueOf(user.getUserId()));

                                SPCacheUtils.putString(
                                        RegisteredActivity.this,
                                        "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAME",
                                        user.getDisplayName());

                                SPCacheUtils.putString(
                                        RegisteredActivity.this,
                                        "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG"
                                        , user.getPicImg());

                                SPCacheUtils.putString(
                                        RegisteredActivity.this,
                                        "http://wlkt.tinyvie.com/webapp/login?&account=&password=LASTSYSTEMTIME",
                                        user.getLastSystemTime());

                                /*告诉我的界面点击注册，将我的界面修改一下!*/
                                EventBus.getDefault().post(new MessageEvent(
                                        "http://wlkt.tinyvie.com/webapp/login?", "Login"));
                                // The socket connects with the device's Build.SERIAL, the tag
                                // "registered" and the user's last system time.
                                new LoginSocket().connect(Build.SERIAL, "registered", user.getLastSystemTime());

                                // finish comes last, after the state is stored and the event
                                // posted, so subscribers already find the new user data in
                                // Constants when they react.
                                finish();
                            } else {
                                // When success is false the server's message is shown and the form
                                // stays open for another attempt.
                                Utils.setToast(RegisteredActivity.this, message);
                            }
                        } catch (JSONException e) {
                            Log.e("TAG", "注册:" + e.getLocalizedMessage());
                            e.printStackTrace();

                        }


                    }
                });

    }

    /*发送验证码!*/
    private void sendValidation() {

        Log.e("TAG", "手机号，==" + etUserSj.getText().toString().trim());

        // The phone text is read again and trimmed; nothing is checked locally, so an empty field
        // is sent as it is.
        OkHttpUtils
                .post()
                .url("https://app.example/webapp/sendPhoneRegister?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("mobile", etUserSj.getText().toString().trim())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "发送验证码失败==" + e);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // The value is discarded, but the read still throws JSONException
                                // when entity is missing, which skips both the countdown and the
                                // toast.
                                jsonObject.getString("entity");
                                // Counts down 60000 ms in 1000 ms steps, which is 60 ticks, on
                                // btValidation; every successful request starts a new timer.
                                new TimeCountUtil(RegisteredActivity.this,
                                        60000L, 1000L, btValidation).start();
                                // Both branches show the server's message as a toast; only success
                                // starts the countdown.
                                Utils.setToast(RegisteredActivity.this, message);
                            } else {
                                Utils.setToast(RegisteredActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
