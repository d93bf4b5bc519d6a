/*
 * Robolectric tests for MainActivity's shell: the bottom tabs, the centre popup menu, back-key
 * handling, and the restoring of a stored login into Constants at start. Fragment checks go
 * through the support FragmentManager and count a fragment only when it is visible, because
 * switching tabs can hide fragments instead of removing them. After each click the tests call
 * run(200) before reading the fragments.
 */
package lannobex.lannobex.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lannobex.lannobex.Fragment.Coupons.CouponsFragment;
import lannobex.lannobex.Fragment.Main.CourseFragmentNew;
import lannobex.lannobex.Fragment.Main.HomeFragment;
import lannobex.lannobex.Fragment.Main.MeFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.SPCacheUtils;

import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Prefix of the preference keys under which the shell finds a stored login. "ID", "NAME" and
     * "NAMEIMG" are appended to it.
     */
    private static final String LOGIN_KEY = "http://wlkt.tinyvie.com/webapp/login?&account=&password=";

    @Before
    public void setUp() {
        resetServer();
    }

    @Test
    public void bottomTabsAndTheCentreMenuSwitchTheContent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(200);
        // The home tab is what the shell shows right after start.
        assertTrue(shown(main, HomeFragment.class));

        main.findViewById(R.id.rb_me).performClick();
        run(200);
        assertTrue(shown(main, MeFragment.class));
        assertFalse(shown(main, HomeFragment.class));

        // The centre button opens a PopupWindow. Choosing its package entry closes the popup and
        // shows CourseFragmentNew with "PACKAGE" as its sellType argument, in place of the me tab.
        main.findViewById(R.id.Rl_main_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.ll_popup_package).performClick();
        run(200);
        assertFalse(menu.isShowing());
        CourseFragmentNew course = (CourseFragmentNew) visible(main, CourseFragmentNew.class);
        assertEquals("PACKAGE", course.getArguments().getString("sellType"));
        assertFalse(shown(main, MeFragment.class));
    }

    @Test
    public void backPopsThenGoesHomeThenAsksTwiceBeforeLeaving() {
        // A stored ID is put in place before start, so the shell starts with a restored login, the
        // same path storedLoginIsRestoredAtStart checks.
        SPCacheUtils.putString(RuntimeEnvironment.getApplication(), LOGIN_KEY + "ID", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        run(200);
        main.findViewById(R.id.rl_me_coupons).performClick(); // pushed with MainActivity.jumpToFragment
        run(200);
        assertFalse(shown(main, MeFragment.class));
        // Each back press is consumed. The first pops the pushed coupons page back to the me tab,
        // the second goes from the me tab to home, and the third only shows the exit-confirmation
        // toast and leaves the activity running.
        assertTrue(back(main));
        run(200);
        assertTrue(shown(main, MeFragment.class));

        assertTrue(back(main));
        run(200);
        assertTrue(shown(main, HomeFragment.class));
        assertFalse(shown(main, MeFragment.class));

        assertTrue(back(main));
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a second press within 2 s ends the process (System.exit): not pressed here
    }

    /**
     * replaceTabsWith puts a CouponsFragment in place of the tabs. Tapping a tab afterwards must
     * still bring the tab fragments back, both home and me.
     */
    @Test
    public void tabsShowAgainAfterAPageReplacedThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        run(200);
        CouponsFragment page = new CouponsFragment();
        Bundle args = new Bundle();
        args.putInt("status", 1);
        page.setArguments(args);
        main.replaceTabsWith(page); // in place of the tabs, with no way back
        run(200);
        assertFalse(shown(main, MeFragment.class));

        main.findViewById(R.id.rb_home).performClick();
        run(200);
        assertTrue(shown(main, HomeFragment.class));
        main.findViewById(R.id.rb_me).performClick();
        run(200);
        assertTrue(shown(main, MeFragment.class));
    }

    @Test
    public void storedLoginIsRestoredAtStart() {
        SPCacheUtils.putString(RuntimeEnvironment.getApplication(), LOGIN_KEY + "ID", "2");
        SPCacheUtils.putString(RuntimeEnvironment.getApplication(), LOGIN_KEY + "NAME", "李同学");
        SPCacheUtils.putString(RuntimeEnvironment.getApplication(), LOGIN_KEY + "NAMEIMG", "/images/avatar/2.png");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stored string "2" is parsed into the int Constants.ID. The name and avatar path are
        // copied as they were stored.
        assertEquals(2, Constants.ID);
        assertEquals("李同学", Constants.NAME);
        assertEquals("/images/avatar/2.png", Constants.NAMEIMG);
    }

    private static boolean back(MainActivity main) {
        // Calls onKeyDown directly with a back-key down event and returns whether the activity
        // consumed it.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment counts only if it is an instance of the type and currently visible;
            // hidden tab fragments stay in the manager and must not match.
            if (type.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }

    private static Fragment visible(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Same test as shown, but returns the fragment so its arguments can be read, and fails
            // when none is visible.
            if (type.isInstance(f) && f.isVisible()) return f;
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
