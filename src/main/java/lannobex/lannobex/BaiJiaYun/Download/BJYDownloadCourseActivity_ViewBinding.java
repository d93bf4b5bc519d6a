/*
 * ButterKnife binding for BJYDownloadCourseActivity. It assigns seven required views from the
 * source to the activity's fields. Clicks on iv_back, id_cb_select_all and ll_Choice_Download all
 * go to the activity's onViewClicked. Those three views are also kept in private fields so that
 * unbind can detach their listeners. unbind may run only once, because a second call throws.
 */
package lannobex.lannobex.BaiJiaYun.Download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class BJYDownloadCourseActivity_ViewBinding<T extends BJYDownloadCourseActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener. The two fields below serve the same purpose
   * for their views.
   */
  private View viewIvBack;

  private View viewIdCbSelectAll;

  private View viewLlChoiceDownload;

  @UiThread
  public BJYDownloadCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is of another
    // type. The layout must therefore contain every bound id with the expected class.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onViewClicked, so the activity must tell the views
        // apart by their id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_cb_select_all, "field 'idCbSelectAll' and method 'onViewClicked'");
    target.idCbSelectAll = Utils.castView(view, R.id.id_cb_select_all, "field 'idCbSelectAll'", CheckBox.class);
    viewIdCbSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.llAllDownload = Utils.findRequiredViewAsType(source, R.id.ll_All_Download, "field 'llAllDownload'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_Choice_Download, "field 'llChoiceDownload' and method 'onViewClicked'");
    target.llChoiceDownload = Utils.castView(view, R.id.ll_Choice_Download, "field 'llChoiceDownload'", LinearLayout.class);
    viewLlChoiceDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expandable = Utils.findRequiredViewAsType(source, R.id.expandable, "field 'expandable'", ExpandableListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target fields are cleared first. Listener removal still works afterwards because it uses
    // the private view references, not the cleared fields.
    target.ivBack = null;
    target.tvTitle = null;
    target.idCbSelectAll = null;
    target.tvDownload = null;
    target.llAllDownload = null;
    target.llChoiceDownload = null;
    target.expandable = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIdCbSelectAll.setOnClickListener(null);
    viewIdCbSelectAll = null;
    viewLlChoiceDownload.setOnClickListener(null);
    viewLlChoiceDownload = null;

    // Clearing target makes any later unbind call fail with the IllegalStateException above.
    this.target = null;
  }
}
