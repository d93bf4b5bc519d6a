/*
 * Lets the user top up an account balance or pay an existing top-up order, and hands the actual
 * payment to an embedded BuyPublicFragment. onCreate reads the "anew" and "aneworder" extras, puts
 * the fragment into the pay-type frame and picks a mode. When anew equals "anew", the amount is
 * fixed by the order; otherwise the user types it, and a TextWatcher mirrors it into the
 * actual-amount label. The buy button checks the amount, then configures the fragment through
 * chained setters before calling buyButton. The fragment reports the balance and asks the activity
 * to close through the two callback methods.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lannobex.lannobex.Entity.AnewPayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Utils;

public class AccountRechargeActivity extends AppCompatActivity implements BuyPublicInterfac.CourseBuy, BuyPublicInterfac {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_account_pay)
    EditText etAccountPay;
    @BindView(R.id.tv_actual)
    TextView tvActual;
    @BindView(R.id.bt_buy)
    Button btBuy;
    @BindView(R.id.fl_pay_type)
    FrameLayout flPayType;

    private BuyPublicFragment buyPublicFragment;

    /**
     * Overwritten in onCreate by the "anew" extra, which may be null; only the exact value "anew"
     * selects order-payment mode.
     */
    private String anew = "1";//是否是重新充值订单支付
    private int TestCourseType = 0;
    /**
     * The order being paid again, read only in "anew" mode for its sum and order id.
     */
    private AnewPayEntity.EntityBean entity;
    private String payment;
    private int couponSize;//优惠卷
    /**
     * Last balance reported by the fragment through Balance; starts empty.
     */
    private String balance = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_pay_activity111);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        anew = intent.getStringExtra("anew");
        entity = (AnewPayEntity.EntityBean) intent.getSerializableExtra("aneworder");

        buyPublicFragment = new BuyPublicFragment();
        // The fragment reports back through these two callbacks: Balance and FinishActivity.
        buyPublicFragment.setCourseBuy(this);
        buyPublicFragment.setFinish(this);

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.fl_pay_type, buyPublicFragment);//动态添购买card_view
        mFragmentTransaction.commit();

        ivBack.setVisibility(View.VISIBLE);
        tvCenter.setVisibility(View.VISIBLE);

        if (TextUtils.equals(anew, "anew")) {
            // In order mode the amount comes from the order, so the field cannot take focus and
            // gets no watcher; the actual-amount label is set once here instead.
            etAccountPay.setFocusable(false);
            tvCenter.setText("充值订单支付");
            payment = "ACCOUNT";
            TestCourseType = 1;
            //设置EditText的文字
            etAccountPay.setText(String.valueOf(entity.getTrxorder().getSumMoney()));
            tvActual.setText(String.valueOf(entity.getTrxorder().getSumMoney()));
        } else {
            tvCenter.setText("充值支付");
            etAccountPay.setFocusable(true);
            MyEditTextChangeListener myEditTextChangeListener = new MyEditTextChangeListener();
            etAccountPay.addTextChangedListener(myEditTextChangeListener);
        }
    }

    @OnClick({R.id.iv_back, R.id.bt_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_buy:
                // The purchase proceeds only when Utils.isFastClick returns true; otherwise the
                // tap does nothing.
                if (Utils.isFastClick()) {
                    String account = etAccountPay.getText().toString().trim();
                    if (!TextUtils.isEmpty(account)) {
                        //最低可以充多少
                        if (account.matches("[0-4]?(\\.\\d*)?")) {//5元以下，含小数
                            Utils.setToast(this, "充值最少金额在5元以上");
                        } else {
                            if (TextUtils.equals(anew, "anew")) {
                                // Order mode sends the order's own sum and id instead of the field
                                // text, and adds setOrderId; both paths pay by "ACCOUNT" with
                                // course type 1.
                                buyPublicFragment.setAnew(anew)
                                        .setTypeIDAndaccount(String.valueOf(entity.getTrxorder().getSumMoney()))
                                        .setOrderId(String.valueOf(entity.getTrxorder().getOrderId()))
                                        .setType_pay("ACCOUNT")
                                        .setTestCourseType(1)
                                        .buyButton();
                            } else {

                                buyPublicFragment
                                        .setAnew(anew)  //重新充值支付
                                        .setTestCourseType(1)
                                        .setType_pay("ACCOUNT")
                                        .setTypeIDAndaccount(account)
                                        .buyButton();
                            }
                        }
                    } else {
                        // Empty field: both branches show the same prompt to enter an amount.
                        if (TextUtils.equals(account, "0")) {
                            Utils.setToast(this, "请输入金额");
                        } else {
                            Utils.setToast(this, "请输入金额");
                        }
                    }

                }

                break;
        }
    }

    /**
     * Attached only in free-entry mode.
     */
    public class MyEditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the actual-amount label equal to the typed text on every change, including the
            // empty text left after a clear.
            tvActual.setText(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String s1 = s.toString();
            // A field holding only "0" is emptied at once, which fires onTextChanged again and
            // blanks the label.
            if (s.toString().length() == 1 && s1.equals("0")) {
                s.clear();
            }
        }
    }

    @Override
    public void Balance(String balance) {
        // Called by the fragment, which was registered with setCourseBuy(this); each call replaces
        // the stored balance.
        this.balance = balance;
    }

    @Override
    public void FinishActivity() {
        // Called by the fragment, registered with setFinish(this), to close this screen.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Binds a fresh set of views and unbinds it right away, which nulls every bound field and
        // removes both click listeners.
        ButterKnife.bind(this).unbind();
    }
}
