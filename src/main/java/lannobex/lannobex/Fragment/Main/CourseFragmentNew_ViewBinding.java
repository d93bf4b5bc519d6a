/*
 * Binds a fragment's search icon, center title and drop-down menu from its inflated layout, and
 * sends taps on the search icon to the fragment's onViewClicked. The constructor fills the
 * target's fields and keeps the clickable view so that unbind can detach its listener. unbind then
 * clears everything and can run only once.
 */
package lannobex.lannobex.Fragment.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;
import lannobex.lannobex.View.DropDownMenu;

public class CourseFragmentNew_ViewBinding<T extends CourseFragmentNew> implements Unbinder {
  protected T target;

  /**
   * Keeps the search icon so that unbind can remove the click listener attached in the
   * constructor.
   */
  private View view2131297103;

  @UiThread
  public CourseFragmentNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_srarch, "field 'ivSrarch' and method 'onViewClicked'");
    target.ivSrarch = Utils.castView(view, R.id.iv_srarch, "field 'ivSrarch'", ImageView.class);
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The end of unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSrarch = null;
    target.tvCenter = null;
    target.dropDownMenu = null;

    view2131297103.setOnClickListener(null);
    view2131297103 = null;

    this.target = null;
  }
}
