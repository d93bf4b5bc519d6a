/*
 * Fills CourseDetailsActivity's fields from its layout through Butter Knife, covering tabs, a
 * pager, price labels, a comment box and three kinds of player view. It attaches click forwarding
 * to onViewClicked for only two views. The constructor resolves each id in the given root view and
 * fails fast on a missing or wrongly typed view. Both clicked views are also kept privately, so
 * unbind can strip their listeners. unbind nulls each field the constructor assigned, detaches
 * both listeners and clears the target, after which any further unbind call throws.
 */
package lannobex.lannobex.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baijiahulian.player.BJPlayerView;
import com.gensee.view.GSVideoView;

import lannobex.lannobex.Course96k.SampleControlVideo;
import lannobex.lannobex.R;
import lannobex.lannobex.View.MyViewPage;

public class CourseDetailsActivity_ViewBinding<T extends CourseDetailsActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; its null value is the signal that the bindings were
   * already released.
   */
  protected T target;

  /**
   * Keeps the course buy button so unbind can detach its listener; view2131296926 does the same
   * for the R.id.ib_information view, which has no field on the activity.
   */
  private View view2131296425;

  private View view2131296926;

  /**
   * Call this on the UI thread once the layout is in place. Every id below is required, so a
   * layout without one of them, or with a different view class, throws an IllegalStateException
   * that names the field.
   */
  @UiThread
  public CourseDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back, share and download images are bound without listeners, so this binding gives them
    // no click handling.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewpageFragment = Utils.findRequiredViewAsType(source, R.id.viewpage_fragment, "field 'viewpageFragment'", MyViewPage.class);
    target.courseTablayout = Utils.findRequiredViewAsType(source, R.id.course_tablayout, "field 'courseTablayout'", TabLayout.class);
    target.courseImage = Utils.findRequiredViewAsType(source, R.id.courseImage, "field 'courseImage'", ImageView.class);
    target.layerImage = Utils.findRequiredViewAsType(source, R.id.layerImage, "field 'layerImage'", ImageView.class);
    target.playVideostart = Utils.findRequiredViewAsType(source, R.id.playVideostart, "field 'playVideostart'", ImageView.class);
    target.seekbarLayout = Utils.findRequiredViewAsType(source, R.id.seekbarLayout, "field 'seekbarLayout'", RelativeLayout.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    // Three player views of different classes (BJPlayerView, SampleControlVideo, GSVideoView) are
    // each required from their own id, so the layout must contain all three.
    target.BaiJiavideoView = Utils.findRequiredViewAsType(source, R.id.BaiJiavideoView, "field 'BaiJiavideoView'", BJPlayerView.class);
    target.playAllLayout = Utils.findRequiredViewAsType(source, R.id.playAllLayout, "field 'playAllLayout'", RelativeLayout.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvCourseData = Utils.findRequiredViewAsType(source, R.id.tv_course_data, "field 'tvCourseData'", TextView.class);
    target.tvPurchase = Utils.findRequiredViewAsType(source, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tvCourseSourPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_sour_price, "field 'tvCourseSourPrice'", TextView.class);
    // The buy button is the only field-bound view that also gets a listener; its clicks reach
    // onViewClicked with the button as argument, and rapid repeats are ignored.
    target.btCourseBuy = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_course_buy, "field 'btCourseBuy' and method 'onViewClicked'"), R.id.bt_course_buy, "field 'btCourseBuy'", Button.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBargaining = Utils.findRequiredViewAsType(source, R.id.ll_bargaining, "field 'llBargaining'", LinearLayout.class);
    target.tvFloorPrice = Utils.findRequiredViewAsType(source, R.id.tv_floor_price, "field 'tvFloorPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    // The field name and the id differ: tvPriceSymbol is filled from R.id.tv_course_111, so
    // renaming that id in the layout means changing this lookup.
    target.tvPriceSymbol = Utils.findRequiredViewAsType(source, R.id.tv_course_111, "field 'tvPriceSymbol'", TextView.class);
    target.scrollviewCourse = Utils.findRequiredViewAsType(source, R.id.scrollview_course, "field 'scrollviewCourse'", ScrollView.class);
    target.rlBottomCourse = Utils.findRequiredViewAsType(source, R.id.rl_bottom_course, "field 'rlBottomCourse'", RelativeLayout.class);
    target.rlCourseComment = Utils.findRequiredViewAsType(source, R.id.rl_course_comment, "field 'rlCourseComment'", RelativeLayout.class);
    target.etComments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'etComments'", EditText.class);
    // btComments is bound without a listener, so any click handling for it is not set up by this
    // binding.
    target.btComments = Utils.findRequiredViewAsType(source, R.id.bt_comments, "field 'btComments'", Button.class);
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", SampleControlVideo.class);
    target.rl_geense_video = Utils.findRequiredViewAsType(source, R.id.rl_geense_video, "field 'rl_geense_video'", RelativeLayout.class);
    target.gsVideoView = Utils.findRequiredViewAsType(source, R.id.gsVideoView, "field 'gsVideoView'", GSVideoView.class);
    target.tv_geense_video_name = Utils.findRequiredViewAsType(source, R.id.tv_geense_video_name, "field 'tv_geense_video_name'", TextView.class);
    target.ll_controller = Utils.findRequiredViewAsType(source, R.id.ll_controller, "field 'll_controller'", LinearLayout.class);
    target.iv_start_pause = Utils.findRequiredViewAsType(source, R.id.iv_start_pause, "field 'iv_start_pause'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'iv_fullscreen'", ImageView.class);
    // Looked up without a cast and stored only in view2131296926, because the activity declares no
    // field for this view and needs only its click.
    view = Utils.findRequiredView(source, R.id.ib_information, "method 'onViewClicked'");
    view2131296926 = view;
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

    // Releases every view reference placed on the activity, so the layout can be collected even if
    // the activity object outlives it.
    target.ivBack = null;
    target.ivShare = null;
    target.ivDownload = null;
    target.tvTitle = null;
    target.viewpageFragment = null;
    target.courseTablayout = null;
    target.courseImage = null;
    target.layerImage = null;
    target.playVideostart = null;
    target.seekbarLayout = null;
    target.ivCollection = null;
    target.BaiJiavideoView = null;
    target.playAllLayout = null;
    target.tvCourseTitle = null;
    target.tvCourseData = null;
    target.tvPurchase = null;
    target.tvCoursePrice = null;
    target.tvCourseSourPrice = null;
    target.btCourseBuy = null;
    target.llBargaining = null;
    target.tvFloorPrice = null;
    target.tvOriginalPrice = null;
    target.tvPriceSymbol = null;
    target.scrollviewCourse = null;
    target.rlBottomCourse = null;
    target.rlCourseComment = null;
    target.etComments = null;
    target.btComments = null;
    target.detailPlayer = null;
    target.rl_geense_video = null;
    target.gsVideoView = null;
    target.tv_geense_video_name = null;
    target.ll_controller = null;
    target.iv_start_pause = null;
    target.seekBar = null;
    target.tv_duration = null;
    target.iv_fullscreen = null;

    // Both listeners capture target. Removing them keeps the retained views from holding the
    // activity, and each listener is cleared before its field is set to null.
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;

    // Cleared last, so a second unbind stops at the null check rather than dereferencing the
    // already nulled view fields.
    this.target = null;
  }
}
