/*
 * Lets a user who signed in through a third-party platform either link that identity to an
 * existing account or register a new one. The launching intent supplies the third-party profile
 * id, platform name, avatar path and nickname; onCreate shows them and fetches the server's
 * registration switches. bindExisting records which tab is active. It picks the request sent by
 * the submit button and stops applyRegisterSwitches from showing the new-account rows. Either
 * successful bind writes the user into Constants and SPCacheUtils, posts a Login event on
 * EventBus, opens a LoginSocket and closes the screen.
 */
package lannobex.lannobex.Activity.MePage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import lannobex.lannobex.View.CircleImageView;
import lannobex.lannobex.soket.LoginSocket;

/**
 * @Description 绑定登录方式的界面
 * @FileName BundingLoginActivity
 * @ClassName BundingLoginActivity
 */
public class BundingLoginActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_bunding)
    RelativeLayout llBunding;
    @BindView(R.id.iv_bunding)
    CircleImageView ivBunding;
    @BindView(R.id.tv_name_bunging)
    TextView tvNameBunging;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.bt_bunding)
    Button btBunding;
    @BindView(R.id.et_bunding)
    EditText etBunding;
    @BindView(R.id.rl_mobile_email)
    RelativeLayout rlMobileEmail;
    @BindView(R.id.bt_bd_registered)
    Button btBdRegistered;
    @BindView(R.id.et_old_account)
    EditText etOldAccount;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.tv_old_account)
    TextView tvOldAccount;
    @BindView(R.id.tv_new_account)
    TextView tvNewAccount;
    @BindView(R.id.et_new_account)
    EditText etNewAccount;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.et_new_email)
    EditText etNewEmail;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.et_new_mobile)
    EditText etNewMobile;
    @BindView(R.id.rl_mobile)
    RelativeLayout rlMobile;

    /**
     * Starts true, so the screen opens in existing-account mode. The two tab handlers flip it, and
     * the submit button reads it.
     */
    private boolean bindExisting = true;

    /**
     * Registration switches filled by getNetInformation. They stay null until that reply succeeds,
     * and applyRegisterSwitches treats a null nameRegister as not yet loaded.
     */
    private String nameRegister;
    private String emailRegister;
    private String phoneRegister;
    private String phoneProving;
    private String mobileRecovery;
    private String emailRecovery;
    private String emailProving;

    /**
     * Third-party profile data copied from the intent extras; each is null when its extra was not
     * supplied.
     */
    private String userProfileId;
    private String name;
    private String userIcon;
    private String userName;

    private final String TAG = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bunding_login);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userProfileId = intent.getStringExtra("userProfileId");
        name = intent.getStringExtra("name");
        userIcon = intent.getStringExtra("userIcon");
        userName = intent.getStringExtra("userName");
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("注册");
        // Runs before the switches request so the third-party card fills immediately, while the
        // switches arrive later on the network callback.
        showThirdPartyUser();
        //获取注册开关
        getNetInformation();
    }

    /**
     * @Description 展示第三方登录传递过来的数据
     * @Method showThirdPartyUser
     * @Param
     */
    private void showThirdPartyUser() {
        Log.e("TAG", "userIcon=https://api.example" + userIcon);
        // A null or empty avatar path is skipped, leaving the layout's default image. A non-empty
        // one is appended to the request host.
        if (!TextUtils.isEmpty(userIcon)) {
            Glide.with(this).load("https://api.example" + userIcon).into(ivBunding);
        }
        if (!TextUtils.isEmpty(userName)) {
            tvNameBunging.setText(userName);
        }
        // Only the exact strings Wechat, QQ and SinaWeibo set a label; any other platform name
        // leaves the layout text. The checks are separate ifs, but at most one can match.
        if (!TextUtils.isEmpty(name)) {
            if (name.equals("Wechat")) {
                tvLoginName.setText("微信登录");
            }
            if (name.equals("QQ")) {
                tvLoginName.setText("QQ登录");
            }
            if (name.equals("SinaWeibo")) {
                tvLoginName.setText("微博登录");
            }
        }


    }

    @OnClick({R.id.iv_back, R.id.tv_old_account, R.id.tv_new_account, R.id.bt_bunding, R.id.bt_bd_registered})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_old_account:
                //切换绑定已有账号
                tvOldAccount.setBackgroundResource(R.drawable.button_bunding);
                tvOldAccount.setTextColor(ContextCompat.getColor(BundingLoginActivity.this, R.color.color_53));
                tvNewAccount.setBackgroundResource(R.drawable.button_empty);
                tvNewAccount.setTextColor(ContextCompat.getColor(BundingLoginActivity.this, R.color.color_66));
                // Hides every new-account row, including the verification-code row llBunding, and
                // shows rlMobileEmail.
                rlAccount.setVisibility(View.GONE);
                rlEmail.setVisibility(View.GONE);
                rlMobile.setVisibility(View.GONE);
                rlMobileEmail.setVisibility(View.VISIBLE);
                llBunding.setVisibility(View.GONE);
                bindExisting = true;
                // With bindExisting now true, this call returns at once and changes nothing.
                applyRegisterSwitches();
                break;
            case R.id.tv_new_account:
                /**
                 *@Description 切换绑定注册新账号
                 *@Method
                 *@Param
                 */
                tvNewAccount.setBackgroundResource(R.drawable.button_bunding);
                tvNewAccount.setTextColor(ContextCompat.getColor(BundingLoginActivity.this, R.color.color_53));
                tvOldAccount.setBackgroundResource(R.drawable.button_empty);
                tvOldAccount.setTextColor(ContextCompat.getColor(BundingLoginActivity.this, R.color.color_66));
                // Only rlMobileEmail is hidden directly. The new-account rows are set by
                // applyRegisterSwitches, which does nothing until the switches have loaded, so
                // before then those rows keep whatever visibility they had.
                rlMobileEmail.setVisibility(View.GONE);
                bindExisting = false;
                applyRegisterSwitches();
                break;
            // The code button works in either mode and always sends the number typed into
            // etNewMobile.
            case R.id.bt_bunding:
                //获取验证码
                sendValidation();
                break;
            case R.id.bt_bd_registered:
                // Example: after tapping tv_new_account, bindExisting is false and submit calls
                // sendNewAccount; tapping tv_old_account sets it back to true, and submit calls
                // sendOldAccount.
                if (bindExisting) {
                    //表示绑定已有账户
                    sendOldAccount();
                } else {
                    //表示绑定新用户（相当于注册）
                    sendNewAccount();
                }
                break;
        }
    }

    /**
     * @Description 表示绑定新用户（相当于注册）
     * @Method sendNewAccount
     * @Param
     */
    private void sendNewAccount() {
        String account = etNewAccount.getText().toString().trim();
        String email = etNewEmail.getText().toString().trim();
        String mobile = etNewMobile.getText().toString().trim();
        // The password is read from etOldPwd, the same field sendOldAccount reads. The
        // verification code comes from etBunding.
        String password = etOldPwd.getText().toString().trim();
        String mobileCode = etBunding.getText().toString().trim();
        Log.i(TAG, "BundingLoginActivity=表示绑定新用户（相当于注册）=sendOldAccount: https://api.example/webapp/user/bundingNew?userName=" + account + "&email=" + email + "&mobile=" + mobile + "&mobileCode=" + mobileCode + "&userProfileId=" + userProfileId);
        // Fields are sent as typed, even when empty, with no local checks; a rejection shows the
        // server's message as a toast.
        OkHttpUtils.post()
                .url("https://api.example/webapp/user/bundingNew?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userName", account)
                .addParams("email", email)
                .addParams("mobile", mobile)
                .addParams("mobileCode", mobileCode)
                .addParams("password", password)
                .addParams("userProfileId", userProfileId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "第三方登录绑定已有账户联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            if (success) {
                                Gson gson = new Gson();
                                // In this reply the user object sits under entity.user, whereas
                                // the bundingOld reply carries the id and name directly on entity.
                                LoginEntity loginEntity = gson.fromJson(response, LoginEntity.class);
                                LoginEntity.EntityBean entity = loginEntity.getEntity();
                                LoginEntity.EntityBean.UserBean user = entity.getUser();
                                //拿到名字和ID
                                Constants.ID = user.getUserId();
                                Constants.NAME = user.getDisplayName();
                                // Constants holds the session in static fields, so other screens
                                // see the login as soon as these are set.
                                Constants.LONGIN_BOOLEAN = true;
                                // Persisted through SPCacheUtils under keys ending in ID, NAME,
                                // NAMEIMG and LASTSYSTEMTIME. The id is stored as its string form,
                                // and name, avatar and last system time all come from the reply's
                                // user.
                                SPCacheUtils.putString(BundingLoginActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=ID", String.valueOf(user.getUserId()));
                                SPCacheUtils.putString(BundingLoginActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAME", user.getDisplayName());
                                SPCacheUtils.putString(BundingLoginActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG", user.getPicImg());
                                SPCacheUtils.putString(BundingLoginActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=LASTSYSTEMTIME", user.getLastSystemTime());
                                // Subscribers to MessageEvent on the default bus receive this
                                // event carrying the text Login.
                                EventBus.getDefault().post(new MessageEvent("https://api.example/webapp/login?", "Login"));
                                // Connects with the device serial, the label bunding and the
                                // reply's lastSystemTime; finish runs right after, without waiting
                                // for the socket.
                                new LoginSocket().connect(Build.SERIAL, "bunding", user.getLastSystemTime());
                                finish();
                            } else {
                                Utils.setToast(BundingLoginActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @Description 表示绑定已有账户绑定
     * @Method sendOldAccount
     * @Param
     */
    private void sendOldAccount() {
        String account = etOldAccount.getText().toString().trim();
        String password = etOldPwd.getText().toString().trim();
        Log.i(TAG, "BundingLoginActivity=绑定已有账户=sendOldAccount: https://api.example/webapp/user/bundingOld?account=" + account + "&userProfileId=" + userProfileId);
        OkHttpUtils.post()
                .url("https://api.example/webapp/user/bundingOld?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("account", account)
                .addParams("password", password)
                .addParams("userProfileId", userProfileId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "第三方登录绑定已有账户联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            if (success) {
                                Gson gson = new Gson();
                                // The bundingOld reply is parsed into the same LoginEntity class,
                                // but the id and display name are read straight from entity.
                                LoginEntity loginEntity = gson.fromJson(response, LoginEntity.class);
                                LoginEntity.EntityBean entity = loginEntity.getEntity();
                                //拿到名字和ID
                                Constants.ID = entity.getUserId();
                                Constants.NAME = entity.getDisplayName();
                                Constants.LONGIN_BOOLEAN = true;
                                SPCacheUtils.putString(BundingLoginActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=ID", String.valueOf(entity.getUserId()));
                                // Name and avatar are stored from the intent's third-party profile
                                // rather than from the reply, and no LASTSYSTEMTIME key is written
                                // on this path.
                                SPCacheUtils.putString(BundingLoginActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAME", userName);
                                SPCacheUtils.putString(BundingLoginActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG", userIcon);
                                EventBus.getDefault().post(new MessageEvent("https://api.example/webapp/login?", "Login"));
                                // Passes an empty string where sendNewAccount passes the reply's
                                // lastSystemTime.
                                new LoginSocket().connect(Build.SERIAL, "bunding", "");
                                finish();
                            } else {
                                Utils.setToast(BundingLoginActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * @Description 获取验证码
     * @Method sendValidation
     * @Param
     */
    private void sendValidation() {
        Log.i(TAG, "BundingLoginActivity=获取验证码=sendValidation: https://api.example/webapp/sendPhoneRegister?mobile=" + etNewMobile.getText().toString().trim());
        OkHttpUtils.post()
                .url("https://api.example/webapp/sendPhoneRegister?")
                .addParams("mobile", etNewMobile.getText().toString().trim())
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "发送验证码失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            if (success) {
                                // The value is discarded, but the call throws JSONException when
                                // entity is missing, which skips both the countdown and the toast.
                                object.getString("entity");
                                //60秒倒计时
                                TimeCountUtil timeCountUtil = new TimeCountUtil(BundingLoginActivity.this, 60000L, 1000L, btBunding);
                                timeCountUtil.start();
                                Utils.setToast(BundingLoginActivity.this, message);
                            } else {
                                Utils.setToast(BundingLoginActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @Description 获取注册开关
     * @Method getNetInformation
     * @Param
     */
    private void getNetInformation() {
        Log.i(TAG, "BundingLoginActivity=获取工作开关=getNetInformation: https://api.example/webapp/websiteProfile/info?type=registerController");
        OkHttpUtils.post()
                .url("https://api.example/webapp/websiteProfile/info?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("type", "registerController")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the switches stay null, so applyRegisterSwitches never
                        // changes the new-account rows on this screen.
                        Log.e("TAG", "联网获取注册开关联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            if (success) {
                                // Keys are read in order; a missing key throws before the
                                // remaining fields are assigned and before applyRegisterSwitches
                                // runs.
                                JSONObject jsonObject = object.getJSONObject("entity");
                                nameRegister = jsonObject.getString("nameRegister");
                                emailRegister = jsonObject.getString("emailRegister");
                                phoneRegister = jsonObject.getString("phoneRegister");
                                phoneProving = jsonObject.getString("phoneProving");
                                mobileRecovery = jsonObject.getString("mobileRecovery");
                                emailRecovery = jsonObject.getString("emailRecovery");
                                // Applied at once in case the new-account tab was opened before
                                // this reply arrived; in existing-account mode it returns without
                                // changes.
                                applyRegisterSwitches();
                            } else {
                                Utils.setToast(BundingLoginActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @Description 点按钮的切换的时候 进入的时候
     * @Method applyRegisterSwitches
     * @Param
     */
    private void applyRegisterSwitches() {
        //注册开关尚未获取到，或在绑定已有账号页（新账号的各行不显示）
        if (nameRegister == null || bindExisting) {
            return;
        }
        // The account row needs exactly ON, while the mobile and email rows below are hidden only
        // on exactly OFF, so any other value shows them.
        if (nameRegister.equals("ON")) {
            rlAccount.setVisibility(View.VISIBLE);
        } else {
            rlAccount.setVisibility(View.GONE);
        }
        if (phoneRegister.equals("OFF")) {
            Log.e("TAG", "这里走没有");
            rlMobile.setVisibility(View.GONE);
        } else {
            rlMobile.setVisibility(View.VISIBLE);
            // The code row is set only when the mobile row is shown. Example: phoneRegister ON
            // with phoneProving OFF shows rlMobile and hides llBunding. phoneRegister OFF hides
            // rlMobile and leaves llBunding as it was.
            if (phoneProving.equals("ON")) {
                Log.e("TAG", "phoneProving=" + phoneProving);
                llBunding.setVisibility(View.VISIBLE);
            } else {
                llBunding.setVisibility(View.GONE);
            }
        }
        if (emailRegister.equals("OFF")) {
            rlEmail.setVisibility(View.GONE);
        } else {
            rlEmail.setVisibility(View.VISIBLE);
        }
    }
}
