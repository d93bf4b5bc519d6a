/*
 * Connects MeCourseActivity's annotated fields to the views in its layout and routes back-button
 * clicks to onViewClicked. The constructor looks up each required view by id, failing with the
 * quoted field description if one is missing or of the wrong type. It keeps the back button so
 * that unbind can detach its listener. unbind then clears every field, the listener and the
 * target.
 */
package lannobex.lannobex.Activity.MePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import lannobex.lannobex.R;

public class MeCourseActivity_ViewBinding<T extends MeCourseActivity> implements Unbinder {
  protected T target;

  private View view2131297042;

  @UiThread
  public MeCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297042 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so finish is not called twice in a
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCourseMe = Utils.findRequiredViewAsType(source, R.id.iv_course_me, "field 'ivCourseMe'", ImageView.class);
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.ivCourseMe = null;
    target.easylayout = null;
    target.rv_content = null;

    view2131297042.setOnClickListener(null);
    view2131297042 = null;

    this.target = null;
  }
}
