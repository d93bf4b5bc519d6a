/*
 * Fills the detail lines of one order in a ListView. Each row shows a course image, title and
 * price, plus the order's creation time passed in from the outer adapter. ACCOUNT orders use one
 * fixed image for every line. A click handler set on each row opens the course or package details
 * screen for COURSE orders, using one Intent held by the adapter.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.KpointDetailsActivity;
import lannobex.lannobex.Entity.MyOrderEntity;
import lannobex.lannobex.R;

public class OrderCourseAdapter extends BaseAdapter {

    private Context context;
    private List<MyOrderEntity.EntityBean.OrderListBean.TrxorderDetailListBean> orderListEntity;
    /**
     * One Intent is shared by every row's click handler; each click sets its target class and
     * overwrites the key_free extra before starting it.
     */
    private Intent intent = new Intent();
    private String createTime;
    private String orderType;

    public OrderCourseAdapter(Context context, List<MyOrderEntity.EntityBean.OrderListBean.TrxorderDetailListBean> orderListEntity, String createTime, String orderType){

        this.context = context;
        this.orderListEntity = orderListEntity;
        this.createTime = createTime;
        this.orderType = orderType;


    }

    @Override
    public int getCount() {
        // A null list is shown as no rows.
        return orderListEntity == null ? 0 : orderListEntity.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the order line.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderHolderCourse holder = null;

        // Only rows with nothing to recycle are inflated and bound; recycled ones take their
        // holder from the tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_order_course, null);
            holder = new OrderHolderCourse(convertView);
            convertView.setTag(holder);
        } else {

            holder = (OrderHolderCourse) convertView.getTag();
        }

        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // An ACCOUNT order gets a fixed image from the course host. Any other type, including
        // null, loads the line's own image path appended to that host.
        if (!TextUtils.isEmpty(orderType) && TextUtils.equals(orderType,"ACCOUNT")){

            Glide.with(context).load("https://courses.example"+"/static/inxweb/img/account-order.jpg")
                    .apply(options)
                    .into(holder.orderImage);

        }else {

            String image = "https://courses.example" + orderListEntity.get(position).getCourseImgUrl();

            Glide.with(context).load(image)
                    .apply(options)
                    .into(holder.orderImage);


        }

        holder.tvOrderTitle.setText(orderListEntity.get(position).getCourseTitle());
        holder.tvOrderMoney.setText("￥" + orderListEntity.get(position).getCurrentPirce());
        // Every line of the order shows the same creation time.
        holder.tvOrderTitme.setText(createTime);

        // The sell type is read once per bind and captured by the handler, so a click uses the
        // entry this row was last bound to.
        final String sellType = orderListEntity.get(position).getSellType();

        // The handler is replaced on each bind, so a recycled row never acts on the position it
        // held before.
        holder.rlCourseLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
   // Only COURSE orders navigate. A COURSE line opens CourseDetailsActivity and a PACKAGE line
   // opens KpointDetailsActivity, both with the course id as a string under key_free; other sell
   // or order types start nothing.
   if (!TextUtils.isEmpty(orderType) && TextUtils.equals(orderType,"COURSE")){

            if (TextUtils.equals(sellType,"COURSE")){

                intent.setClass(context, CourseDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_free", String.valueOf(orderListEntity.get(position).getCourseId()));
                intent.putExtras(bundle);
                context.startActivity(intent);

            }else if (TextUtils.equals(sellType,"PACKAGE")){

                intent.setClass(context, KpointDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_free",String.valueOf(orderListEntity.get(position).getCourseId()));
                intent.putExtras(bundle);
                context.startActivity(intent);

            }

        }else if (!TextUtils.isEmpty(orderType) && TextUtils.equals(orderType,"ACCOUNT")){

        }else if (!TextUtils.isEmpty(orderType) && TextUtils.equals(orderType,"MEMBER")){



        }


            }
        });

        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through
     * OrderCourseAdapter$OrderHolderCourse_ViewBinding.
     */
    class OrderHolderCourse {

        @BindView(R.id.order_Image)
        ImageView orderImage;

        @BindView(R.id.tv_order_title)
        TextView tvOrderTitle;

        @BindView(R.id.tv_order_money)
        TextView tvOrderMoney;

        @BindView(R.id.tv_order_titme)
        TextView tvOrderTitme;

        @BindView(R.id.rl_course_live)
        RelativeLayout rlCourseLive;

        OrderHolderCourse(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
