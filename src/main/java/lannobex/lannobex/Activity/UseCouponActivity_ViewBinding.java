/*
 * Binds UseCouponActivity's coupon list, back icon and title from its content view, and sends
 * back-icon clicks through ButterKnife's debouncing listener to onViewClicked, which finishes the
 * activity. unbind, reached from onDestroy through the stored Unbinder, clears the three fields
 * and the listener; calling it twice throws IllegalStateException.
 */
package lannobex.lannobex.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class UseCouponActivity_ViewBinding<T extends UseCouponActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back icon so unbind can remove its click listener.
   */
  private View view2131297042;

  @UiThread
  public UseCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; a missing id or a wrong view type throws, and the message names the
    // field.
    target.lvCourseCoupons = Utils.findRequiredViewAsType(source, R.id.lv_course_coupons, "field 'lvCourseCoupons'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCourseCoupons = null;
    target.ivBack = null;
    target.tvTitle = null;

    view2131297042.setOnClickListener(null);
    view2131297042 = null;

    this.target = null;
  }
}
