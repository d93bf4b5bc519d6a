/*
 * Runs the course checkout step: the user picks Alipay or WeChat Pay, buyButton may ask for
 * confirmation when the balance covers the price, and then either a new order or a repay of an
 * existing order is posted to the server. The server reply either says the order is already paid
 * or carries the data to launch the Alipay SDK or a WeChat PayReq. The Alipay SDK runs on a worker
 * thread and its result comes back through mHandler. A successful Alipay result is confirmed with
 * payStatus before finishCallback tells the host to finish. The host sets up the fragment with the
 * chained setters before calling buyButton.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.MePage.MyOrderActivity;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.Pay.PayResult;
import lannobex.lannobex.Utils.PopupWindowUtils;
import lannobex.lannobex.Utils.Utils;

public class BuyPublicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code for Alipay results posted from the payment thread to mHandler; handleMessage
     * acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    View mView;
    Unbinder unbinder;
    private IWXAPI api;
    private BuyPublicInterfac.CourseBuy balanceCallback;

    /**
     * Sent as orderType; the value "ACCOUNT" makes buyButton skip the balance check and the
     * confirmation popup.
     */
    private String type_pay = "";
    /**
     * Sent as otherId by submitOrder; if it is empty or "0", no order is submitted.
     */
    private String typeIDAndaccount;
    private int bargainPublishId = 0;
    private String couponType = "";
    /**
     * Selected payment channel, "ALIPAY" or "WEIXIN"; onClick keeps it in step with the checkbox
     * images, and it starts as ALIPAY to match the box checked in initView.
     */
    private String TypePayment = "ALIPAY";
    /**
     * balance and payprice are numeric strings parsed with Double.parseDouble in buyButton, so a
     * non-numeric value throws NumberFormatException there.
     */
    private String balance = "0";
    private double currentPrice = 0.00;
    private String payprice = "0";
    /**
     * Existing order id, sent only by submitOrderTwo's repay request.
     */
    private String OrderId;//orderId
    private int TestCourseType = 0;

    private View view;//弹窗的view
    private PopupWindow popupWindow;
    private TextView tvTiltePapa;
    private TextView tvPrompt;
    private Button btLoginCancel;
    private Button btLoginDetermine;
    @BindView(R.id.alipay_select)
    ImageView alipaySelect;
    @BindView(R.id.alipay_layout)
    RelativeLayout alipayLayout;
    @BindView(R.id.wxpay_select)
    ImageView wxpaySelect;
    @BindView(R.id.wxpay_layout)
    RelativeLayout wxpayLayout;
    /**
     * When this equals "anew", payment repays OrderId through submitOrderTwo instead of creating a
     * new order.
     */
    private String anew;
    /**
     * Called to close the host once payment is settled; it must be set with setFinish before a
     * payment succeeds, since it is invoked without a null check.
     */
    private BuyPublicInterfac finishCallback;
    private int couponSize;

    @Override
    public View initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.buy_public_fragment, null);
        unbinder = ButterKnife.bind(this, mView);
        // Checks the Alipay box at start so the UI matches TypePayment's default of ALIPAY.
        alipaySelect.setImageResource(R.drawable.checkbox_press);
        // Registers the app with WeChat using Constants.APPID; weiXinOrder later sends its PayReq
        // through this api.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(Constants.APPID);

        return mView;
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void onClick(View view) {
        // The two rows act as a radio pair: each click checks its own box, clears the other and
        // sets TypePayment.
        switch (view.getId()) {
            case R.id.wxpay_layout:
                alipaySelect.setImageResource(R.drawable.checkbox);
                TypePayment = "WEIXIN";
                wxpaySelect.setImageResource(R.drawable.checkbox_press);
                break;
            case R.id.alipay_layout:
                alipaySelect.setImageResource(R.drawable.checkbox_press);
                TypePayment = "ALIPAY";
                wxpaySelect.setImageResource(R.drawable.checkbox);
                break;
        }
    }

    /**
     * Entry point for the pay button. Example: with any type_pay other than ACCOUNT, currentPrice
     * 30 and balance "50" pass the first test and show the popup, while currentPrice 0, payprice
     * "20" and balance "10" fail both tests and go straight to pay().
     */
    public void buyButton() {
        if (TextUtils.equals(type_pay, "ACCOUNT")) {
            pay();
        } else {
            /**
             * 余额足够支付时先弹出确认框
             */
            Log.e("TAG", "联网获取账户余额=" + balance + "===" + Double.parseDouble(balance) + "===" + Double.parseDouble(payprice) + "=currentPrice=" + currentPrice);
            // The popup appears when the balance covers either price: currentPrice when it and the
            // balance are positive, or payprice when it is positive.
            if ((currentPrice > 0 && Double.parseDouble(balance) > 0 && currentPrice <= Double.parseDouble(balance)) || (Double.parseDouble(payprice) > 0 && Double.parseDouble(payprice) <= Double.parseDouble(balance))) {
                popupWindow();
            } else {
                pay();
            }
        }
    }

    private void pay() {
        // Both known channels take the same route here, and the channel is read again from
        // TypePayment when the server reply arrives; any other value shows an error toast and
        // sends nothing.
        if (TypePayment.equals("ALIPAY")) {
            if (TextUtils.equals(anew, "anew")) {
                submitOrderTwo();
            } else {
                submitOrder();
            }
        } else if (TypePayment.equals("WEIXIN")) {
            if (TextUtils.equals(anew, "anew")) {
                submitOrderTwo();
            } else {
                submitOrder();
            }
        } else {
            Utils.setToast(mContext, "您的订单有误，请重新下单");
        }
    }


    /**
     * 确认购买的弹窗
     */
    private void popupWindow() {
        // 利用layoutInflater获得View
        view = LayoutInflater.from(mContext).inflate(R.layout.exit_login_papawin, null);
        /**
         *  下面的是重点，就是利用我们上面获得的view作为参数传入到我们的PopupWindow这个对象中
         *  然后分别是. 宽，高 ，还有是否能否获取到焦点
         */
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        PopupWindowUtils popupWindowUtils = new PopupWindowUtils();
        popupWindowUtils.popupWindow(mContext, popupWindow, true);
        popupInItView();
        // Inflated only to give showAtLocation an anchor; the popup is shown centered.
        View activityLoginView = LayoutInflater.from(mContext).inflate(R.layout.activity_hide_image, null);
        popupWindow.showAtLocation(activityLoginView, Gravity.CENTER, 0, 0);
    }

    private void popupInItView() {
        tvTiltePapa = view.findViewById(R.id.tv_tilte_papa);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        tvTiltePapa.setText("确定购买");
        tvPrompt.setText("请您确定购买");
        btLoginCancel = view.findViewById(R.id.bt_login_cancel);
        btLoginDetermine = view.findViewById(R.id.bt_login_determine);
        btLoginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btLoginDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm submits directly and skips pay()'s channel check; the popup stays open
                // unless a payState-true reply dismisses it.
                if (TextUtils.equals(anew, "anew")) {
                    submitOrderTwo();
                } else {
                    submitOrder();
                }
            }
        });
    }

    /**
     * 继续交易
     */
    private void submitOrderTwo() {
        com.tencent.mm.opensdk.utils.Log.e("TAG", "couponType==优惠券编码==" + couponType);
        // Repays OrderId with the currently selected channel and coupon; the reply is handled the
        // same way as in submitOrder.
        OkHttpUtils
                .post()
                .url("https://course-api.example/webapp/order/repay?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("orderId", OrderId)
                .addParams("payType", TypePayment)
                .addParams("couponcode", couponType)
                .build()
                .execute(new StringCallback() {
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
                                JSONObject entity = jsonObject.getJSONObject("entity");
                                // payState true means nothing is left to pay, so the payzf event
                                // is posted and the host finishes; false means the entity carries
                                // the data to launch the chosen SDK.
                                boolean payState = entity.getBoolean("payState");
                                if (payState) {//支付成功
                                    Utils.setToast(mContext, message);
                                    finishCallback.FinishActivity();

                                    EventBus.getDefault().post(new MessageEvent("https://course-api.example/webapp/order/payStatus?", "payzf"));
                                    if (popupWindow != null) {
                                        popupWindow.dismiss();
                                    }
                                } else {//需要调起支付
                                    if (TypePayment.equals("ALIPAY")) {
                                        String param = entity.getString("param");
                                        //调起支付
                                        aliPay(param);
                                        Utils.setToast(mContext, message);
                                    } else if (TypePayment.equals("WEIXIN")) {
                                        weiXinOrder(entity);
                                    }
                                    Utils.setToast(mContext, message);
                                }
                            } else {
                                Utils.setToast(mContext, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void submitOrder() {
        // Without a non-empty otherId other than "0", no request is sent and the user is asked to
        // order again.
        if (!TextUtils.isEmpty(typeIDAndaccount) && !TextUtils.equals(typeIDAndaccount, "0")) {
            com.tencent.mm.opensdk.utils.Log.e("TAG", "=====:https://course-api.example/webapp/addOrder?userId=" + Constants.ID + "&bargainPublishId=" + bargainPublishId + "&payType=" +
                    TypePayment + "&orderType=" + type_pay + "&otherId=" + typeIDAndaccount + "&couponcode=" + couponType + "&type=" + TestCourseType);
            // Creates a new order; userId comes from Constants.ID and type from TestCourseType.
            OkHttpUtils
                    .post()
                    .url("https://course-api.example/webapp/addOrder?")
                    .addParams("token", Constants.getToken())
                    .addParams("tokenTime", Constants.getTime())
                    .addParams("userId", String.valueOf(Constants.ID))
                    .addParams("bargainPublishId", String.valueOf(bargainPublishId))
                    .addParams("payType", TypePayment)
                    .addParams("orderType", type_pay)
                    .addParams("otherId", typeIDAndaccount)
                    .addParams("couponcode", couponType)
                    .addParams("type", String.valueOf(TestCourseType))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("TAG", "提交订单联网失败==" + e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            com.tencent.mm.opensdk.utils.Log.e("TAG", "支付返回的数据==" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean success = jsonObject.getBoolean("success");
                                String message = jsonObject.getString("message");
                                if (success) {
                                    JSONObject entity = jsonObject.getJSONObject("entity");
                                    // The order is settled without an external payment: a toast is
                                    // shown, subscribers get the payzf event, the confirmation
                                    // popup is dismissed if it was shown, and then the host
                                    // closes.
                                    if (entity.getBoolean("payState")) {
                                        Utils.setToast(mContext, message);
                                        EventBus.getDefault().post(new MessageEvent("https://course-api.example/webapp/order/payStatus?", "payzf"));
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                        finishCallback.FinishActivity();
                                    } else {

                                        // For ALIPAY, the entity's param string is handed to the
                                        // Alipay SDK; for WEIXIN, the entity itself holds the
                                        // PayReq fields.
                                        if (TypePayment.equals("ALIPAY")) {
                                            String param = entity.getString("param");
                                            //调起支付
                                            aliPay(param);
                                        } else if (TypePayment.equals("WEIXIN")) {
                                            weiXinOrder(entity);
                                        }
                                        Utils.setToast(mContext, message);
                                    }
                                } else {
                                    Utils.setToast(mContext, message);
                                }
                            } catch (JSONException e) {
                                com.tencent.mm.opensdk.utils.Log.e("TAG", "提交订单失败：" + e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }
                    });

        } else {
            Utils.setToast(mContext, "网络不给力，请您重新下单");
            Log.e("TAG", "buyNowActivity页面，submitOrder方法走向");
        }
    }

    /**
     * 调起支付宝
     *
     * @param param
     */
    private void aliPay(String param) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result map
        // is posted to mHandler to be handled on the handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask needs the host activity; getActivity() is read on the worker thread when
                // the runnable runs.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(param, true);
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

    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so it is
     * tied to that thread's Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus(); // 返回码
                    Log.e("TAG", "yyyyy===" + resultStatus);

                    // Only status "9000" leads to server confirmation: out_trade_no is taken from
                    // alipay_trade_app_pay_response in the result text and passed to requestData.
                    // Statuses 8000 and 6001 get their own toasts, and any other status gets the
                    // failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo);
                            JSONObject response = jsonObject.getJSONObject("alipay_trade_app_pay_response");
                            String returnTradeNo = response.getString("out_trade_no");
                            requestData(returnTradeNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(mContext, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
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
     * 微信支付
     */
    private void weiXinOrder(JSONObject json) {
        try {
            // Copies the entity by parsing its text again; a reply that has a retcode key is
            // treated as an error, and only retmsg is logged.
            JSONObject jsonObject = new JSONObject(String.valueOf(json));
            if (jsonObject == null || jsonObject.has("retcode")) {
                Log.e("PAY_GET", "返回错误" + jsonObject.getString("retmsg"));
            } else {    // 生成调起支付的订单（PayReq）
                // Every field is read with getString, so a missing key throws into the catch below
                // and no request is sent.
                PayReq req = new PayReq();
                req.appId = jsonObject.getString("appid");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("package");
                req.sign = jsonObject.getString("sign");
                req.extData = "app data"; // optional
                // Hands the request to the WeChat app through the api registered in initView.
                api.sendReq(req); //吊起支付

            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }


    /**
     * Confirms an Alipay payment with the server by out_trade_no. On success it posts the
     * "immediately" event, opens MyOrderActivity, posts the payzf event and finishes the host;
     * otherwise it shows the server message.
     */
    private void requestData(String out_trade_no) {
        OkHttpUtils
                .post()
                .url("https://course-api.example/webapp/order/payStatus?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .addParams("out_trade_no", out_trade_no)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "支付成功请求服务器联网失败=" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            Boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                EventBus.getDefault().post(new MessageEvent("购买成功", "immediately"));
                                Intent intent = new Intent(mContext, MyOrderActivity.class);
                                startActivity(intent);
                                EventBus.getDefault().post(new MessageEvent("https://course-api.example/webapp/order/payStatus?", "payzf"));
                                finishCallback.FinishActivity();
                            } else {
                                Utils.setToast(mContext, message);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void setCourseBuy(BuyPublicInterfac.CourseBuy balanceCallback) {
        this.balanceCallback = balanceCallback;
    }


    /**
     * Must be called before a payment can succeed; see finishCallback.
     */
    public void setFinish(BuyPublicInterfac finish) {
        finishCallback = finish;
    }

    /**
     * Connects the two payment rows to onClick, using the views bound in initView.
     */
    @Override
    public void addOnClick() {
        alipayLayout.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four bound views; a second unbind throws IllegalStateException from the
        // binding class.
        unbinder.unbind();
    }


    /**
     * 介入页面参数
     */

    public BuyPublicFragment setAnew(String anew) {
        this.anew = anew;
        return this;
    }

    public BuyPublicFragment setType_pay(String type_pay) {
        this.type_pay = type_pay;
        return this;
    }

    public BuyPublicFragment setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    public BuyPublicFragment setTypeIDAndaccount(String typeIDAndaccount) {
        this.typeIDAndaccount = typeIDAndaccount;
        return this;
    }

    public BuyPublicFragment setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
        return this;
    }

    public BuyPublicFragment setPayprice(String payprice) {
        this.payprice = payprice;
        return this;
    }

    public BuyPublicFragment setBargainPublishId(int bargainPublishId) {
        this.bargainPublishId = bargainPublishId;
        return this;
    }

    public BuyPublicFragment setCouponType(String couponType) {
        this.couponType = couponType;
        return this;
    }

    public BuyPublicFragment setOrderId(String orderId) {
        OrderId = orderId;
        return this;
    }

    /**
     * Sent as the type parameter of addOrder.
     */
    public BuyPublicFragment setTestCourseType(int testCourseType) {
        TestCourseType = testCourseType;
        return this;
    }
}
