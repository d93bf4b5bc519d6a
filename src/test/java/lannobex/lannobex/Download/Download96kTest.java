/*
 * Follows a 96k-SDK lesson of course 104 through three stages. The general picker hands it to the
 * 96k picker, and from there it reaches MyDownLoadService. The test then checks the greenDAO
 * records, the downloading and downloaded pages of DownloadActivity, and offline play of the
 * finished file. queueLesson leaves its 96k picker in a field, and showPage builds one manager per
 * test and reuses it for every page. Other tests cover a second tap on a queued lesson, pausing,
 * resuming and deleting a row while holdDownloads(true) is set, and a failed download retried by a
 * tap.
 */
package lannobex.lannobex.Download;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.koo96.sdk.DownloadManager_;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import lannobex.lannobex.Activity.CourseDownloadActivity;
import lannobex.lannobex.BaiJiaYun.Download.DownloadActivity;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.DownloadCourseActivity;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment.DownloadedFragment;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment.DownloadingFragment;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.service.MyDownLoadService;
import lannobex.lannobex.Course96k.Play96k.LocalPlayVideo96keActivity;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfoParent;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 96koo lessons: the 96k picker, MyDownLoadService, the 96k lists of the download manager, offline play. */
@RunWith(RobolectricTestRunner.class)
public class Download96kTest {

    /**
     * The title tapLesson looks for in every list, and the name expected in the database and the
     * play intent.
     */
    private static final String LESSON = "1.2 か行";

    /**
     * Set by queueLesson so a test can tap the same lesson again in the same picker.
     */
    private DownloadCourseActivity picker96k;
    /**
     * It is null until a test's first showPage. JUnit makes a new instance for each test, so a
     * manager never carries over.
     */
    private DownloadActivity manager;

    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void lessonIsQueuedRecordedDownloadedAndPlaysOffline() throws Exception {
        queueLesson();
        // Both rows carry 1041, the course's number and the lesson's author id, which ties the
        // lesson to its course.
        OwnDownloadInfoParent course = db().getOwnDownloadInfoParentDao().loadAll().get(0);
        assertEquals("1041", course.getNum());
        assertEquals("第一章 平假名", course.getParentName());
        OwnDownloadInfo lesson = db().getOwnDownloadInfoDao().loadAll().get(0);
        assertEquals(LESSON, lesson.getName());
        assertEquals(1041L, (long) lesson.getAuthorId());

        // Page 2 is the downloading list; its adapter going empty is taken as the download having
        // finished.
        ListView downloading = showPage(2, DownloadingFragment.class, R.id.downloading_list_view);
        waitUntil("the download to finish", () -> downloading.getAdapter().getCount() == 0);
        // Page 3 holds the downloaded courses, an ExpandableListView under the same view id.
        ExpandableListView done = showPage(3, DownloadedFragment.class, R.id.downloading_list_view);
        waitUntil("the course of the finished lesson", () -> texts(done).contains("第一章 平假名 共1节"));
        // Expanding group 0 makes its lesson rows exist, so tapLesson can find the lesson.
        done.performItemClick(done.getChildAt(0), 0, 0); // opens the course
        tapLesson(done, LESSON);

        Intent play = nextOf(LocalPlayVideo96keActivity.class);
        assertEquals(LESSON, play.getStringExtra("name"));
        LocalPlayVideo96keActivity playing = Robolectric.buildActivity(LocalPlayVideo96keActivity.class, play).setup().get();
        run(100);
        View player = playing.findViewById(R.id.video_player_96k);
        // mUrl is private to the player base class and read by reflection; it must point to a
        // local file of the full asserted size.
        Field url = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals(16384, new File((String) url.get(player)).length()); // the downloaded file
    }

    @Test
    public void alreadyQueuedLessonIsNotQueuedAgain() {
        queueLesson();
        run(100);
        // The second tap goes to the same picker96k that queued the lesson.
        tapLesson(picker96k.findViewById(R.id.download_expandablelist), LESSON);

        assertEquals("该视频已下载", ShadowToast.getTextOfLatestToast());
        run(200);
        // queueLesson already took the first service start off the queue, so any start here would
        // mean the lesson was queued again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Still one lesson row, so nothing was recorded twice.
        assertEquals(1, db().getOwnDownloadInfoDao().loadAll().size());
    }

