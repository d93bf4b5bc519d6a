/*
 * Fills a coupon row from a CouponListBean with its amount, minimum spend, code, end time and a
 * status label, and gives the row the coupons background.
 */
package lannobex.lannobex.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import lannobex.lannobex.Entity.MeCouPonsEntity;
import lannobex.lannobex.R;

/**
 * 我的优惠券，行布局由调用方给出（R.layout.item_record）
 * 优惠券状态：1 未使用，2 已使用，3 已过期；未使用的不显示状态文字
 */
public class CouponsAdapter extends BaseQuickAdapter<MeCouPonsEntity.EntityBean.CouponListBean, BaseViewHolder> {

    public CouponsAdapter(int layoutResId, @Nullable List<MeCouPonsEntity.EntityBean.CouponListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeCouPonsEntity.EntityBean.CouponListBean item) {
        // Status 2 gives 已使用 and status 3 gives 已过期. Any other value, such as 1, leaves the label
        // empty.
        String state = "";
        if (item.getStatus() == 2) {
            state = "已使用";
        } else if (item.getStatus() == 3) {
            state = "已过期";
        }
        // Numbers are turned into text by joining them with an empty string.
        // BaseViewHolder.setGone shows a view on true and removes it on false, so tv_states
        // appears only for status 2 or 3, and ll_coupons is always shown.
        helper.setText(R.id.tv_record_money, item.getAmount() + "")
                .setText(R.id.tv_money, item.getLimitAmount() + "")
                .setText(R.id.tv_number, item.getCouponCode())
                .setText(R.id.tv_data, item.getEndTime())
                .setText(R.id.tv_states, state)
                .setGone(R.id.tv_states, item.getStatus() == 2 || item.getStatus() == 3)
                .setGone(R.id.ll_coupons, true);
        // The background is set again on every bind, so a recycled row always carries the coupons
        // drawable.
        helper.getView(R.id.rl_coupons).setBackgroundResource(R.drawable.coupons);
    }
}
