/*
 * Fills an item_course row with the course title, a price label, the buyer count, a label for the
 * sale type and a cover image loaded through Glide.
 */
package lannobex.lannobex.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import lannobex.lannobex.Entity.CourseEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;

/**
 * 课程列表（课程页），行布局由调用方给出（R.layout.item_course）
 */
public class CourseListAdapter extends BaseQuickAdapter<CourseEntity.EntityBean.CourseListBean, BaseViewHolder> {

    public CourseListAdapter(int layoutResId, @Nullable List<CourseEntity.EntityBean.CourseListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseEntity.EntityBean.CourseListBean item) {
        //价格为0显示免费
        double currentPrice = item.getCurrentPrice();
        // Free courses have a price of zero or less. Any other price is joined after ￥ as a
        // double, so 99 shows as ￥99.0.
        String price = currentPrice <= 0 ? "免费" : "￥" + currentPrice;
        //课程类型
        String type = "";
        // equals is called on the literal, so a null sellType is handled without error. Any value
        // other than COURSE, LIVE or PACKAGE leaves tv_type empty.
        if ("COURSE".equals(item.getSellType())) {
            type = "录播";
        } else if ("LIVE".equals(item.getSellType())) {
            type = "直播";
        } else if ("PACKAGE".equals(item.getSellType())) {
            type = "套餐";
        }
        // The buyer count is followed by 人购买, so a count of 12 shows as 12人购买.
        helper.setText(R.id.titleText, item.getCourseName())
                .setText(R.id.Money, price)
                .setText(R.id.playNum, item.getPageBuycount() + "人购买")
                .setText(R.id.tv_type, type);

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder);
        ImageView courseImage = helper.getView(R.id.courseImage);
        // The cover URL is Constants.MAIN_URL followed by the logo path. The placeholder shows
        // while the image loads, and the result is cached on disk.
        Glide.with(mContext).load(Constants.MAIN_URL + item.getLogo()).apply(options).into(courseImage);
    }
}
