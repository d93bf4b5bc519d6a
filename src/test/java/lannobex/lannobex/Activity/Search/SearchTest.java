/*
 * Robolectric tests of `SearchActivity`, reached from the home search icon, from the catalogue's
 * search icon, or started directly. They cover recommended tags, searches from the search row or
 * the keyboard's search action, the search history stored with GreenDao, an empty result, a
 * failure while offline, and leaving a page before its results arrive. `setUp` resets the backend
 * and deletes all stored history, so `history()` reflects only the current test. Helpers such as
 * `type`, `rows`, `waitRows` and `clickRow` act on the page in `search`, so `openSearch` must run
 * before them.
 */
package lannobex.lannobex.Activity.Search;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDaoEntity.SearchCourseEntity;
import lannobex.lannobex.Fragment.Main.CourseFragmentNew;
import lannobex.lannobex.R;

import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.offline;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The latest search page; each `openSearch` replaces it.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        resetServer();
        // Clears the stored history so that earlier tests' searches do not appear in this test's
        // history list.
        GreenDaoManager.getInstance().getNewSession().getSearchCourseEntityDao().deleteAll();
    }

    @Test
    public void searchFromHomeListsResultsThatOpenTheirCourse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_main_srarch).performClick();
        // The home search icon must start `SearchActivity`; `openSearch` asserts that before
        // building the page.
        openSearch(nextStarted());
        ViewGroup tags = search.findViewById(R.id.ll_flowlayout);
        // The five recommended courses arrive asynchronously as child views of the flow layout.
        waitUntil("the recommended courses", () -> tags.getChildCount() == 5);

        type("直播");
        // Typing fills the search row with the text in quotes before any search runs.
        assertEquals("\" 直播 \"", ((TextView) search.findViewById(R.id.tv_Search_click)).getText().toString());
        search.findViewById(R.id.rl_search_click).performClick();
        waitRows("前端直播训练营", "英语公开课直播");
        Intent details = clickRow(0);
        assertTrue(starts(details, CourseDetailsActivity.class));
        assertEquals("201", details.getStringExtra("key_free"));
        // A live course opens its details with `key_zhibo` = 1.
        assertEquals(1, details.getIntExtra("key_zhibo", 0));

        // a recorded course found after a live one opens without the live flag
        type("Python");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action runs the search just as the search row does.
        waitRows("Python 数据分析入门");
        details = clickRow(0);
        assertEquals("102", details.getStringExtra("key_free"));
        // After a live result was opened, a recorded one opens with no `key_zhibo` extra at all.
        assertFalse(details.hasExtra("key_zhibo"));
        // Each search adds its text to the history, in the order typed.
        assertEquals(Arrays.asList("直播", "Python"), history());
    }

    @Test
    public void recommendedCourseOpensAndIsRemembered() {
        openSearch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ViewGroup tags = search.findViewById(R.id.ll_flowlayout);
        waitUntil("the recommended courses", () -> tags.getChildCount() == 5);
        assertEquals("JavaScript 入门到精通", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertTrue(starts(details, CourseDetailsActivity.class));
        assertEquals("101", details.getStringExtra("key_free"));
        // Tapping a recommended course opens it and stores its name in the history.
        assertEquals(Arrays.asList("JavaScript 入门到精通"), history());
    }

    @Test
    public void historyIsListedRerunAndDeleted() {
        openSearch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type("日语");
        search.findViewById(R.id.rl_search_click).performClick();
        waitRows("日语五十音");
        type("会计");
        search.findViewById(R.id.rl_search_click).performClick();
        waitRows("会计实务");

        openSearch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // A new page with an empty field lists the history, then a row with empty text.
        waitRows("日语", "会计", "");
        ListView rows = search.findViewById(R.id.lv_search);
        // Each history row has its own delete button, which removes that entry from the database
        // at once.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_delet_singular).performClick();
        assertEquals(Arrays.asList("会计"), history());
        waitRows("会计", "");

        rows.performItemClick(null, 1, 1); // the footer row under the history
        // Clicking the footer first must not disturb the list; tapping the remaining history row
        // then reruns the search for it.
        rows.performItemClick(null, 0, 0);
        waitRows("会计实务");

        openSearch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search.findViewById(R.id.iv_all_delet).performClick();
        run(100); // lets ButterKnife's click debounce end, or later clicks in this JVM are dropped
        assertTrue(history().isEmpty());
        // Deleting all entries empties the database and leaves only the empty-text row in the
        // list.
        assertEquals(Arrays.asList(""), rows());
    }

    @Test
    public void searchFromTheCatalogueWithoutResultsSaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.Rl_main_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The catalogue is opened from the main menu popup. Its search icon is found in whichever
        // `CourseFragmentNew` is visible.
        menu.getContentView().findViewById(R.id.ll_popup_course).performClick();
        run(200);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragmentNew && f.isVisible()) f.getView().findViewById(R.id.iv_srarch).performClick();
        }
        openSearch(nextStarted());
        type("量子力学");
        search.findViewById(R.id.rl_search_click).performClick();
        TextView none = search.findViewById(R.id.tv_no_text_search);
        waitUntil("the empty result", () -> "没有相关搜索".equals(none.getText().toString()));
        assertEquals(View.VISIBLE, none.getVisibility());
        // No results shows the message and hides the result list.
        assertEquals(View.GONE, search.findViewById(R.id.lv_search).getVisibility());
    }

    @Test
    public void aSearchWithoutConnectionEndsTheLoadingAndSaysSo() {
        openSearch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // While offline, the search shows a loading dialog, then the failure toast, and the dialog
        // is dismissed. The `finally` restores the connection for later tests.
        offline(true);
        try {
            type("日语");
            search.findViewById(R.id.rl_search_click).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitUntil("the failure", () -> ShadowToast.showedToast("搜索失败，请检查网络"));
            assertFalse(loading.isShowing());
        } finally {
            offline(false);
        }
    }

    @Test
    public void aSearchLeftBeforeItsResultsIsSafe() {
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class).setup();
        search = left.get();
        type("日语");
        search.findViewById(R.id.rl_search_click).performClick();
        // The first page is destroyed right after starting a search, before the looper delivers
        // the results.
        left.pause().stop().destroy();

        openSearch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type("会计");
        search.findViewById(R.id.rl_search_click).performClick();
        // A search from a new page must still list its results.
        waitRows("会计实务");
    }

    private void openSearch(Intent intent) {
        assertTrue(starts(intent, SearchActivity.class));
        // The page is built from the app's intent, so extras set by the caller reach it.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private void type(String text) {
        EditText field = search.findViewById(R.id.et_search);
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field); // Robolectric keeps the activity's focus apart from the views'
        field.setText(text);
    }

    private List<String> rows() {
        // Builds each row view from the adapter and reads its `tv_Search` text. A list with no
        // adapter gives an empty list.
        ListView list = search.findViewById(R.id.lv_search);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_Search)).getText().toString());
        }
        return texts;
    }

    private void waitRows(String... texts) {
        List<String> expected = Arrays.asList(texts);
        // Compares the whole list, order included. The failure message shows the rows seen at that
        // time.
        waitUntil("the rows " + expected + " (now " + rows() + ")", () -> rows().equals(expected));
    }

    private Intent clickRow(int position) {
        ListView list = search.findViewById(R.id.lv_search);
        // Performs the item click with the row's view built from the adapter, then returns the
        // intent the app started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return nextStarted();
    }

    private static List<String> history() {
        List<String> names = new ArrayList<>();
        // Reads the names of all stored history entries, in the order the DAO loads them.
        for (SearchCourseEntity e : GreenDaoManager.getInstance().getNewSession().getSearchCourseEntityDao().loadAll()) {
            names.add(e.getCourseName());
        }
        return names;
    }
}
