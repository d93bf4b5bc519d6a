package lannobex.lannobex.Activity.MePage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.SPCacheUtils;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static lannobex.lannobex.AppTestSupport.buyWithAlipay;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Me page tests share: screens started as the app starts them, and the backend's state. */
final class MeScreens {

    /** The key prefix under which MainActivity reads the login. */
    static final String LOGIN = "http://wlkt.tinyvie.com/webapp/login?&account=&password=";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private MeScreens() {
    }

    /** Starts the activity the app asked for with this intent (it must be of that type). */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertTrue("started " + intent.getComponent() + ", not " + type.getSimpleName(), starts(intent, type));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** The app's start past the splash: MainActivity with the Me tab chosen. */
    static MainActivity meTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        STARTED.add(controller);
        controller.get().findViewById(R.id.rb_me).performClick();
        run(100);
        return controller.get();
    }

    /** Clicks a view of the page as a user would: the next click comes a frame later (ButterKnife debounces). */
    static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        run(50);
    }

    /** Clicks a view of the page and returns what the app started. */
    static Intent clickStarts(Activity page, int id) {
        click(page, id);
        return nextStarted();
    }

    /** Destroys what the test started, so that no page stays subscribed to the app's events. */
    static void closeAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).pause().stop().destroy();
        }
        STARTED.clear();
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String saved(String key) {
        return SPCacheUtils.getString(RuntimeEnvironment.getApplication(), LOGIN + key);
    }

    /** Confirms the app's latest popup (exit_login_papawin). */
    static void confirmPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_login_determine).performClick();
    }

    /** The row view at a position of a page's list, laid out. */
    static View row(Activity page, int position) {
        RecyclerView list = page.findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity page) {
        return ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter().getItemCount();
    }

    /** A request to the backend replacement, as another part of the system would make it. */
    static JSONObject backend(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url("http://edu.example/webapp/" + path).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            throw new AssertionError("backend replacement: " + e);
        }
    }

    /** A course or package bought through its details page, the pay screen and Alipay answering paid. */
    static void bought(Class<? extends Activity> details, String courseId) {
        buyWithAlipay(Robolectric.buildActivity(details, new Intent().putExtra("key_free", courseId)).setup().get());
    }
}
