/*
 * Robolectric tests of the rules and failure paths that buying rests on: unpaid orders, coupon and
 * bargain pricing, membership paid from the balance, recharge limits, WeChat pay answers, paying a
 * cancelled order, and the empty coupon and order pages. Before each test the stub server is reset
 * and the demo user logs in. After each test the stubbed Alipay answer is set again. A test clicks
 * a real screen, takes the intent that screen started with nextStarted, builds the next activity
 * from it, and polls with waitUntil until the asynchronous replies have updated the views. The
 * order, user and recharge helpers come from BuyJobsTest.
 */
package lannobex.lannobex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import lannobex.lannobex.Activity.BuyNowTwo.MemberBuyActivity;
import lannobex.lannobex.Activity.MePage.MyOrderActivity;
import lannobex.lannobex.Entity.AnewPayEntity;
import lannobex.lannobex.Fragment.Coupons.CouponsFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.wxapi.AppRegister;
import lannobex.lannobex.wxapi.WXPayEntryActivity;

import static lannobex.lannobex.Activity.BuyJobsTest.addOrder;
import static lannobex.lannobex.AppTestSupport.alipayAnswers;
import static lannobex.lannobex.Activity.BuyJobsTest.call;
import static lannobex.lannobex.AppTestSupport.click;
import static lannobex.lannobex.Activity.BuyJobsTest.details;
import static lannobex.lannobex.Activity.BuyJobsTest.fragment;
import static lannobex.lannobex.Activity.BuyJobsTest.orders;
import static lannobex.lannobex.Activity.BuyJobsTest.rechargePaid;
import static lannobex.lannobex.Activity.BuyJobsTest.user;
import static lannobex.lannobex.AppTestSupport.text;
import static lannobex.lannobex.Activity.BuyJobsTest.wechatAnswers;
import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the buying jobs rest on (user demo, balance 0). */
@RunWith(RobolectricTestRunner.class)
public class BuyRulesTest {

    @Before
    public void setUp() {
        // Resetting first leaves no orders and a balance of 0. The checks on
        // orders().getJSONObject(0) and on the balance sums depend on that.
        resetServer();
        login("demo", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // Sets the stubbed Alipay answer to "6001" after each test, so whatever one test set does
        // not carry into the next.
        alipayAnswers("6001");
    }

    @Test
    public void anUnpaidCourseOrderStaysUnpaidAndTheCourseLocked() throws Exception {
        click(details("101", "立即购买").findViewById(R.id.bt_course_buy));
        // Robolectric records a started activity instead of launching it, so the pay screen is
        // built by hand from the intent that the details button started.
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, nextStarted()).setup().get();
        // Waiting for the balance text means the screen's replies have arrived before the buy tap.
        waitUntil("the balance", () -> text(pay, R.id.tv_account).equals("￥ 0"));
        click(pay.findViewById(R.id.bt_buy));
        // With the stubbed answer, the screen toasts "取消支付" and stays open.
        waitUntil("Alipay's answer", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The server still holds the new order with states "INIT".
        assertEquals("INIT", orders().getJSONObject(0).getString("states"));
        // Opening course 101 again and expecting the "立即购买" button shows the course was not
        // unlocked.
        details("101", "立即购买");
    }

    @Test
    public void aCouponOnABargainedCourseKeepsTheBargain() {
        click(details("101", "立即购买").findViewById(R.id.bt_course_buy));
        // The extra takes a bargain of 10 off the price. Course 101's 99.0 shows as 89.0 (99 −
        // 10).
        Intent payIntent = nextStarted().putExtra("bargainSumMoney", 10.0);
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, payIntent).setup().get();
        // "2" is the count of coupons that fit course 101. Both values must show before the coupon
        // row is tapped.
        waitUntil("the coupons that fit and the bargained price",
                () -> text(pay, R.id.tv_coupom_number).equals("2") && text(pay, R.id.tv_actual).equals("89.0"));

        click(pay.findViewById(R.id.rl_favorable));
        Intent couponIntent = nextStarted();
        UseCouponActivity coupons = Robolectric.buildActivity(UseCouponActivity.class, couponIntent).setup().get();
        ((ListView) coupons.findViewById(R.id.lv_course_coupons)).performItemClick(null, 1, 1); // the 20 yuan coupon
        // Robolectric does not deliver the coupon screen's result by itself, so the test hands the
        // result code and intent back to the pay screen.
        shadowOf(pay).receiveResult(couponIntent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The coupon comes off the bargained price, not the list price: 99 − 10 − 20 = 69.0.
        waitUntil("the checked price less the bargain", () -> text(pay, R.id.tv_actual).equals("69.0"));
    }

    @Test
    public void theMemberPayScreenOutlivesItsAnswerAndClosesWhenTheBalancePays() throws Exception {
        // Destroying the screen right after create leaves its package request running with no
        // screen to show it.
        Robolectric.buildActivity(MemberBuyActivity.class, memberBuy("1")).create().destroy(); // left before the package shows
        // The test waits until OkHttp has no running calls and then runs the looper. This delivers
        // the late reply to the destroyed screen, and the test goes on only if that breaks
        // nothing.
        waitUntil("the late answer", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        run(100);

        // With a balance of 0 the membership order stays unpaid, which gives an order to repay.
        addOrder("MEMBER", "1", ""); // unpaid: the balance is 0
        int orderId = orders().getJSONObject(0).getInt("orderId");
        // After this recharge the balance is 200.
        rechargePaid("200");
        // The repayInfo reply for that order supplies the entity that the repay screen takes as
        // its "aneworder" extra, next to "anew".
        AnewPayEntity.EntityBean order = new Gson().fromJson(call(new okhttp3.Request.Builder()
                .url("http://shop.example/webapp/order/repayInfo?orderId=" + orderId).build()), AnewPayEntity.class).getEntity();
        MemberBuyActivity repay = Robolectric.buildActivity(MemberBuyActivity.class,
                memberBuy(null).putExtra("anew", "anew").putExtra("aneworder", order)).setup().get();
        tapBuy(repay);
        waitUntil("the repaid order's screen to close", repay::isFinishing);
        // Repaying takes the package's 30.0 from the balance: 200 − 30 = 170.
        assertEquals(170, user().getDouble("balance"), 0.001);

        MemberBuyActivity pay = Robolectric.buildActivity(MemberBuyActivity.class, memberBuy("1")).setup().get();
        tapBuy(pay);
        waitUntil("the pay screen to close", pay::isFinishing);
        // A fresh purchase of package "1" takes another 30: 170 − 30 = 140.
        assertEquals(140, user().getDouble("balance"), 0.001);
    }

    @Test
    public void aCourseNoCouponFitsSaysSoInsteadOfTheCouponList() {
        click(details("106", "立即购买").findViewById(R.id.bt_course_buy));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, nextStarted()).setup().get();
        // For course 106 the coupon line reports 0 usable coupons.
        waitUntil("the coupon answer", () -> text(pay, R.id.tv_yw_coupon).equals("您有0优惠券可用"));
        click(pay.findViewById(R.id.rl_favorable));
        assertEquals("此课程没有可用的优惠券", ShadowToast.getTextOfLatestToast());
        // Instead of starting the coupon screen, the favourable row only shows a toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rechargeRefusesAnEmptyOrTooSmallAmount() {
        // With type_pay "ACCOUNT" the pay screen works as a recharge with an amount field and no
        // course.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyNowActivity.class).putExtra("type_pay", "ACCOUNT");
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, intent).setup().get();
        EditText amount = pay.findViewById(R.id.et_account_pay);
        // The first tap comes before any amount is typed.
        click(pay.findViewById(R.id.bt_buy));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        // The field drops a lone "0", so a zero amount cannot be entered at all.
        assertEquals("", amount.getText().toString());
        amount.setText("3");
        click(pay.findViewById(R.id.bt_buy));
        // 3 is below the 5 yuan minimum, so the screen refuses it.
        assertEquals("充值最少金额在5元以上", ShadowToast.getTextOfLatestToast());
        run(500);
        // Any stray request gets 500 ms to run, and the server still has no orders. So neither
        // refused amount created one.
        assertEquals(0, orders().length());
    }

