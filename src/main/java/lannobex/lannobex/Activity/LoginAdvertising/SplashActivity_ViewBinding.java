/*
 * Assigns the bt_jump TextView of a SplashActivity to its btJump field. On unbind it clears that
 * field and the target, so the binding cannot be used again.
 */
package lannobex.lannobex.Activity.LoginAdvertising;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btJump = Utils.findRequiredViewAsType(source, R.id.bt_jump, "field 'btJump'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would find the target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btJump = null;

    this.target = null;
  }
}
