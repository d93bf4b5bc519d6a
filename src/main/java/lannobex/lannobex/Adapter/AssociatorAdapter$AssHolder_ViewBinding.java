/*
 * Looks up the ten views of a membership list row by resource id, checks each one's type and
 * stores it in the matching field of an AssociatorAdapter.AssHolder, and unbind() later sets every
 * one of those fields back to null. The holder is kept in target between the two calls, and
 * unbind() clears target too, so each binding can be released only once.
 */
package lannobex.lannobex.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class AssociatorAdapter$AssHolder_ViewBinding<T extends AssociatorAdapter.AssHolder> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value marks a binding that has already
   * been cleared.
   */
  protected T target;

  @UiThread
  public AssociatorAdapter$AssHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given type;
    // the quoted text names the field in that error.
    target.ivViewAss = Utils.findRequiredViewAsType(source, R.id.iv_view_ass, "field 'ivViewAss'", ImageView.class);
    target.tvTitleAss = Utils.findRequiredViewAsType(source, R.id.tv_title_ass, "field 'tvTitleAss'", TextView.class);
    target.tvPerssionAss = Utils.findRequiredViewAsType(source, R.id.tv_perssion_ass, "field 'tvPerssionAss'", TextView.class);
    target.tvEndtimeAss = Utils.findRequiredViewAsType(source, R.id.tv_endtime_ass, "field 'tvEndtimeAss'", TextView.class);
    target.llAss = Utils.findRequiredViewAsType(source, R.id.ll_ass, "field 'llAss'", LinearLayout.class);
    target.btImmediately = Utils.findRequiredViewAsType(source, R.id.bt_immediately, "field 'btImmediately'", Button.class);
    target.tvYearAss = Utils.findRequiredViewAsType(source, R.id.tv_year_ass, "field 'tvYearAss'", TextView.class);
    target.tvMoneyAss = Utils.findRequiredViewAsType(source, R.id.tv_money_ass, "field 'tvMoneyAss'", TextView.class);
    target.rlSpinner = Utils.findRequiredViewAsType(source, R.id.rl_spinner, "field 'rlSpinner'", RelativeLayout.class);
    target.llAssSpinner = Utils.findRequiredViewAsType(source, R.id.ll_ass_spinner, "field 'llAssSpinner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() on the same binding fails here instead of clearing the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivViewAss = null;
    target.tvTitleAss = null;
    target.tvPerssionAss = null;
    target.tvEndtimeAss = null;
    target.llAss = null;
    target.btImmediately = null;
    target.tvYearAss = null;
    target.tvMoneyAss = null;
    target.rlSpinner = null;
    target.llAssSpinner = null;

    this.target = null;
  }
}
