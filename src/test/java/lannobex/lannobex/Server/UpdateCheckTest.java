/*
 * Checks the app's update prompt against the server's version under Robolectric. installedVersion
 * lowers the installed versionName, MainActivity compares it with the server at start, and
 * updateDialog waits for the AlertDialog that follows. One test accepts the prompt and reads the
 * downloaded file that the install intent points at. One keeps the versions equal and expects no
 * dialog at start and a toast from the settings page. One shows that a token-error reply during
 * the home page's pull-to-refresh brings the prompt up again.
 */
package lannobex.lannobex.Server;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Activity.MePage.SystemSetActivity;
import lannobex.lannobex.R;

import static lannobex.lannobex.AppTestSupport.expire;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's appAboutUs android_version is "1.0"; an older install is made by changing the installed versionName. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * The Robolectric application, whose package info installedVersion changes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        resetServer();
    }

    @Test
    public void newerVersionOnTheServerShowsTheDialogAndDownloadsTheApk() throws IOException {
        // 0.9 is below the server's version, so the dialog must appear, offering 1.0.
        installedVersion("0.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = updateDialog(null);
        assertEquals("APP更新提示：", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("您是否更新APP到 ：1.0版本", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Accepting downloads the file and starts a view intent with the package-archive type. The
        // test then reads the file named by the intent's data uri.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // ISO-8859-1 maps each byte to one char, so binary bytes after the opening text cannot
        // break the decode.
        String apk = new String(Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(apk.startsWith("LANNOBEX-STAND-IN /files/app/inxedu.apk"));
    }

    @Test
    public void equalVersionIsQuietAtStartAndToldInSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // run(2000) gives the start-up check time to answer. With equal versions, no AlertDialog
        // may appear.
        run(2000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        main.findViewById(R.id.rb_me).performClick();
        run(200);
        main.findViewById(R.id.rl_me_set).performClick();
        Intent settings = nextStarted();
        assertTrue(starts(settings, SystemSetActivity.class));
        // The recorded settings intent is built into SystemSetActivity here, because Robolectric
        // only records the start. Its update row answers with a toast and still shows no dialog.
        SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class, settings).setup().get();
        set.findViewById(R.id.rl_update).performClick();
        waitUntil("the reply", () -> ShadowToast.showedToast("已是最新版本"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aTokenErrorReplyOnHomeRunsTheUpdateCheck() {
        installedVersion("0.9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog atStart = updateDialog(null);
        // The first dialog is dismissed and later passed to updateDialog, so the wait ignores it.
        atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Only the banner request answers with a token error. The pull below, the same 500 px drag
        // as in HomeTest, makes the page request it again.
        expire("websiteImages");
        View refresh = main.findViewById(R.id.easylayout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, 100, 600, 0));
        AlertDialog again = updateDialog(atStart);
        // A new dialog object shows that the check ran again, not that the old dialog stayed on
        // screen.
        assertNotSame(atStart, again);
        assertTrue(ShadowToast.showedToast("登录信息已过期"));
    }

    private void installedVersion(String versionName) {
        // Changes versionName in Robolectric's package info for this app, which is what the app
        // then sees as installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** The update dialog that shows up next (not the previous one). */
    private static AlertDialog updateDialog(Dialog previous) {
        // With previous null, any showing AlertDialog ends the wait. Once the wait ends, the
        // latest dialog is read again and returned.
        waitUntil("the update dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d != previous && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
