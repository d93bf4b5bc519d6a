/*
 * Robolectric tests that take a lesson from the course picker into the download manager and then
 * drive its downloading and completed tabs. Each test begins from freshStart in setUp.
 * holdDownloads(true) keeps a task in progress long enough to click its row icon, and
 * holdDownloads(false) lets it finish so a record lands in the GreenDao tables. The helpers chain:
 * queueLesson returns the manager's intent, downloading builds the manager from it and returns the
 * downloading list, and completedAfterDownload or editCompleted reach the completed list. The
 * field file is where the finished lesson is expected on disk.
 */
package lannobex.lannobex.Download;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.downloader.download.VideoDownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Activity.CourseDownloadActivity;
import lannobex.lannobex.BaiJiaYun.BaiJiaYunLocalPlayActivity;
import lannobex.lannobex.BaiJiaYun.Download.DownloadActivity;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYunDownloadCourseSon;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYundownloadCourseParent;
import lannobex.lannobex.Fragment.Download.CompletedFragment;
import lannobex.lannobex.Fragment.Download.DownloadingFragmen;
import lannobex.lannobex.R;

import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static lannobex.lannobex.Download.DownloadTests.db;
import static lannobex.lannobex.Download.DownloadTests.fragment;
import static lannobex.lannobex.Download.DownloadTests.freshStart;
import static lannobex.lannobex.Download.DownloadTests.holdDownloads;
import static lannobex.lannobex.Download.DownloadTests.nextOf;
import static lannobex.lannobex.Download.DownloadTests.openPicker;
import static lannobex.lannobex.Download.DownloadTests.tapLesson;
import static lannobex.lannobex.Download.DownloadTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The download manager (DownloadActivity): its downloading tab (DownloadingFragmen) and completed tab (CompletedFragment). */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Used both to find the row to tap in the picker and to find the finished row's text in the
     * completed tab.
     */
    private static final String LESSON = "1.1 安装 Anaconda";

    /**
     * Set by downloading or editCompleted, so one of those must run before fragment(manager, ...)
     * or tv_right lookups.
     */
    private DownloadActivity manager;
    private File file;

    @Before
    public void setUp() {
        freshStart();
        // Built from the lesson name, video id 510211 and a _2 suffix; the tests compare it with
        // the stored video name, the play intent's path and the file's existence.
        file = new File(Environment.getExternalStorageDirectory(), ".aindexudownloade/1.1 安装 Anaconda_510211_2.mp4");
    }

    @Test
    public void rowIconPausesAndResumesAndTheFinishedLessonIsRecorded() {
        // Holding before queueing keeps the task in progress, so the wait below can see its
        // in-progress status text and the row icon can be clicked.
        holdDownloads(true);
        ListView rows = downloading(queueLesson());
        waitUntil("the lesson downloading", () -> texts(rows).contains("下载中"));

        // The same row icon toggles the task: the first click must show the paused text and the
        // second must clear it.
        rows.getChildAt(0).findViewById(R.id.iv_dl_image).performClick();
        waitUntil("the pause", () -> texts(rows).contains("暂停中"));
        rows.getChildAt(0).findViewById(R.id.iv_dl_image).performClick();
        waitUntil("the resume", () -> !texts(rows).contains("暂停中"));
        // Released only after the resume, so the transfer finishes and the record below can
        // appear.
        holdDownloads(false);

        waitUntil("the record", () -> db().getBaiJiaYunDownloadCourseSonDao().loadAll().size() == 1);
        BaiJiaYunDownloadCourseSon son = db().getBaiJiaYunDownloadCourseSonDao().loadAll().get(0);
        assertEquals(file.getName(), son.getVideoName());
        assertEquals("510211", son.getVideoId());
        List<BaiJiaYundownloadCourseParent> parents = db().getBaiJiaYundownloadCourseParentDao().loadAll();
        assertEquals("第一章 环境与工具", parents.get(0).getParentName());
        // Links the two tables: the lesson's parentId, turned into a string, must equal the parent
        // row's num.
        assertEquals(parents.get(0).getNum(), String.valueOf(son.getParentId()));
        // 16384 bytes is 16 × 1024, the same size that completedLessons writes as "16.00 KB".
        assertEquals(16384, file.length());
        // A finished task leaves the downloading list first, then its lesson shows up in the
        // completed tab.
        waitUntil("the row to leave", () -> rows.getAdapter().getCount() == 0);
        waitUntil("the completed row", () -> texts(completed()).contains(LESSON));
    }

    @Test
    public void pauseAllAndStartAll() {
        holdDownloads(true);
        ListView rows = downloading(queueLesson());
        waitUntil("the lesson downloading", () -> texts(rows).contains("下载中"));
        // tv_pause does double duty: here it is pause-all, and in edit mode it shows the "(n)删除"
        // delete count.
        TextView pauseAll = fragment(manager, DownloadingFragmen.class).getView().findViewById(R.id.tv_pause);
        assertEquals("全部暂停", pauseAll.getText().toString());

        pauseAll.performClick();
        waitUntil("the pause", () -> texts(rows).contains("暂停中"));
        // Lets the pause settle before tv_start is clicked to restart all tasks.
        run(100);
        fragment(manager, DownloadingFragmen.class).getView().findViewById(R.id.tv_start).performClick();
        waitUntil("the start", () -> !texts(rows).contains("暂停中"));
        holdDownloads(false);
        waitUntil("the record", () -> db().getBaiJiaYunDownloadCourseSonDao().loadAll().size() == 1);
    }

    @Test
    public void editModeDeletesTheChosenTask() {
        // editDownloading leaves downloads held, so the task being deleted is still in progress;
        // the hold is released only after the delete.
        ListView rows = editDownloading();
        View tab = fragment(manager, DownloadingFragmen.class).getView();
        // Checking one row's box turns the tv_pause label into a count of the selected tasks, here
        // 1.
        rows.getChildAt(0).findViewById(R.id.dl_cb_select_all).performClick();
        assertEquals("(1)删除", ((TextView) tab.findViewById(R.id.tv_pause)).getText().toString());
        run(100);
        tab.findViewById(R.id.tv_pause).performClick();
        holdDownloads(false);

        // A fixed wait rather than waitUntil, because the checks that follow are for absence: no
        // row, no record and no file.
        run(1000);
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(db().getBaiJiaYunDownloadCourseSonDao().loadAll().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void completedLessonPlaysFromItsFile() {
        ListView done = completedAfterDownload();
        // The click must start local playback with the file's absolute path and the lesson title
        // as extras.
        done.performItemClick(done.getChildAt(0), 0, 0);

        Intent play = nextOf(BaiJiaYunLocalPlayActivity.class);
        assertEquals(file.getAbsolutePath(), play.getStringExtra("baijiayun_url"));
        assertEquals(LESSON, play.getStringExtra("baijiayun_title"));
        // Building the player from the captured intent checks that those extras are enough to
        // start it.
        Robolectric.buildActivity(BaiJiaYunLocalPlayActivity.class, play).setup();
    }

    @Test
    public void completedLessonWithoutItsFileIsTold() {
        ListView done = completedAfterDownload();
        // The file is removed after the record exists, so the click finds the record but no file;
        // the toast is the path followed by the missing-file message.
        assertTrue(file.delete());
        done.performItemClick(done.getChildAt(0), 0, 0);

        assertEquals(file.getAbsolutePath() + "文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeDeletesTheChosenRecordAndItsFile() {
        ListView done = completedAfterDownload();
        // tv_right switches the manager into edit mode, which shows the row checkboxes.
        manager.findViewById(R.id.tv_right).performClick();
        waitUntil("edit mode", () -> done.getChildAt(0).findViewById(R.id.id_cb_select_all).getVisibility() == View.VISIBLE);
        done.getChildAt(0).findViewById(R.id.id_cb_select_all).performClick();
        View tab = fragment(manager, CompletedFragment.class).getView();
        assertEquals("(1)删除", ((TextView) tab.findViewById(R.id.tv_pause)).getText().toString());
        run(100);

        tab.findViewById(R.id.tv_pause).performClick();
        // The toast, the record and the file are checked right after the click; the list count is
        // checked only after run(200).
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(db().getBaiJiaYunDownloadCourseSonDao().loadAll().isEmpty());
        assertFalse(file.exists());
        run(200);
        assertEquals(0, done.getAdapter().getCount());
    }

    @Test
    public void selectAllDeletesEveryCompletedLessonAlsoThoseNotYetShown() {
        // Twenty rows is more than fit on screen, as editCompleted asserts, so select-all through
        // tv_start must count rows that were never laid out: (20).
        List<File> files = completedLessons(20);
        ListView done = editCompleted();
        View tab = fragment(manager, CompletedFragment.class).getView();
        tab.findViewById(R.id.tv_start).performClick();
        run(200);
        assertEquals("(20)删除", ((TextView) tab.findViewById(R.id.tv_pause)).getText().toString());

        tab.findViewById(R.id.tv_pause).performClick();
        assertTrue(db().getBaiJiaYunDownloadCourseSonDao().loadAll().isEmpty());
        for (File f : files) assertFalse(f.getName(), f.exists());
    }

    @Test
    public void selectAllThenScrollAndUncheckOneKeepsThatLesson() {
        List<File> files = completedLessons(20);
        ListView done = editCompleted();
        View tab = fragment(manager, CompletedFragment.class).getView();
        tab.findViewById(R.id.tv_start).performClick();
        run(200);
        // Scrolling to the last row and back recycles the row views; the checks must survive that,
        // so unchecking row 0 gives 20 − 1 = (19).
        done.setSelection(19);
        run(200);
        done.setSelection(0);
        run(200);
        done.getChildAt(0).findViewById(R.id.id_cb_select_all).performClick();
        assertEquals("(19)删除", ((TextView) tab.findViewById(R.id.tv_pause)).getText().toString());

        tab.findViewById(R.id.tv_pause).performClick();
        assertEquals(1, db().getBaiJiaYunDownloadCourseSonDao().loadAll().size());
        // files is in row order, so files.get(0) is the unchecked lesson that stays, while
        // files.get(1) was deleted.
        assertTrue(files.get(0).exists());
        assertFalse(files.get(1).exists());
    }

    @Test
    public void selectAllThenResumeAndUncheckKeepsThatTask() {
        ListView rows = editDownloading();
        View tab = fragment(manager, DownloadingFragmen.class).getView();
        // Select-all selects the single task; pausing and resuming it must not change that, so
        // unchecking it gives (0).
        tab.findViewById(R.id.tv_start).performClick();
        run(200);
        rows.getChildAt(0).findViewById(R.id.iv_dl_image).performClick();
        waitUntil("the pause", () -> texts(rows).contains("暂停中"));
        rows.getChildAt(0).findViewById(R.id.iv_dl_image).performClick();
        waitUntil("the resume", () -> !texts(rows).contains("暂停中"));
        run(200);

        rows.getChildAt(0).findViewById(R.id.dl_cb_select_all).performClick();
        assertEquals("(0)删除", ((TextView) tab.findViewById(R.id.tv_pause)).getText().toString());
        tab.findViewById(R.id.tv_pause).performClick();
        run(200);
        // Deleting with nothing selected leaves the task listed, and the task still finishes once
        // released.
        assertEquals(1, rows.getAdapter().getCount());
        holdDownloads(false);
        waitUntil("the record", () -> db().getBaiJiaYunDownloadCourseSonDao().loadAll().size() == 1);
    }

    @Test
    public void failedTaskShowsItsErrorAndIsNotRestartedByARedraw() {
        holdDownloads(true);
        ListView rows = downloading(queueLesson());
        waitUntil("the lesson downloading", () -> texts(rows).contains("下载中"));
        rows.getChildAt(0).findViewById(R.id.iv_dl_image).performClick();
        waitUntil("the pause", () -> texts(rows).contains("暂停中"));
        // The task is paused while the hold is released and BASE_URL is swapped, so the resume is
        // what requests the new host.
        holdDownloads(false);
        String base = VideoDownloadManager.BASE_URL;
        VideoDownloadManager.BASE_URL = "https://nowhere.invalid"; // a host that no name resolves to
        try {
            rows.getChildAt(0).findViewById(R.id.iv_dl_image).performClick();
            run(1000);
            // Edit mode redraws the rows; the error must appear and still be shown 500 ms later,
            // so a redraw must not restart the failed task.
            manager.findViewById(R.id.tv_right).performClick(); // edit mode redraws the rows
            waitUntil("the error", () -> texts(rows).contains("下载出错"));
            run(500);
            assertTrue(texts(rows).contains("下载出错"));
        } finally {
            // BASE_URL is static, so it is restored even when an assertion fails, or later tests
            // would download from the wrong host.
            VideoDownloadManager.BASE_URL = base;
        }
    }

    /** That many finished lessons recorded, each with its file; the files in row order. */
    private List<File> completedLessons(int n) {
        // Row i gets name 第i课_(600+i)_2.mp4, key (600+i)_2 and id 600+i; for i = 3 that is
        // 第3课_603_2.mp4, key 603_2 and id 603.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BaiJiaYunDownloadCourseSon son = new BaiJiaYunDownloadCourseSon();
            son.setVideoName("第" + i + "课_" + (600 + i) + "_2.mp4");
            son.setVideoKey((600 + i) + "_2");
            son.setVideoId(String.valueOf(600 + i));
            son.setVideoTime("10:00");
            son.setType("16.00 KB");
            son.setParentId(1L);
            db().getBaiJiaYunDownloadCourseSonDao().insert(son);
            File f = new File(Environment.getExternalStorageDirectory(), ".aindexudownloade/" + son.getVideoName());
            try {
                f.getParentFile().mkdirs();
                // Each file is empty but present; createNewFile must return true, so a file left
                // over at that path fails the test here.
                assertTrue(f.createNewFile());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            files.add(f);
        }
        return files;
    }

    /** A lesson held downloading in the manager, which is in edit mode; its rows. */
    private ListView editDownloading() {
        // Same start as the tests that hold a task in progress, followed by a switch into edit
        // mode.
        holdDownloads(true);
        ListView rows = downloading(queueLesson());
        waitUntil("the lesson downloading", () -> texts(rows).contains("下载中"));
        manager.findViewById(R.id.tv_right).performClick();
        waitUntil("edit mode", () -> rows.getChildAt(0).findViewById(R.id.dl_cb_select_all).getVisibility() == View.VISIBLE);
        return rows;
    }

    /** The manager opened on its completed tab, in edit mode. */
    private ListView editCompleted() {
        // Built without an intent, so it shows the records that completedLessons inserted
        // beforehand.
        manager = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView done = completed();
        waitUntil("the completed rows", () -> done.getChildCount() > 0);
        manager.findViewById(R.id.tv_right).performClick();
        waitUntil("edit mode", () -> done.getChildAt(0).findViewById(R.id.id_cb_select_all).getVisibility() == View.VISIBLE);
        // The select-all tests rely on rows that are off screen; if all 20 fit, this assertion
        // fails first.
        assertTrue("more rows than fit", done.getLastVisiblePosition() < 19);
        return done;
    }

    /** Course 102's first lesson chosen in the picker; the manager it opens. */
    private Intent queueLesson() {
        // Course 102 is the course whose lesson list contains LESSON.
        CourseDownloadActivity picker = openPicker("102");
        tapLesson(picker.findViewById(R.id.expandable), LESSON);
        picker.findViewById(R.id.ll_Choice_Download).performClick();
        // nextOf skips other starts, such as permission requests, that the download button may
        // trigger first.
        return nextOf(DownloadActivity.class);
    }

    private ListView downloading(Intent intent) {
        manager = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // Both tabs use the list id download_listview, so the list is looked up through the tab
        // fragment's own view.
        return fragment(manager, DownloadingFragmen.class).getView().findViewById(R.id.download_listview);
    }

    private ListView completed() {
        return fragment(manager, CompletedFragment.class).getView().findViewById(R.id.download_listview);
    }

    /** The lesson downloaded and recorded; the manager showing its completed tab. */
    private ListView completedAfterDownload() {
        // Downloads are not held here, so the lesson is allowed to finish.
        downloading(queueLesson());
        waitUntil("the record", () -> db().getBaiJiaYunDownloadCourseSonDao().loadAll().size() == 1);
        ((ViewPager) manager.findViewById(R.id.vp_download)).setCurrentItem(0);
        ListView done = completed();
        waitUntil("the completed row", () -> texts(done).contains(LESSON));
        return done;
    }
}
