/*
 * Finds the list view, the two bottom-bar labels and the bar in the fragment's layout and stores
 * them on its fields, throwing if any id is missing or of the wrong type. Both labels get
 * debouncing click listeners that call onViewClicked. Their views are also kept here so unbind can
 * detach the listeners before nulling the references. initView creates this through
 * ButterKnife.bind, and onDestroyView calls unbind through the saved Unbinder; a second unbind
 * throws.
 */
package lannobex.lannobex.Fragment.Download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class CompletedFragment_ViewBinding<T extends CompletedFragment> implements Unbinder {
  protected T target;

  private View view2131297748;

  private View view2131297717;

  @UiThread
  public CompletedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.downloadListview = Utils.findRequiredViewAsType(source, R.id.download_listview, "field 'downloadListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    view2131297748 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its queued
    // reset, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pause, "field 'tvPause' and method 'onViewClicked'");
    target.tvPause = Utils.castView(view, R.id.tv_pause, "field 'tvPause'", TextView.class);
    view2131297717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.downloadListview = null;
    target.tvStart = null;
    target.tvPause = null;
    target.llBottom = null;

    // Detaching the listeners stops these views from calling back into the fragment after it has
    // been unbound.
    view2131297748.setOnClickListener(null);
    view2131297748 = null;
    view2131297717.setOnClickListener(null);
    view2131297717 = null;

    this.target = null;
  }
}
