/*
 * Base for fragments built on three hooks. initView provides the content view in onCreateView.
 * Once the host activity has been created, initData runs and then addOnClick, so both can use the
 * view that initView built.
 */
package lannobex.lannobex.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Fragment 基类：onCreateView 返回 initView() 创建的视图，
 * 视图和宿主 Activity 都准备好后依次调用 initData()、addOnClick()。
 * mContext 是宿主 Activity。
 */
public abstract class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is read in onCreate, after the fragment is attached, so it holds the host
        // activity. It is not cleared here when the fragment detaches.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not used, so the subclass decides how to build its view.
        // Returning null leaves the fragment without UI.
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData always runs before addOnClick, and both run each time the host activity is
        // created, not only once per fragment instance.
        initData();
        addOnClick();
    }

    /**
     * 创建并返回该页面的视图
     */
    public abstract View initView();

    /**
     * 加载数据，子类重写时可先调用 super.initData()
     */
    public void initData() {
    }

    /**
     * 设置控件的点击监听
     */
    public abstract void addOnClick();

    /**
     * 列表条目点击，子类按需重写
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
