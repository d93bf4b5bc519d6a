/*
 * Asks the server for the current app version and, when it differs from the installed one, gives
 * the version-check library dialog data so it can prompt, download and install. judgeUpgrade
 * builds the request URL from the stored token and time, parses the reply's entity object and
 * compares android_version with the installed version name by plain string equality, so any
 * difference counts as an update, including an older server value. The returned DownloadBuilder
 * gets notification and failure-dialog hooks and is then run against the Activity. checkMode 1
 * marks a check the user started, which shows a toast when the app is already current.
 */
package lannobex.lannobex.Server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.BaseDialog;

//升级APP库升级
public class VersionCheckerUpdate {
	private final Activity context;
	private DownloadBuilder builder;
	/**
	 * Only the value 1 is tested: it makes an up-to-date result show a toast, and any other value
	 * stays silent.
	 */
	private int  checkMode;
	public VersionCheckerUpdate(Activity context, int checkMode) {
		this.context=context;
		this.checkMode=checkMode;
	}
	public void judgeUpgrade() {
		String url="https://edu.example/webapp/websiteProfile/info?type=appAboutUs&token="
				+Constants.getToken()+"&tokenTime="+Constants.getTime();
		builder = AllenVersionChecker
				.getInstance().requestVersion()
				.setRequestUrl(url).request(new RequestVersionListener() {
					@Nullable
					@Override
					public UIData onRequestVersionSuccess(String result) {
						try {
							// Expects an entity object holding android_version and
							// android_downUrl; a missing field throws, is caught below and ends in
							// returning null.
							JSONObject json = new JSONObject(result).getJSONObject("entity");
							String android_version = json.getString("android_version");
							String versionName = Utils.getVersionName(context);
							String android_downUrl = json.getString("android_downUrl");
							//判断是否升级,不同的话升级
							if (!TextUtils.equals(android_version, String.valueOf(versionName))) {
								Log.e("TAG", "versionName==" + versionName + "=anInt=" + android_version);
								return crateUIData(android_downUrl,android_version);
							} else {
								if (checkMode==1){
									Utils.setToast(context,"已是最新版本");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Null is returned both when the app is up to date and when parsing fails.
						return null;
					}
					@Override
					public void onRequestVersionFailure(String message) {
					}
				});
		// These settings go onto the builder before excuteMission starts it: the file is
		// downloaded again even if it is present, with a notification, a progress dialog and a
		// failure dialog.
		builder.setForceRedownload(true);
		builder.setShowNotification(true);
		builder.setShowDownloadingDialog(true);
		builder.setShowDownloadFailDialog(true);
		builder.setNotificationBuilder(createCustomNotification());
		builder.setCustomDownloadFailedListener(createCustomDownloadFailedDialog());

		builder.setCustomDownloadingDialogListener(null);
		builder.excuteMission(context);
	}
	/**
	 * 创建自定义通知栏
	 */
	private NotificationBuilder createCustomNotification() {
		return NotificationBuilder.create()
				.setRingtone(true)
				.setIcon(R.mipmap.inxedu);
	}
	private CustomDownloadFailedListener createCustomDownloadFailedDialog() {
		return new CustomDownloadFailedListener() {
			@Override
			public void onFailed(final Context context, UIData uiData) {
				// Shows a fixed layout; the UIData argument is not read, so the dialog looks the
				// same whatever download failed.
				BaseDialog dialog=new BaseDialog(context,R.style.BaseDialog,R.layout.custom_download_failed_dialog);
				dialog.show();
			}
		};
	}
	private void downloadOnly(String url, String versionName){
		builder=AllenVersionChecker.getInstance().downloadOnly(crateUIData(url,versionName));
		builder.setForceRedownload(true);
		builder.setShowNotification(true);
		builder.setShowDownloadingDialog(true);
		builder.setShowDownloadFailDialog(true);
		builder.excuteMission(context);
	}
	/**
	 * Builds the prompt from a title, the download URL taken from the server reply and a message
	 * that names the new version string.
	 */
	private UIData crateUIData(String url, String versionName) {
		UIData uiData = UIData.create();
		uiData.setTitle("APP更新提示：");
		uiData.setDownloadUrl(url);
		uiData.setContent("您是否更新APP到 ："+versionName+"版本");
		return uiData;
	}
	/**
	 * ignored
	 * 自定义下载进度对话框
	 */
	private CustomDownloadingDialogListener createCustomDownloadingDialog() {
		return new CustomDownloadingDialogListener() {
			@Override
			public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
				return null;
			}
			@Override
			public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
				TextView tv = dialog.findViewById(R.id.tv_progress);
				ProgressBar pb = dialog.findViewById(R.id.pb);
				pb.setProgress(progress);
				tv.setText(String.valueOf(R.string.versionchecklib_progress)+progress);

			}
		};
	}
}
