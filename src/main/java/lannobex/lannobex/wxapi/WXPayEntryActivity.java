/*
 * Receives WeChat Pay results. onCreate and onNewIntent pass the launching intent to the SDK,
 * which calls back onResp. For pay responses, error code -1 shows a failure toast and -2 a cancel
 * toast. Code 0 closes the purchase page through EventBus, opens the order list and posts a
 * pay-status event. Each of these three cases then finishes the activity, while any other code or
 * response type leaves it open.
 */
package lannobex.lannobex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import lannobex.lannobex.Activity.MePage.MyOrderActivity;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.Utils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// onNewIntent relies on this instance, so it must exist before any later intent is
    	// handled.
    	api = WXAPIFactory.createWXAPI(this, Constants.APPID);

    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest result rather than the first
		// one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req){

	}

	@Override
	public void onResp(BaseResp resp){
		Log.d("TAG","回调错误码===== = "+resp.errCode );
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// errCode is turned into text and matched against literals; for example, errCode 0
			// becomes "0" and takes the success branch.
			String  stateInfo =String.valueOf(resp.errCode);// 错误码
			if("-1".equals(stateInfo)){
				Utils.setToast(this, "支付失败");
				finish();
			}else if("0".equals(stateInfo)){
				// The close-purchase event is posted before the order page starts, so the purchase
				// screen does not stay under it.
				EventBus.getDefault().post(new MessageEvent("关闭购买页面","finish_wx"));
				Intent intent =new Intent(this, MyOrderActivity.class);
				startActivity(intent);
				EventBus.getDefault().post(new MessageEvent("https://app.example/webapp/order/payStatus?","payzf"));
				finish();
			}else if("-2".equals(stateInfo)){
				Utils.setToast(this, "支付取消");
				finish();
			}

		}
	}
}
