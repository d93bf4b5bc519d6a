/*
 * Drives MainActivity's home page under Robolectric against the test server and checks what the
 * page shows and where its clicks lead. Most tests go through startMain, which builds the activity
 * and waits until the three course grids hold four items each and the subject grid has an adapter,
 * so later lookups find filled grids. The helpers grid, cell and click reach the page's
 * AdapterViews by id. click builds the cell view itself and passes it to performItemClick, so no
 * layout pass is needed. Started activities are read back with nextStarted, and shownCourseTab
 * finds the visible CourseFragmentNew so a test can read the arguments a subject click left.
 */
package lannobex.lannobex.Fragment.Main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Activity.MePage.MeMessageActivity;
import lannobex.lannobex.R;

import static lannobex.lannobex.AppTestSupport.expire;
import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by startMain; every helper below reads views from it, so a test must call startMain
     * before using them.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test, so each test sees the server as reset and not as an earlier test
        // left it.
        resetServer();
    }

    @Test
    public void homeShowsTheServersBannerSubjectsAndCoursesAndOpensThem() {
        startMain();
        Banner banner = main.findViewById(R.id.banner);
        // The banner's first child is taken as its ViewPager, and its adapter count is the number
        // of banner pages the test expects.
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, bannerPages.getAdapter().getCount());
        // Cell 0 holds the first subject name. Cell 7, the last, is the one
        // theEighthSubjectCellOpensAllSubjects clicks.
        assertEquals(8, grid(R.id.gv_gridview).getCount());
        assertEquals("前端开发", ((TextView) cell(R.id.gv_gridview, 0).findViewById(R.id.textview111)).getText().toString());
        assertEquals("全部", ((TextView) cell(R.id.gv_gridview, 7).findViewById(R.id.textview111)).getText().toString());

        // Banner clicks and free-course clicks both start CourseDetailsActivity and pass their
        // item through the same key_free extra: 101 for the first banner page and 102 for the
        // first free course.
        bannerPages.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertTrue(starts(details, CourseDetailsActivity.class));
        assertEquals("101", details.getStringExtra("key_free"));

        click(R.id.gv_home_free, 0);
        details = nextStarted();
        assertTrue(starts(details, CourseDetailsActivity.class));
        assertEquals("102", details.getStringExtra("key_free"));

        // A subject click switches to the course tab instead of starting an activity. run(200)
        // gives the switch time to finish, and the second cell leaves subjectId 12 in the
        // fragment's arguments.
        click(R.id.gv_gridview, 1);
        run(200);
        assertEquals(12, shownCourseTab().getArguments().getInt("subjectId"));
    }

    @Test
    public void theEighthSubjectCellOpensAllSubjects() {
        startMain();
        // Unlike the named subjects, which carry their own id, the last cell leaves subjectId 0
        // and an empty sellType.
        click(R.id.gv_gridview, 7);
        run(200);
        assertEquals(0, shownCourseTab().getArguments().getInt("subjectId"));
        assertEquals("", shownCourseTab().getArguments().getString("sellType"));
    }

    @Test
    public void pullToRefreshReloadsTheCourses() {
        startMain();
        // The adapter is kept from before the pull so the wait below can tell a reloaded grid,
        // which has a new adapter, from the old one.
        ListAdapter before = grid(R.id.gv_home_hot).getAdapter();
        EasyRefreshLayout refresh = main.findViewById(R.id.easylayout);
        // A down at y 100, moves every 50 px from 150 to 600 and an up at 600 drag 500 px. The
        // layout moves its content by half the drag, 250 px, which is well past the header height
        // a refresh needs, so the up starts the refresh.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, 100, 600, 0));
        // This is true right after the up, before any reply arrives. The wait then needs both the
        // refresh to end and a new adapter.
        assertTrue(refresh.isRefreshing());
        waitUntil("the refresh", () -> !refresh.isRefreshing() && grid(R.id.gv_home_hot).getAdapter() != before);
        assertEquals(4, grid(R.id.gv_home_hot).getCount());
    }

    @Test
    public void unreadBadgeIsClearedWhenMessagesAreOpenedFromHomeOrMe() {
        // The unread count belongs to a logged-in account, so login happens before the activity
        // starts.
        login("demo", "123456");
        startMain();
        TextView badge = main.findViewById(R.id.tv_prompt);
        waitUntil("the unread count", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // Opening messages from the Me tab must hide the badge on the home page as well.
        main.findViewById(R.id.rb_me).performClick();
        run(300);
        main.findViewById(R.id.rl_me_message).performClick();
        assertTrue(starts(nextStarted(), MeMessageActivity.class));
        assertEquals(View.GONE, badge.getVisibility());

        // The badge is shown again by hand so that the home page's news icon is checked on its own
        // for hiding it.
        badge.setVisibility(View.VISIBLE);
        main.findViewById(R.id.iv_news).performClick();
        assertTrue(starts(nextStarted(), MeMessageActivity.class));
        assertEquals(View.GONE, badge.getVisibility());
        run(100); // ends ButterKnife's click debounce before the next test
    }

    @Test
    public void noNetworkAndMobileDataAreTold() {
        // The first start has no active network and the second has a connected mobile one, so the
        // null case and TYPE_MOBILE each give their own toast.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        run(200);
        assertTrue(ShadowToast.showedToast("当前没有网络"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainActivity.class).setup();
        run(200);
        assertTrue(ShadowToast.showedToast("您在移动网络下加载数据"));
    }

    @Test
    public void refusedCoursesEndTheLoadingDialogAndRepliesAfterLeavingAreIgnored() {
        // The three course lists answer with an expired-login reply. The loading dialog shown at
        // start must still close, and the expiry toast must appear.
        expire("front/freeCourse");
        expire("front/newCourse");
        expire("front/topCourse");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Taken right after setup and before any reply, so this is the dialog the home page opened
        // while loading.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitUntil("the loading dialog to end", () -> !loading.isShowing());
        assertTrue(ShadowToast.showedToast("登录信息已过期"));

        // the app is left before the home page's replies arrive, then opened again
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        // A fresh start after the destroyed activity must still load the whole page, even though
        // replies for the old activity may arrive during it.
        startMain();
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests read counts and click cells only after this, so all three course grids and the
        // subject grid must be filled first.
        waitUntil("the home page", () -> grid(R.id.gv_home_free).getCount() == 4 && grid(R.id.gv_home_good).getCount() == 4
                && grid(R.id.gv_home_hot).getCount() == 4 && grid(R.id.gv_gridview).getAdapter() != null);
    }

    private AdapterView<ListAdapter> grid(int id) {
        return main.findViewById(id);
    }

    private View cell(int id, int position) {
        // The cell is built through the adapter with no convertView, so it is a new view that is
        // not attached to the grid.
        return grid(id).getAdapter().getView(position, null, (ViewGroup) grid(id));
    }

    private void click(int id, int position) {
        // The position is passed as the item id too.
        grid(id).performItemClick(cell(id, position), position, position);
    }

    private Fragment shownCourseTab() {
        // Returns the first CourseFragmentNew that is visible. Hidden ones left in the manager are
        // skipped, and if none is visible the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragmentNew && f.isVisible()) return f;
        }
        throw new AssertionError("the course tab is not shown");
    }
}
