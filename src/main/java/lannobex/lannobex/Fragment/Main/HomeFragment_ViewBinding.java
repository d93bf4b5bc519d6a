/*
 * Binds HomeFragment's title-bar icons, title, course grids, refresh layout, subject grid, badge
 * and carousel from the inflated layout, and sends taps on the search and message icons to
 * HomeFragment.onClick. The constructor fills the fragment's fields and keeps both clickable views
 * so that unbind can detach their listeners. unbind then nulls the fields and can run only once
 * per binding.
 */
package lannobex.lannobex.Fragment.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.youth.banner.Banner;

import lannobex.lannobex.R;
import lannobex.lannobex.View.NoScrollGridView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * The search and message icons are kept so that unbind can remove the click listeners set in the
   * constructor.
   */
  private View view2131297068;

  private View view2131297088;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw, with the description string
    // naming the field and method concerned.
    view = Utils.findRequiredView(source, R.id.iv_main_srarch, "field 'ivMainSrarch' and method 'onClick'");
    target.ivMainSrarch = Utils.castView(view, R.id.iv_main_srarch, "field 'ivMainSrarch'", ImageView.class);
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news, "field 'ivNews' and method 'onClick'");
    target.ivNews = Utils.castView(view, R.id.iv_news, "field 'ivNews'", ImageView.class);
    view2131297088 = view;
    // Both icons share one handler, and the tapped view is passed on so that onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views only get their fields set; their listeners are attached in HomeFragment itself.
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.gvHomeFree = Utils.findRequiredViewAsType(source, R.id.gv_home_free, "field 'gvHomeFree'", NoScrollGridView.class);
    target.gvHomeHot = Utils.findRequiredViewAsType(source, R.id.gv_home_hot, "field 'gvHomeHot'", NoScrollGridView.class);
    target.gvHomeGood = Utils.findRequiredViewAsType(source, R.id.gv_home_good, "field 'gvHomeGood'", NoScrollGridView.class);
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
    target.gvGridview = Utils.findRequiredViewAsType(source, R.id.gv_gridview, "field 'gvGridview'", GridView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The end of unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMainSrarch = null;
    target.ivNews = null;
    target.tvCenter = null;
    target.gvHomeFree = null;
    target.gvHomeHot = null;
    target.gvHomeGood = null;
    target.easylayout = null;
    target.gvGridview = null;
    target.tvPrompt = null;
    target.banner = null;

    // Listeners are detached before the kept views are dropped, so the icons no longer point back
    // at the fragment.
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131297088.setOnClickListener(null);
    view2131297088 = null;

    this.target = null;
  }
}
