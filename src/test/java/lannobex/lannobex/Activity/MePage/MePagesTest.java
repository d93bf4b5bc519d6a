/*
 * Robolectric tests of the Me tab and the pages it opens. They cover the tab's header before login
 * and after it, where each row leads, and logout through a confirmation popup. They also cover
 * bought courses split into recorded and live with a pull-to-refresh, favourites by type with
 * removal and reload on an EventBus message, letter deletion, and the settings page with the about
 * page. Backend state is prepared through `backend` and through purchases made with `bought`, then
 * checked back the same way. Each test starts from a reset backend and ends with `closeAll`.
 */
package lannobex.lannobex.Activity.MePage;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lannobex.lannobex.Activity.BuyNowActivity;
import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.KpointDetailsActivity;
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.SPCacheUtils;

import static lannobex.lannobex.Activity.MePage.MeScreens.backend;
import static lannobex.lannobex.Activity.MePage.MeScreens.bought;
import static lannobex.lannobex.Activity.MePage.MeScreens.click;
import static lannobex.lannobex.Activity.MePage.MeScreens.clickStarts;
import static lannobex.lannobex.Activity.MePage.MeScreens.closeAll;
import static lannobex.lannobex.Activity.MePage.MeScreens.confirmPopup;
import static lannobex.lannobex.Activity.MePage.MeScreens.meTab;
import static lannobex.lannobex.Activity.MePage.MeScreens.open;
import static lannobex.lannobex.Activity.MePage.MeScreens.row;
import static lannobex.lannobex.Activity.MePage.MeScreens.rows;
import static lannobex.lannobex.Activity.MePage.MeScreens.saved;
import static lannobex.lannobex.Activity.MePage.MeScreens.shown;
import static lannobex.lannobex.Activity.MePage.MeScreens.toast;
import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the pages it opens: my courses, favourites, messages, settings. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {

    @Before
    public void setUp() {
        // Resets the backend so that purchases, favourites and deleted letters from one test are
        // gone in the next.
        resetServer();
    }

    @After
    public void tearDown() {
        // Destroys the pages the test opened. A page left alive would still receive events such as
        // the `refresh_collection` message posted below.
        closeAll();
    }

    /**
     * Takes a `View` rather than an activity, so it can read from the Me tab's root view, from a
     * list row or from a page's decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheUserLeadsToTheirPagesAndLogsOut() {
        MainActivity main = meTab();
        // The head row's root view holds the Me tab's labels, so later texts are read from it.
        View me = main.findViewById(R.id.rl_me_head).getRootView();
        assertEquals("登录/注册", text(me, R.id.tv_me_name));
        assertFalse(shown(main, R.id.tv_me_exit));
        // While logged out, the tab shows the login prompt, hides the exit button, and sends the
        // favourites row to the login page.
        assertTrue(starts(clickStarts(main, R.id.rl_me_collection), LoginPageActivity.class));

        login("demo", "123456");
        // The user's name and the unread count of 2 arrive asynchronously and may land separately,
        // so the test waits for both together.
        waitUntil("the user and the unread count", () -> "演示学员".equals(text(me, R.id.tv_me_name))
                && "2".equals(text(me, R.id.tv_me_message_num)));
        // The recorded and live rows open the same course page, told apart by `mecourse` 1 or 2.
        assertEquals(1, clickStarts(main, R.id.rl_me_record).getIntExtra("mecourse", 0));
        assertEquals(2, clickStarts(main, R.id.rl_me_live).getIntExtra("mecourse", 0));
        assertTrue(starts(clickStarts(main, R.id.rl_me_collection), MyCollectionActivity.class));
        assertTrue(starts(clickStarts(main, R.id.rl_me_order), MyOrderActivity.class));
        assertTrue(starts(clickStarts(main, R.id.rl_me_associator), MyAssociatorActivity.class));
        Intent account = clickStarts(main, R.id.rl_me_account);
        assertTrue(starts(account, BuyNowActivity.class));
        // The account row opens the pay page in account mode, marked by `type_pay` = "ACCOUNT".
        assertEquals("ACCOUNT", account.getStringExtra("type_pay"));
        assertTrue(starts(clickStarts(main, R.id.rl_me_modify_pwd), ModifyPwdActivity.class));
        assertTrue(starts(clickStarts(main, R.id.rl_me_set), SystemSetActivity.class));
        assertTrue(starts(clickStarts(main, R.id.rl_me_message), MeMessageActivity.class));
        // Opening the messages page hides the unread count.
        assertFalse(shown(main, R.id.tv_me_message_num));

        // Logout waits for the popup to be confirmed. It then clears `Constants.ID`, stores "0" as
        // the saved id and restores the login prompt.
        click(main, R.id.tv_me_exit);
        confirmPopup();
        assertEquals(0, Constants.ID);
        assertEquals("0", saved("ID"));
        assertEquals("登录/注册", text(me, R.id.tv_me_name));
    }

    /** A downward drag on the list, as a user pulls it to refresh. */
    private static void pullToRefresh(View layout) {
        // Four events 20 ms apart at x = 100: a down at y 10, moves to 400 and 410, and an up at
        // 410. That makes a 400-pixel downward drag.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 410, 410};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void myCoursesListWhatWasBoughtAndOpenIt() {
        login("demo", "123456");
        // Buys the recorded course 106, the live course 201 and the package 301, each through its
        // details page and the pay screen.
        bought(CourseDetailsActivity.class, "106");
        bought(CourseDetailsActivity.class, "201");
        bought(KpointDetailsActivity.class, "301");
        MainActivity main = meTab();
        MeCourseActivity recorded = open(clickStarts(main, R.id.rl_me_record), MeCourseActivity.class);
        // The recorded list holds course 106 and the package. The live course 201 appears only in
        // the live list.
        waitUntil("the recorded courses and packages", () -> rows(recorded) == 2);
        assertEquals("SQL 必知必会", text(row(recorded, 0), R.id.titleText));
        row(recorded, 0).performClick();
        Intent details = nextStarted();
        assertTrue(starts(details, CourseDetailsActivity.class));
        assertEquals("106", details.getStringExtra("key_free"));
        // a package lists its courses, each opening its details
        assertEquals("全栈开发套餐", text(row(recorded, 1), R.id.tv_package));
        // A package row holds an inner list of its three courses, and each course opens its own
        // details page; the first is course 101.
        ViewGroup inPackage = row(recorded, 1).findViewById(R.id.lv_MY_Kpoint);
        assertEquals(3, inPackage.getChildCount());
        inPackage.getChildAt(0).findViewById(R.id.ll_course).performClick();
        assertEquals("101", nextStarted().getStringExtra("key_free"));

        // Course 103 is bought after the list has loaded, so it appears only once the
        // pull-to-refresh reloads the list, making 3 rows.
        bought(CourseDetailsActivity.class, "103");
        pullToRefresh(recorded.findViewById(R.id.easylayout));
        waitUntil("the refreshed list", () -> rows(recorded) == 3);

        MeCourseActivity live = open(clickStarts(main, R.id.rl_me_live), MeCourseActivity.class);
        waitUntil("the live course", () -> rows(live) == 1);
        row(live, 0).performClick();
        details = nextStarted();
        assertEquals("201", details.getStringExtra("key_free"));
        // Live courses open their details with `key_zhibo` = 1.
        assertEquals(1, details.getIntExtra("key_zhibo", 0));
    }

    /** Chooses a type in the favourites' top menu. */
    private static void chooseType(MyCollectionActivity page, int menuId) {
        // The type menu is a popup; the latest popup the app showed is taken as that menu.
        click(page, R.id.tv_right);
        PopupWindow menu = shadowOf(getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(menuId).performClick();
    }

    @Test
    public void favouritesByTypeOpenReloadAndRemove() {
        // Stores favourites for user 1 directly on the backend: live 201, recorded 101 and package
        // 301.
        for (String id : new String[]{"201", "101", "301"}) {
            backend("user/createfavorites", "userId", "1", "courseId", id);
        }
        login("demo", "123456");
        MyCollectionActivity page = open(clickStarts(meTab(), R.id.rl_me_collection), MyCollectionActivity.class);
        // The favourites page first shows the live type, so only course 201 is listed.
        waitUntil("the live favourites", () -> rows(page) == 1);
        row(page, 0).performClick();
        Intent details = nextStarted();
        assertEquals("201", details.getStringExtra("key_free"));
        assertEquals(1, details.getIntExtra("key_zhibo", 0));

        chooseType(page, R.id.id_course_menu);
        waitUntil("the recorded favourites", () -> rows(page) == 1 && text(row(page, 0), R.id.tv_collection_name).startsWith("JavaScript"));
        // Choosing a type also sets the top-right label to that type's name.
        assertEquals("录播", text(page.getWindow().getDecorView(), R.id.tv_right));
        row(page, 0).performClick();
        assertTrue(starts(nextStarted(), CourseDetailsActivity.class));

        chooseType(page, R.id.id_line_package_menu);
        waitUntil("the package favourites", () -> rows(page) == 1 && text(row(page, 0), R.id.tv_collection_name).startsWith("全栈"));
        row(page, 0).performClick();
        // A favourite package opens `KpointDetailsActivity`, while a recorded course opens
        // `CourseDetailsActivity`.
        assertTrue(starts(nextStarted(), KpointDetailsActivity.class));

        // Cancelling the only package favourite empties the list, shows the empty-state image and
        // removes it on the backend.
        row(page, 0).findViewById(R.id.tv_collection_cancel).performClick();
        waitUntil("the removal", () -> rows(page) == 0 && shown(page, R.id.iv_collection_me));
        assertEquals(0, backend("user/myFavorites", "userId", "1", "type", "package").optJSONObject("entity").optJSONArray("favoriteList").length());

        // a favourite made on a course page reloads the list
        backend("user/createfavorites", "userId", "1", "courseId", "302");
        // Adding a favourite on the backend alone changes nothing on screen. Posting
        // `refresh_collection` is what makes the open page reload.
        EventBus.getDefault().post(new MessageEvent("refresh_collection", ""));
        waitUntil("the reloaded favourites", () -> rows(page) == 1);
    }

    @Test
    public void messagesAreListedAndATapDeletesOne() {
        login("demo", "123456");
        MeMessageActivity page = open(clickStarts(meTab(), R.id.rl_me_message), MeMessageActivity.class);
        // The demo user has two letters, the same count the Me tab shows as unread.
        waitUntil("the letters", () -> rows(page) == 2);
        assertTrue(text(row(page, 0), R.id.tv_message_content).startsWith("新课上线"));
        // Tapping a letter asks for confirmation before deleting it; after the deletion one row is
        // left, on screen and on the backend.
        row(page, 0).performClick();
        confirmPopup();
        waitUntil("the deletion", () -> rows(page) == 1);
        assertEquals("删除成功", toast());
        assertEquals(1, backend("letter", "userId", "1").optJSONObject("entity").optJSONArray("queryLetterList").length());
    }

    @Test
    public void settingsClearTheCacheKeepWifiOnlyCheckTheVersionAndLeadOn() throws IOException {
        // Writes 3 × 1024 × 1024 bytes into the cache directory so that the cache-size label
        // starts at 3 point something M.
        File cached = new File(getApplication().getCacheDir(), "lesson.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SystemSetActivity page = open(clickStarts(meTab(), R.id.rl_me_set), SystemSetActivity.class);
        View set = page.getWindow().getDecorView();
        assertTrue(text(set, R.id.tv_digital).matches("3\\.\\dM"));
        // Clearing the cache asks for confirmation first. Afterwards the label reads 0.0M and the
        // file is gone.
        click(page, R.id.rl_remove);
        confirmPopup();
        assertEquals("0.0M", text(set, R.id.tv_digital));
        assertFalse(cached.exists());

        click(page, R.id.bt_wifi);
        // The Wi-Fi switch is stored as the boolean "wifi" in `SPCacheUtils`.
        assertTrue(SPCacheUtils.getBoolean(getApplication(), "wifi"));

        assertEquals("1.0", text(set, R.id.tv_update));
        click(page, R.id.rl_update);
        // The update check answers asynchronously with the up-to-date toast when the backend
        // reports no newer version.
        waitUntil("the update check", () -> "已是最新版本".equals(toast()));

        assertTrue(starts(clickStarts(page, R.id.rl_feedback), OpinionActivity.class));
        AboutActivity about = open(clickStarts(page, R.id.rl_about), AboutActivity.class);
        View a = about.getWindow().getDecorView();
        // The about page loads its company details from the backend, so the test waits for the
        // name before checking the other labels.
        waitUntil("about us", () -> "蓝诺课堂教育科技有限公司".equals(text(a, R.id.about_name)));
        assertEquals("v 1.0", text(a, R.id.tv_version));
        assertEquals("ICP备00000000号", text(a, R.id.tv_about_copyright));
        assertEquals("Copyright © 2024 蓝诺课堂", text(a, R.id.tv_about_name));
    }

    @Test
    public void aboutLeftBeforeItsReplyAndOpenedAgainShows() {
        Intent intent = new Intent(getApplication(), AboutActivity.class);
        // Runs an about page through its whole lifecycle without running the looper, so it is
        // destroyed before its reply can arrive.
        Robolectric.buildActivity(AboutActivity.class, intent).create().start().resume().pause().stop().destroy();
        // A second about page opened afterwards must still fill in its details.
        View a = open(intent, AboutActivity.class).getWindow().getDecorView();
        waitUntil("about us", () -> "蓝诺课堂教育科技有限公司".equals(text(a, R.id.about_name)));
    }
}
