/*
 * Robolectric tests of the course and package details screens. They cover what each screen shows
 * for paid, free, live and missing courses, the favourite and share buttons, comments with paging,
 * and where the buy and download buttons lead with and without login. Each test starts from a
 * reset stub server. Screens opened through start are kept in OPENED and closed together in
 * tearDown, after the main looper is idled. The static helpers start, open, clickRow, drawable and
 * state are shared with other course tests, and state reads the stub backend so a test can check
 * what a tap changed on the server. EventBus posts are collected into posted only in tests that
 * register this object.
 */
package lannobex.lannobex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.Fragment.Course.CourseCommentsFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.buyWithAlipay;
import static lannobex.lannobex.AppTestSupport.forgetStarted;
import static lannobex.lannobex.AppTestSupport.text;
import static lannobex.lannobex.AppTestSupport.click;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.offline;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course and package details, favourite, share, comments, and the buy and download buttons. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {

    /**
     * Static, so other test classes that open screens through start are closed the same way.
     * closeAll empties the list after each test, so no controller carries over.
     */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /**
     * An instance field: JUnit makes a new test instance for each test, so each test starts with
     * an empty list.
     */
    private final List<String> posted = new ArrayList<>();

    @Before
    public void setUp() {
        resetServer();
    }

    @After
    public void tearDown() {
        // Idling the main looper first runs any posted work while the screens are still alive,
        // before they are torn down.
        shadowOf(Looper.getMainLooper()).idle();
        closeAll();
        // Runs after every test, including the ones that never registered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Records each message posted while this test is registered, for example
        // "refresh_collection" from the favourite test.
        posted.add(event.message);
    }

    @Test
    public void courseDetailsShowTheCourse() {
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        assertEquals("课程详情", text(page, R.id.tv_title));
        assertEquals("购买后365天", text(page, R.id.tv_course_data));
        assertEquals("120人", text(page, R.id.tv_purchase));
        assertEquals("99.0", text(page, R.id.tv_course_price));
        assertEquals("原价:199.0", text(page, R.id.tv_course_sour_price));
        assertEquals("立即购买", text(page, R.id.bt_course_buy));
        // The plain collect drawable means course 101 is not a favourite yet.
        assertEquals(R.drawable.collect, drawable(page, R.id.iv_collection));
        // tabs returns the titles as a list's toString, hence the bracketed form.
        assertEquals("[介绍, 目录, 评论]", tabs(page, R.id.course_tablayout));
    }

    @Test
    public void freeLiveCourseIsTitledLiveAndSaysFree() {
        // key_zhibo 1 opens course 202 as a live course, which changes the title and the button
        // label.
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "202", 1);
        assertEquals("直播详情", text(page, R.id.tv_title));
        assertEquals("免费", text(page, R.id.tv_course_price));
        assertEquals(View.GONE, page.findViewById(R.id.tv_course_111).getVisibility());
        assertEquals("立即观看", text(page, R.id.bt_course_buy));
    }

    @Test
    public void failedReplyIsToldAndHidesShareDownloadAndFavourite() {
        // This uses start rather than open, because open waits for a price that a failed reply
        // never fills.
        CourseDetailsActivity page = start(CourseDetailsActivity.class, "999", 0);
        waitUntil("the failure", () -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_collection).getVisibility());
    }

    @Test
    public void packageDetailsListItsCoursesAndOpenThem() {
        KpointDetailsActivity page = open(KpointDetailsActivity.class, "301", 0);
        assertEquals("129.0", text(page, R.id.tv_course_price));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_course_buy).getVisibility());
        assertEquals("[套餐介绍, 套餐目录, 套餐评论]", tabs(page, R.id.details_tablayout));
        ExpandableListView courses = page.findViewById(R.id.elv_kpoint);
        waitUntil("the package's courses", () -> courses.getExpandableListAdapter() != null);
        // The package's directory has 3 groups, and the third is the live training camp.
        assertEquals(3, courses.getExpandableListAdapter().getGroupCount());
        assertEquals("前端直播训练营", ((CoursePlayEntity.EntityBean.ParentKpointListBean) courses.getExpandableListAdapter().getGroup(2)).getName());
        // The live replay row opens course 201 with key_zhibo 1, so it is shown as a live course.
        clickRow(courses, "预热直播回放");
        Intent next = nextStarted();
        assertTrue(starts(next, CourseDetailsActivity.class));
        assertEquals("201", next.getStringExtra("key_free"));
        assertEquals(1, next.getIntExtra("key_zhibo", 0));
    }

    @Test
    public void packageDetailsOnANetworkErrorCloseTheLoadingDialog() {
        // Going offline sits inside try/finally, so later tests run online even when an assertion
        // here fails.
        offline(true);
        try {
            start(KpointDetailsActivity.class, "301", 0);
            waitUntil("the failure", () -> "网络连接不给力，请退出重新进入".equals(ShadowToast.getTextOfLatestToast()));
            // The loading dialog must be closed again on the failure path, not left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            offline(false);
        }
    }

    @Test
    public void freePackageHidesItsBuyButton() {
        KpointDetailsActivity page = open(KpointDetailsActivity.class, "302", 0);
        assertEquals("免费", text(page, R.id.tv_course_price));
        assertEquals(View.GONE, page.findViewById(R.id.bt_course_buy).getVisibility());
    }

    @Test
    public void boughtPackageHidesItsBuyButtonAfterPayment() throws Exception {
        login("demo", "123456");
        KpointDetailsActivity page = open(KpointDetailsActivity.class, "301", 0);
        // After the Alipay payment the screen reloads, and a bought package hides its buy button.
        buyWithAlipay(page);
        waitUntil("the refresh after payment", () -> page.findViewById(R.id.bt_course_buy).getVisibility() == View.GONE);
    }

    @Test
    public void recommendedCourseOpensFromThePackage() {
        KpointDetailsActivity page = open(KpointDetailsActivity.class, "301", 0);
        ListView recommended = page.findViewById(R.id.lv_recommend);
        // The first row is built straight from the adapter instead of from the laid-out list.
        View row = recommended.getAdapter().getView(0, null, recommended);
        assertEquals("JavaScript 入门到精通", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
        click(row.findViewById(R.id.ll_course));
        Intent next = nextStarted();
        assertTrue(starts(next, CourseDetailsActivity.class));
        assertEquals("101", next.getStringExtra("key_free"));
        // Opening the recommended course also finishes the package screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void favouriteTurnsOnAndOff() throws Exception {
        login("demo", "123456");
        // Registering makes posted collect the events that the favourite taps post.
        EventBus.getDefault().register(this);
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        click(page.findViewById(R.id.iv_collection));
        waitUntil("the favourite", () -> drawable(page, R.id.iv_collection) == R.drawable.collect_click);
        // The stub server now holds one favourite, and the page posted "refresh_collection".
        assertEquals(1, state().getJSONArray("favorites").length());
        assertTrue(posted.contains("refresh_collection"));
        click(page.findViewById(R.id.iv_collection));
        waitUntil("the favourite's removal", () -> drawable(page, R.id.iv_collection) == R.drawable.collect);
        assertEquals(0, state().getJSONArray("favorites").length());
    }

    @Test
    public void packageFavouriteNeedsLogin() {
        KpointDetailsActivity page = open(KpointDetailsActivity.class, "301", 0);
        click(page.findViewById(R.id.iv_collection));
        // Without login, the package's favourite tap opens the login page.
        assertTrue(starts(nextStarted(), LoginPageActivity.class));
    }

    @Test
    public void shareOffersTheCourseToTheChooser() {
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        click(page.findViewById(R.id.iv_share));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("从零开始学 JavaScript", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Passing text as the message shows the whole share text if the check fails. It must end
        // with course 101's page address.
        assertTrue(text, text.contains("本课程从语法基础讲到工程实践") && text.endsWith("http://edu.example/front/couinfo/101"));
    }

    @Test
    public void postedCommentJoinsTheList() {
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        ((TabLayout) page.findViewById(R.id.course_tablayout)).getTabAt(2).select();
        // The comments tab shows the comment bar and hides the bottom buy bar.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_course_comment).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_bottom_course).getVisibility());
        List<?> comments = ((CourseCommentsFragment.CommentsAdapter) ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter()).getData();
        // Course 101 starts with 2 comments on the stub server.
        waitUntil("the comments", () -> comments.size() == 2);

        click(page.findViewById(R.id.bt_comments));
        // An empty comment is refused with a toast before any request is sent.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_comments)).setText("例子很实用");
        click(page.findViewById(R.id.bt_comments));
        waitUntil("the new comment in the list", () -> comments.size() == 3);
        // The newest comment comes first, at index 0.
        assertEquals("例子很实用", ((lannobex.lannobex.Entity.CourseCommentsEntity.EntityBean.CommentListBean) comments.get(0)).getContent());
        // The input is cleared once the comment is posted.
        assertEquals("", text(page, R.id.et_comments));
    }

    @Test
    public void commentsShowAndLoadTheNextPageOnScrolling() {
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        ((TabLayout) page.findViewById(R.id.course_tablayout)).getTabAt(2).select();
        RecyclerView list = page.findViewById(R.id.rv_content);
        // Course 101 starts with 2 comments, so posting "评论3" to "评论11" brings it to 11. The list
        // then shows min(n, 10): 3 after the first post, and 10 after the 10th and the 11th.
        for (int n = 3; n <= 11; n++) { // 11 comments: pages of 10
            ((EditText) page.findViewById(R.id.et_comments)).setText("评论" + n);
            click(page.findViewById(R.id.bt_comments));
            int shown = Math.min(n, 10);
            // Waiting for an empty input as well means each post has finished before the next one
            // is typed.
            waitUntil("the first page again", () -> text(page, R.id.et_comments).isEmpty() && list.getAdapter().getItemCount() == shown);
        }
        run(100);
        // run(100) lets the list lay out; without a height, scrolling could not reach its end.
        assertTrue("the comments are in view", list.getHeight() > 0 && list.getChildCount() > 0);
        // Scrolling far past the end makes the list load the second page, which holds the 11th
        // comment.
        list.scrollBy(0, 100000);
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void buyOpensThePayScreenAndDownloadTheLessonPicker() {
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        click(page.findViewById(R.id.bt_course_buy));
        Intent pay = nextStarted();
        assertTrue(starts(pay, BuyNowActivity.class));
        assertEquals("COURSE", pay.getStringExtra("type_pay"));
        // The buy_entity extra carries the course loaded from the details reply, here course 101.
        assertEquals(101, ((CoursePlayEntity.EntityBean) pay.getSerializableExtra("buy_entity")).getCourse().getCourseId());
        click(page.findViewById(R.id.iv_download));
        // Course 101 is not bought, so the download tap starts nothing.
        assertNull("a course not bought has no lessons to download", shadowOf(page).getNextStartedActivity());

        CourseDetailsActivity free = open(CourseDetailsActivity.class, "102", 0);
        click(free.findViewById(R.id.iv_download));
        Intent picker = nextStarted();
        assertTrue(starts(picker, CourseDownloadActivity.class));
        // For course 102 the download tap opens the lesson picker with that course's id.
        assertEquals("102", picker.getStringExtra("course_download"));
    }

    @Test
    public void withoutLoginTheButtonsOpenTheLoginPage() {
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        // Each of the four buttons must open the login page when no one is logged in.
        for (int id : new int[]{R.id.bt_course_buy, R.id.iv_download, R.id.iv_share, R.id.playVideostart}) {
            click(page.findViewById(id));
            assertTrue(starts(nextStarted(), LoginPageActivity.class));
        }
        ((EditText) page.findViewById(R.id.et_comments)).setText("想评论");
        click(page.findViewById(R.id.bt_comments));
        assertTrue(starts(nextStarted(), LoginPageActivity.class));
        KpointDetailsActivity pack = open(KpointDetailsActivity.class, "301", 0);
        // The package's buy button also needs login.
        click(pack.findViewById(R.id.bt_course_buy));
        assertTrue(starts(nextStarted(), LoginPageActivity.class));
    }

    // ---- what the course tests share ----

    /** Starts a details screen as the catalogue does (extras key_free, key_zhibo). */
    static <T extends Activity> T start(Class<T> type, String courseId, int zhibo) {
        Intent intent = new Intent().putExtra("key_free", courseId).putExtra("key_zhibo", zhibo);
        // setup takes the activity through create, start and resume, so its first requests are
        // already on their way.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        forgetStarted(); // CourseDetailsActivity asks for the camera and microphone at start
        return controller.get();
    }

    /** Starts a details screen and waits for its couinfo reply. */
    static <T extends Activity> T open(Class<T> type, String courseId, int zhibo) {
        T page = start(type, courseId, zhibo);
        // The price is filled only from the couinfo reply. Non-empty text means the reply has been
        // shown.
        waitUntil("the course details", () -> ((TextView) page.findViewById(R.id.tv_course_price)).getText().length() > 0);
        return page;
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // The controllers are pause, stop and destroy in lifecycle order, so each screen ends
            // as it would on a device.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Clicks the directory row (group or lesson) showing this name. */
    static void clickRow(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Course and package directories use different row layouts. The lookup tries the four
            // label ids in turn, and the first one found is used.
            TextView label = row.findViewById(R.id.tvChildView) != null ? row.findViewById(R.id.tvChildView)
                    : row.findViewById(R.id.tvGroupView) != null ? row.findViewById(R.id.tvGroupView)
                    : row.findViewById(R.id.tv_kpoint_child_name) != null ? row.findViewById(R.id.tv_kpoint_child_name)
                    : row.findViewById(R.id.tv_kpoint_group_name);
            if (name.equals(label.getText().toString())) {
                // getChildAt counts only rows on screen, so the adapter position adds the first
                // visible position. For example, the first visible position 4 and child 2 give
                // position 6.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Only rows currently on screen are searched, so a row scrolled out of view is reported as
        // missing.
        throw new AssertionError("no row " + name);
    }

    static int drawable(Activity page, int id) {
        // Robolectric's shadow gives the resource id the drawable was created from. Tests compare
        // it with R.drawable ids, such as collect and collect_click.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String tabs(Activity page, int id) {
        TabLayout tabs = page.findViewById(id);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a tab without a title into "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles.toString();
    }

    /** The backend replacement's whole state (test-only endpoint). */
    static JSONObject state() throws Exception {
        // Each call uses a new client. Try-with-resources closes the response once its body has
        // been read as one JSON object.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("http://edu.example/stub/state").build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
