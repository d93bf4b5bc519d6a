/*
 * Binds CourseCommentsFragment's easylayout and rv_content fields to the views with matching ids,
 * then clears them again. The constructor looks up each id in the source view and casts it to the
 * field's type. unbind sets both fields and the stored target to null, so it can succeed only
 * once.
 */
package lannobex.lannobex.Fragment.Course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import lannobex.lannobex.R;

public class CourseCommentsFragment_ViewBinding<T extends CourseCommentsFragment> implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; it is null once the bindings are cleared.
   */
  protected T target;

  @UiThread
  public CourseCommentsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that message.
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easylayout = null;
    target.rv_content = null;

    // Dropping the reference both marks the binding as cleared and releases the fragment.
    this.target = null;
  }
}