    @Test
    public void downloadingRowPausesResumesAndDeletes() {
        holdDownloads(true);
        queueLesson();
        ListView rows = showPage(2, DownloadingFragment.class, R.id.downloading_list_view);
        // Waiting for 0.00% makes sure the row is bound before it is clicked.
        waitUntil("the row", () -> texts(rows).contains("0.00%"));

        // The same row click toggles: the first pauses, the second resumes, and each wait polls
        // the row texts.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        waitUntil("the pause", () -> texts(rows).contains("暂停"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        waitUntil("the resume", () -> !texts(rows).contains("暂停"));

        rows.getChildAt(0).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The long-click menu may be a plain Dialog with android.R.id.list or an AlertDialog, so
        // both lookups are tried; item 0 is the delete.
        ListView items = menu.findViewById(android.R.id.list) != null ? menu.findViewById(android.R.id.list) : ((android.app.AlertDialog) menu).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Downloads are released only after the delete, so the list cannot empty through the
        // download finishing first. The empty DAO and SDK task list then show the delete removed
        // both records.
        holdDownloads(false);
        waitUntil("the row to leave", () -> rows.getAdapter().getCount() == 0);
        assertTrue(db().getOwnDownloadInfoDao().loadAll().isEmpty());
        assertTrue(DownloadManager_.listDownloadInfo().isEmpty());
    }

    @Test
    public void failedDownloadIsShownAndRetriedByATap() {
        // The 96k SDK's BASE_URL is static, so the finally block restores it before the retry, and
        // the retry reaches the working address.
        String base = DownloadManager_.BASE_URL;
        DownloadManager_.BASE_URL = "http://127.0.0.10:9"; // nothing listens there
        ListView rows;
        try {
            queueLesson();
            rows = showPage(2, DownloadingFragment.class, R.id.downloading_list_view);
            waitUntil("the failure", () -> texts(rows).contains("失败"));
        } finally {
            DownloadManager_.BASE_URL = base;
        }
        // Tapping the failed row starts it again, and the list emptying shows it finished this
        // time.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        waitUntil("the download to finish", () -> rows.getAdapter().getCount() == 0);
        List<com.koo96.sdk.DownloadInfo_> tasks = DownloadManager_.listDownloadInfo();
        // After the retry, the first SDK task must report status 4.
        assertEquals(4, tasks.get(0).getStatus());
    }

    /** Course 104's 96koo lesson chosen in the lesson picker, then in the 96k picker it leads to; the service run. */
    private void queueLesson() {
        CourseDownloadActivity picker = openPicker("104");
        tapLesson(picker.findViewById(R.id.expandable), LESSON);
        picker.findViewById(R.id.ll_Choice_Download).performClick();
        Intent intent = nextOf(DownloadCourseActivity.class);
        assertEquals("104", intent.getStringExtra("course_download"));
        run(300);
        // nextOf already took the 96k picker's intent, so after 300 ms any other start, such as
        // the download manager, fails this check.
        assertNull("no BaiJiaYun task, so no manager", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Robolectric records started activities but does not launch them, so the 96k picker is
        // built by hand from the intent the general picker sent.
        picker96k = Robolectric.buildActivity(DownloadCourseActivity.class, intent).setup().get();
        ExpandableListView list = picker96k.findViewById(R.id.download_expandablelist);
        waitUntil("the 96k lessons", () -> list.getExpandableListAdapter() != null);
        tapLesson(list, LESSON);
        // The toast marks the lesson as queued. The service it asked for is then created by hand
        // and given one start command, with flags 0 and start id 1.
        waitUntil("the lesson to be queued", () -> "已加入下载列表".equals(ShadowToast.getTextOfLatestToast()));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyDownLoadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyDownLoadService.class, service).create().startCommand(0, 1);
    }

    /** The download manager as the Me page opens it, showing the given page. */
    private <T> T showPage(int page, Class<? extends android.support.v4.app.Fragment> type, int listId) {
        // Built on the first call so every page shown in a test comes from one manager and its
        // fragments.
        if (manager == null) {
            manager = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        }
        ((ViewPager) manager.findViewById(R.id.vp_download)).setCurrentItem(page);
        // The 200 ms let the ViewPager attach the page's fragment before its view is searched. The
        // cast to T is unchecked, so the caller's expected list type must match the view under
        // listId.
        run(200);
        return (T) fragment(manager, type).getView().findViewById(listId);
    }
}
