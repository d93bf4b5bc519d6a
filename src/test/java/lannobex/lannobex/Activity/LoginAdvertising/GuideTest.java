/*
 * Robolectric tests for the first-run guide. SplashActivity starts GuideActivity, which loads its
 * pictures from the reset test server into a ViewPager and asks for storage and camera permissions
 * through a dialog. Its start button appears only on the last page, stores the
 * GuideActivity.START_MAIN preference and opens MainActivity. When the pictures cannot be loaded,
 * the guide goes straight to MainActivity and finishes.
 */
package lannobex.lannobex.Activity.LoginAdvertising;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.SPCacheUtils;

import static lannobex.lannobex.AppTestSupport.assertButtonsShow;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.offline;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        resetServer();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideAsksPermissionsAndItsLastPageOpensMain() {
        // The splash screen is set up only for the intent it starts. The guide is then built from
        // that intent, so it receives whatever the splash passed.
        Robolectric.buildActivity(SplashActivity.class).setup();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted()).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The pager is filled only after the server answers, with 3 pictures.
        waitUntil("the server's guide pictures", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        waitUntil("the permission dialog", () -> ShadowDialog.getLatestDialog() != null);

        // the dialog's confirm asks for storage and camera through the dispatcher; the user grants them
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertButtonsShow(dialog, R.id.bt_login_cancel, R.id.bt_login_determine);
        dialog.findViewById(R.id.bt_login_determine).performClick();
        // Robolectric records the request instead of showing the system prompt. The test answers
        // it by calling onRequestPermissionsResult itself, with each of the 3 permissions granted.
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted, granted});

        View start = guide.findViewById(R.id.btn_start_main);
        // With 3 pages, the start button stays hidden on pages 0 and 1 and shows only on page 2.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(SPCacheUtils.getBoolean(RuntimeEnvironment.getApplication(), GuideActivity.START_MAIN));
        assertTrue(starts(nextStarted(), MainActivity.class));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideWhosePicturesFailToLoadOpensMain() {
        // Network loads fail while offline is on. The finally block switches it back so later
        // tests are not left offline.
        offline(true);
        try {
            // Built without the splash's intent; the failed picture load alone sends the guide on
            // to MainActivity.
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            assertTrue(starts(nextStarted(), MainActivity.class));
            assertTrue(guide.isFinishing());
        } finally {
            offline(false);
        }
    }
}
