/*
 * Static helpers shared by the download tests. freshStart nulls the app's static singletons by
 * reflection and clears the saved task list, so each test starts as at a first launch; it has to
 * run before anything else. openPicker logs in and goes from a course's details page to its lesson
 * picker, after which tapLesson can pick a row. nextOf and startedOf consume Robolectric's queue
 * of started activities. texts flattens the visible text of a view for assertions, and
 * holdDownloads flips the backend replacement's hold switch.
 */
package lannobex.lannobex.Download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baijiahulian.downloader.download.VideoDownloadService;
import com.koo96.sdk.DownloadManager_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.CourseDownloadActivity;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter.DownloadingAdapter;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.video.Const96k;
import lannobex.lannobex.Data.GreenDao.DaoSession;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.Model;
import lannobex.lannobex.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** What the download tests share: a fresh start of the app's download singletons, the way in, the lists. */
final class DownloadTests {

    private DownloadTests() {
    }

    /** Seed data, permissions granted, and the app's download singletons as at a first start. */
    static void freshStart() {
        resetServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // Static fields keep their values between tests, so each singleton and listener from an
        // earlier test is cleared here.
        setStatic(GreenDaoManager.class, "mInstance", null);
        setStatic(Model.class, "mInstance", null);
        setStatic(VideoDownloadService.class, "sManager", null);
        setStatic(DownloadingAdapter.class, "onDownloadCompletedListener", null);
        setStatic(DownloadManager_.class, "sDir", null);
        setStatic(DownloadManager_.class, "sListener", null);
        ((List<?>) getStatic(DownloadManager_.class, "TASKS")).clear();
        new File(Const96k.DOWNLOAD_PATH, ".tasks").delete();
    }

    static DaoSession db() {
        // Each call opens a new session from the manager that freshStart reset.
        return GreenDaoManager.getInstance().getNewSession();
    }

    /** Logged in as demo, the course's details page, its download button: the lesson picker it opens. */
    static CourseDownloadActivity openPicker(String courseId) {
        login("demo", "123456");
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("key_free", courseId)).setup().get();
        Intent[] picker = new Intent[1];
        // The download button is clicked again on every poll until a CourseDownloadActivity start
        // shows up; other starts are dropped along the way.
        waitUntil("the download picker", () -> {
            details.findViewById(R.id.iv_download).performClick();
            return (picker[0] = startedOf(CourseDownloadActivity.class)) != null;
        });
        CourseDownloadActivity activity = Robolectric.buildActivity(CourseDownloadActivity.class, picker[0]).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandable);
        waitUntil("the lessons", () -> list.getExpandableListAdapter() != null);
        return activity;
    }

    /** Taps the lesson row with that name in an expandable lesson list. */
    static void tapLesson(ExpandableListView list, String name) {
        // Measures and lays out the list at 1080 px wide and up to 4000 px tall, so its rows exist
        // as child views; before layout getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Converts group g and child c into a flat list position, then subtracts the first
                // visible position to get the child view's index; a null row is skipped.
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                View row = list.getChildAt(flat - list.getFirstVisiblePosition());
                if (row != null && texts(row).contains(name)) {
                    list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
                    return;
                }
            }
        }
        // Reached only when no laid-out child row contains the name.
        throw new AssertionError("no lesson " + name);
    }

    /** The next started activity of that type, skipping the others (permission requests and the like). */
    static Intent nextOf(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        // Each poll of waitUntil drains the queue again through startedOf.
        waitUntil(type.getSimpleName() + " to start", () -> (found[0] = startedOf(type)) != null);
        return found[0];
    }

    /** The first activity of that type started so far, or null; the others started before it are dropped. */
    private static Intent startedOf(Class<? extends Activity> type) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so starts of other types are
        // consumed and lost.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of that type and fails if there is none.
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** All the text a view shows, its children's joined. */
    static String texts(View v) {
        // Each TextView adds its text and a space, so for a row showing "A" and "B" the result is
        // "A B "; only visible children count, so hidden status texts do not match.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE) b.append(texts(g.getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Holds (or lets go of) the lesson downloads of the backend replacement, so that one stays in progress. */
    static void holdDownloads(boolean on) {
        try {
            // An empty POST with on=1 holds downloads and on=0 releases them; the response is
            // closed, and an IOException fails the test.
            new OkHttpClient().newCall(new Request.Builder().url("http://edu.example/stub/hold?on=" + (on ? 1 : 0))
                    .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        } catch (IOException e) {
            throw new AssertionError("backend replacement not reached: " + e);
        }
    }

    /**
     * Reads a possibly private static field by name; a missing field becomes an AssertionError.
     */
    private static Object getStatic(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a possibly private static field by name; the receiver is null because the field is
     * static.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
