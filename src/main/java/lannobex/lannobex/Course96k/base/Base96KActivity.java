/*
 * Besides running the fixed setup order, the class manages one progress dialog per activity.
 */
package lannobex.lannobex.Course96k.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 96k 下载页面的 Activity 基类（与 BaseFragment96k 对应）：
 * onCreate 里设置 initContentView() 的布局并绑定控件，然后依次调用 initComponent()、initData()、addListener()。
 */
public abstract class Base96KActivity extends AppCompatActivity {

    private Unbinder unbinder;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        unbinder = ButterKnife.bind(this);
        initComponent();
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The dialog is built once with the first context given and then reused. If it is already
     * showing, show() leaves it visible.
     */
    public void showLoading(Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍后...");
            // Touching outside the dialog does not dismiss it while loading.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    public void cancelLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is dropped even when it was not showing, so the next showLoading builds a new
        // one, possibly with another context.
        dialog = null;
    }

    protected abstract int initContentView();

    protected abstract void initComponent();

    protected abstract void initData();

    protected abstract void addListener();
}
