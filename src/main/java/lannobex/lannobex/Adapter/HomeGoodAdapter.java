/*
 * Renders course cards for three kinds of lists that share one row layout, chosen by the type
 * string. "recommend" reads personalised recommendations, "gvhot" reads hot recommendations, and
 * any other value reads home courses. The constructor stores the same list under all three typed
 * fields, so only the field matching type is touched, and elements are cast to that bean type when
 * read. Each card shows a name, buy count, a price or a free marker, a sell-type label and a logo
 * loaded through Glide.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import lannobex.lannobex.Entity.FindEntity;
import lannobex.lannobex.Entity.HomeCourseEntity;
import lannobex.lannobex.R;

public class HomeGoodAdapter extends BaseAdapter {

  private Context context;
  /**
   * Set once at construction and never changed; it decides which typed field getCount and getView
   * read.
   */
  private String type;
  private List<HomeCourseEntity.EntityBean> home_Course;
  private List<FindEntity.EntityBean.ForyouRecommendBean> foryouRecommend;
  private List<FindEntity.EntityBean.HotRecommendBean> hotRecommend;
  public HomeGoodAdapter(Context context, List<?> home_course, String type) {
    this.context = context;
    this.type = type;
    // These casts are unchecked, so nothing is verified here; a list of the wrong bean type fails
    // only when getView reads an element from it.
    this.home_Course = (List<HomeCourseEntity.EntityBean>) home_course;
    this.foryouRecommend = (List<FindEntity.EntityBean.ForyouRecommendBean>) home_course;
    this.hotRecommend = (List<FindEntity.EntityBean.HotRecommendBean>) home_course;
  }

  @Override public int getCount() {
    // TextUtils.equals accepts a null type, which then falls through to the home-course branch.
    if (TextUtils.equals("recommend", type)){
      return foryouRecommend==null?0:foryouRecommend.size();
    }else if (TextUtils.equals("gvhot", type)){
      return hotRecommend==null?0:hotRecommend.size();
    }else {
      return home_Course == null ? 0 : home_Course.size();
    }

  }

  @Override public Object getItem(int position) {
    return getItemId(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Inflates item_recommend only when there is no view to recycle; otherwise it refills the
   * ViewHome already stored in the tag.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_recommend, null);
      convertView.setTag(new ViewHome(convertView));
    }
    ViewHome tag = (ViewHome) convertView.getTag();
    if (TextUtils.equals("recommend", type)) {
      tag.recommendTitle.setText(foryouRecommend.get(position).getCourseName());
      tag.recommendNum.setText(String.valueOf(foryouRecommend.get(position).getPageBuycount()));
      double currentPrice = foryouRecommend.get(position).getCurrentPrice();
      // Any price of zero or below shows the free container and hides the current-price one; for
      // example, 0.0 shows free while 19.9 shows "19.9".
      if (currentPrice == 0 || currentPrice <= 0) {
        // Both containers get an explicit visibility in every branch, because a recycled row would
        // otherwise keep the previous card's state.
        tag.recommendCurrentPrice.setVisibility(View.GONE);
        tag.recommendFreePrice.setVisibility(View.VISIBLE);
      } else {
        tag.recommendCurrentPrice.setVisibility(View.VISIBLE);
        tag.recommendFreePrice.setVisibility(View.GONE);
        // Concatenating a double gives Java's default text, so 20 shows as "20.0".
        tag.recommendMoney.setText(currentPrice+"");
      }
      String sellType = foryouRecommend.get(position).getSellType();
      foryouRecommend.get(position).getBargainCount();
      // An unknown or null sellType hides tvType.
      if ("COURSE".equals(sellType)) {
        //录播
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("录播");
      } else if ("LIVE".equals(sellType)) {
        //直播
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("直播");
      } else if ("PACKAGE".equals(sellType)) {
        //套餐
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("套餐");
      } else {
        tag.tvType.setVisibility(View.GONE);
      }
      String logo = foryouRecommend.get(position).getLogo();
      RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
      // The logo path is appended to the host as-is, and DiskCacheStrategy.ALL keeps both the
      // fetched data and the decoded image on disk, so scrolling back reuses them.
      Glide.with(context).load("https://courses.example"+logo).apply(options).into(tag.recommendImage);
    }else if (TextUtils.equals("gvhot", type)){
      tag.recommendTitle.setText(hotRecommend.get(position).getCourseName());
      // The buy count is turned into text by concatenation, so setText gets a String rather than
      // an int resource id.
      tag.recommendNum.setText(hotRecommend.get(position).getPageBuycount()+"");
      double currentPrice = hotRecommend.get(position).getCurrentPrice();
      if (currentPrice == 0 || currentPrice <= 0) {
        tag.recommendCurrentPrice.setVisibility(View.GONE);
        tag.recommendFreePrice.setVisibility(View.VISIBLE);
      } else {
        tag.recommendCurrentPrice.setVisibility(View.VISIBLE);
        tag.recommendFreePrice.setVisibility(View.GONE);
        tag.recommendMoney.setText(currentPrice+"");
      }
      String sellType = hotRecommend.get(position).getSellType();
      hotRecommend.get(position).getBargainCount();
      if ("COURSE".equals(sellType)) {
        //录播
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("录播");
      } else if ("LIVE".equals(sellType)) {
        //直播
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("直播");
      } else if ("PACKAGE".equals(sellType)) {
        //套餐
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("套餐");
      } else {
        tag.tvType.setVisibility(View.GONE);
      }
      String logo = hotRecommend.get(position).getLogo();
      RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
      Glide.with(context).load("https://courses.example"+logo).apply(options).into(tag.recommendImage);
    } else {
      // Reached for any type other than "recommend" or "gvhot", including null.
      tag.recommendTitle.setText(home_Course.get(position).getCourseName());
      tag.recommendNum.setText(home_Course.get(position).getPageBuycount()+"");
      double currentPrice = home_Course.get(position).getCurrentPrice();
      if (currentPrice == 0 || currentPrice <= 0) {
        tag.recommendCurrentPrice.setVisibility(View.GONE);
        tag.recommendFreePrice.setVisibility(View.VISIBLE);
      } else {
        tag.recommendCurrentPrice.setVisibility(View.VISIBLE);
        tag.recommendFreePrice.setVisibility(View.GONE);
        tag.recommendMoney.setText(currentPrice+"");
      }
      String sellType = home_Course.get(position).getSellType();
      if ("COURSE".equals(sellType)) {
        //录播
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("录播");
      } else if ("LIVE".equals(sellType)) {
        //直播
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("直播");
      } else if ("PACKAGE".equals(sellType)) {
        //套餐
        tag.tvType.setVisibility(View.VISIBLE);
        tag.tvType.setText("套餐");
      } else {
        tag.tvType.setVisibility(View.GONE);
      }
      String logo = home_Course.get(position).getLogo();
      RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
      Glide.with(context).load("https://courses.example"+logo).apply(options).into(tag.recommendImage);
    }
    return convertView;
  }

   /**
    * Holds the card views for one recycled row; ButterKnife fills the fields in the constructor.
    */
   static class ViewHome {
    @BindView(R.id.recommendImage) ImageView recommendImage;
    @BindView(R.id.recommendTitle) TextView recommendTitle;
    @BindView(R.id.recommendMoney) TextView recommendMoney;
    @BindView(R.id.recommend_currentPrice) LinearLayout recommendCurrentPrice;
    @BindView(R.id.recommend_freePrice) LinearLayout recommendFreePrice;
    @BindView(R.id.tv_type) TextView tvType;
     @BindView(R.id.recommendNum) TextView recommendNum;
    ViewHome(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
