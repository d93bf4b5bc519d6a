/*
 * Checks the server's published app version and, when it differs from the installed one or an
 * update is forced, starts downloading the new APK. judgeUpgrade posts a signed request to
 * Constants.ABOUT and reads android_version and android_downUrl from the reply's entity object. It
 * then either downloads at once, asks the user through a dialog, or handles the already-current
 * case according to checkMode. upDataDownload checks the URL, the saved "wifi" preference and the
 * network state before download hands the URL to DownloadServiceApp. The reply arrives on a
 * callback after judgeUpgrade returns, so the Activity may be gone by then.
 */
package lannobex.lannobex.Server;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONObject;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

//升级APP库
public class UpdateAPK {
	/**
	 * Needs to be an Activity rather than a plain Context because the update prompt is an
	 * AlertDialog built on it; it also supplies version info, toasts, preferences and the service
	 * start.
	 */
	private final Activity context;
	/**
	 * When 1, a check that finds no new version shows a toast saying the app is current; any other
	 * value instead deletes a leftover downloaded APK.
	 */
	private int  checkMode;
	/**
	 * Compared with "true" exactly, so null, "false" or any other text takes the
	 * version-comparison path; it stays set for later judgeUpgrade calls on this instance.
	 */
	private String upApp="false";
	public UpdateAPK(Activity context, int checkMode) {
		this.context=context;
		this.checkMode=checkMode;
	}
	public void  upApp(String upApp){
		this.upApp=upApp;
		judgeUpgrade();
	}
	//检查版本信息
	public void judgeUpgrade() {
		// The "type" value picks which profile section the shared info endpoint returns; token and
		// tokenTime come from Constants and are computed fresh for each call.
		OkHttpUtils.post().url(Constants.ABOUT).addParams("type", "appAboutUs")
				.addParams("token",Constants.getToken()).addParams("tokenTime", Constants.getTime())
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Network failures are only logged, so the user gets no message.
				Log.e("TAG","apk更新联网错误=="+e);
			}
			@Override
			public void onResponse(String response, int id) {
				try {
					// Expects a JSON object with an "entity" object; a missing key throws
					// JSONException, which the catch below swallows so nothing is shown.
					JSONObject json=new JSONObject(response).getJSONObject("entity");
					final String android_version=json.getString("android_version");
					int versionCode = Utils.getVersionCode(context);
					String versionName = Utils.getVersionName(context);
					final String android_downUrl=json.getString("android_downUrl");
					// A forced update skips both the version comparison and the confirmation
					// dialog.
					if ("true".equals(upApp)){
						upDataDownload(android_downUrl);
					}else {
						//判断是否升级
						if (!TextUtils.equals(android_version, String.valueOf( versionName))) {
							Log.e("TAG", "versionName==" + versionName + "=anInt=" + android_version);
							final String UpgradePath = Utils.getUpgradePath() + "inxedu.apk";
							File file = new File(UpgradePath);
							//判断更新提示弹框
							AlertDialog builder = new AlertDialog.Builder(context)
									.setTitle("版本更新 " + android_version)
									.setIcon(R.mipmap.inxedu_logo)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											upDataDownload(android_downUrl);
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									})
									.setCancelable(true)
									.show();
						}else {
							if (checkMode==1){
								Utils.setToast(context,"已是最新版本");
							}else {
								// Reaching here means the installed version matches the server, so
								// an APK left at the upgrade path is stale and is removed.
								String UpgradePath = Utils.getUpgradePath() + "inxedu.apk";
								File file = new File(UpgradePath);
								if (file.exists()) {
									file.delete();
									Utils.setToast(context, "没有apk文件");
								}
							}
						}
					}
				} catch (Exception e) {
					// Any parsing or UI error ends the check quietly with only a stack trace.
					e.printStackTrace();
				}
			}
		});
	}
	//判断wifi下载apk
	public void upDataDownload(final String down){
		try {
			// An invalid download URL stops here with a message and never reaches the network
			// check.
			if (new Utils().isNetUri(down)){
				int netWorkState=NetUtil.getNetWorkState(context);
				// When the saved "wifi" flag is true, only network state 1 lets the download
				// start.
				if (SPCacheUtils.getBoolean(context,"wifi")){
					if (netWorkState==1){
						download(down);
					}else{
						Utils.setToast(context,"apk只能在wifi下下载");
					}
				}else {
					// Without that flag, state 0 or 1 both pass; any other state asks the user to
					// connect.
					if (netWorkState==1||netWorkState==0){
						download(down);
					}else {
						Utils.setToast(context,"请链接网络");
					}
				}
			}else{
				Utils.setToast(context,"APK网络资源错误请联系客服");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//下载apk
	private void download(String down) throws Exception{
		// On GINGERBREAD and later the URL goes to DownloadServiceApp as the "url" extra; older
		// systems open it with a VIEW intent so another app fetches it.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
			Intent intent = new Intent (context, DownloadServiceApp.class);
			intent.putExtra ("url", down);//putExtra是传入数据值
			context.startService (intent);//开启服务
		}else {
			Intent intent = new Intent ("android.intent.action.VIEW", Uri.parse(down));
			context.startActivity(intent);
		}
	}
	public void getPermission(){
	}
}
