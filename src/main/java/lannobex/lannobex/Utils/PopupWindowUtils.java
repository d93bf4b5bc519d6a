/*
 * Applies shared PopupWindow settings and, for the centered and main-menu variants, dims the host
 * Activity's window while the popup is open. Each variant starts with setBase. dimBackground then
 * lowers the window alpha and installs a dismiss listener that sets it back to 1. The window is
 * dimmed when these methods run, not when the popup appears, so they belong right before the popup
 * is shown.
 */
package lannobex.lannobex.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

import lannobex.lannobex.R;

/**
 * PopupWindow 的通用设置：透明背景、点击外部关闭、动画，弹出时页面变暗、关闭后恢复
 */
public class PopupWindowUtils {

    /** 弹窗显示时页面的透明度 */
    private static final float DIM_ALPHA = 0.5f;

    /**
     * 居中的提示弹窗
     *
     * @param touchable 是否可获取焦点、点击外部关闭
     */
    public void popupWindow(Context context, PopupWindow popupWindow, boolean touchable) {
        setBase(popupWindow, touchable);
        popupWindow.setAnimationStyle(R.style.select_anim);
        // Only an Activity has a window to dim; with any other Context the popup shows without
        // dimming.
        if (context instanceof Activity) {
            dimBackground((Activity) context, popupWindow);
        }
    }

    /**
     * 首页底部的菜单弹窗
     */
    public void MainpopupWindow(Activity activity, PopupWindow popupWindow, boolean touchable) {
        setBase(popupWindow, touchable);
        popupWindow.setAnimationStyle(R.style.select_anim);
        dimBackground(activity, popupWindow);
    }

    /**
     * 标题栏右上角的菜单弹窗（页面的遮罩由调用方自己处理）
     */
    public void menuPopupWindow(PopupWindow popupWindow, boolean touchable) {
        setBase(popupWindow, touchable);
    }

    public int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * density + 0.5f);
    }

    private void setBase(PopupWindow popupWindow, boolean touchable) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With touchable false the popup neither takes focus nor closes on an outside tap.
        popupWindow.setFocusable(touchable);
        popupWindow.setOutsideTouchable(touchable);
    }

    private void dimBackground(final Activity activity, PopupWindow popupWindow) {
        setWindowAlpha(activity, DIM_ALPHA);
        // This listener replaces any dismiss listener set earlier on the same popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }

    private void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
