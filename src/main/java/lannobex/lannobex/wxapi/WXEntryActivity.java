/*
 * Receives WeChat's answers for this app: onCreate and onNewIntent pass each incoming intent to
 * the IWXAPI, which calls back onReq or onResp. Only SendAuth responses are acted on. On success
 * the authorization code is posted to the login endpoint, and the server's reply either logs the
 * user in or opens the binding screen with the WeChat profile. Failure, cancellation and network
 * or parse errors show a toast or log and finish the activity. The bound-account path does not
 * finish it here.
 */
package lannobex.lannobex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.MePage.BundingLoginActivity;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Entity.LoginEntity;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;
import okhttp3.Call;

/*微信登录（登录页的 SendAuth.Req）的回调：已绑定直接登录，未绑定去绑定页!*/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, Constants.APPID);

    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent that is being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req){

	}

	@Override
	public void onResp(BaseResp resp){
		Log.d("TAG","微信登录回调错误码===== = "+resp.errCode );
		// Responses of other types are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				submitLogin(((SendAuth.Resp) resp).code);
			} else {
				Utils.setToast(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "微信登录取消" : "微信登录失败");
				finish();
			}
		}
	}

	/*用授权 code 换取第三方登录信息!*/
	private void submitLogin(String code) {
		// The request runs asynchronously, so the activity stays open until one of the callbacks
		// finishes it.
		OkHttpUtils.post()
				.url(Constants.SUBMITLOGIN)
				.addParams("token", Constants.getToken())
				.addParams("tokenTime", Constants.getTime())
				.addParams("code", code)
				.addParams("name", "Wechat")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("TAG", "微信登录联网失败==" + e);
						Utils.setToast(WXEntryActivity.this, "登录失败，请检查网络");
						finish();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject object = new JSONObject(response);
							// When success is false, the server's own message is shown as the
							// toast.
							if (!object.getBoolean("success")) {
								Utils.setToast(WXEntryActivity.this, object.getString("message"));
								finish();
								return;
							}
							JSONObject entity = object.getJSONObject("entity");
							// A bound account is logged in with the user that Gson parses from the
							// same response text. An unbound one passes the four profile fields to
							// BundingLoginActivity.
							if (entity.getBoolean("bound")) {
								LoginPageActivity.saveLogin(WXEntryActivity.this, new Gson().fromJson(response, LoginEntity.class).getEntity().getUser());
								return;
							}
							Intent intent = new Intent(WXEntryActivity.this, BundingLoginActivity.class);
							intent.putExtra("userProfileId", entity.getString("userProfileId"));
							intent.putExtra("name", entity.getString("name"));
							intent.putExtra("userIcon", entity.getString("userIcon"));
							intent.putExtra("userName", entity.getString("userName"));
							startActivity(intent);
							finish();
						} catch (JSONException e) {
							Log.e("TAG", "微信登录解析失败:" + e.getLocalizedMessage());
							finish();
						}
					}
				});
	}
}
