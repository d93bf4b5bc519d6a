package lannobex.lannobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import lannobex.lannobex.Activity.BuyNowActivity;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Utils.Constants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the main looper run as a device would while the backend replacement answers. */
public final class AppTestSupport {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private AppTestSupport() {
    }

    /** Runs the main looper (and waits for the network) until the condition holds, at most 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            run(50);
        }
    }

    /** The backend replacement answers the next request to /webapp/<path> with tokenError. */
    public static void expire(String path) {
        Request request = new Request.Builder().url("http://edu.example/stub/expire?path=" + path)
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The device without a connection: every request of the app fails (false: connected again). */
    public static void offline(boolean on) {
        try {
            Field client = OkHttpUtils.class.getDeclaredField("sClient");
            client.setAccessible(true);
            client.set(null, on ? new OkHttpClient.Builder().addInterceptor(chain -> {
                throw new IOException("offline");
            }).build() : null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets ms of the main looper's time pass, with the network running meanwhile. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A tap, then a frame: ButterKnife's click guard lets the next tap through only after the looper has run. */
    public static void click(View view) {
        view.performClick();
        run(100);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog's buttons show whole in the window the app sized (under native graphics text wraps as on a device). */
    public static void assertButtonsShow(Dialog dialog, int... ids) {
        run(100);
        for (int id : ids) {
            View button = dialog.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue("button cut off", button.getHeight() >= button.getMinimumHeight()
                    && at[1] + button.getHeight() <= dialog.getWindow().getDecorView().getHeight());
        }
    }

    /** Forgets the activities started so far (e.g. a details page's permission request). */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The next activity that the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static boolean starts(Intent intent, Class<? extends Activity> type) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /** Logs in through the app's login page, as a user would (seed users: demo / lixue, password 123456). */
    public static void login(String account, String password) {
        LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_login_password)).setText(password);
        page.findViewById(R.id.bt_login).performClick();
        waitUntil("the login", () -> Constants.ID > 0);
    }

    /** Alipay's stand-in answers unpaid ("6001"); a test alone may set it to paid ("9000"), through this. */
    public static void alipayAnswers(String status) {
        try {
            Field field = PayTask.class.getDeclaredField("sResultStatus");
            field.setAccessible(true);
            field.set(null, status);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Buys the course or package of an open details page as a user would: buy, the pay screen, Alipay answering paid. */
    public static void buyWithAlipay(Activity details) {
        waitUntil("the course details", () -> text(details, R.id.tv_course_price).length() > 0);
        forgetStarted(); // the details page asks for the camera and microphone at start
        click(details.findViewById(R.id.bt_course_buy));
        BuyNowActivity pay = Robolectric.buildActivity(BuyNowActivity.class, nextStarted()).setup().get();
        run(500);
        alipayAnswers("9000");
        try {
            click(pay.findViewById(R.id.bt_buy));
            waitUntil("the payment", pay::isFinishing);
        } finally {
            alipayAnswers("6001");
        }
        forgetStarted(); // the order list that the pay screen opens afterwards
    }

    /**
     * Back to the seed data (the test-only endpoint of stubs/server), and the app's statics as at a fresh start:
     * logged out, no screen of an earlier test left on the event bus, and ButterKnife's click guard open again
     * (it reopens on the main looper, which Robolectric empties between tests).
     */
    public static void resetServer() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Constants.ID = 0;
        Constants.NAME = null;
        Constants.NAMEIMG = null;
        call(new Request.Builder().url("http://edu.example/stub/reset").post(RequestBody.create(null, new byte[0])).build());
    }

    /** The SMS code the backend replacement would have sent to this number. */
    public static String smsCode(String mobile) {
        try {
            return new JSONObject(call(new Request.Builder().url("http://edu.example/stub/sms?mobile=" + mobile).build())).getString("code");
        } catch (JSONException e) {
            throw new AssertionError("no SMS code sent to " + mobile);
        }
    }

    private static String call(Request request) {
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError("backend replacement not reached: " + e);
        }
    }
}
