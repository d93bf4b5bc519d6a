/*
 * Connects a MyCollectionActivity to its layout views. The back arrow and the right title text get
 * debounced click listeners that call target.onViewClicked, and those two views are kept so unbind
 * can remove the listeners. The refresh layout, image views, RecyclerView and Toolbar are only
 * assigned. unbind clears everything once and throws if called again.
 */
package lannobex.lannobex.Activity.MePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import lannobex.lannobex.R;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewTvTitleRight;

  @UiThread
  public MyCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The field is tvTitleRight but the layout id is tv_right. The description string uses the
    // field name, so a missing view is reported under that name.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_right, "field 'tvTitleRight'", TextView.class);
    viewTvTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
    target.ivCollectionMe = Utils.findRequiredViewAsType(source, R.id.iv_collection_me, "field 'ivCollectionMe'", ImageView.class);
    // rv_content keeps the layout id as its field name, unlike the camel-case fields around it.
    // Renaming the activity field means changing this line and unbind together.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.muenToolbar = Utils.findRequiredViewAsType(source, R.id.muen_toolbar, "field 'muenToolbar'", Toolbar.class);
    target.layerImageMenu = Utils.findRequiredViewAsType(source, R.id.layerImage_menu, "field 'layerImageMenu'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.easylayout = null;
    target.ivCollectionMe = null;
    target.rv_content = null;
    target.muenToolbar = null;
    target.layerImageMenu = null;

    // Clearing the listeners breaks the reference each view holds to the activity through the
    // captured target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTitleRight.setOnClickListener(null);
    viewTvTitleRight = null;

    this.target = null;
  }
}
