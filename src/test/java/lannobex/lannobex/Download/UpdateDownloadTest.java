/*
 * Tests the app's update download. UpdateAPK is driven either with the about reply (upApp) or with
 * an explicit address (upDataDownload), and the resulting service intent is taken from
 * Robolectric's queue of started services. DownloadServiceApp is then built and started by hand,
 * because Robolectric only records service starts. Results are read from the toast, from the name
 * line of notification 0's custom view, and from the apk path read by reflection.
 */
package lannobex.lannobex.Download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lannobex.lannobex.R;
import lannobex.lannobex.Server.DownloadServiceApp;
import lannobex.lannobex.Server.UpdateAPK;

import static lannobex.lannobex.AppTestSupport.waitUntil;
import static lannobex.lannobex.Download.DownloadTests.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The app's update download (DownloadServiceApp, started by UpdateAPK with the address the about reply gives). */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private Activity activity;

    @Before
    public void setUp() {
        freshStart();
        // A bare Activity serves as the context that UpdateAPK starts the service from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void apkIsDownloadedAndRefusedWhenNotSignedLikeTheApp() {
        // "true" makes UpdateAPK take the apk address from the about reply, which the next line
        // checks.
        new UpdateAPK(activity, 1).upApp("true");
        Intent intent = nextService();
        assertEquals("https://edu.example/files/app/inxedu.apk", intent.getStringExtra("url"));
        // The first start uses flags 0 and start id 1.
        Robolectric.buildService(DownloadServiceApp.class, intent).create().startCommand(0, 1);
        assertEquals("apk正在下载...", notificationName());

        // The downloaded apk is not signed like the app, so it must be refused: a failure toast,
        // the file deleted and notification 0 removed.
        waitUntil("the check", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the refused apk is deleted", apk().exists());
        assertEquals(null, notifications().getNotification(0));
    }

    @Test
    public void failedDownloadIsToldInTheNotification() {
        // An address with no file behind it, so the download fails and the failure shows in the
        // notification.
        new UpdateAPK(activity, 1).upDataDownload("https://edu.example/nothing/inxedu.apk");
        Robolectric.buildService(DownloadServiceApp.class, nextService()).create().startCommand(0, 1);

        waitUntil("the failure", () -> "下载失败".equals(notificationName()));
        assertFalse(apk().exists());
    }

    @Test
    public void updateKilledMidwayIsNotRestartedWithoutItsAddress() {
        new UpdateAPK(activity, 1).upDataDownload("https://edu.example/nothing/inxedu.apk");
        Intent intent = nextService();
        // The service is created but not started, so onStartCommand can be called directly and its
        // return value checked.
        DownloadServiceApp service = Robolectric.buildService(DownloadServiceApp.class, intent).create().get();
        // the first start (id 1) asks for no restart, which would bring a null intent
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));

        waitUntil("the failure", () -> "下载失败".equals(notificationName()));
    }

    /** Where the service saves the apk (fixed when its class is first loaded). */
    private static File apk() {
        // saveFileName is a static field, read by reflection.
        try {
            java.lang.reflect.Field f = DownloadServiceApp.class.getDeclaredField("saveFileName");
            f.setAccessible(true);
            return new File((String) f.get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Intent nextService() {
        Intent[] next = new Intent[1];
        // getNextStartedService removes what it returns; the poll ends at the first start, and the
        // next line checks that it was DownloadServiceApp.
        waitUntil("the download service", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(DownloadServiceApp.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The text of the notification's name line. */
    private static String notificationName() {
        Notification n = notifications().getNotification(0);
        // Returns null when there is no notification or no custom view, so waitUntil keeps polling
        // instead of throwing.
        if (n == null || n.contentView == null) return null;
        // Inflates the RemoteViews into a throwaway FrameLayout to read the text of R.id.name.
        return ((TextView) n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.name)).getText().toString();
    }
}
