/*
 * Supplies a pager with fragments and tab titles from two caller-owned lists, both read with the
 * same position index.
 */
package lannobex.lannobex.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentViewPageAdapter extends FragmentPagerAdapter {

    /**
     * Fragments in page order; a null list gives zero pages.
     */
    private List<Fragment> arrayViewPageFragment;
    /**
     * Tab titles, indexed in step with arrayViewPageFragment, so it needs at least as many entries
     * as there are fragments.
     */
    List<String> titles;
    @Override
    public CharSequence getPageTitle(int position) {
        // 设置tab标题
        return titles.get(position);
    }
    public FragmentViewPageAdapter(FragmentManager fm, List<Fragment> arrayViewPageFragment,List<String> titles) {
        super(fm);
        this.arrayViewPageFragment = arrayViewPageFragment;
        this.titles = titles;

    }

    @Override
    public Fragment getItem(int position) {
        return arrayViewPageFragment.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragment list, so a shorter titles list fails when
        // its missing title is asked for.
        return arrayViewPageFragment==null?0:arrayViewPageFragment.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
