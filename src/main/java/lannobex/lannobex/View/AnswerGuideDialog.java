/*
 * Shows a full-screen guide dialog that ignores touches outside it. Tapping its image dismisses
 * the dialog and posts a start_to_answer event on EventBus for whichever subscriber begins the
 * answering flow.
 */
package lannobex.lannobex.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.EventBus.MessageEvent;

public class AnswerGuideDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_ok;

    public AnswerGuideDialog(@NonNull Context context) {
        super(context, R.style.LocatonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_answer_guide);
        setCanceledOnTouchOutside(false);
        iv_ok = (ImageView)findViewById(R.id.iv_ok);
        iv_ok.setOnClickListener(this);
        initLayoutParams();
    }

    /**
     * Runs after setContentView so these attributes override the style's size. The dialog is
     * match_parent in both directions, centered and fully opaque.
     */
    private void initLayoutParams() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        EventBus.getDefault().post(new MessageEvent("start_to_answer", ""));
    }
}
