/*
 * Binds the four teacher-row views of a GoodTeacherHolder by resource id and clears them again on
 * unbind. The constructor stores the target so unbind can null the same fields later, and unbind
 * may succeed only once.
 */
package lannobex.lannobex.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lannobex.lannobex.R;
import lannobex.lannobex.View.CircleImageView;

public class GoodTeacher$GoodTeacherHolder_ViewBinding<T extends GoodTeacher.GoodTeacherHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodTeacher$GoodTeacherHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type to exist; if it does not, the quoted field
    // name appears in the error.
    target.ivHeadTeacher = Utils.findRequiredViewAsType(source, R.id.iv_head_teacher, "field 'ivHeadTeacher'", CircleImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherNumber = Utils.findRequiredViewAsType(source, R.id.tv_teacher_number, "field 'tvTeacherNumber'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeadTeacher = null;
    target.tvTeacherName = null;
    target.tvTeacherNumber = null;
    target.tvIntroduce = null;

    this.target = null;
  }
}
