/*
 * Runs a countdown on a button: each tick disables it and shows the remaining seconds, and
 * onFinish restores the text captured at construction and makes the button usable again.
 */
package lannobex.lannobex.Utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：倒计时中按钮不可点并显示剩余秒数，结束后恢复原来的文字
 */
public class TimeCountUtil extends CountDownTimer {

    private Activity mActivity;
    private Button mButton;
    private CharSequence mOriginalText;

    /**
     * @param millisInFuture    倒计时总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.mButton = button;
        this.mOriginalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stops the timer once the Activity is finishing so the button of a closing page is no
        // longer changed; after cancel, onFinish is not called.
        if (mActivity.isFinishing()) {
            cancel();
            return;
        }
        mButton.setClickable(false);
        mButton.setEnabled(false);
        // Rounds up so the label never shows 0 while time remains: 59001 ms gives 60, and 1 ms
        // gives 1.
        mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setText(mOriginalText);
        mButton.setClickable(true);
        mButton.setEnabled(true);
    }
}
