/*
 * Tests MainActivity's catalogue. A list type is opened from the main menu popup, the rows are
 * read as course ids from the RecyclerView adapter's data, and tabs and tags of the drop-down menu
 * are tapped to filter and sort. setUp resets the server's seed data, so the menu types list
 * 201–202, 301–302 and 101–106 as the tests expect. Every helper reaches views through the visible
 * CourseFragmentNew.
 */
package lannobex.lannobex.Fragment.Main;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.KpointDetailsActivity;
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Entity.CourseEntity;
import lannobex.lannobex.R;

import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The expected row ids and their order are the ones the reset seed data gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private MainActivity main;

    @Before
    public void setUp() {
        resetServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void menuTypesListTheirCoursesAndRowsOpenTheirDetails() {
        openFromMenu(R.id.ll_popup_live);
        waitRows(201, 202);
        // Live rows open CourseDetailsActivity with key_zhibo 1; for course rows the test expects
        // 0, with −1 as the default so that a missing extra fails.
        Intent details = clickRow(0);
        assertTrue(starts(details, CourseDetailsActivity.class));
        assertEquals("201", details.getStringExtra("key_free"));
        assertEquals(1, details.getIntExtra("key_zhibo", 0));

        openFromMenu(R.id.ll_popup_package);
        waitRows(301, 302);
        details = clickRow(1);
        // Package rows open KpointDetailsActivity instead of the course details.
        assertTrue(starts(details, KpointDetailsActivity.class));
        assertEquals("302", details.getStringExtra("key_free"));

        openFromMenu(R.id.ll_popup_course);
        waitRows(101, 102, 103, 104, 105, 106);
        details = clickRow(2);
        assertTrue(starts(details, CourseDetailsActivity.class));
        assertEquals("103", details.getStringExtra("key_free"));
        assertEquals(0, details.getIntExtra("key_zhibo", -1));

        View refresh = course().getView().findViewById(R.id.easylayout);
        // A pull to refresh: down at y 100, ten moves from 150 to 600 in steps of 50, then up at
        // 600, a 500 px drag; the rows must empty at once and then reload.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(rows().isEmpty());
        waitRows(101, 102, 103, 104, 105, 106);
    }

    @Test
    public void dropDownFiltersTeacherClearSortSubjectAndPrice() {
        openFromMenu(R.id.ll_popup_course);
        waitRows(101, 102, 103, 104, 105, 106);

        tab("筛选条件");
        tag(R.id.tfl_teacher, 0); // 张明
        find(R.id.btn_determine).performClick();
        waitRows(101);

        tab("筛选条件");
        find(R.id.btn_clear).performClick();
        find(R.id.btn_determine).performClick();
        // With the filters cleared the list holds all ten ids, courses, live and packages
        // together.
        waitRows(101, 102, 103, 104, 105, 106, 201, 202, 301, 302);

        tab("排序");
        ListView sort = (ListView) find(R.id.mLvSort);
        // Position 4 of the sort list reorders the same ten rows by price; the view argument is
        // null because only the position is used.
        sort.performItemClick(null, 4, 4); // 价格从高到低
        waitRows(105, 301, 101, 201, 103, 106, 102, 104, 202, 302);

        tab("课程专业");
        ListView parents = (ListView) find(R.id.mLvCourse);
        // Subject position 2 is clicked next, so the list must hold more than two entries first.
        waitUntil("the subjects", () -> parents.getCount() > 2);
        parents.performItemClick(null, 2, 2); // 语言学习
        tag(R.id.mLvCourse_son, 0); // 英语
        waitRows(103, 202);

        tab("筛选条件");
        tag(R.id.tfl_price, 0); // 免费
        find(R.id.btn_determine).performClick();
        waitRows(202);
    }

    @Test
    public void anotherTypeDropsTheStatusesItHides() {
        openFromMenu(R.id.ll_popup_course);
        waitRows(101, 102, 103, 104, 105, 106);
        tab("筛选条件");
        tag(R.id.tfl_type, 1); // 直播
        tag(R.id.tfl_status, 1); // 正在直播
        // Switching back to the first type hides the status that was chosen, so the confirmed
        // filter gives the full course list again.
        tag(R.id.tfl_type, 0); // 录播: the status tags are only 可试听 now, none chosen
        find(R.id.btn_determine).performClick();
        waitRows(101, 102, 103, 104, 105, 106);
    }

    @Test
    public void aTabLeftBeforeItsReplyArrivesIsSafe() {
        main.findViewById(R.id.Rl_main_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_popup_live).performClick();
        // Runs the live tab's transaction now, so it sends its list request before being replaced;
        // the test passes if the package rows arrive.
        main.getSupportFragmentManager().executePendingTransactions(); // the live tab asks for its list
        openFromMenu(R.id.ll_popup_package); // and is replaced before the reply
        waitRows(301, 302);
    }

    private void openFromMenu(int entry) {
        main.findViewById(R.id.Rl_main_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
        // Gives the tab switch and its list request time to start.
        run(200);
    }

    private Fragment course() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a visible CourseFragmentNew counts as the shown tab.
            if (f instanceof CourseFragmentNew && f.isVisible()) return f;
        }
        throw new AssertionError("the course tab is not shown");
    }

    private View find(int id) {
        return course().getView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) find(R.id.rv_content);
    }

    @SuppressWarnings("unchecked")
    private List<Integer> rows() {
        List<Integer> ids = new ArrayList<>();
        // Reads the adapter's data rather than the row views, so rows off screen are included, in
        // list order.
        for (Object row : ((BaseQuickAdapter<CourseEntity.EntityBean.CourseListBean, ?>) list().getAdapter()).getData()) {
            ids.add(((CourseEntity.EntityBean.CourseListBean) row).getCourseId());
        }
        return ids;
    }

    private void waitRows(Integer... ids) {
        List<Integer> expected = Arrays.asList(ids);
        // The current rows in the message are read once, when the wait starts.
        waitUntil("the rows " + expected + " (now " + rows() + ")", () -> rows().equals(expected));
    }

    private Intent clickRow(int position) {
        // Lets the list lay out, so a view holder exists for the position.
        run(100);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    private void tab(String text) {
        // The first child of the drop-down menu holds the tabs; a tab is matched by the start of
        // its text.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) find(R.id.dropDownMenu)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView && ((TextView) tab).getText().toString().startsWith(text)) {
                tab.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    private void tag(int layout, int position) {
        ViewGroup tags = (ViewGroup) find(layout);
        // Tags are filled in asynchronously, so the wait ends only when the position exists.
        waitUntil("the filter's tags", () -> tags.getChildCount() > position);
        tags.getChildAt(position).performClick();
    }
}
