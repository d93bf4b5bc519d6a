/*
 * Shows a modal prompt, which cannot be cancelled by the user, over the current activity whenever
 * this receiver gets a broadcast, warning that the account was signed in on another mobile device.
 * Cancel dismisses the prompt and exits the app. Confirm dismisses it, zeroes the user id in
 * memory and in the cache, and opens the login page.
 */
package lannobex.lannobex.soket;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.MyAppliction;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.SPCacheUtils;

public class OfflineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A dialog needs an activity window, so it is built on the activity MyAppliction reports
        // as current rather than on the receiver's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyAppliction.getCurrentActivity());
        builder.setCancelable(false);
        final AlertDialog alterDialog = builder.create();
        // The custom layout is set on the window after show(), so it replaces the default dialog
        // content once the window exists.
        alterDialog.show();
        final Window window = alterDialog.getWindow();
        window.setContentView(R.layout.login_socket);
        Button bt_cancel = (Button) window.findViewById(R.id.bt_socket_cancel);
        Button bt_determine = (Button)window.findViewById(R.id.bt_socket_determine);
        TextView tv_prompt = (TextView) window.findViewById(R.id.tv_prompt);
        tv_prompt.setText("您的账号在另一台移动设备上登录，密码可能泄露建议修改");

        window.setBackgroundDrawable(null);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.select_anim); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 9f; // 透明度
        window.setAttributes(lp);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alterDialog.dismiss();
                // Cancel leaves the whole app through MyAppliction.exit rather than returning to
                // the login page.
                MyAppliction.exit();
            }
        });
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                alterDialog.dismiss();
                // Only the id is cleared here; the cached name and avatar are left as they are.
                Constants.ID=0;
                SPCacheUtils.putString(context, "http://wlkt.tinyvie.com/webapp/login?&account=&password=ID", String.valueOf(0));
                intent.setClass(context, LoginPageActivity.class);
                // NEW_TASK is needed because the receiver's context may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

}
