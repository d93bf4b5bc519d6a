/*
 * Runs checkout for three kinds of purchase (course, membership and account top-up), chosen by the
 * "type_pay" extra, and pays through Alipay, WeChat Pay or the account balance. onCreate reads the
 * extras and fills shared fields such as payprice, currentPrice, typeIDAndaccount and couponType.
 * Network callbacks then refine those fields: balance, coupon price and membership data. The buy
 * button either asks for confirmation when the balance covers the price or goes straight to
 * submitOrder (new order) or submitOrderTwo (re-pay of an existing order, when "anew" equals
 * "anew"). The server then either settles the order itself (payState) or returns parameters for an
 * SDK payment, and Alipay results come back through mHandler.
 */
package lannobex.lannobex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.MePage.MyOrderActivity;
import lannobex.lannobex.Entity.AnewPayEntity;
import lannobex.lannobex.Entity.CouponsBuyEntity;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.Entity.MyAssociatorEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.Pay.PayResult;
import lannobex.lannobex.Utils.PopupWindowUtils;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.CircleImageView;

public class BuyNowActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_test_zong)
    LinearLayout llTestZong;
    @BindView(R.id.courseImage)
    ImageView courseImage;
    @BindView(R.id.courseName)
    TextView courseName;
    @BindView(R.id.playNum)
    TextView playNum;
    @BindView(R.id.bt_buy)
    Button btBuy;
    @BindView(R.id.tv_lecturer)
    TextView tvLecturer;
    @BindView(R.id.ll_course_zong)
    LinearLayout llCourseZong;
    @BindView(R.id.tv_yw_coupon)
    TextView tvYwCoupon;
    @BindView(R.id.tv_coupom_number)
    TextView tvCoupomNumber;
    @BindView(R.id.play_test_num)
    TextView playTestNum;
    @BindView(R.id.test_name)
    TextView testName;
    @BindView(R.id.tv_test_lecturer)
    TextView tvTestLecturer;
    @BindView(R.id.alipay_layout)
    RelativeLayout alipayLayout;
    @BindView(R.id.alipay_select)
    ImageView alipaySelect;
    @BindView(R.id.wxpay_layout)
    RelativeLayout wxpayLayout;
    @BindView(R.id.wxpay_select)
    ImageView wxpaySelect;
    @BindView(R.id.ll_acount_pay)
    LinearLayout llAcountPay;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_account_pay)
    EditText etAccountPay;
    @BindView(R.id.ll_associator)
    LinearLayout llAssociator;
    @BindView(R.id.iv_pay_associator)
    CircleImageView ivPayAssociator;
    @BindView(R.id.tv_pay_associator)
    TextView tvPayAssociator;
    @BindView(R.id.tv_date_vip)
    TextView tvDateVip;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_monewy_vip)
    TextView tvMonewyVip;
    @BindView(R.id.tv_states_vip)
    TextView tvStatesVip;
    @BindView(R.id.tv_actual)
    TextView tvActual;
    /**
     * Sent as bargainPublishId with every new order; it stays 0 unless a COURSE purchase passes
     * the "bargain" extra.
     */
    private int bargainPublishId =0;//课程是否有参与砍价活动
    /**
     * Subtracted from the course price shown as the amount to pay, both in initDataOne and after a
     * coupon check in getCoupons.
     */
    private double bargainSumMoney =0;//砍到的钱数
    private String CourseType="";
    private String payment;
    /**
     * Starts as ALIPAY to match the Alipay checkbox that onCreate marks as pressed; the click
     * handler switches it between ALIPAY and WEIXIN.
     */
    private String TypePay="ALIPAY";
    private String type_pay;
    /**
     * Overwritten in onCreate by the "anew" extra; only the exact value "anew" selects the re-pay
     * path, so a missing extra (null) means a new order.
     */
    private String anew="1";
    /**
     * Coupon code sent to both order endpoints; set by the coupon picker result or, on re-pay,
     * restored from the existing order in initDataTwo. Empty means no coupon.
     */
    private String couponType = "";
    /**
     * Price as a string, compared with the balance on the buy button; the coupon check and the
     * membership response replace it.
     */
    private String payprice="0";
    private ArrayList<String> teacherNameList = new ArrayList<>();
    private String teacherNames="";
    private String lecturerText;
    /**
     * Existing order passed as "aneworder"; used only on the re-pay path, where buy_entity is
     * normally absent.
     */
    private AnewPayEntity.EntityBean entity;
    private IWXAPI api;
    private TextView tvPrompt;
    private TextView tvTiltePapa;
    private Button btLoginCancel;
    private Button btLoginDetermine;
    /**
     * Account balance as text, filled by getNetAccount; the buy button parses it with
     * Double.parseDouble, so it must stay numeric.
     */
    private String balance="0";
    private String typeCoupon = "course";
    /**
     * Course being bought on the new-order COURSE path; its price seeds currentPrice and payprice.
     */
    private CoursePlayEntity.EntityBean buy_entity;
    private CouponsBuyEntity couponEntity;
    private double currentPrice=0;
    private int couponSize;
    private PopupWindow popupWindow;
    private View view;
    private MyAssociatorEntity.EntityBean associatorBean;
    /**
     * The otherId of a new order: the course id, the membership sale id or, for ACCOUNT, the
     * entered top-up amount. submitOrder refuses to send it when empty or "0".
     */
    private String typeIDAndaccount;
    private String memberShowInfo;
    private String id;
    private Intent intent = new Intent();
    /**
     * Sent as the "type" parameter of addOrder; each of the three branches in onCreate sets it to
     * 1.
     */
    private int TestCourseType=0;
    /**
     * Used as the request code when opening the coupon picker, and onActivityResult expects the
     * same value back as the result code.
     */
    private final int COUPONINT = 11;
    private static final int SDK_PAY_FLAG = 1;// 用于标识支付情况的消息
    /**
     * Created on the main thread, so messages posted from the Alipay worker thread in aliPay are
     * handled here on the UI thread, where toasts and the follow-up request are allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2; PayResult exposes its status
                    // and result text.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("TAG", "yyyyy===" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            // On success the result text is JSON whose
                            // alipay_trade_app_pay_response object carries out_trade_no, and
                            // requestData reports that number to the server. A parse failure is
                            // only printed, so the server is not told.
                            JSONObject jsonObject = new JSONObject(resultInfo);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("alipay_trade_app_pay_response");
                            String out_trade_no = jsonObject2.getString("out_trade_no");
                            requestData(out_trade_no);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(BuyNowActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // “6001”为取消支付，其他值判断为支付失败
                            if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(BuyNowActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BuyNowActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Fixed order: bind views first, then set the default title, then let each type_pay branch set
     * its own title and section. Price fields come from buy_entity for a new course order or from
     * the existing order's amount on re-pay. getNetAccount runs for every type and, for COURSE,
     * fills the rest of the course screen when it returns. EventBus registration here is paired
     * with unregistration in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now);
        ButterKnife.bind(this);
        alipaySelect.setImageResource(R.drawable.checkbox_press);
        EventBus.getDefault().register(this);
        set_Title();
        Intent intent = getIntent();
        type_pay = intent.getStringExtra("type_pay");
        buy_entity = (CoursePlayEntity.EntityBean) intent.getSerializableExtra("buy_entity");
        entity = (AnewPayEntity.EntityBean) intent.getSerializableExtra("aneworder");
        if (buy_entity!=null){
            currentPrice = buy_entity.getCourse().getCurrentPrice();
            payprice = String.valueOf(buy_entity.getCourse().getCurrentPrice());
        }else if (entity!=null){
            currentPrice = entity.getTrxorder().getOrderAmount();
            payprice = String.valueOf(entity.getTrxorder().getOrderAmount());
        }
        anew = intent.getStringExtra("anew");
        memberShowInfo = intent.getStringExtra("Associator");
        id = intent.getStringExtra("associaID");
        // COURSE: new orders ask for coupons for one course id, re-pay asks for all course ids of
        // the order joined by commas, and coursePay builds the lecturer text that
        // initDataOne/initDataTwo show later.
        if (TextUtils.equals(type_pay, "COURSE")) {
            bargainPublishId = intent.getIntExtra("bargain",0);
            bargainSumMoney = intent.getDoubleExtra("bargainSumMoney",0);
            CourseType = intent.getStringExtra("CourseType");
            llCourseZong.setVisibility(View.VISIBLE);
            payment = "COURSE";
            TestCourseType = 1;
            if (!TextUtils.equals(anew, "anew")) {
                typeIDAndaccount = String.valueOf(buy_entity.getCourse().getCourseId());
                getNetCoupon(typeIDAndaccount);
            } else {
                String s = "";
                // Builds "id,id,…," and then drops the trailing comma; for course ids 3 and 7 the
                // string becomes "3,7,", then "3,7".
                for (int i =0; i<entity.getOrderList().size(); i++){
                    int courseId = entity.getOrderList().get(i).getCourseId();
                    s = s + String.valueOf(courseId)+",";
                }
                String couponCountID = s.substring(0, s.length() - 1);
                getNetCoupon(couponCountID);
            }
            coursePay();
        } else if (TextUtils.equals(type_pay, "MEMBER")) {
            llAssociator.setVisibility(View.VISIBLE);
            tvTitle.setText("会员支付");
            payment = "MEMBER";
            TestCourseType = 1;
            Log.e("TAG", "MEMBER=====" + id);
            // MEMBER: the membership sale id comes from the existing order on re-pay, otherwise
            // from the "associaID" extra; AssociatorData then fills prices and typeIDAndaccount.
            if (TextUtils.equals(anew, "anew")) {
                AssociatorData(String.valueOf(entity.getMemberSale().getId()));
            } else {
                AssociatorData(id);
            }
        } else if (TextUtils.equals(type_pay, "ACCOUNT")) {
            tvTitle.setText("充值支付");
            llAcountPay.setVisibility(View.VISIBLE);
            llCourseZong.setVisibility(View.GONE);
            payment = "ACCOUNT";
            TestCourseType = 1;
            // ACCOUNT: on re-pay the amount is fixed to the order's sumMoney and the field cannot
            // take focus; on a new top-up the user types the amount, and the watcher mirrors it
            // into the payable total.
            if (TextUtils.equals(anew, "anew")) {
                etAccountPay.setFocusable(false);
                etAccountPay.setText(String.valueOf(entity.getTrxorder().getSumMoney()));
                tvActual.setText(String.valueOf(entity.getTrxorder().getSumMoney()));
            } else {
                etAccountPay.setFocusable(true);
                etAccountPay.addTextChangedListener(new MyEditTextChangeListener());
            }
        }
        getNetAccount();
        // The WeChat API object is needed later by weiXinOrder to send the payment request.
        api = WXAPIFactory.createWXAPI(BuyNowActivity.this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Watches the top-up amount field: each change is copied to the payable total, and an entry
     * that is a single "0" is cleared so the amount cannot start with zero.
     */
    public class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvActual.setText(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            if (s.toString().length() == 1) {
                if (string.equals("0")) {
                    s.clear();
                }
            }
        }
    }

    // 获取当前课程或则打包优惠券
    private void getNetCoupon(String countId) {
        // Loads the coupons usable for the given course id or comma-joined ids and shows how many
        // there are. The parsed CouponsBuyEntity is kept so the coupon row can open the picker;
        // while it is null, tapping the row does nothing.
        Log.e("TAG","countID=="+countId);
        OkHttpUtils.post().url("https://course-api.example/webapp/coupon/queryByCourse?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", Constants.ID + "")
                .addParams("courseId", countId)
                .addParams("type", typeCoupon)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "课程优惠券信息联网错误=" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        couponEntity = new Gson().fromJson(response, CouponsBuyEntity.class);
                        if (couponEntity != null) {
                            // Count shown to the user is the size of the entity list; a null parse
                            // result counts as 0.
                            couponSize = couponEntity.getEntity().size();
                        } else {
                            couponSize = 0;
                        }
                        tvYwCoupon.setText("您有" + couponSize + "优惠券可用");
                        tvCoupomNumber.setText(String.valueOf(couponSize));
                    } else {
                        Utils.setToast(BuyNowActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called when the coupon picker returns. Exactly one of orderNo (re-pay) and courseID (new
     * order) is filled, and the XOR-style check lets getCoupons run only in that case. The result
     * code must equal COUPONINT or the picked code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String orderNo="";
        String courseID="";
        if (TextUtils.equals(anew, "anew")) {
            orderNo = String.valueOf(entity.getTrxorder().getOrderNo());
        } else {
            courseID = String.valueOf(buy_entity.getCourse().getCourseId());
        }
        if (resultCode ==COUPONINT){
            couponType = data.getStringExtra("couponCode");
            if (!TextUtils.isEmpty(orderNo)&&TextUtils.isEmpty(courseID)||TextUtils.isEmpty(orderNo)&&!TextUtils.isEmpty(courseID)){
                getCoupons(orderNo,courseID);
            }
        }
    }

    /**
     * Asks the server to check couponType against the order or course and returns the discounted
     * price. payprice takes the server value, and the payable total shows that price minus the
     * bargain amount, never below 0: payprice "20" with bargainSumMoney 25 gives -5, clamped to 0;
     * payprice "50" with 10 gives 40.0.
     */
    private void getCoupons(String orderNo,String courseId) {
        OkHttpUtils.post().url("https://course-api.example/webapp/coupon/check?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", Constants.ID + "")
                .addParams("couponCode", couponType)
                .addParams("requestId", orderNo)
                .addParams("courseIds", courseId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "使用优惠券联网失败=" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("entity");
                        payprice = jsonObject1.getString("payprice");//现价钱
                        double subtract = Double.valueOf(payprice)-bargainSumMoney;
                        if (subtract<=0){
                            subtract=0;
                        }
                        tvActual.setText(String.valueOf(subtract));
                        String yhmoney = jsonObject1.getString("yhmoney");//优惠钱
                        String tempPrice = jsonObject1.getString("tempPrice");//原价
                        tvYwCoupon.setText("为您节省了" + yhmoney + "元");
                    } else {
                        Utils.setToast(BuyNowActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开通会员的接口
    private void AssociatorData(String associatorId) {
        // Loads the membership sale to be bought and fills the VIP duration, price, expiry,
        // balance and payable total, while also setting currentPrice, payprice and
        // typeIDAndaccount for submitOrder. The request is asynchronous, so until it returns
        // typeIDAndaccount may still be null and submitOrder would refuse the order.
        Log.e("TAG", "lianjie===https://course-api.example/webapp/user/payassociator?userId=" + Constants.ID + "memberSaleId=" + associatorId);
        OkHttpUtils.post().url("https://course-api.example/webapp/user/payassociator?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", Constants.ID + "")
                .addParams("memberSaleId", associatorId)//要开通的会员的id
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "开通会员联网失败=" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        MyAssociatorEntity associatorEntity = new Gson().fromJson(response, MyAssociatorEntity.class);
                        associatorBean = associatorEntity.getEntity();
                        tvVipTime.setText(associatorBean.getMemberSale().getDays() + "个月VIP");
                        tvMonewyVip.setText("￥" + associatorBean.getMemberSale().getPrice());
                        tvDateVip.setText(associatorBean.getAuthTime());
                        currentPrice = associatorBean.getMemberSale().getPrice();
                        payprice = String.valueOf(associatorBean.getMemberSale().getPrice());
                        typeIDAndaccount = String.valueOf(associatorBean.getMemberSale().getId());
                        tvAccount.setText(String.valueOf(associatorBean.getUserAccount().getBalance()));
                        tvActual.setText(String.valueOf(associatorBean.getMemberSale().getPrice()));
                    } else {
                        Utils.setToast(BuyNowActivity.this, message);
                    }
                } catch (JSONException e) {
                    Log.e("TAG", "JSONException===" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });


        // These lines run right away, before the membership response arrives: user name and avatar
        // come from the local cache, and the status line from the "Associator" extra.
        String name = SPCacheUtils.getString(this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAME");
        String img = SPCacheUtils.getString(this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG");
        Glide.with(this).load("https://course-api.example" + img).into(ivPayAssociator);
        tvPayAssociator.setText(name);
        tvStatesVip.setText(memberShowInfo);
    }

    //课程相关的老师信息
    private void coursePay() {
        // Joins teacher names with commas into lecturerText; for ["A","B"] it grows "A," then
        // "A,B,", and on the last index the trailing comma is cut to give "A,B". Re-pay uses only
        // the first order item's teachers. An empty or null teacher list leaves lecturerText null.
        if (TextUtils.equals(anew, "anew")) {
            if (entity.getOrderList().get(0).getTeacherList()!=null){
                int size = entity.getOrderList().get(0).getTeacherList().size();
                for (int y = 0;y<size;y++){
                    String name = entity.getOrderList().get(0).getTeacherList().get(y).getName();
                    teacherNameList.add(name);
                }
                for (int y = 0; y < teacherNameList.size(); y++) {
                    teacherNames = teacherNames + teacherNameList.get(y) + ",";
                    if (y == teacherNameList.size() - 1) {
                        lecturerText = teacherNames.substring(0, teacherNames.length() - 1);
                    }
                }
            }
        } else {
            int size = buy_entity.getTeacherList().size();
            for (int i=0; i<size;i++){
                String name = buy_entity.getTeacherList().get(i).getName();
                teacherNameList.add(name);
            }
            for (int y = 0; y < teacherNameList.size(); y++) {
                teacherNames = teacherNames + teacherNameList.get(y) + ",";
                if (y == teacherNameList.size() - 1) {
                    lecturerText = teacherNames.substring(0, teacherNames.length() - 1);
                }
            }
        }
    }

    /**
     * When an event of type "finish_wx" arrives, posts a purchase-success event and closes this
     * screen; it runs on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventMainThread(MessageEvent messageEvent) {
        if (TextUtils.equals(messageEvent.type,"finish_wx")){
            EventBus.getDefault().post(new MessageEvent("购买成功","immediately"));
            finish();
        }
    }

    //我的充值数据
    private void getNetAccount() {
        // Fetches the account balance into the balance field. For COURSE the course details are
        // filled only after this returns, through initDataOne or initDataTwo, so a failed request
        // leaves that section empty. ACCOUNT and "Test" only show the balance, and other types
        // only store it.
        OkHttpUtils.post().url("https://course-api.example/webapp/myAccount?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", Constants.ID + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "我的账户联网失败==" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("TAG", "我的账户联网失败==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("entity");
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("userAccount");
                        balance = jsonObject2.getString("balance");
                        if (TextUtils.equals(type_pay, "COURSE")) {
                            if (TextUtils.equals(anew, "anew")) {
                                initDataTwo();
                            } else {
                                initDataOne();
                            }
                        } else if (TextUtils.equals(type_pay, "ACCOUNT")) {
                            if (!TextUtils.isEmpty(balance)) {
                                tvAccount.setText("￥ " + balance);
                            } else {
                                Utils.setToast(BuyNowActivity.this, "网络有点不给力");
                            }
                        }else if (TextUtils.equals(type_pay, "Test")){
                            if (!TextUtils.isEmpty(balance)) {
                                tvAccount.setText("￥ " + balance);
                            } else {
                                Utils.setToast(BuyNowActivity.this, "网络有点不给力");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the default title; the MEMBER and ACCOUNT branches in onCreate run after this and
     * replace it.
     */
    private void set_Title() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("课程支付");
    }

    /**
     * Fills the course section for a new order. The payable total is the course price minus the
     * bargain amount without clamping: price 99 with bargain 20 shows 79.0.
     */
    private void initDataOne() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder);
        //图片
        Glide.with(this).load("https://course-api.example" + buy_entity.getCourse().getLogo()).apply(options).into(courseImage);
        courseName.setText(buy_entity.getCourse().getCourseName());
        tvLecturer.setText(lecturerText);
        playNum.setText(String.valueOf(buy_entity.getCourse().getCurrentPrice()));
        tvActual.setText(String.valueOf(buy_entity.getCourse().getCurrentPrice()-bargainSumMoney));
        if (!TextUtils.isEmpty(balance)) {
            tvAccount.setText("￥ " + balance);
        } else {
            Utils.setToast(BuyNowActivity.this, "网络有点不给力");
        }
    }

    /**
     * Fills the course section for re-pay from the first order item. When the order already has a
     * coupon (couponCodeId > 0), its code goes back into couponType so repay sends it again, and
     * the payable total is the order's sumMoney instead of the item price.
     */
    private void initDataTwo() {
        if (entity.getTrxorder() != null) {
            //图片
            Glide.with(BuyNowActivity.this).load("https://course-api.example" + entity.getOrderList().get(0).getCourseLogo()).into(courseImage);
            courseName.setText(entity.getOrderList().get(0).getCourseName());
            int couponCodeId = entity.getTrxorder().getCouponCodeId();
            tvLecturer.setText(lecturerText);
            tvAccount.setText("￥ " + String.valueOf(entity.getUserAccount().getBalance()));
            if (couponCodeId > 0) {
                couponType = entity.getCouponCodeBean().getCouponCode();
                playNum.setText(String.valueOf(entity.getOrderList().get(0).getCurrentPrice()));
                tvActual.setText(String.valueOf(entity.getTrxorder().getSumMoney()));
            } else {
                playNum.setText(String.valueOf(entity.getOrderList().get(0).getCurrentPrice()));
                tvActual.setText(String.valueOf(entity.getOrderList().get(0).getCurrentPrice()));
            }
        }
    }

    /**
     * Single handler for the bound clicks; the two payment rows act as a radio pair by swapping
     * checkbox images and TypePay.
     */
    @OnClick({R.id.rl_favorable, R.id.alipay_layout, R.id.alipay_select, R.id.bt_buy, R.id.iv_back, R.id.wxpay_layout, R.id.wxpay_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_buy:
                // A top-up always goes to a payment SDK. Other purchases show the confirmation
                // popup when the balance covers the price, otherwise they pay straight away.
                if (TextUtils.equals(payment, "ACCOUNT")) {
                    pay(TypePay);
                } else {
                    Log.e("TAG", "联网获取账户余额=" + balance +"==="+Double.parseDouble(balance)+"==="+ Double.parseDouble(payprice)+"=currentPrice="+currentPrice);
                    // && binds tighter than ||, so the popup opens if (currentPrice > 0, balance >
                    // 0 and currentPrice ≤ balance) or (payprice > 0 and payprice ≤ balance). With
                    // balance "50" and price 30 the popup opens; with balance "10" and price 30
                    // both parts fail and pay(TypePay) runs.
                    if (currentPrice > 0 && Double.parseDouble(balance) > 0 && currentPrice <= Double.parseDouble(balance) || Double.parseDouble(payprice) > 0 && Double.parseDouble(payprice) <= Double.parseDouble(balance)) {
                        popupWindow();
                    } else {
                        pay(TypePay);
                    }
                }
                break;
            case R.id.wxpay_layout:
            case R.id.wxpay_select:
                alipaySelect.setImageResource(R.drawable.checkbox);
                TypePay = "WEIXIN";
                wxpaySelect.setImageResource(R.drawable.checkbox_press);
                break;
            case R.id.rl_favorable:
                // The coupon list exists only after getNetCoupon succeeds; the picker opens only
                // when it holds at least one coupon.
                if (couponEntity != null) {
                    if (couponEntity != null && couponEntity.getEntity().size() > 0) {
                        intent.setClass(BuyNowActivity.this, UseCouponActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("couponEntity", couponEntity);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, COUPONINT);
                    } else {
                        Utils.setToast(BuyNowActivity.this, "此课程没有可用的优惠券");
                    }
                }
                break;
            case R.id.alipay_layout:
            case R.id.alipay_select:
                alipaySelect.setImageResource(R.drawable.checkbox_press);
                TypePay = "ALIPAY";
                wxpaySelect.setImageResource(R.drawable.checkbox);
                break;
        }
    }

    /**
     * Builds the purchase confirmation popup from its layout, lets PopupWindowUtils configure it,
     * wires its buttons in popupInItView and shows it centred.
     */
    private void popupWindow() {
        view = LayoutInflater.from(this).inflate(R.layout.exit_login_papawin, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);//显示的视图类
        new PopupWindowUtils().popupWindow(this, popupWindow, true);
        popupInItView();
        View viewImage = LayoutInflater.from(this).inflate(R.layout.activity_hide_image, null);
        popupWindow.showAtLocation(viewImage, Gravity.CENTER, 0, 0);
    }


    /**
     * Looks up the views of the popup layout held in the view field, so popupWindow must inflate
     * that layout first.
     */
    private void popupInItView() {
        tvTiltePapa = (TextView) view.findViewById(R.id.tv_tilte_papa);
        tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);

        tvTiltePapa.setText("确定购买");
        tvPrompt.setText("请您确定购买");

        btLoginCancel = (Button) view.findViewById(R.id.bt_login_cancel);
        btLoginDetermine = (Button) view.findViewById(R.id.bt_login_determine);
        btLoginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btLoginDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm uses the selected TypePay. Re-pay calls repay; a new order calls
                // addOrder and also posts the payzf event at once, without waiting for the
                // response.
                if (TextUtils.equals(anew,"anew")){
                    submitOrderTwo(TypePay);
                }else {
                    submitOrder(TypePay);
                    EventBus.getDefault().post(new MessageEvent("https://course-api.example/webapp/order/payStatus?", "payzf"));
                }
            }
        });
    }

    /**
     * Both supported pay types take the same route, re-pay or new order by anew; the server
     * response decides whether an SDK is launched. Any other value only shows an error toast.
     */
    private void pay(String TypePay) {
        if (TypePay.equals("ALIPAY")) {
            if (TextUtils.equals(anew,"anew")){
                submitOrderTwo(TypePay);
            }else {
                submitOrder(TypePay);
            }
        } else if (TypePay.equals("WEIXIN")) {
            if (TextUtils.equals(anew,"anew")){
                submitOrderTwo(TypePay);
            }else {
                submitOrder(TypePay);
            }
        } else {
            Utils.setToast(BuyNowActivity.this, "您的订单有误，请重新下单");
        }
    }

    /**
     * Builds a WeChat PayReq from the order entity returned by the server and sends it through
     * api. An entity that has "retcode" is logged with its retmsg instead, and any missing field
     * or other exception is only logged.
     */
    private void weiXinOrder(JSONObject jsonObject) {
        try {
            JSONObject json = new JSONObject(String.valueOf(jsonObject));
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data";
                api.sendReq(req);
            } else {
                Log.e("PAY_GET", "返回错误" + json.getString("retmsg"));
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }

    /**
     * Re-pays an existing order by orderId with the chosen pay type and current couponType. If
     * entity.payState is true the order counts as paid: toast, finish, post payzf and close the
     * popup. Otherwise Alipay is started with entity.param or WeChat with the entity fields.
     */
    private void submitOrderTwo(String typePay) {
        OkHttpUtils.post().url("https://course-api.example/webapp/order/repay?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("orderId", String.valueOf(entity.getTrxorder().getOrderId()))
                .addParams("payType", typePay)
                .addParams("couponcode", couponType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "二次提交联网失败==" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("TAG", "课程详情的id===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("entity");
                        boolean payState = jsonObject1.getBoolean("payState");
                        if (payState) {
                            Utils.setToast(BuyNowActivity.this, message);
                            finish();
                            EventBus.getDefault().post(new MessageEvent("https://course-api.example/webapp/order/payStatus?", "payzf"));
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        } else {
                            String param;
                            if (typePay.equals("ALIPAY")) {
                                param = jsonObject1.getString("param");
                                aliPay(param);
                                Utils.setToast(BuyNowActivity.this, message);
                            } else if (typePay.equals("WEIXIN")) {
                                weiXinOrder(jsonObject1);
                            }
                            Utils.setToast(BuyNowActivity.this, message);
                        }
                    } else {
                        Utils.setToast(BuyNowActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //提交订单的网络请求
    private void submitOrder(String typePay) {
        // For ACCOUNT the typed amount is checked and becomes otherId. Then the order is posted
        // with the current payment, typeIDAndaccount, couponType and bargain id, and the response
        // is handled like repay: payState true settles it, otherwise a payment SDK is started.
        if (TextUtils.equals(type_pay, "ACCOUNT")){
            String account = etAccountPay.getText().toString().trim();
            if (TextUtils.isEmpty(account)){
                if (TextUtils.equals(account,"0")){
                    Utils.setToast(BuyNowActivity.this,"请输入金额");
                    return;
                }else {
                    Utils.setToast(BuyNowActivity.this,"请输入金额");
                    return;
                }
            }else if (account.matches("[0-4]?(\\.\\d*)?")){//5元以下，含小数
                Utils.setToast(BuyNowActivity.this,"充值最少金额在5元以上");
                return;
            }
            typeIDAndaccount = account;
        }

        // Also guards COURSE and MEMBER orders, where this id comes from buy_entity or the
        // membership response.
        if (TextUtils.isEmpty(typeIDAndaccount) || TextUtils.equals(typeIDAndaccount, "0")) {
            Utils.setToast(this, "网络不给力，请您重新下单");
            Log.e("TAG", "buyNowActivity页面，submitOrder方法走向");
            return;
        }
        Log.e("TAG","=====:https://course-api.example/webapp/addOrder?userId="+Constants.ID+"&bargainPublishId="+bargainPublishId+"&payType="+typePay+"&orderType="+payment+"&otherId="+typeIDAndaccount+"&couponcode="+couponType+"&type="+TestCourseType);
        OkHttpUtils.post().url("https://course-api.example/webapp/addOrder?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", Constants.ID + "")
                .addParams("bargainPublishId",String.valueOf(bargainPublishId))
                .addParams("payType", typePay)
                .addParams("orderType", payment)
                .addParams("otherId", typeIDAndaccount)
                .addParams("couponcode", couponType)
                .addParams("type", String.valueOf(TestCourseType))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "提交订单联网失败==" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("entity");
                        boolean payState = jsonObject1.getBoolean("payState");
                        if (payState) {
                            Utils.setToast(BuyNowActivity.this, message);
                            EventBus.getDefault().post(new MessageEvent("https://course-api.example/webapp/order/payStatus?", "payzf"));
                            finish();
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        } else {
                            if (typePay.equals("ALIPAY")) {
                                String param = jsonObject1.getString("param");
                                aliPay(param);
                            } else if (typePay.equals("WEIXIN")) {
                                weiXinOrder(jsonObject1);
                            }
                            Utils.setToast(BuyNowActivity.this, message);
                        }
                    } else {
                        Utils.setToast(BuyNowActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PayTask.payV2 waits for the Alipay flow to finish, so it runs on a new thread, and its
     * result map is handed to mHandler as an SDK_PAY_FLAG message for handling on the main thread.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyNowActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //支付成功之后网络请求更新支付状态的接口
    private void requestData(String out_trade_no) {
        // Reports the Alipay trade number after a 9000 result. On success it posts the purchase
        // and payzf events, opens the order list and closes this screen; on failure it only shows
        // the server message.
        OkHttpUtils.post().url("https://course-api.example/webapp/order/payStatus?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", Constants.ID + "")
                .addParams("out_trade_no", out_trade_no)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "支付成功请求服务器联网失败=" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        EventBus.getDefault().post(new MessageEvent("购买成功", "immediately"));
                        Intent intent = new Intent(BuyNowActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new MessageEvent("https://course-api.example/webapp/order/payStatus?", "payzf"));
                        finish();
                    } else {
                        Utils.setToast(BuyNowActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Unregisters from EventBus so no further events reach this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
