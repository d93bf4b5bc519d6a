/*
 * Drives the app's buying screens under Robolectric against the test backend, clicking the same
 * views a user would and then checking both the screens and the backend's stored state. Each test
 * first calls resetServer and logs in as demo. tearDown sets the Alipay answer back to "6001", so
 * a "9000" set in one test does not carry into the next. Robolectric only records started
 * activities, so each test takes the next intent with nextStarted and builds that screen itself.
 * Network replies arrive asynchronously, so results are awaited with waitUntil. The static helpers
 * build screens, place orders and read the backend state.
 */
package lannobex.lannobex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import lannobex.lannobex.Activity.MePage.MyAssociatorActivity;
import lannobex.lannobex.Activity.MePage.MyOrderActivity;
import lannobex.lannobex.Fragment.Coupons.CouponsFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.wxapi.WXPayEntryActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static lannobex.lannobex.AppTestSupport.alipayAnswers;
import static lannobex.lannobex.AppTestSupport.click;
import static lannobex.lannobex.AppTestSupport.text;
import static lannobex.lannobex.AppTestSupport.forgetStarted;
import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buying jobs, each from its entry in the app, against the backend replacement (user demo, balance 0). */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {

    @Before
    public void setUp() {
        resetServer();
        login("demo", "123456");
    }

    @After
    public void tearDown() throws Exception {
        alipayAnswers("6001");
    }

    @Test
    public void buyACourseWithACouponFromItsDetails() throws Exception {
        // The click starts the pay screen, which is then built from the recorded intent.
        click(details("101", "立即购买").findViewById(R.id.bt_course_buy));
        Intent payIntent = nextStarted();
        assertTrue(starts(payIntent, BuyNowActivity.class));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, payIntent).setup().get();
        // The expected figures come from the backend's data for course 101: two coupons that fit
        // and a price of 99.0.
        waitUntil("the coupons that fit and the price", () -> text(pay, R.id.tv_coupom_number).equals("2") && text(pay, R.id.tv_actual).equals("99.0"));

        click(pay.findViewById(R.id.rl_favorable));
        Intent couponIntent = nextStarted();
        UseCouponActivity coupons = Robolectric.buildActivity(UseCouponActivity.class, couponIntent).setup().get();
        ListView list = coupons.findViewById(R.id.lv_course_coupons);
        list.performItemClick(null, 1, 1); // the 20 yuan coupon for this course
        // The coupon screen's result is handed back to the pay screen by hand. The 99.0 price
        // minus the 20 yuan coupon gives the 79.0 awaited next.
        shadowOf(pay).receiveResult(couponIntent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        waitUntil("the checked price", () -> text(pay, R.id.tv_actual).equals("79.0"));

        alipayAnswers("9000");
        click(pay.findViewById(R.id.bt_buy));
        // With the answer "9000" the payment succeeds: the orders page opens, the pay screen
        // finishes, and the newest order must be SUCCESS at 79.0.
        assertTrue(starts(nextStarted(), MyOrderActivity.class));
        assertTrue(pay.isFinishing());
        JSONObject order = orders().getJSONObject(0);
        assertEquals("SUCCESS", order.getString("states"));
        assertEquals(79.0, order.getDouble("sumMoney"), 0.001);
        // Reopening the details now waits for 立即观看, which shows that the course page sees the
        // purchase, and its button must hide playVideostart.
        CourseDetailsActivity bought = details("101", "立即观看");
        click(bought.findViewById(R.id.bt_course_buy));
        assertEquals(View.GONE, bought.findViewById(R.id.playVideostart).getVisibility());
    }

    @Test
    public void payWithTheBalanceAfterConfirming() throws Exception {
        rechargePaid("200");
        click(details("101", "立即购买").findViewById(R.id.bt_course_buy));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, nextStarted()).setup().get();
        // The recharge of 200 must show on the pay screen before the balance is used.
        waitUntil("the balance", () -> text(pay, R.id.tv_account).equals("￥ 200"));

        click(pay.findViewById(R.id.bt_buy));
        // With enough balance the buy click shows a confirmation PopupWindow, taken as the
        // application's latest popup.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定购买", ((TextView) confirm.getContentView().findViewById(R.id.tv_tilte_papa)).getText().toString());
        click(confirm.getContentView().findViewById(R.id.bt_login_determine));
        waitUntil("the pay screen to close", pay::isFinishing);
        // 200 recharged minus the 99 course price leaves 101.
        assertEquals(101, user().getDouble("balance"), 0.001);
        details("101", "立即观看");
    }

    @Test
    public void buyAMembershipFromTheMePage() throws Exception {
        click(mePage().findViewById(R.id.rl_me_associator));
        MyAssociatorActivity members = Robolectric.buildActivity(MyAssociatorActivity.class, nextStarted()).setup().get();
        ListView noOpened = members.findViewById(R.id.lv_associator_no_opened);
        // Two member types are expected in the list of memberships not yet opened, and the first
        // one is the VIP type.
        waitUntil("the member types", () -> noOpened.getChildCount() == 2);
        View vip = noOpened.getChildAt(0);
        click(vip.findViewById(R.id.rl_spinner));
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        options.performItemClick(null, 1, 0); // 365 days
        // Choosing the second option in the spinner's popup must change the shown price to
        // ￥298.0元.
        assertEquals("￥298.0元", ((TextView) vip.findViewById(R.id.tv_money_ass)).getText().toString());
        click(vip.findViewById(R.id.bt_immediately));

        Intent payIntent = nextStarted();
        // The pay intent carries the chosen member type's id as associaID.
        assertEquals("2", payIntent.getStringExtra("associaID"));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, payIntent).setup().get();
        waitUntil("the member package", () -> text(pay, R.id.tv_actual).equals("298.0"));
        assertEquals("演示学员", text(pay, R.id.tv_pay_associator));
        alipayAnswers("9000");
        click(pay.findViewById(R.id.bt_buy));
        assertTrue(starts(nextStarted(), MyOrderActivity.class));

        // A newly built MyAssociatorActivity loads again from the backend, where the bought
        // membership must now be in the opened list.
        MyAssociatorActivity after = Robolectric.buildActivity(MyAssociatorActivity.class).setup().get();
        ListView opened = after.findViewById(R.id.lv_associator_opened);
        waitUntil("the opened membership", () -> opened.getChildCount() == 1);
        assertEquals("VIP会员", ((TextView) opened.getChildAt(0).findViewById(R.id.tv_title_ass)).getText().toString());
    }

    @Test
    public void rechargeFromTheMePageBalance() throws Exception {
        click(mePage().findViewById(R.id.rl_me_account));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, nextStarted()).setup().get();
        waitUntil("the balance", () -> text(pay, R.id.tv_account).equals("￥ 0"));
        ((EditText) pay.findViewById(R.id.et_account_pay)).setText("50");
        // The typed amount must show as the amount to pay at once, with no wait.
        assertEquals("50", text(pay, R.id.tv_actual));

        // Before "9000" is set, the pay attempt must end with the 取消支付 toast, an INIT order and no
        // change to the balance.
        click(pay.findViewById(R.id.bt_buy));
        waitUntil("the unpaid answer", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("INIT", orders().getJSONObject(0).getString("states"));
        assertEquals(0, user().getDouble("balance"), 0.001);

        // A second attempt with "9000" pays and credits the 50.
        alipayAnswers("9000");
        click(pay.findViewById(R.id.bt_buy));
        assertTrue(starts(nextStarted(), MyOrderActivity.class));
        assertEquals(50, user().getDouble("balance"), 0.001);
    }

    @Test
    public void ordersPageListsPagesOpensItemsAndPaysAgain() throws Exception {
        // Ten recharge orders plus the course order make 11, one more than the first page of 10,
        // so only a second page can show the 11th.
        for (int i = 0; i < 10; i++) {
            addOrder("ACCOUNT", "10", "");
        }
        addOrder("COURSE", "101", courseCoupon()); // the newest, listed first: 99 - 20
        click(mePage().findViewById(R.id.rl_me_order));
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class, nextStarted()).setup().get();
        View all = page.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = all.findViewById(R.id.rv_content);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling far down must load the next page. Returning to 10 after the pull shows that a
        // refresh replaces the list rather than adding to it.
        list.scrollBy(0, 100000);
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        run(100);
        pullToRefresh(all.findViewById(R.id.easylayout));
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);

        // Orders are listed newest first, so the first row is the unpaid course order.
        View first = list.getChildAt(0);
        assertEquals("待支付", ((TextView) first.findViewById(R.id.tv_order_pay)).getText().toString());
        ListView items = first.findViewById(R.id.listView);
        assertEquals("JavaScript 入门到精通", ((TextView) items.getChildAt(0).findViewById(R.id.tv_order_title)).getText().toString());
        click(items.getChildAt(0).findViewById(R.id.rl_course_live));
        Intent course = nextStarted();
        assertTrue(starts(course, CourseDetailsActivity.class));
        // The order item opens the course details with the course id under key_free, the same
        // extra that details() sends.
        assertEquals("101", course.getStringExtra("key_free"));

        click(first.findViewById(R.id.bt_order_pay));
        Intent payIntent = nextStarted();
        // Paying again from the list marks the intent with anew, and the pay screen must show the
        // order's course at the coupon price of 79.0 instead of 99.0.
        assertEquals("anew", payIntent.getStringExtra("anew"));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, payIntent).setup().get();
        waitUntil("the order's course", () -> text(pay, R.id.courseName).equals("JavaScript 入门到精通"));
        assertEquals("79.0", text(pay, R.id.tv_actual));
        alipayAnswers("9000");
        click(pay.findViewById(R.id.bt_buy));
        assertTrue(starts(nextStarted(), MyOrderActivity.class));
        assertEquals(79.0, orders().getJSONObject(0).getDouble("sumMoney"), 0.001);
        // After payment the order list must reload by itself and show 支付完成 on the first row.
        waitUntil("the list refreshed as paid",
                () -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_pay)).getText().toString().equals("支付完成"));
    }

    @Test
    public void couponsFromTheMePage() {
        FragmentActivity main = mePage();
        click(main.findViewById(R.id.rl_me_coupons));
        // The coupons page is a fragment hosted in MainActivity, not a new activity, so it is
        // looked up by class until it appears.
        waitUntil("the coupons page", () -> fragment(main, CouponsFragment.class) != null);
        View coupons = fragment(main, CouponsFragment.class).getView();
        RecyclerView list = coupons.findViewById(R.id.rv_content);
        waitUntil("the unused coupons", () -> list.getAdapter().getItemCount() == 2);
        // With two unused coupons listed, the empty-state image must stay hidden.
        assertEquals(View.GONE, coupons.findViewById(R.id.iv_no_coupons).getVisibility());
    }

    @Test
    public void wechatPaidClosesThePayScreenAndOpensTheOrders() throws Exception {
        click(details("101", "立即购买").findViewById(R.id.bt_course_buy));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, nextStarted()).setup().get();
        waitUntil("the balance", () -> text(pay, R.id.tv_account).equals("￥ 0"));
        // Selecting WeChat places a WEIXIN order, but no WeChat answer has arrived yet, so the pay
        // screen must stay open.
        click(pay.findViewById(R.id.wxpay_layout));
        click(pay.findViewById(R.id.bt_buy));
        waitUntil("the WeChat order", () -> orders().length() == 1);
        assertEquals("WEIXIN", orders().getJSONObject(0).getString("payType"));
        assertFalse(pay.isFinishing()); // no WeChat here: nothing paid yet

        // An errCode of 0 delivered to WXPayEntryActivity must open the orders page, finish that
        // entry activity, and then close the pay screen as well.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(0)).setup().get();
        assertTrue(starts(nextStarted(), MyOrderActivity.class));
        assertTrue(entry.isFinishing());
        waitUntil("the pay screen to close", pay::isFinishing);
    }

    // ---- helpers, also used by BuyRulesTest ----

    /** The course details as the app opens them (key_free), once its buy button reads buttonText. */
    static CourseDetailsActivity details(String courseId, String buttonText) {
        Intent intent = new Intent().putExtra("key_free", courseId);
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        // Both the title and the button text are awaited, because the button's label comes from
        // the user's purchase state loaded from the server.
        waitUntil("the course details", () -> !text(details, R.id.tv_course_title).isEmpty()
                && text(details, R.id.bt_course_buy).equals(buttonText));
        // Intents started while the page loaded are discarded, so the caller's next nextStarted
        // returns what its own click starts.
        forgetStarted();
        return details;
    }

    /** The main screen on its Me tab. */
    static FragmentActivity mePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // run(200) gives the Me tab time to be shown before the caller clicks its rows.
        click(main.findViewById(R.id.rb_me));
        run(200);
        forgetStarted();
        return main;
    }

    /** A recharge paid through Alipay, on the pay screen the Me page's balance opens. */
    static void rechargePaid(String amount) throws Exception {
        // type_pay ACCOUNT opens the pay screen for a recharge directly, without going through the
        // Me page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyNowActivity.class).putExtra("type_pay", "ACCOUNT");
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, intent).setup().get();
        ((EditText) pay.findViewById(R.id.et_account_pay)).setText(amount);
        alipayAnswers("9000");
        click(pay.findViewById(R.id.bt_buy));
        waitUntil("the recharge", pay::isFinishing);
        // The answer is set back to "6001" after the recharge, so the caller's next payment
        // succeeds only if it sets "9000" itself.
        alipayAnswers("6001");
        forgetStarted();
    }

    /** An unpaid order placed with the request the pay screen sends. */
    static void addOrder(String orderType, String otherId, String couponCode) {
        // The order is posted straight to the backend with payType ALIPAY and nothing paid, so it
        // stays unpaid until the test pays it from the list.
        call(new Request.Builder().url("http://course-api.example/webapp/addOrder?").post(new FormBody.Builder()
                .add("token", Constants.getToken()).add("tokenTime", Constants.getTime()).add("userId", String.valueOf(Constants.ID))
                .add("bargainPublishId", "0").add("payType", "ALIPAY").add("orderType", orderType).add("otherId", otherId)
                .add("couponcode", couponCode).add("type", "1").build()).build());
    }

    /** What WeChat sends back to the app's WXPayEntryActivity after a payment. */
    static Intent wechatAnswers(int errCode) {
        // The PayResp fields go into extras through toBundle, and the other extras fill in the
        // message envelope that the SDK reads with them.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + Constants.APPID;
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
    }

    static void pullToRefresh(View layout) {
        // A down at y 10, moves to 110 and then 600, and an up at 600, spaced 50 apart in event
        // time, make a 590 px downward drag across the middle of the layout.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float[] ys = {10, 110, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0));
        }
    }

    static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the given class is returned, or null while none is attached, which
        // keeps waitUntil waiting.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** The backend replacement's orders, newest first. */
    static JSONArray orders() {
        try {
            // The backend keeps orders oldest first, so the loop reverses them and index 0 is the
            // most recent order, as in the app's list.
            JSONArray all = new JSONObject(call(new Request.Builder().url("http://edu.example/stub/state").build())).getJSONArray("orders");
            JSONArray newestFirst = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) newestFirst.put(all.get(i));
            return newestFirst;
        } catch (JSONException e) {
            // JSON errors become AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** demo's 20 yuan coupon for course 101. */
    static String courseCoupon() throws JSONException {
        // Index 1 of the backend's coupons array is taken as that coupon, which depends on the
        // order resetServer leaves them in.
        return new JSONObject(call(new Request.Builder().url("http://edu.example/stub/state").build())).getJSONArray("coupons")
                .getJSONObject(1).getString("couponCode");
    }

    static JSONObject user() throws JSONException {
        // The first user in the backend state is taken to be demo.
        return new JSONObject(call(new Request.Builder().url("http://edu.example/stub/state").build())).getJSONArray("users").getJSONObject(0);
    }

    static String call(Request request) {
        // Each call uses a new OkHttpClient and runs synchronously on the test thread.
        // try-with-resources closes the response, and an IOException becomes an AssertionError.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
