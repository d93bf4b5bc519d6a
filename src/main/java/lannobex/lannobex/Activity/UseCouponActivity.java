/*
 * Lists the coupons usable for a purchase and returns the one tapped to the caller. The
 * CouponsBuyEntity from the "couponEntity" extra feeds UseCouponAdapter, and tapping row i reads
 * the same list entry and sends back its code and amount with result code 11, then finishes. The
 * back icon finishes without setting a result.
 */
package lannobex.lannobex.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import lannobex.lannobex.Entity.CouponsBuyEntity;
import lannobex.lannobex.R;

public class UseCouponActivity extends AppCompatActivity {

    @BindView(R.id.lv_course_coupons)
    ListView lvCourseCoupons;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;
    private CouponsBuyEntity couponEntity;
    /**
     * Result code sent with the chosen coupon, used in place of RESULT_OK.
     */
    private final int COUPONINT = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupon);
        // Kept so that onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this);

        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("可使用优惠券");

        // The extra must be present, because the adapter and the click listener read it without a
        // null check.
        couponEntity = (CouponsBuyEntity) getIntent().getSerializableExtra("couponEntity");
        lvCourseCoupons.setOnItemClickListener(new MyOnItemClickListener());
        UseCouponAdapter adapter = new UseCouponAdapter(this, couponEntity);
        lvCourseCoupons.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    private class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Row index i maps straight to the entity list that the adapter displays.
            String couponCode = couponEntity.getEntity().get(i).getCouponCode();
            double amount = couponEntity.getEntity().get(i).getAmount();
            Intent intent = new Intent();
            intent.putExtra("couponCode",couponCode);
            // The amount is sent as a string, for example 10.5 becomes "10.5" and 20 becomes
            // "20.0".
            intent.putExtra("amount",String.valueOf(amount));
            setResult(COUPONINT,intent);
            finish();
        }
    }

    public class UseCouponAdapter extends BaseAdapter {
        private Context context;
        private CouponsBuyEntity couponsBuyEntity;

        public UseCouponAdapter(Context context, CouponsBuyEntity couponsBuyEntity) {
            this.context = context;
            this.couponsBuyEntity = couponsBuyEntity;
        }

        @Override
        public int getCount() {
            // Zero rows when the entity list is null, so getView and the click listener never get
            // an index in that case.
            int c = 0;
            if (couponsBuyEntity.getEntity() != null) {
                c = couponsBuyEntity.getEntity().size();
            }
            return c;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the coupon.
            return getItemId(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a holder is made once for each new view and kept in its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_record, null);
                convertView.setTag(new RecordViewHolder(convertView));
            }
            RecordViewHolder holder = (RecordViewHolder) convertView.getTag();
            // The shared record layout is set to the coupon style on every bind: panel shown,
            // coupon background, state label hidden.
            holder.llCoupons.setVisibility(View.VISIBLE);
            holder.rlCoupons.setBackgroundResource(R.drawable.coupons);
            holder.tvStates.setVisibility(View.GONE);
            // Numbers are joined with "" to make text, for example an amount of 50.0 shows "50.0".
            holder.tvRecordMoney.setText(couponsBuyEntity.getEntity().get(position).getAmount() + "");
            holder.tvMoney.setText(couponsBuyEntity.getEntity().get(position).getLimitAmount() + "");
            holder.tvNumber.setText(couponsBuyEntity.getEntity().get(position).getCouponCode());
            holder.tvData.setText(couponsBuyEntity.getEntity().get(position).getEndTime());
            return convertView;
        }

        /**
         * Fields are filled by ButterKnife from one row view in the constructor.
         */
        class RecordViewHolder {
            @BindView(R.id.tv_record_money)
            TextView tvRecordMoney;
            @BindView(R.id.tv_money)
            TextView tvMoney;
            @BindView(R.id.tv_number)
            TextView tvNumber;
            @BindView(R.id.tv_data)
            TextView tvData;
            @BindView(R.id.rl_coupons)
            RelativeLayout rlCoupons;
            @BindView(R.id.tv_states)
            TextView tvStates;
            @BindView(R.id.ll_coupons)
            LinearLayout llCoupons;

            RecordViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
