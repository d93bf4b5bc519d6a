/*
 * Lists the user's orders. Each order's status is mapped to a label, a colour and a pay button,
 * and its detail lines are nested in an inner list driven by an OrderCourseAdapter.
 */
package lannobex.lannobex.Adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import lannobex.lannobex.Entity.MyOrderEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Utils;

/**
 * 我的订单
 */

public class OrderAdapter extends BaseQuickAdapter<MyOrderEntity.EntityBean.OrderListBean,BaseViewHolder> {


    public OrderAdapter(int layoutResId, @Nullable List<MyOrderEntity.EntityBean.OrderListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderEntity.EntityBean.OrderListBean item) {

        // Any status other than SUCCESS, INIT or CANCEL leaves the label empty.
        String state = "";
        String status = item.getStates();
        if (TextUtils.equals(status,"SUCCESS")){
            state = "支付完成";
        }else if (TextUtils.equals(status,"INIT")){
            state = "待支付";
        }else if (TextUtils.equals(status,"CANCEL")){
            state = "已取消";
        }

        // Only an INIT order shows the pay button and the amount due. addOnClickListener routes
        // pay-button taps to the adapter's child-click listener.
        helper.setText(R.id.tv_order_number, item.getOrderNo())
                .setVisible(R.id.bt_order_pay,TextUtils.equals(status,"INIT"))
                .setTextColor(R.id.tv_order_pay, Utils.getColor((TextUtils.equals(status,"SUCCESS")? R.color.color_2b:R.color.color_00)))
                .setText(R.id.tv_order_pay,state)
                .setText(R.id.tv_zhifu,TextUtils.equals(status,"INIT")?"实际付款："+item.getSumMoney():"")
                .addOnClickListener(R.id.bt_order_pay);

        List<MyOrderEntity.EntityBean.OrderListBean.TrxorderDetailListBean> course = item.getTrxorderDetailList();

        // When the order has no detail items, the inner list is emptied, so a reused row shows none
        // of another order's items.
        if (course != null && course.size() > 0){

            String orderType = item.getOrderType();
            // The order's creation time and type go to every inner row, which uses them for the
            // date text, the image and the click handling.
            OrderCourseAdapter orderCourseAdapter = new OrderCourseAdapter(mContext, course, item.getCreateTime(),orderType);
            helper.setAdapter(R.id.listView,orderCourseAdapter);

        } else {
            helper.setAdapter(R.id.listView, null);
        }
    }
}
