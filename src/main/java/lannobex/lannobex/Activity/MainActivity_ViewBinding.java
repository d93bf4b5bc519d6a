/*
 * Binds MainActivity's menu area: the constructor finds the required Rl_main_menu view, stores it
 * in RlMainMenu and sends its clicks through ButterKnife's debouncing listener to onViewClicked.
 * unbind clears the field and the listener and may run only once.
 */
package lannobex.lannobex.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clicked view so unbind can remove its listener after the target field is cleared.
   */
  private View view2131296275;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup; a missing view throws, and the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.Rl_main_menu, "field 'RlMainMenu' and method 'onViewClicked'");
    target.RlMainMenu = Utils.castView(view, R.id.Rl_main_menu, "field 'RlMainMenu'", RelativeLayout.class);
    view2131296275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.RlMainMenu = null;

    view2131296275.setOnClickListener(null);
    view2131296275 = null;

    this.target = null;
  }
}
