/*
 * Shows a membership purchase screen: it loads one membership plan from the server and embeds
 * BuyPublicFragment to pay for it. The plan id comes from the existing order's memberSale when
 * anew is "anew", and otherwise from the associaID extra. AssociatorData posts that id with the
 * token and user id, and a successful reply fills currentPrice, payprice and typeIDAndaccount,
 * which the buy button later hands to the fragment. The user's cached name and avatar are shown
 * while the request is still running.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Entity.AnewPayEntity;
import lannobex.lannobex.Entity.MyAssociatorEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.CircleImageView;

public class MemberBuyActivity extends AppCompatActivity implements BuyPublicInterfac.CourseBuy, BuyPublicInterfac {

    @BindView(R.id.iv_pay_associator)
    CircleImageView ivPayAssociator;
    @BindView(R.id.tv_pay_associator)
    TextView tvPayAssociator;
    @BindView(R.id.tv_vip_date)
    TextView tvVipDate;
    @BindView(R.id.tv_states_vip)
    TextView tvStatesVip;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_monewy_vip)
    TextView tvMonewyVip;
    @BindView(R.id.tv_date_vip)
    TextView tvDateVip;
    @BindView(R.id.tv_actual)
    TextView tvActual;
    @BindView(R.id.fl_pay_type)
    FrameLayout flPayType;
    @BindView(R.id.bt_buy)
    Button btBuy;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    private BuyPublicFragment buyPublicFragment;
    private String anew="1";
    private String balance;
    private AnewPayEntity.EntityBean entity;
    private String payment;
    private int TestCourseType=0;
    /**
     * id comes from associaID; memberShowInfo from the Associator extra and is shown as-is in
     * tvStatesVip.
     */
    private String id,memberShowInfo;
    /**
     * currentPrice, payprice and typeIDAndaccount keep these defaults until a successful server
     * reply, so buying before then sends them unchanged.
     */
    private double currentPrice = 0.;
    private MyAssociatorEntity.EntityBean associatorBean;
    private String payprice="0";
    private String typeIDAndaccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_associator_activity111);
        ButterKnife.bind(this);
        ivBack.setVisibility(View.VISIBLE);
        tvCenter.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        entity = (AnewPayEntity.EntityBean) intent.getSerializableExtra("aneworder");
        anew = intent.getStringExtra("anew");
        id = intent.getStringExtra("associaID");
        memberShowInfo = intent.getStringExtra("Associator");
        //获取选择支付类型的界面
        buyPublicFragment = new BuyPublicFragment();
        buyPublicFragment.setCourseBuy(this);
        buyPublicFragment.setFinish(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_pay_type, buyPublicFragment);
        transaction.commit();
        payment="MEMBER";
        TestCourseType=1;

        Log.e("TAG", "MEMBER====="+id );
        if (TextUtils.equals(anew, "anew")){
            tvCenter.setText("会员订单支付");
            // The order path needs entity and its memberSale to be non-null.
            AssociatorData(String.valueOf(entity.getMemberSale().getId()));
        }else {
            tvCenter.setText("会员支付");
            AssociatorData(id);
        }

    }

    @OnClick({R.id.iv_back, R.id.bt_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            case R.id.bt_buy:
                // The purchase goes ahead only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()){
                    if (TextUtils.equals(anew, "anew")){
                        // Order path: pays against the existing order id rather than a plan id.
                        buyPublicFragment.setCurrentPrice(currentPrice).setPayprice(payprice).setAnew(anew).
                                setType_pay("MEMBER").setOrderId(String.valueOf(entity.getTrxorder().getOrderId()))
                                .setTestCourseType(1).buyButton();
                    }else {
                        // If no reply has arrived yet, typeIDAndaccount is null and String.valueOf
                        // turns it into the text "null".
                        buyPublicFragment.setCurrentPrice(currentPrice).setPayprice(payprice).setAnew(anew).setTestCourseType(1)
                                .setType_pay("MEMBER").setTypeIDAndaccount(String.valueOf(typeIDAndaccount)).buyButton();
                    }
                }
                break;
        }
    }

    //联网显示vip
    private void AssociatorData(String id) {
        Log.e("TAG", "lianjie===https://wlkt.example/webapp/user/payassociator?userId=" + Constants.ID+ "memberSaleId=" + id);
        OkHttpUtils.post()
                .url("https://wlkt.example/webapp/user/payassociator?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime",Constants.getTime())
                .addParams("userId", Constants.ID + "")
                .addParams("memberSaleId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "开通会员联网失败=" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (tvVipTime == null) {//页面已关闭，控件已解绑
                            return;
                        }
                        try {
                            JSONObject ob = new JSONObject(response);
                            // getBoolean and getString throw JSONException when a key is missing;
                            // the catch below logs it and leaves the prices unchanged.
                            boolean success = ob.getBoolean("success");
                            String message = ob.getString("message");
                            if (success) {
                                // The same response is parsed a second time with Gson to read the
                                // typed plan data.
                                MyAssociatorEntity VipEntity = new Gson().fromJson(response, MyAssociatorEntity.class);
                                associatorBean = VipEntity.getEntity();
                                tvVipTime.setText(associatorBean.getMemberSale().getDays() + "个月VIP");
                                // For a price of 199.0 this shows "￥199.0", and tvActual and
                                // payprice both become "199.0".
                                tvMonewyVip.setText("￥" + associatorBean.getMemberSale().getPrice());
                                tvDateVip.setText(associatorBean.getAuthTime());
                                currentPrice = associatorBean.getMemberSale().getPrice();
                                payprice = associatorBean.getMemberSale().getPrice()+"";
                                typeIDAndaccount = associatorBean.getMemberSale().getId()+"";
                                tvActual.setText(associatorBean.getMemberSale().getPrice()+ "");

                            } else {
                                // On failure the server's message is shown as a toast and the
                                // price defaults stay.
                                Utils.setToast(MemberBuyActivity.this, message);
                            }
                        } catch (JSONException e) {
                            Log.e("TAG", "JSONException===" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });

        // Read from SPCacheUtils right after the request is queued, without waiting for the reply.
        String name = SPCacheUtils.getString(MemberBuyActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=" + "NAME");
        String studImg = SPCacheUtils.getString(MemberBuyActivity.this,"http://wlkt.tinyvie.com/webapp/login?&account=&password="+"NAMEIMG");
        Glide.with(this).load("https://wlkt.example"+studImg).into(ivPayAssociator);
        tvPayAssociator.setText(name);
        tvStatesVip.setText(memberShowInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Binds again only to get an Unbinder; its unbind nulls the view fields, and the response
        // callback's tvVipTime check then returns early.
        ButterKnife.bind(this).unbind();
    }

    /**
     * Only stores the balance; unlike the course screen, nothing is redrawn.
     */
    @Override
    public void Balance(String balance) {
        this.balance = balance;
    }

    /**
     * BuyPublicInterfac callback that closes this screen.
     */
    @Override
    public void FinishActivity() {
        finish();
    }
}
