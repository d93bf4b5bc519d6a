/*
 * Wires a BundingLoginActivity to its layout. The constructor finds each required view by id and
 * stores it on the activity's matching field. Five of those views also get a debounced click
 * listener that forwards to target.onViewClicked, and they are kept in private fields so unbind
 * can detach the listeners later. unbind may run only once: it nulls every activity field, removes
 * the listeners and drops the target.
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
import lannobex.lannobex.View.CircleImageView;

public class BundingLoginActivity_ViewBinding<T extends BundingLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Views with click listeners are held here because each listener captures target, and unbind
   * needs these views to break that reference.
   */
  private View viewIvBack;

  private View viewBtBunding;

  private View viewBtBdRegistered;

  private View viewTvOldAccount;

  private View viewTvNewAccount;

  @UiThread
  public BundingLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView plus castView rather than findRequiredViewAsType,
    // because the untyped View is needed for setOnClickListener and for the private field. The
    // description string names both the field and the method for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener lets only the first of several rapid taps through, so a double tap
    // calls onViewClicked once. All five listeners call that same handler and pass the tapped view
    // as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click handling go through findRequiredViewAsType, which finds and type-checks
    // in one step. It throws if the id is absent or the view is not of the given class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llBunding = Utils.findRequiredViewAsType(source, R.id.ll_bunding, "field 'llBunding'", RelativeLayout.class);
    target.ivBunding = Utils.findRequiredViewAsType(source, R.id.iv_bunding, "field 'ivBunding'", CircleImageView.class);
    target.tvNameBunging = Utils.findRequiredViewAsType(source, R.id.tv_name_bunging, "field 'tvNameBunging'", TextView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_bunding, "field 'btBunding' and method 'onViewClicked'");
    target.btBunding = Utils.castView(view, R.id.bt_bunding, "field 'btBunding'", Button.class);
    viewBtBunding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etBunding = Utils.findRequiredViewAsType(source, R.id.et_bunding, "field 'etBunding'", EditText.class);
    target.rlMobileEmail = Utils.findRequiredViewAsType(source, R.id.rl_mobile_email, "field 'rlMobileEmail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_bd_registered, "field 'btBdRegistered' and method 'onViewClicked'");
    target.btBdRegistered = Utils.castView(view, R.id.bt_bd_registered, "field 'btBdRegistered'", Button.class);
    viewBtBdRegistered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etOldAccount = Utils.findRequiredViewAsType(source, R.id.et_old_account, "field 'etOldAccount'", EditText.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_old_account, "field 'tvOldAccount' and method 'onViewClicked'");
    target.tvOldAccount = Utils.castView(view, R.id.tv_old_account, "field 'tvOldAccount'", TextView.class);
    viewTvOldAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_account, "field 'tvNewAccount' and method 'onViewClicked'");
    target.tvNewAccount = Utils.castView(view, R.id.tv_new_account, "field 'tvNewAccount'", TextView.class);
    viewTvNewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNewAccount = Utils.findRequiredViewAsType(source, R.id.et_new_account, "field 'etNewAccount'", EditText.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.etNewEmail = Utils.findRequiredViewAsType(source, R.id.et_new_email, "field 'etNewEmail'", EditText.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rlEmail'", RelativeLayout.class);
    target.etNewMobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'etNewMobile'", EditText.class);
    target.rlMobile = Utils.findRequiredViewAsType(source, R.id.rl_mobile, "field 'rlMobile'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound, and throwing here stops a second pass
    // before it reaches the view fields that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.llBunding = null;
    target.ivBunding = null;
    target.tvNameBunging = null;
    target.tvLoginName = null;
    target.btBunding = null;
    target.etBunding = null;
    target.rlMobileEmail = null;
    target.btBdRegistered = null;
    target.etOldAccount = null;
    target.etOldPwd = null;
    target.tvOldAccount = null;
    target.tvNewAccount = null;
    target.etNewAccount = null;
    target.rlAccount = null;
    target.etNewEmail = null;
    target.rlEmail = null;
    target.etNewMobile = null;
    target.rlMobile = null;

    // The listeners are removed after the fields are cleared. Each view can outlive the activity,
    // and its listener would otherwise keep the activity reachable through the captured target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtBunding.setOnClickListener(null);
    viewBtBunding = null;
    viewBtBdRegistered.setOnClickListener(null);
    viewBtBdRegistered = null;
    viewTvOldAccount.setOnClickListener(null);
    viewTvOldAccount = null;
    viewTvNewAccount.setOnClickListener(null);
    viewTvNewAccount = null;

    // Clearing target last is what makes the null check at the top reject a later call.
    this.target = null;
  }
}
