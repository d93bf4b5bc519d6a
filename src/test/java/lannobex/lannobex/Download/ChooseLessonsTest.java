/*
 * Drives the lesson picker reached from a course's download button against the backend
 * replacement. Choosing lessons updates the selection counter, and confirming queues a download,
 * starts the download manager and writes the lesson file. Select-all and the group checkbox leave
 * out lessons that cannot or need not be downloaded. The refusals (wifi-only on mobile data, no
 * network, a failed video-info request) each end in assertNothingQueued. A picker whose list reply
 * comes after it is destroyed must not break the run. Every test starts at freshStart.
 */
package lannobex.lannobex.Download;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lannobex.lannobex.Activity.CourseDownloadActivity;
import lannobex.lannobex.BaiJiaYun.Download.BJYDownloadCourseActivity;
import lannobex.lannobex.BaiJiaYun.Download.DownloadActivity;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYunDownloadCourseSon;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.SPCacheUtils;

import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static lannobex.lannobex.Download.DownloadTests.db;
import static lannobex.lannobex.Download.DownloadTests.freshStart;
import static lannobex.lannobex.Download.DownloadTests.nextOf;
import static lannobex.lannobex.Download.DownloadTests.openPicker;
import static lannobex.lannobex.Download.DownloadTests.tapLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing lessons to download (CourseDownloadActivity, from the course details' download button). */
@RunWith(RobolectricTestRunner.class)
public class ChooseLessonsTest {

    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void chosenLessonIsDownloadedAndTheManagerOpens() {
        CourseDownloadActivity picker = openPicker("102");
        tapLesson(picker.findViewById(R.id.expandable), "1.1 安装 Anaconda");
        // The counter changes on the tap itself, before any looper time runs.
        assertEquals("(已选1)", text(picker, R.id.tv_download));

        picker.findViewById(R.id.ll_Choice_Download).performClick();
        // Its wakeLock extra is expected to hold the same string as its key.
        Intent manager = nextOf(DownloadActivity.class);
        assertEquals("wakeLock", manager.getStringExtra("wakeLock"));
        assertEquals("任务已添加，请到下载管理查看", ShadowToast.getTextOfLatestToast());
        // The name joins the lesson title with video id 510211. The wait passes only when the file
        // has exactly 16384 bytes, so a partial write keeps it waiting until the 15 s timeout
        // fails the test.
        File file = new File(Environment.getExternalStorageDirectory(), ".aindexudownloade/1.1 安装 Anaconda_510211_2.mp4");
        waitUntil("the lesson file", () -> file.length() == 16384);
    }

    @Test
    public void selectAllChoosesTheDownloadableLessonsAndDeselectAllNone() {
        CourseDownloadActivity picker = openPicker("102");
        CheckBox all = picker.findViewById(R.id.id_cb_select_all);
        all.performClick();
        // Only one lesson of course 102 counts after select-all, even though the list may show
        // more rows, and the box's label switches to its deselect text.
        assertEquals("(已选1)", text(picker, R.id.tv_download));
        assertEquals("取消全选", all.getText().toString());
        // This gives the main looper a frame, which ButterKnife's click guard needs before it lets
        // another tap through; without it the second click could be dropped.
        run(100);
        all.performClick();
        assertEquals("(已选0)", text(picker, R.id.tv_download));
        run(100);
        picker.findViewById(R.id.ll_Choice_Download).performClick();
        // Confirming with nothing chosen only shows a toast; no manager or task follows.
        assertEquals("您没有选中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiOnlySettingRefusesMobileData() {
        CourseDownloadActivity picker = openPicker("102");
        // The wifi-only preference is stored after the picker opened, so the refusal shows it is
        // read when the download is confirmed.
        SPCacheUtils.putBoolean(picker, "wifi", true);
        // Makes the reported active network a connected network of mobile type.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        tapLesson(picker.findViewById(R.id.expandable), "1.1 安装 Anaconda");

        picker.findViewById(R.id.ll_Choice_Download).performClick();
        assertEquals("请在wifi下下载", ShadowToast.getTextOfLatestToast());
        assertNothingQueued();
    }

    @Test
    public void noNetworkRefuses() {
        CourseDownloadActivity picker = openPicker("102");
        // With null there is no active network at all, which takes the no-network branch instead
        // of the wifi-only one.
        network(null);
        tapLesson(picker.findViewById(R.id.expandable), "1.1 安装 Anaconda");

        picker.findViewById(R.id.ll_Choice_Download).performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertNothingQueued();
    }

    @Test
    public void failedVideoInfoIsToldAndTheManagerStaysShut() {
        CourseDownloadActivity picker = openPicker("102");
        tapLesson(picker.findViewById(R.id.expandable), "1.1 安装 Anaconda");
        // BASE_URL is a static shared by every test in the JVM, so the finally block puts it back;
        // otherwise later tests would keep requesting the unreachable address.
        String base = VideoDownloadManager.BASE_URL;
        VideoDownloadManager.BASE_URL = "http://127.0.0.10:9"; // nothing listens there
        try {
            picker.findViewById(R.id.ll_Choice_Download).performClick();
            // String.valueOf turns a missing toast (null) into the string "null", so startsWith
            // cannot throw while polling.
            waitUntil("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取视频信息失败"));
        } finally {
            VideoDownloadManager.BASE_URL = base;
        }
        assertNothingQueued();
    }

    @Test
    public void selectAllWithNoLessonsListedSelectsNothing() {
        login("demo", "123456");
        // Course id 999 is expected to be unknown to the backend replacement, and both pickers
        // must refuse it the same way.
        Intent unknownCourse = new Intent().putExtra("course_download", "999");
        for (Class<? extends Activity> type : java.util.Arrays.asList(CourseDownloadActivity.class, BJYDownloadCourseActivity.class)) {
            // Clears the toast of the previous picker so it cannot satisfy the wait for this one.
            ShadowToast.reset();
            Activity picker = Robolectric.buildActivity(type, unknownCourse).setup().get();
            waitUntil("the refusal", () -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
            CheckBox all = picker.findViewById(R.id.id_cb_select_all);
            all.performClick();
            // With an empty list, select-all must leave the box unchecked and its label at the
            // select text.
            assertFalse(all.isChecked());
            assertEquals("全部选择", all.getText().toString());
        }
    }

    @Test
    public void listArrivingAfterThePickerClosedIsDropped() {
        login("demo", "123456");
        Intent course = new Intent().putExtra("course_download", "102");
        // Only create() then destroy(), so each picker's list request is still in flight when the
        // picker goes away.
        Robolectric.buildActivity(CourseDownloadActivity.class, course).create().destroy();
        Robolectric.buildActivity(BJYDownloadCourseActivity.class, course).create().destroy();
        // There is no assert: the test passes as long as handling both late replies for destroyed
        // pickers throws nothing during this run.
        run(1500); // both replies arrive
    }

    @Test
    public void groupCheckboxLeavesAnAlreadyDownloadedLessonOut() {
        // This row in the greenDAO table of BaiJiaYun lessons is stored before the picker opens,
        // marking lesson 510211 as already downloaded.
        BaiJiaYunDownloadCourseSon done = new BaiJiaYunDownloadCourseSon();
        done.setVideoId("510211"); // 1.1 安装 Anaconda, downloaded before
        done.setVideoName("1.1 安装 Anaconda_510211_2.mp4");
        db().getBaiJiaYunDownloadCourseSonDao().insert(done);
        login("demo", "123456");
        BJYDownloadCourseActivity picker = Robolectric.buildActivity(BJYDownloadCourseActivity.class,
                new Intent().putExtra("course_download", "102")).setup().get();
        ExpandableListView list = picker.findViewById(R.id.expandable);
        // The adapter appearing, then 200 ms more, lets the list lay out its rows, which
        // getChildAt(0) needs.
        waitUntil("the lessons", () -> list.getExpandableListAdapter() != null);
        run(200);

        // Checking the first group would select its lessons, but the counter staying at zero shows
        // the recorded lesson is skipped.
        list.getChildAt(0).findViewById(R.id.groupc_checkbox).performClick();
        assertEquals("(已选0)", text(picker, R.id.tv_download));
        run(200);
        picker.findViewById(R.id.ll_Choice_Download).performClick();
        assertEquals("您没有选中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits 500 ms for asynchronous work, then checks that the download service's manager holds no
     * task. It also drains every started activity, failing if any targets DownloadActivity;
     * intents without a component pass. Draining also empties the queue for anything that runs
     * after it.
     */
    private void assertNothingQueued() {
        run(500);
        assertTrue(VideoDownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).getAllTask().isEmpty());
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(DownloadActivity.class.getName()));
        }
    }

    /**
     * Sets the network the shadow ConnectivityManager reports as active; the pickers read it when
     * the download is confirmed.
     */
    private static void network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * The cast requires the id to name a TextView or a subclass, else ClassCastException.
     */
    private static String text(Activity picker, int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }
}
