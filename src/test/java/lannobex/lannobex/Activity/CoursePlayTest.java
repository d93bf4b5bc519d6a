/*
 * Robolectric tests for the course directory and for what happens when a lesson or the watch
 * button is clicked on a course details page. Each test resets the test server, usually logs in,
 * opens a CourseDetailsActivity through CourseDetailsTest.open and clicks a directory row or
 * button. It then checks the outcome: the toast that refuses playback, the GSY player's URL and
 * state, or the BaiJiaYun player's video item. It can also check the live-room parameters that the
 * player libraries keep in static fields, or the intent that starts the PDF reader, playback or
 * AliVc page. Private fields are read by reflection through the field helper. Activities are
 * driven through the controllers that CourseDetailsTest records.
 */
package lannobex.lannobex.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.VideoItem;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.github.barteksc.pdfviewer.PDFView;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import lannobex.lannobex.Activity.CoursePlayActivity.LoadPDFActivity;
import lannobex.lannobex.Aliyun.AliVcMediaPlayerActivity;
import lannobex.lannobex.Fragment.Course.CourseDirectoryFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.SPCacheUtils;

import static lannobex.lannobex.AppTestSupport.click;
import static lannobex.lannobex.Activity.CourseDetailsTest.clickRow;
import static lannobex.lannobex.Activity.CourseDetailsTest.closeAll;
import static lannobex.lannobex.Activity.CourseDetailsTest.drawable;
import static lannobex.lannobex.Activity.CourseDetailsTest.open;
import static lannobex.lannobex.AppTestSupport.buyWithAlipay;
import static lannobex.lannobex.AppTestSupport.text;
import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course directory and playback: the watch button and lesson clicks, their checks, and the dispatch to each player. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayTest {

    /**
     * Runs before every test: it resets the server's data first, then clears the static room
     * fields. Several tests wait for sCode or sParam to become non-null, and a value left over
     * from an earlier test would end those waits at once.
     */
    @Before
    public void setUp() throws Exception {
        resetServer();
        // the live room stand-ins keep the last room in statics, which outlive a test
        for (String name : new String[]{"sCode", "sName", "sAvatarUrl"}) setStatic(LiveSDKWithUI.class, name, null);
        // Gensee keeps its last room in sParam. The Gensee tests wait on that field in the same
        // way as on LiveSDKWithUI's fields.
        setStatic(GenseeLive.class, "sParam", null);
    }

    /**
     * Idling the main looper runs whatever the last test posted while its activities are still
     * alive. Only then does closeAll close every activity opened through CourseDetailsTest.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        closeAll();
    }

    /**
     * Checks the directory of course 101: the icon, badge and lock of each kind of lesson, how
     * rows are rebound when reused, and the teacher and related-course lists of the directory tab.
     * It then checks the replay and live rows of course 201.
     */
    @Test
    public void directoryShowsLessonsTeachersAndRelatedCourses() {
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        ExpandableListView directory = page.findViewById(R.id.elv_directory);
        // The rows are only checked once the asynchronously loaded directory has laid out all 11
        // child views. The row helper searches only views that are on screen.
        waitUntil("the directory", () -> directory.getChildCount() == 11);
        assertLesson(row(directory, "1.1 课程介绍"), R.drawable.recorded, "试听", View.GONE);
        assertLesson(row(directory, "1.2 变量与类型"), R.drawable.recorded, null, View.GONE);
        assertLesson(row(directory, "2.2 原型链讲义"), R.drawable.document, null, View.GONE);
        assertLesson(row(directory, "2.3 异步编程笔记"), R.drawable.text, null, View.GONE);
        assertLesson(row(directory, "2.4 章节练习"), R.drawable.examtwo, null, View.VISIBLE);
        // rows scrolled out are reused for other lessons: a paid video in the free one's row, a document in the exercise's
        ExpandableListAdapter lessons = directory.getExpandableListAdapter();
        // Each call passes an on-screen row as convertView, so the adapter must rebind it. The
        // paid video at group 0, child 1 must drop the badge that the free lesson showed. The
        // document at group 1, child 1 must hide the lock that the exercise showed. The assertions
        // fail if a reused view keeps the previous lesson's state.
        assertLesson(lessons.getChildView(0, 1, false, row(directory, "1.1 课程介绍"), directory), R.drawable.recorded, null, View.GONE);
        assertLesson(lessons.getChildView(1, 1, false, row(directory, "2.4 章节练习"), directory), R.drawable.document, null, View.GONE);

        // The teacher and recommendation lists live in the CourseDirectoryFragment's view, not in
        // the activity's layout, so they are looked up there.
        View tab = directoryTab(page);
        ListView teachers = tab.findViewById(R.id.lv_good_teacher);
        assertEquals(2, teachers.getAdapter().getCount());
        // Each list row is built directly through the adapter's getView with a null convertView.
        // This does not depend on the list having laid the row out.
        assertEquals("张明", ((TextView) teachers.getAdapter().getView(0, null, teachers).findViewById(R.id.tv_teacher_name)).getText().toString());
        ListView related = tab.findViewById(R.id.lv_recommend);
        View course = related.getAdapter().getView(0, null, related);
        assertEquals("Python 数据分析入门", ((TextView) course.findViewById(R.id.titleText)).getText().toString());
        assertEquals("王芳", ((TextView) course.findViewById(R.id.tv_begin)).getText().toString());
        // Clicking a related course starts another details page that carries the course id "102"
        // in the key_free extra. The current page finishes instead of staying under the new one.
        click(course.findViewById(R.id.ll_course));
        Intent next = nextStarted();
        assertTrue(starts(next, CourseDetailsActivity.class));
        assertEquals("102", next.getStringExtra("key_free"));
        assertTrue(page.isFinishing());

        CourseDetailsActivity live = open(CourseDetailsActivity.class, "201", 1);
        ExpandableListView lives = live.findViewById(R.id.elv_directory);
        // The live course's directory has 7 rows once loaded. The replay row shows the ended
        // badge, and its time line ends with the start suffix.
        waitUntil("the live directory", () -> lives.getChildCount() == 7);
        View replay = row(lives, "预热直播回放");
        assertLesson(replay, R.drawable.live, "已结束", View.GONE);
        assertTrue(((TextView) replay.findViewById(R.id.live_time)).getText().toString().endsWith("开始"));
        // A live-session row hides its course image.
        assertEquals(View.GONE, row(lives, "第1次直播：项目搭建").findViewById(R.id.iv_img_course).getVisibility());
    }

    /**
     * For course 102 the buy button reads as a watch button. Clicking it plays the course's free
     * video in the BaiJiaYun player and hides the cover image.
     */
    @Test
    public void watchButtonPlaysTheCoursesFreeVideo() throws Exception {
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "102", 0);
        assertEquals("立即观看", text(page, R.id.bt_course_buy));
        click(page.findViewById(R.id.bt_course_buy));
        BJPlayerView player = page.findViewById(R.id.BaiJiavideoView);
        waitUntil("the BaiJiaYun player", player::isPlaying);
        assertEquals(View.VISIBLE, player.getVisibility());
        // videoItem is private in BJPlayerView, so the id of the video being played is read by
        // reflection.
        assertEquals(510211L, ((VideoItem) field(player, "videoItem")).videoId);
        assertEquals(View.GONE, page.findViewById(R.id.courseImage).getVisibility());
    }

    /**
     * For course 104 the play icon starts the course's own-server video in the GSY player rather
     * than in BaiJiaYun.
     */
    @Test
    public void watchButtonPlaysAnOwnServerVideoInTheGsyPlayer() throws Exception {
        CourseDetailsActivity page = loggedInDetails("104");
        click(page.findViewById(R.id.playVideostart));
        assertGsyPlays(page, "https://course.example/files/video/10411.mp4");
    }

    /**
     * Without a purchase, neither the play icon nor a lesson row starts a player.
     */
    @Test
    public void courseNotBoughtIsNotPlayed() {
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        click(page.findViewById(R.id.playVideostart));
        // The play icon's refusal is read at once. The lesson row's refusal is awaited as a second
        // toast, because it is shown later than the click.
        assertEquals("您需要购买课程", ShadowToast.getTextOfLatestToast());
        clickLesson(page, "1.2 变量与类型");
        waitUntil("the refusal", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("您需要购买课程", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.BaiJiavideoView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.detail_player).getVisibility());
    }

    @Test
    public void wifiOnlyRefusesMobileData() {
        // The app's "wifi" preference is set, and the active network is reported as connected
        // mobile data, so both play paths must refuse.
        SPCacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "wifi", true);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "102", 0);
        click(page.findViewById(R.id.playVideostart));
        assertEquals("请在wifi下观看", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts here proves that the lesson click showed its own refusal rather than
        // leaving the icon's toast as the latest.
        ShadowToast.reset();
        clickLesson(page, "1.2 Jupyter 使用");
        assertEquals("请在wifi下观看", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.BaiJiavideoView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.detail_player).getVisibility());
    }

    @Test
    public void ownServerLessonPlaysInTheGsyPlayer() throws Exception {
        CourseDetailsActivity page = loggedInDetails("102");
        clickLesson(page, "1.2 Jupyter 使用");
        assertGsyPlays(page, "https://course.example/files/video/10212.mp4");
    }

    /**
     * Playback position is remembered per lesson: a seek to 65000 ms survives a pause and resume
     * of the activity. Clicking the same lesson again continues from 65000. Clicking another
     * lesson starts at 0.
     */
    @Test
    public void pausedLessonStartsAgainWhereItWasLeft() throws Exception {
        CourseDetailsActivity page = loggedInDetails("102");
        clickLesson(page, "1.2 Jupyter 使用");
        assertGsyPlays(page, "https://course.example/files/video/10212.mp4");
        GSYBaseVideoPlayer player = page.findViewById(R.id.detail_player);
        player.seekTo(65000);
        // The controller drives the page's own onPause and onResume, so the position is saved and
        // restored through the activity lifecycle.
        controller(page).pause().resume();
        clickLesson(page, "1.2 Jupyter 使用");
        assertGsyPlays(page, "https://course.example/files/video/10212.mp4");
        // assertGsyPlays has already confirmed that the same URL is playing again, so this reading
        // is the restored position and not an earlier one.
        assertEquals(65000, player.getCurrentPositionWhenPlaying());
        clickLesson(page, "2.1 数据读取（音频）");
        assertGsyPlays(page, "http://media.example/files/audio/10221.mp3");
        assertEquals("another lesson starts at its beginning", 0, player.getCurrentPositionWhenPlaying());
    }

    @Test
    public void audioLessonPlaysInTheGsyPlayer() throws Exception {
        CourseDetailsActivity page = loggedInDetails("102");
        clickLesson(page, "2.1 数据读取（音频）");
        assertGsyPlays(page, "http://media.example/files/audio/10221.mp3");
    }

    /**
     * A koo96 lesson's address is resolved before it reaches the GSY player. The expected URL
     * embeds the first 12 hex digits of the MD5 of "96k10412".
     */
    @Test
    public void koo96LessonIsResolvedByNskForTheGsyPlayer() throws Exception {
        CourseDetailsActivity page = loggedInDetails("104");
        clickLesson(page, "1.2 か行");
        assertGsyPlays(page, "http://course.example/96k/k96" + md5("96k10412").substring(0, 12) + "?type=1&quality=10");
    }

    @Test
    public void baijiayunLessonPlaysInTheBaiJiaYunPlayer() throws Exception {
        // A BaiJiaYun lesson plays in BJPlayerView with the video id 510311, while the GSY player
        // stays hidden.
        CourseDetailsActivity page = loggedInDetails("103");
        clickLesson(page, "1.1 开场白");
        BJPlayerView player = page.findViewById(R.id.BaiJiavideoView);
        waitUntil("the BaiJiaYun player", player::isPlaying);
        assertEquals(510311L, ((VideoItem) field(player, "videoItem")).videoId);
        assertEquals(View.GONE, page.findViewById(R.id.detail_player).getVisibility());
    }

    /**
     * A PDF lesson starts LoadPDFActivity with type "PDF". That activity is then built from the
     * same intent, and the test waits until the PDFView has loaded the single-page document.
     */
    @Test
    public void pdfLessonOpensTheReader() {
        CourseDetailsActivity page = loggedInDetails("102");
        clickLesson(page, "1.3 讲义");
        Intent reader = nextStarted();
        assertTrue(starts(reader, LoadPDFActivity.class));
        assertEquals("PDF", reader.getStringExtra("type"));
        LoadPDFActivity pdf = Robolectric.buildActivity(LoadPDFActivity.class, reader).setup().get();
        PDFView view = pdf.findViewById(R.id.pdfView);
        waitUntil("the document", () -> view.getPageCount() == 1);
    }

    /**
     * A text lesson opens the same reader with type "TXT". Here the PDFURL extra carries the
     * lesson's HTML markup itself, not an address.
     */
    @Test
    public void textLessonOpensAsAPage() {
        CourseDetailsActivity page = loggedInDetails("102");
        clickLesson(page, "2.2 常用操作笔记");
        Intent reader = nextStarted();
        assertTrue(starts(reader, LoadPDFActivity.class));
        assertEquals("TXT", reader.getStringExtra("type"));
        assertTrue(reader.getStringExtra("PDFURL").contains("<h3>Pandas 常用操作</h3>"));
    }

    /**
     * A Gensee live lesson hands its room to GenseeLive. The test checks the room number and the
     * nickname taken from the logged-in account.
     */
    @Test
    public void liveGroupEntersTheGenseeRoom() throws Exception {
        CourseDetailsActivity page = loggedInDetails("202");
        clickLesson(page, "公开课：听力技巧");
        // Entering the room happens asynchronously, so the static parameter is polled until set.
        // setUp cleared it, so only this test's click can satisfy the wait.
        waitUntil("the Gensee room", () -> field(GenseeLive.class, "sParam") != null);
        InitParam room = (InitParam) field(GenseeLive.class, "sParam");
        assertEquals("gs2021", room.getNumber());
        assertEquals("演示学员", field(room, "nickName"));
    }

    /**
     * On a live course (opened with 1 as open's last argument) the buy button enters the current
     * live session, the same room a lesson click enters.
     */
    @Test
    public void liveCourseWatchButtonEntersTheCurrentLive() throws Exception {
        login("demo", "123456");
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "202", 1);
        click(page.findViewById(R.id.bt_course_buy));
        waitUntil("the Gensee room", () -> field(GenseeLive.class, "sParam") != null);
        assertEquals("gs2021", ((InitParam) field(GenseeLive.class, "sParam")).getNumber());
    }

    /**
     * A BaiJiaYun live lesson hands LiveSDKWithUI a code, a name and an avatar address. The code
     * is checked against the first 10 hex digits of the MD5 of "stu1-2022".
     */
    @Test
    public void baijiayunLiveEntersTheBaiJiaYunRoom() throws Exception {
        CourseDetailsActivity page = loggedInDetails("202");
        clickLesson(page, "公开课：口语提升");
        waitUntil("the BaiJiaYun room", () -> field(LiveSDKWithUI.class, "sCode") != null);
        assertEquals(md5("stu1-2022").substring(0, 10), field(LiveSDKWithUI.class, "sCode"));
        assertEquals("演示学员", field(LiveSDKWithUI.class, "sName"));
        assertEquals("https://course.example/images/avatar/1.png", field(LiveSDKWithUI.class, "sAvatarUrl"));
    }

    /**
     * A replay row starts GenseePlaybackActivity. Built from that intent, the activity loads the
     * replay address into its WebView, and its back icon finishes it.
     */
    @Test
    public void replayOpensThePlaybackPage() {
        CourseDetailsActivity page = loggedInDetails("201");
        clickLesson(page, "预热直播回放");
        Intent replay = nextStarted();
        assertTrue(starts(replay, GenseePlaybackActivity.class));
        GenseePlaybackActivity playback = Robolectric.buildActivity(GenseePlaybackActivity.class, replay).setup().get();
        assertEquals("http://live.example/live/playback/20131", shadowOf((WebView) playback.findViewById(R.id.wv_content)).getLastLoadedUrl());
        click(playback.findViewById(R.id.iv_back));
        assertTrue(playback.isFinishing());
    }

    /**
     * After the KpointDetailsActivity purchase for "301", lesson 1.4 of course 101 plays inside
     * the page in the Gensee area. The test drives its play/pause, seek and fullscreen controls.
     * Moving to another lesson releases the player.
     */
    @Test
    public void genseeVodLessonPlaysInThePageWithItsControls() throws Exception {
        login("demo", "123456");
        buyWithAlipay(open(KpointDetailsActivity.class, "301", 0));
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        clickLesson(page, "1.4 函数");
        // The play/pause icon is the only sign of the player's state here: the pause icon means
        // playing, the start icon means paused.
        waitUntil("the Gensee VOD", () -> drawable(page, R.id.iv_start_pause) == R.drawable.ic_controller_pause);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_geense_video).getVisibility());
        assertEquals("1.4 函数", text(page, R.id.tv_geense_video_name));
        // The page's private player field holds the Gensee player, whose own vodId field must
        // match the lesson.
        assertEquals("vod10114", field(field(page, "player"), "vodId"));

        click(page.findViewById(R.id.iv_start_pause));
        waitUntil("the pause", () -> drawable(page, R.id.iv_start_pause) == R.drawable.ic_controller_start);
        click(page.findViewById(R.id.iv_start_pause));
        waitUntil("the resume", () -> drawable(page, R.id.iv_start_pause) == R.drawable.ic_controller_pause);
        SeekBar seekBar = page.findViewById(R.id.seekBar);
        // The listener is called directly with fromUser true, because a shadowed SeekBar cannot be
        // dragged. Progress 30000 becomes "00:30" in the duration text, so the progress is in
        // milliseconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        waitUntil("the seek", () -> text(page, R.id.tv_duration).startsWith("00:30/"));

        click(page.findViewById(R.id.iv_fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // Requesting landscape does not by itself deliver a configuration change here. The
        // landscape configuration is pushed through the controller so the page's configuration
        // handling runs and hides the title.
        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller(page).configurationChange(landscape);
        assertEquals(View.GONE, page.findViewById(R.id.title_hide).getVisibility());
        // In fullscreen, the video name acts as the way back to portrait.
        click(page.findViewById(R.id.tv_geense_video_name));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        clickLesson(page, "1.2 变量与类型");
        // The player field is nulled once another lesson is chosen.
        assertNull("another lesson lets the released Gensee player go", field(page, "player"));
    }

    /**
     * Checks two more lesson types after a purchase. An exercise only answers with a toast. A
     * replay in course 201 starts AliVcMediaPlayerActivity, whose WebView loads the videoPlay page
     * with the replay's m3u8 address as the videoUrl parameter.
     */
    @Test
    public void boughtReplayExerciseAndOwnCloudLessonsDispatch() throws Exception {
        login("demo", "123456");
        buyWithAlipay(open(KpointDetailsActivity.class, "301", 0));
        CourseDetailsActivity page = open(CourseDetailsActivity.class, "101", 0);
        clickLesson(page, "2.4 章节练习");
        waitUntil("the exercise's answer", () -> "请前往pc端使用".equals(ShadowToast.getTextOfLatestToast()));

        CourseDetailsActivity live = open(CourseDetailsActivity.class, "201", 1);
        clickLesson(live, "答疑直播回放");
        Intent replay = nextStarted();
        assertTrue(starts(replay, AliVcMediaPlayerActivity.class));
        AliVcMediaPlayerActivity player = Robolectric.buildActivity(AliVcMediaPlayerActivity.class, replay).setup().get();
        assertEquals("https://courses.example/front/ajax/videoPlay?videoUrl=http://media.example/files/live/20132.m3u8",
                shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // ---- helpers ----

    private static CourseDetailsActivity loggedInDetails(String courseId) {
        // Logs in the demo account, then opens the course with 0 as open's last argument, like the
        // tests that open non-live courses directly.
        login("demo", "123456");
        return open(CourseDetailsActivity.class, courseId, 0);
    }

    private static void clickLesson(CourseDetailsActivity page, String name) {
        // The directory loads asynchronously, so the click waits for at least one row to exist.
        // clickRow can only find rows that are laid out.
        ExpandableListView directory = page.findViewById(R.id.elv_directory);
        waitUntil("the directory", () -> directory.getChildCount() > 0);
        clickRow(directory, name);
        // Idling the main looper runs the work the click posted before the caller starts its
        // checks or waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertGsyPlays(CourseDetailsActivity page, String url) throws Exception {
        GSYBaseVideoPlayer player = page.findViewById(R.id.detail_player);
        // Both the URL and the playing state are required. The player object is reused across
        // lessons, so the state alone would also match the previous lesson still playing.
        waitUntil("the GSY player", () -> url.equals(field(player, "mUrl")) && player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.BaiJiavideoView).getVisibility());
    }

    private static View row(ExpandableListView list, String name) {
        // Only the rows currently attached to the list are searched. Child rows carry their label
        // in tvChildView and group rows in tvGroupView. A name that is not on screen fails with an
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvChildView);
            if (label == null) label = list.getChildAt(i).findViewById(R.id.tvGroupView);
            if (name.equals(label.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static void assertLesson(View row, int icon, String badge, int lock) {
        // The icon is identified by the resource id its drawable was created from, which the
        // shadow records.
        assertEquals(icon, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_course_child_img)).getDrawable()).getCreatedFromResId());
        TextView audition = row.findViewById(R.id.tv_audition);
        // A null badge means tv_audition must be hidden, and the text is compared only when it is
        // expected to show. lock is the expected visibility of tv_course_psd.
        assertEquals(badge == null ? View.GONE : View.VISIBLE, audition.getVisibility());
        if (badge != null) assertEquals(badge, audition.getText().toString());
        assertEquals(lock, row.findViewById(R.id.tv_course_psd).getVisibility());
    }

    private static View directoryTab(CourseDetailsActivity page) {
        // Returns the view of the first CourseDirectoryFragment among the page's fragments.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseDirectoryFragment) return fragment.getView();
        }
        throw new AssertionError("no directory tab");
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<CourseDetailsActivity> controller(CourseDetailsActivity page) {
        // CourseDetailsTest.OPENED holds the controllers of the pages it opened. The page is
        // matched by identity so its lifecycle (pause, resume, configuration change) can be
        // driven. A page not opened through open fails here.
        for (ActivityController<?> controller : CourseDetailsTest.OPENED) {
            if (controller.get() == page) return (ActivityController<CourseDetailsActivity>) controller;
        }
        throw new AssertionError("not opened here");
    }

    /** A field the stand-ins or the screen keep (what the project's code handed them). */
    private static Object field(Object owner, String name) {
        // A Class owner means a static field, read with a null receiver. Otherwise the search
        // starts at the object's runtime class.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner instanceof Class ? null : owner);
            } catch (NoSuchFieldException e) {
                // When the field is not declared on this class, the search climbs to its
                // superclass. A field declared in a base class, such as one of the GSY player's
                // superclasses, is therefore still found. Reaching Object without a match ends in
                // the AssertionError below.
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Unlike field, this only looks at fields declared on the given class itself, not on its
        // superclasses, and always writes the static value with a null receiver.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, a negative byte such as -1 giving
            // "ff". The 16-byte MD5 therefore always gives 32 characters, which the tests cut to
            // 12 or 10.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
