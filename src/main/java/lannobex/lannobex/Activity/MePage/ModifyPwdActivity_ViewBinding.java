/*
 * Connects ModifyPwdActivity to its inflated layout. The constructor finds each required view by
 * id, casts it into the matching target field, and routes clicks on the back icon and the modify
 * button to target.onViewClicked. unbind undoes all of this and may run only once per binding.
 */
package lannobex.lannobex.Activity.MePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept here, apart from the target fields, so unbind can still reach
   * them to remove their listeners after those fields are nulled.
   */
  private View ivBackView;

  private View btModifyView;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The library's debouncing listener forwards the click to onViewClicked while dropping rapid
    // repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etOldOriginal = Utils.findRequiredViewAsType(source, R.id.et_old_original, "field 'etOldOriginal'", EditText.class);
    target.etOneOriginal = Utils.findRequiredViewAsType(source, R.id.et_one_original, "field 'etOneOriginal'", EditText.class);
    target.etTwoOriginal = Utils.findRequiredViewAsType(source, R.id.et_two_original, "field 'etTwoOriginal'", EditText.class);
    target.rlWarning = Utils.findRequiredViewAsType(source, R.id.rl_warning, "field 'rlWarning'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_modify, "field 'btModify' and method 'onViewClicked'");
    target.btModify = Utils.castView(view, R.id.bt_modify, "field 'btModify'", Button.class);
    btModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlOldPwd = Utils.findRequiredViewAsType(source, R.id.rl_old_pwd, "field 'rlOldPwd'", RelativeLayout.class);
    target.tvModifyNull = Utils.findRequiredViewAsType(source, R.id.tv_modify_null, "field 'tvModifyNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.etOldOriginal = null;
    target.etOneOriginal = null;
    target.etTwoOriginal = null;
    target.rlWarning = null;
    target.btModify = null;
    target.rlOldPwd = null;
    target.tvModifyNull = null;

    // Listeners are removed so the views no longer hold a reference to the activity once the
    // fields are cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btModifyView.setOnClickListener(null);
    btModifyView = null;

    this.target = null;
  }
}
