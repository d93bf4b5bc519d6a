/*
 * Fills the seven view fields of a RecordViewHolder from one coupon row view;
 * ButterKnife.bind(this, view) in the holder's constructor builds this binding. Each lookup is
 * required, so a missing id or a view of the wrong type throws an exception whose message names
 * the field. unbind nulls the fields and the target, and a second call throws
 * IllegalStateException.
 */
package lannobex.lannobex.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class UseCouponActivity$UseCouponAdapter$RecordViewHolder_ViewBinding<T extends UseCouponActivity.UseCouponAdapter.RecordViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UseCouponActivity$UseCouponAdapter$RecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Finds and casts in one step; the quoted text is used only in the error message.
    target.tvRecordMoney = Utils.findRequiredViewAsType(source, R.id.tv_record_money, "field 'tvRecordMoney'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.rlCoupons = Utils.findRequiredViewAsType(source, R.id.rl_coupons, "field 'rlCoupons'", RelativeLayout.class);
    target.tvStates = Utils.findRequiredViewAsType(source, R.id.tv_states, "field 'tvStates'", TextView.class);
    target.llCoupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'llCoupons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the holder drop its row views.
    target.tvRecordMoney = null;
    target.tvMoney = null;
    target.tvNumber = null;
    target.tvData = null;
    target.rlCoupons = null;
    target.tvStates = null;
    target.llCoupons = null;

    this.target = null;
  }
}