    @Test
    public void wechatFailureAndCancelOnlyTellAndClose() {
        // With the stubbed WeChat answer -1, the entry screen shows the failure toast and closes
        // itself.
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(-1)).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(-2)).setup().get();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        // Neither answer starts another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wechatsRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // AppRegister must be among the receivers registered for WeChat's refresh action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).stream()
                .anyMatch(r -> r instanceof AppRegister));
        // Sending the broadcast and running the looper checks that AppRegister handles it without
        // throwing.
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        run(100);
    }

    @Test
    public void payingAgainAnOrderCancelledMeanwhileShowsTheRefusal() throws Exception {
        addOrder("COURSE", "101", "");
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The order list lives in the page's first fragment.
        RecyclerView list = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_content);
        waitUntil("the order", () -> list.getChildCount() == 1);
        // The order is cancelled on the server after the list has shown it, so the list and the
        // pay screen built from it hold a stale order.
        call(new okhttp3.Request.Builder().url("http://shop.example/webapp/cancleoder?orderId="
                + orders().getJSONObject(0).getInt("orderId")).build());

        click(list.getChildAt(0).findViewById(R.id.bt_order_pay));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, nextStarted()).setup().get();
        // The course name appearing confirms that the pay screen has loaded the order's course.
        waitUntil("the order's course", () -> text(pay, R.id.courseName).equals("JavaScript 入门到精通"));
        click(pay.findViewById(R.id.bt_buy));
        // The server refuses the payment with "订单已取消", and the screen stays open instead of
        // finishing.
        waitUntil("the refusal", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void noCouponsShowTheEmptyPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CouponsFragment used = new CouponsFragment();
        Bundle status = new Bundle();
        status.putInt("status", 2);
        used.setArguments(status);
        // jumpToFragment commits later. The wait therefore checks for the fragment before it looks
        // at its view.
        main.jumpToFragment(used);
        waitUntil("the empty picture", () -> fragment(main, CouponsFragment.class) != null
                && fragment(main, CouponsFragment.class).getView().findViewById(R.id.iv_no_coupons).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noOrdersShowTheEmptyPicture() {
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The page's first fragment holds the list of all orders, and the reset left the demo user
        // with none.
        View all = page.getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil("the empty picture", () -> all.findViewById(R.id.iv_no_order).getVisibility() == View.VISIBLE);
    }

    /** The membership pay screen, with the extras the membership list gives a pay screen (associaID: the chosen package). */
    private static Intent memberBuy(String associaID) {
        // The repay path passes a null associaID; there, the "aneworder" entity names the package.
        return new Intent(RuntimeEnvironment.getApplication(), MemberBuyActivity.class).putExtra("associaID", associaID)
                .putExtra("Associator", "未开通");
    }

    /** Its buy button once the package has shown; the button ignores a tap within a second of the last one. */
    private static void tapBuy(MemberBuyActivity pay) throws InterruptedException {
        // The price "30.0" shows once the package reply has filled the screen.
        waitUntil("the package", () -> text(pay, R.id.tv_actual).equals("30.0"));
        // The sleep takes a full second before every tap, whatever was tapped last.
        Thread.sleep(1000);
        click(pay.findViewById(R.id.bt_buy));
    }
}
