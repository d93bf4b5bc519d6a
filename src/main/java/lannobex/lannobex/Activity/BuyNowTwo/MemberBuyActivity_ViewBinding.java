/*
 * Wires MemberBuyActivity's layout views into the activity's fields and sends taps on the back
 * icon and the buy button to its single onViewClicked handler. The constructor must run on the UI
 * thread once the activity's content view exists, because every lookup is required and fails when
 * its id is absent. unbind undoes each assignment and may run only once per binding.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;
import lannobex.lannobex.View.CircleImageView;

/**
 * Generic over T so a subclass of MemberBuyActivity reuses these bindings; target is held only
 * until unbind clears it.
 */
public class MemberBuyActivity_ViewBinding<T extends MemberBuyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the back icon's click listener; the field below does the same for
   * the buy button.
   */
  private View view2131297042;

  private View view2131296423;

  @UiThread
  public MemberBuyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given description, if the id is missing from source;
    // castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297042 = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'tvActual'", TextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.ivPayAssociator = Utils.findRequiredViewAsType(source, R.id.iv_pay_associator, "field 'ivPayAssociator'", CircleImageView.class);
    target.tvPayAssociator = Utils.findRequiredViewAsType(source, R.id.tv_pay_associator, "field 'tvPayAssociator'", TextView.class);
    target.tvStatesVip = Utils.findRequiredViewAsType(source, R.id.tv_states_vip, "field 'tvStatesVip'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvMonewyVip = Utils.findRequiredViewAsType(source, R.id.tv_monewy_vip, "field 'tvMonewyVip'", TextView.class);
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipDate'", TextView.class);
    target.tvDateVip = Utils.findRequiredViewAsType(source, R.id.tv_date_vip, "field 'tvDateVip'", TextView.class);
    target.flPayType = Utils.findRequiredViewAsType(source, R.id.fl_pay_type, "field 'flPayType'", FrameLayout.class);
    // The buy button shares onViewClicked with the back icon, so the handler has to tell them
    // apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvActual = null;
    target.tvCenter = null;
    target.ivPayAssociator = null;
    target.tvPayAssociator = null;
    target.tvStatesVip = null;
    target.tvVipTime = null;
    target.tvMonewyVip = null;
    target.tvVipDate = null;
    target.tvDateVip = null;
    target.flPayType = null;
    target.btBuy = null;

    // Listeners are cleared on the kept views so they no longer hold the target after unbind.
    view2131297042.setOnClickListener(null);
    view2131297042 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;

    this.target = null;
  }
}
