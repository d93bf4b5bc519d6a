/*
 * Lets the user set a new password in one of two modes, chosen by the launching Intent. In reset
 * mode the user enters only the new password twice, and a token passed in as an extra goes with
 * it; change mode also asks for the current password. onCreate reads the extras and shows or hides
 * the old-password row, then onViewClicked checks the entries and posts the matching form request.
 * Replies are JSON with success and message fields: on success the screen closes; otherwise the
 * message appears as a toast in reset mode or in the warning row in change mode.
 */
package lannobex.lannobex.Activity.MePage;

import android.content.Intent;
import android.os.Bundle;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;

public class ModifyPwdActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_old_original)
    EditText etOldOriginal;
    @BindView(R.id.et_one_original)
    EditText etOneOriginal;
    @BindView(R.id.et_two_original)
    EditText etTwoOriginal;
    @BindView(R.id.rl_warning)
    RelativeLayout rlWarning;
    @BindView(R.id.bt_modify)
    Button btModify;
    @BindView(R.id.rl_old_pwd)
    RelativeLayout rlOldPwd;
    @BindView(R.id.tv_modify_null)
    TextView tvModifyNull;
    private Intent intent;
    /**
     * Mode flag from the extra "Forgetpwd": 1 selects reset mode, and any other value selects
     * change mode, including the default 0 used when the extra is absent.
     */
    private int forgetpwd;
    /**
     * Token from the extra "Forget", sent with the reset request; it is null when the caller
     * supplied no such extra.
     */
    private  String resetToken;

    private final String TAG = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        intent = getIntent();
        forgetpwd = intent.getIntExtra("Forgetpwd", 0);
        resetToken = intent.getStringExtra("Forget");
        // Logs only whether a reset token arrived, masking its value.
        Log.e("TAG","forget="+(resetToken == null ? "null" : "***"));
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // Hiding the old-password row in reset mode matches onViewClicked, which leaves that field
        // out of the request when forgetpwd is 1.
        if(forgetpwd==1){
            tvTitle.setText("输入密码");
            rlOldPwd.setVisibility(View.GONE);
        }else{
            tvTitle.setText("修改密码");
            rlOldPwd.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.bt_modify})
    public void onViewClicked(View view) {
        // All three fields are read before the switch, so they are read on a back tap too, where
        // the values go unused.
        final String old_pwd = etOldOriginal.getText().toString();
        final String new_pwd = etOneOriginal.getText().toString();
        String affirm_pwd = etTwoOriginal.getText().toString();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_modify:
                // Reset mode only checks that the two entries match; two empty entries are equal
                // and so are still sent.
                if(forgetpwd==1){
                    if (TextUtils.equals(new_pwd, affirm_pwd)){
                        Log.i( TAG,"ModifyPwdActivity=手机修改密码=onViewClicked: https://service.example/webapp/user/changePwd?token=***&password=***" );
                        // The confirmation entry goes out as the new password, which equals
                        // new_pwd after the check above, together with the session token and time
                        // from Constants and the reset token.
                        OkHttpUtils.post()
                                .url("https://service.example/webapp/user/changePwd?")
                                .addParams("token", Constants.getToken())
                                .addParams("tokenTime", Constants.getTime())
                                .addParams("token",resetToken)
                                .addParams("password",affirm_pwd)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A network failure is only logged; the user sees no
                                        // message and the screen stays open.
                                        Log.e("TAG","token 修改密码联网失败="+e);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            // getString and getBoolean throw JSONException when a
                                            // key is missing, which lands in the catch below with
                                            // no visible feedback.
                                            JSONObject jsonObject = new JSONObject(response);
                                            String message = jsonObject.getString("message");
                                            boolean success = jsonObject.getBoolean("success");
                                            // Both outcomes show the server message as a toast;
                                            // only success closes the screen.
                                            if (success==true){
                                                Utils.setToast(ModifyPwdActivity.this,message);
                                                finish();
                                            }else {
                                                Utils.setToast(ModifyPwdActivity.this,message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }else {
                        Utils.setToast(this,"两次密码不一样");
                    }
                }else {
                    // Change mode rejects an empty new password before comparing, and reports it
                    // in the warning row rather than as a toast.
                    if (TextUtils.isEmpty(new_pwd)) {
                        tvModifyNull.setText("输入密码不能为空");
                        rlWarning.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(new_pwd, affirm_pwd)) {
                        Log.i( TAG,"ModifyPwdActivity=邮箱修改密码=onViewClicked: https://service.example/webapp/updatePwd?userId="+Constants.ID+"&nowPassword=***&newPassword=***&confirmPwd=***" );
                        // Posts the user id from Constants with the current, new and confirmation
                        // passwords; the current password gets no local check, so an empty one is
                        // sent as is.
                        OkHttpUtils.post()
                                .url("https://service.example/webapp/updatePwd?")
                                .addParams("token", Constants.getToken())
                                .addParams("tokenTime", Constants.getTime())
                                .addParams("userId", String.valueOf(Constants.ID))
                                .addParams("nowPassword",old_pwd)
                                .addParams("newPassword",new_pwd)
                                .addParams("confirmPwd",affirm_pwd)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e("TAG","修改密码联网错误=="+e);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            boolean success = jsonObject.getBoolean("success");
                                            String message = jsonObject.getString("message");
                                            if (success==true){
                                                Utils.setToast(ModifyPwdActivity.this,message);
                                                finish();
                                            }else {
                                                //success==false
                                                tvModifyNull.setText(message);
                                                // On failure the server message replaces the warning
                                                // text, so the row shows the server's reason instead
                                                // of a local one.
                                                rlWarning.setVisibility(View.VISIBLE);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else {
                        // A mismatch reuses the same warning row as the empty-password case,
                        // overwriting whatever text it held.
                        tvModifyNull.setText("两次密码输入不一致");
                        rlWarning.setVisibility(View.VISIBLE);
                    }
                    break;
                }
        }
    }
}
