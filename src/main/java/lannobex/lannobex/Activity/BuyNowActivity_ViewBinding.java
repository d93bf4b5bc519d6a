/*
 * Wires the activity's layout into BuyNowActivity's fields through Butter Knife and sends clicks
 * on seven views to the activity's single onViewClicked(View) method. The constructor looks up
 * each id in the given root view and fails fast if a view is missing or has the wrong class. It
 * also keeps each clicked view in a private field so that unbind can later detach that view's
 * listener. unbind undoes this work: it nulls every field it set on the activity, clears the seven
 * listeners and drops the target, so each binding can be released only once.
 */
package lannobex.lannobex.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;
import lannobex.lannobex.View.CircleImageView;

public class BuyNowActivity_ViewBinding<T extends BuyNowActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null here is what unbind checks to detect
   * a second call.
   */
  protected T target;

  /**
   * Keeps the back image so unbind can remove its listener; each private View field below does the
   * same job for one other clicked view.
   */
  private View view2131297042;

  private View view2131296348;

  private View view2131296347;

  private View view2131297864;

  private View view2131297863;

  private View view2131296423;

  /**
   * This is the only reference to the R.id.rl_favorable view. It has a click handler but no field
   * on the activity, so unbind reaches it through this field.
   */
  private View view2131297435;

  /**
   * Must run on the UI thread after the layout exists, because source is searched for every id. A
   * missing id or an unexpected view class throws an IllegalStateException whose message includes
   * the description string, and any fields assigned before that point stay set.
   */
  @UiThread
  public BuyNowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch slot: for clickable views, the lookup result is assigned here inside the castView
    // argument, so the same instance can be stored privately and given a listener.
    View view;
    target.ivBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297042 = view;
    // Each listener forwards the clicked view unchanged, so onViewClicked must tell the sources
    // apart by the view it receives; DebouncingOnClickListener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.courseImage = Utils.findRequiredViewAsType(source, R.id.courseImage, "field 'courseImage'", ImageView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.courseName, "field 'courseName'", TextView.class);
    target.tvLecturer = Utils.findRequiredViewAsType(source, R.id.tv_lecturer, "field 'tvLecturer'", TextView.class);
    target.playNum = Utils.findRequiredViewAsType(source, R.id.playNum, "field 'playNum'", TextView.class);
    // The payment icons and their enclosing rows each get their own listener, so tapping the icon
    // or the row reaches onViewClicked with that specific view.
    target.alipaySelect = Utils.castView(view = Utils.findRequiredView(source, R.id.alipay_select, "field 'alipaySelect' and method 'onViewClicked'"), R.id.alipay_select, "field 'alipaySelect'", ImageView.class);
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alipayLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout' and method 'onViewClicked'"), R.id.alipay_layout, "field 'alipayLayout'", RelativeLayout.class);
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wxpaySelect = Utils.castView(view = Utils.findRequiredView(source, R.id.wxpay_select, "field 'wxpaySelect' and method 'onViewClicked'"), R.id.wxpay_select, "field 'wxpaySelect'", ImageView.class);
    view2131297864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wxpayLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.wxpay_layout, "field 'wxpayLayout' and method 'onViewClicked'"), R.id.wxpay_layout, "field 'wxpayLayout'", RelativeLayout.class);
    view2131297863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'tvActual'", TextView.class);
    target.btBuy = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'"), R.id.bt_buy, "field 'btBuy'", Button.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPayAssociator = Utils.findRequiredViewAsType(source, R.id.iv_pay_associator, "field 'ivPayAssociator'", CircleImageView.class);
    target.tvPayAssociator = Utils.findRequiredViewAsType(source, R.id.tv_pay_associator, "field 'tvPayAssociator'", TextView.class);
    target.tvStatesVip = Utils.findRequiredViewAsType(source, R.id.tv_states_vip, "field 'tvStatesVip'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvTestLecturer = Utils.findRequiredViewAsType(source, R.id.tv_test_lecturer, "field 'tvTestLecturer'", TextView.class);
    target.testName = Utils.findRequiredViewAsType(source, R.id.test_name, "field 'testName'", TextView.class);
    target.playTestNum = Utils.findRequiredViewAsType(source, R.id.play_test_num, "field 'playTestNum'", TextView.class);
    target.llTestZong = Utils.findRequiredViewAsType(source, R.id.ll_test_zong, "field 'llTestZong'", LinearLayout.class);
    target.tvMonewyVip = Utils.findRequiredViewAsType(source, R.id.tv_monewy_vip, "field 'tvMonewyVip'", TextView.class);
    target.tvDateVip = Utils.findRequiredViewAsType(source, R.id.tv_date_vip, "field 'tvDateVip'", TextView.class);
    target.llAssociator = Utils.findRequiredViewAsType(source, R.id.ll_associator, "field 'llAssociator'", LinearLayout.class);
    target.llCourseZong = Utils.findRequiredViewAsType(source, R.id.ll_course_zong, "field 'llCourseZong'", LinearLayout.class);
    target.etAccountPay = Utils.findRequiredViewAsType(source, R.id.et_account_pay, "field 'etAccountPay'", EditText.class);
    target.llAcountPay = Utils.findRequiredViewAsType(source, R.id.ll_acount_pay, "field 'llAcountPay'", LinearLayout.class);
    target.tvCoupomNumber = Utils.findRequiredViewAsType(source, R.id.tv_coupom_number, "field 'tvCoupomNumber'", TextView.class);
    target.tvYwCoupon = Utils.findRequiredViewAsType(source, R.id.tv_yw_coupon, "field 'tvYwCoupon'", TextView.class);
    // Uses a plain findRequiredView with no cast, because this row is only clickable and is not
    // exposed on the activity.
    view = Utils.findRequiredView(source, R.id.rl_favorable, "method 'onViewClicked'");
    view2131297435 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's references lets the view hierarchy be collected even while the
    // activity object itself is still reachable.
    target.ivBack = null;
    target.tvTitle = null;
    target.courseImage = null;
    target.courseName = null;
    target.tvLecturer = null;
    target.playNum = null;
    target.alipaySelect = null;
    target.alipayLayout = null;
    target.wxpaySelect = null;
    target.wxpayLayout = null;
    target.tvAccount = null;
    target.tvActual = null;
    target.btBuy = null;
    target.ivPayAssociator = null;
    target.tvPayAssociator = null;
    target.tvStatesVip = null;
    target.tvVipTime = null;
    target.tvTestLecturer = null;
    target.testName = null;
    target.playTestNum = null;
    target.llTestZong = null;
    target.tvMonewyVip = null;
    target.tvDateVip = null;
    target.llAssociator = null;
    target.llCourseZong = null;
    target.etAccountPay = null;
    target.llAcountPay = null;
    target.tvCoupomNumber = null;
    target.tvYwCoupon = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable; the listener is cleared before the field is nulled in each pair, since the
    // reverse order would hit null.
    view2131297042.setOnClickListener(null);
    view2131297042 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131297864.setOnClickListener(null);
    view2131297864 = null;
    view2131297863.setOnClickListener(null);
    view2131297863 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131297435.setOnClickListener(null);
    view2131297435 = null;

    // This is cleared last, so a repeated unbind throws at the top instead of calling
    // setOnClickListener on fields that are already null.
    this.target = null;
  }
}
