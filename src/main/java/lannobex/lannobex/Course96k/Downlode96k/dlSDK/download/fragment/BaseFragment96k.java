package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the download fragments. Subclasses supply the layout and three init hooks, which run
 * once per root view: when it is first built, and again only after onDestroy has let it go.
 */
public abstract class BaseFragment96k extends Fragment implements AdapterView.OnItemClickListener {

    protected View mRootView;

    private Unbinder unbinder;

    /**
     * Because this field is static, all instances share one dialog. cancelLoading clears it, and a
     * dialog no longer showing (dismissed with back) is not reused, so the next showLoading builds
     * a new one with the caller's context.
     */
    private static ProgressDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 根视图只创建一次，之后重复使用缓存的mRootView
        if (mRootView == null) {
            mRootView = inflater.inflate(initContentView(), container, false);
            unbinder = ButterKnife.bind(this, mRootView);
            initComponent();
            initData();
            addListener();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView, after which the bound view
        // fields are null. The root view goes with them, so a reused instance builds and binds a
        // new one.
        unbinder.unbind();
        mRootView = null;
    }
    protected <T extends View> T findViewById(int id) {
        // Returns null until onCreateView has inflated the root view.
        if (mRootView == null)return null;
        return (T) mRootView.findViewById(id);
    }

    public void showLoading(Context context) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍后...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            dialog.show();
        }
    }

    public void cancelLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openActivityAndCloseThis(Class<?> cls) {
        openActivity(cls);
        getActivity().finish();
    }

    public void openActivityAndCloseThis(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle);
        getActivity().finish();
    }

    protected abstract int initContentView();

    protected abstract void initComponent();

    protected abstract void initData();

    protected abstract void addListener();

}
