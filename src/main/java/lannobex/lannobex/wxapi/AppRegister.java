/*
 * Registers the app with the WeChat SDK under Constants.APPID each time this receiver gets a
 * broadcast.
 */
package lannobex.lannobex.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lannobex.lannobex.Utils.Constants;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The API is created without an app id, which registerApp then supplies.
		IWXAPI api = WXAPIFactory.createWXAPI(context,null);
		api.registerApp(Constants.APPID);
	}

}
