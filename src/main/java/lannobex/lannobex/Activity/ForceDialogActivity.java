/*
 * Shows a modal two-button dialog over its own plain layout. onCreate creates the dialog with the
 * my_dialog style, and setDialog inflates its content, sizes the window to the full screen width
 * and the measured content height, shows it, then attaches the buttons. Confirm resets the stored
 * user id to 0 and opens the login page. Cancel ends the whole process.
 */
package lannobex.lannobex.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.SPCacheUtils;

public class ForceDialogActivity extends AppCompatActivity {

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_dialog);
        // The dialog must exist before setDialog runs, because setDialog sets its content and
        // window.
        dialog = new Dialog(this, R.style.my_dialog);
        setDialog();
    }

    private void setDialog() {
        //弹框的布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.login_socket, null);
        Button bt_socket_cancel = (Button) view.findViewById(R.id.bt_socket_cancel);
        Button bt_socket_determine = (Button) view.findViewById(R.id.bt_socket_determine);
        //将布局设置给Dialog
        dialog.setContentView(view);
        //设置不可点击Dialog以外的地方取消Dialog
        dialog.setCanceledOnTouchOutside(false);
        //获取Dialog所在的Window
        Window mWindow = dialog.getWindow();
        //设置显示的内容居中
        mWindow.setGravity(Gravity.CENTER);
        //设置Windows出入和出去的动画效果
        mWindow.setWindowAnimations(R.style.select_anim);
        //获取WindowManager.LayoutParams属性
        WindowManager.LayoutParams mParams = mWindow.getAttributes();

        //计算view的高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the layout its natural height. That height becomes the
        // window height, so the measure must run before mParams.height is set from it.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        //设置透明度
        mParams.alpha = 9;
        //设置宽度为屏幕宽度
        mParams.width = getResources().getDisplayMetrics().widthPixels;
        //设置Dialog的高度
        mParams.height = view.getMeasuredHeight();
        //将属性添加到Window中
        mWindow.setAttributes(mParams);
        //显示Dialog
        dialog.show();

        //点击确定
        bt_socket_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                dialog.dismiss();
                // Resetting the shared ID, along with the stored "0" below, leaves no logged-in
                // user for later screens.
                Constants.ID = 0;
                SPCacheUtils.putString(ForceDialogActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=ID", String.valueOf(0));
                intent.setClass(ForceDialogActivity.this, LoginPageActivity.class);
                startActivity(intent);
                // Finishing here keeps Back on the login page from returning to this dialog.
                finish();
            }
        });
        //点击取消
        bt_socket_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // System.exit ends the whole app process, not only this activity.
                System.exit(0);
            }
        });
    }
}
