/*
 * Shows a small dialog in the bottom-right corner holding a settings icon and a notice icon. Each
 * icon only logs and dismisses the dialog when tapped.
 */
package lannobex.lannobex.BaiJiaYun;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lannobex.lannobex.R;

/**
 * Builds and shows a small dialog anchored to the bottom-right corner. imageSettings and
 * imageNotice are reassigned on every call, so they always point at the most recently shown
 * dialog's views.
 */
public class SetDiaLogUtils {
    ImageView imageSettings, imageNotice;
    LinearLayout linearLayout;

    public void showDialog(Context context) {
        // The dialog is themed with my_dialog and, below, animated with select_anim66.
        final Dialog finalDialog = new Dialog(context, R.style.my_dialog);
        LinearLayout finalRoot = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_setdialogutils, null);

        this.imageSettings = finalRoot.findViewById(R.id.image_set);
        this.imageNotice = finalRoot.findViewById(R.id.image_gg);

        linearLayout = finalRoot.findViewById(R.id.linearLayout);
        finalDialog.setContentView(finalRoot);
        // Tapping outside the window closes the dialog as well as either icon.
        finalDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = finalDialog.getWindow();


        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        dialogWindow.setWindowAnimations(R.style.select_anim66);
        // Removing the decor view's padding lets the inflated layout fill the window size set
        // below.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Log.i("TAG",
                "这个是高度="+context.getResources().getDisplayMetrics().xdpi+"=="+context.getResources().getDisplayMetrics().ydpi);
        Log.i("TAG",
                "这个是高度=" + context.getResources().getDisplayMetrics().widthPixels + "=="+context.getResources().getDisplayMetrics().heightPixels);

        // Width and height in pixels are set to the screen's dots-per-inch values, so the window
        // is about one physical inch on each side. For example, xdpi 320 gives 320 px.
        lp.width = (int) context.getResources().getDisplayMetrics().xdpi;
        lp.height = (int) context.getResources().getDisplayMetrics().ydpi;
        // With BOTTOM|RIGHT gravity, x and y move the window inward from the right and bottom
        // edges, by 200 and 130 pixels here.
        lp.y = 130;
        lp.x = 200;
        lp.alpha = 9.0f;
        //将属性设置给窗口
        dialogWindow.setAttributes(lp);
        // The listeners are attached after show but in the same call, so both icons respond from
        // the first tap.
        finalDialog.show();


        imageNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "你点击了公告，你要干啥");
                finalDialog.dismiss();
            }
        });
        imageSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "你点击了设置，你要嘎哈");
                finalDialog.dismiss();
            }
        });

    }
}
