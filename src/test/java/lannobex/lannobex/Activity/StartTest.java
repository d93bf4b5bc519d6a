/*
 * Checks where the splash screen leads. With no "showWelcome" preference stored, it opens the
 * guide and finishes. With it stored as "1", it opens the main screen only after a delay. Its skip
 * button opens the main screen at once. Every test starts from resetServer, so no login, event-bus
 * subscriber or backend change carries over from an earlier test.
 */
package lannobex.lannobex.Activity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lannobex.lannobex.Activity.LoginAdvertising.GuideActivity;
import lannobex.lannobex.Activity.LoginAdvertising.SplashActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.SPCacheUtils;

import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        resetServer();
    }

    @Test
    public void firstRunOpensTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(starts(nextStarted(), GuideActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunOpensMainAfterThreeSeconds() {
        SPCacheUtils.putString(RuntimeEnvironment.getApplication(), "showWelcome", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 2500 ms of looper time is less than the delay, so no start may be queued yet;
        // nextStarted then keeps running the looper until MainActivity is started.
        run(2500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(starts(nextStarted(), MainActivity.class));
    }

    @Test
    public void skipOpensMainAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.bt_jump).performClick();
        // This reads the queue directly instead of using nextStarted, so the start must happen
        // inside performClick itself, with no looper time passing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(starts(next, MainActivity.class));
    }
}
