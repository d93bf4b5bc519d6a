package lannobex.lannobex.View;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题和布局的对话框
 */
public class BaseDialog extends Dialog {

    /**
     * @param style  对话框主题（style 资源）
     * @param layout 对话框内容布局
     */
    public BaseDialog(Context context, int style, int layout) {
        super(context, style);
        setContentView(layout);
    }
}
