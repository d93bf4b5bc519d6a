/*
 * Base for activities. The subclass's initData is called from onPostCreate, so it runs after the
 * whole subclass onCreate has set the layout and bound the views. The shared onClick finishes the
 * screen for iv_back. Nothing here attaches that listener, so each subclass must register itself
 * on iv_back.
 */
package lannobex.lannobex.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import lannobex.lannobex.R;

/**
 * Activity 基类：子类在自己的 onCreate 里设置布局和绑定控件，
 * 布局建好后（onPostCreate）调用 initData()。
 * 提供通用的点击（返回键 iv_back 关闭页面）和列表条目点击回调。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set inside super.onCreate, so a subclass can use it as soon as its own super
        // call returns.
        mContext = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
    }

    /**
     * 加载数据，在子类的 onCreate 之后调用
     */
    public abstract void initData();

    @Override
    public void onClick(View v) {
        // Every other id is ignored here. A subclass that overrides onClick needs to call super to
        // keep the back behaviour.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 列表条目点击，子类按需重写（可先调用 super）
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
