/*
 * Shows a course purchase screen, with a BuyPublicFragment embedded to handle the payment type.
 * The header comes from a new course (buy_entity) or, when anew is "anew", from an existing order
 * (aneworder). onCreate reads the intent extras, commits the fragment, fills the image, name and
 * prices, then calls coursePay to join the teacher names. The buy button passes price, order or
 * course id, bargain id and coupon code to the fragment's chained setters and calls buyButton. The
 * Balance callback redraws the header from the same source, and FinishActivity lets the fragment
 * close the screen.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;

import lannobex.lannobex.Entity.AnewPayEntity;
import lannobex.lannobex.Entity.CouponsBuyEntity;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Utils;

public class CourseBuyActivity extends AppCompatActivity implements BuyPublicInterfac.CourseBuy, BuyPublicInterfac {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.courseImage)
    ImageView courseImage;
    @BindView(R.id.courseName)
    TextView courseName;
    @BindView(R.id.tv_lecturer)
    TextView tvLecturer;
    @BindView(R.id.playNum)
    TextView playNum;
    @BindView(R.id.fl_pay_type)
    FrameLayout flPayType;
    @BindView(R.id.tv_actual)
    TextView tvActual;
    @BindView(R.id.bt_buy)
    Button btBuy;
    Unbinder mUnbinder;
    private BuyPublicFragment buyPublicFragment;
    /**
     * Only the exact text "anew" selects the order path; any other value, including null, uses
     * buy_entity.
     */
    private String anew = "1";
    /**
     * onCreate sets currentPrice and payprice from the same number; payprice is its String form,
     * and both go to the fragment on buy.
     */
    private double currentPrice = 0.;
    private String payprice="0";
    private int bargainPublishId=0;//砍价id
    /**
     * Subtracted from the shown actual price only in initDataOne; it is never sent to the
     * fragment.
     */
    private double bargainSumMoney = 0;//砍价的金额
    private CoursePlayEntity.EntityBean buy_entity;
    private AnewPayEntity.EntityBean entity;
    private String payment;
    private int TestCourseType=0;
    private ArrayList<String> teacherNameList = new ArrayList<>();
    private String teacherNames="";
    private String typeCoupon ="course";
    private String balance = "";//余额的钱数
    private CouponsBuyEntity couponEntity;
    private final int COUPONINT = 11;
    /**
     * Stays null when no teacher names were collected, so tvLecturer shows empty text.
     */
    private String lecturerText,typeIDAndaccount;
    private int couponSize;
    /**
     * Empty unless initDataTwo finds a coupon code on the order; sent to the fragment on every
     * buy.
     */
    private String couponType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_pay_activity1111);
        mUnbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        // getSerializableExtra returns null for a missing extra, so the branch below uses
        // buy_entity if present and otherwise falls back to entity.
        buy_entity = (CoursePlayEntity.EntityBean) intent.getSerializableExtra("buy_entity");
        entity = (AnewPayEntity.EntityBean) intent.getSerializableExtra("aneworder");
        anew = intent.getStringExtra("anew");

        //获取选择支付类型的界面
        buyPublicFragment = new BuyPublicFragment();
        // The fragment gets this activity as both its CourseBuy and its finish callback before it
        // is placed into fl_pay_type.
        buyPublicFragment.setCourseBuy(this);
        buyPublicFragment.setFinish(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_pay_type, buyPublicFragment);
        transaction.commit();

        String name = "";
        String logo = "";
        if (buy_entity != null) {
            currentPrice  = buy_entity.getCourse().getCurrentPrice();
            logo = buy_entity.getCourse().getLogo();
            name = buy_entity.getCourse().getCourseName();
            payprice = String.valueOf(buy_entity.getCourse().getCurrentPrice());
        } else if (entity != null) {
            // The order path reads logo and name from the first order line only, so the order list
            // must not be empty; the price is the order total.
            logo = entity.getOrderList().get(0).getCourseLogo();
            name = entity.getOrderList().get(0).getCourseName();
            currentPrice = entity.getTrxorder().getOrderAmount();
            payprice = String.valueOf(entity.getTrxorder().getOrderAmount());

        }
        //顶部信息
        Glide.with(this).load("https://wlkt.example"+logo).into(courseImage);
        courseName.setText(name);
        // Both labels start at the same value, e.g. a 99.0 course shows "99.0" twice until
        // initDataOne subtracts a bargain.
        playNum.setText(currentPrice+"");
        tvActual.setText(payprice+"");

        // Missing extras default to 0, which means no bargain.
        bargainPublishId = intent.getIntExtra("bargain",0);
        bargainSumMoney = intent.getDoubleExtra("bargainSumMoney",0);
        payment="COURSE";
        TestCourseType=1;
        //设置标题
        ivBack.setVisibility(View.VISIBLE);
        tvCenter.setVisibility(View.VISIBLE);
        // This branch dereferences entity and the else branch dereferences buy_entity, so the
        // intent must carry the entity that matches anew.
        if (TextUtils.equals(anew, "anew")){
            tvCenter.setText("课程支付");
            StringBuilder builder = new StringBuilder();
            for (int s =0;s<entity.getOrderList().size();s++){
                builder.append(entity.getOrderList().get(s).getCourseId()+",");
            }
            builder.substring(0, builder.length() - 1);
        }else {

            tvCenter.setText("课程订单支付");
            // Course id as text, the same value the buy button sends in the new-purchase path.
            typeIDAndaccount = buy_entity.getCourse().getCourseId()+"";
        }
        // Runs after ButterKnife.bind because it writes into tvLecturer.
        coursePay();
    }

    @OnClick({R.id.iv_back, R.id.bt_buy})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            case R.id.bt_buy:
                // The purchase goes ahead only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()){
                    if (TextUtils.equals(anew, "anew")){
                        // Order path: sends the existing order id and the coupon code, but no
                        // bargain id.
                        buyPublicFragment.setCurrentPrice(currentPrice).setPayprice(payprice).setAnew(anew).
                                setOrderId(String.valueOf(entity.getTrxorder().getOrderId())).setCouponType(couponType)
                                .setType_pay("COURSE").setTestCourseType(1).buyButton();
                    }else {
                        // New-purchase path: sends the bargain id and course id instead of an
                        // order id.
                        buyPublicFragment.setCurrentPrice(currentPrice).setPayprice(payprice).
                                setBargainPublishId(bargainPublishId).setAnew(anew).setTestCourseType(1).setType_pay("COURSE").setTypeIDAndaccount(buy_entity.getCourse().getCourseId() + "").setCouponType(couponType).buyButton();
                    }
                }

                break;
        }
    }

    /**
     * Appends each teacher name plus a comma to teacherNames, then at the last index strips the
     * final comma, e.g. ["A","B"] gives "A,B," and then "A,B". Both collections are fields, so
     * every call appends to what earlier calls left.
     */
    private void coursePay() {
        if (TextUtils.equals(anew, "anew")){
            // Only the first order line's teachers are used, and nothing is collected when its
            // list is null.
            if (entity.getOrderList().get(0).getTeacherList() != null) {
                int size = entity.getOrderList().get(0).getTeacherList().size();
                for (int i=0;i<size;i++){
                    String name = entity.getOrderList().get(0).getTeacherList().get(i).getName();
                    teacherNameList.add(name);
                }
                for (int i=0; i<teacherNameList.size(); i++){
                    this.teacherNames = this.teacherNames + teacherNameList.get(i) + ",";
                    if (i == teacherNameList.size()-1){
                        lecturerText = this.teacherNames.substring(0, this.teacherNames.length() - 1);
                    }
                }
            }
        }else {
            // This path needs a non-null teacher list but skips null entries inside it.
            int size = buy_entity.getTeacherList().size();
            Log.e("TAG", "coursePay: TeacherList="+buy_entity.getTeacherList().toString() );
            for (int i=0;i<size;i++){
                if (buy_entity.getTeacherList().get(i)!=null){
                    String name = buy_entity.getTeacherList().get(i).getName();
                    teacherNameList.add(name);
                }
            }
            for (int i=0; i<teacherNameList.size(); i++){
                this.teacherNames = this.teacherNames + teacherNameList.get(i) + ",";
                if (i == teacherNameList.size()-1){
                    lecturerText = this.teacherNames.substring(0, this.teacherNames.length() - 1);
                }
            }
        }
        tvLecturer.setText(lecturerText);
    }

    /**
     * Keeps the balance and redraws the header from whichever source anew selects.
     */
    @Override
    public void Balance(String balance) {
        this.balance = balance;
        if (TextUtils.equals(anew, "anew")){
            initDataTwo();
        }else {
            initDataOne();
        }
    }
    /**
     * tvActual shows price minus bargain, e.g. 99.0 − 20.0 gives "79.0"; payprice, which goes to
     * the fragment, is not changed here.
     */
    private void initDataOne() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder);
        Glide.with(this)
                .load("https://wlkt.example" + buy_entity.getCourse().getLogo())
                .apply(options)
                .into(courseImage);
        courseName.setText(buy_entity.getCourse().getCourseName());
        tvLecturer.setText(lecturerText);
        playNum.setText(String.valueOf(buy_entity.getCourse().getCurrentPrice()));
        tvActual.setText(String.valueOf(buy_entity.getCourse().getCurrentPrice()-bargainSumMoney));
    }

    /**
     * Does nothing without a trxorder. Both price labels show the first line's current price, not
     * the order total used in onCreate, and any coupon code is stored for the next buy.
     */
    private void initDataTwo() {
        if (entity.getTrxorder() != null) {
            Glide.with(this)
                    .load("https://wlkt.example" + entity.getOrderList().get(0).getCourseLogo())
                    .into(courseImage);
            courseName.setText(entity.getOrderList().get(0).getCourseName());
            tvLecturer.setText(lecturerText);
            playNum.setText(String.valueOf(entity.getOrderList().get(0).getCurrentPrice()));
            if (entity.getCouponCodeBean() != null) {
                couponType = entity.getCouponCodeBean().getCouponCode();
            }
            tvActual.setText(String.valueOf(entity.getOrderList().get(0).getCurrentPrice()));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls every bound view field and click listener; the null check covers a bind
        // that never returned.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * BuyPublicInterfac callback that closes this screen.
     */
    @Override
    public void FinishActivity() {
        finish();
    }
}
