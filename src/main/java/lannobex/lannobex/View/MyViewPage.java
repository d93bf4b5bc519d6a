/*
 * Lets a ViewPager take the height of a single page instead of filling its parent. onMeasure
 * measures the page chosen by current with unlimited height and then fixes its own height to that
 * result. reMeasureCurrentPage sets current and requests a new layout. The page can be found only
 * through a FragmentPagerAdapter whose fragment view is already a child of this pager, and
 * otherwise the tallest child decides the height.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随当前页内容变化的 ViewPager（放在 ScrollView 里使用）。
 * 切换页面后调用 reMeasureCurrentPage 按那一页的内容重新计算高度。
 */
public class MyViewPage extends ViewPager {

    /** 按哪一页的内容计算高度 */
    private int current;

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param position 按这一页的内容重新计算高度；-1 表示当前显示的页
     */
    public void reMeasureCurrentPage(int position) {
        // Any negative value, not only -1, selects the page that is shown now.
        current = position < 0 ? getCurrentItem() : position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = -1;
        View page = findPageView(current);
        if (page != null) {
            // UNSPECIFIED with size 0 lets the page report the full height of its content.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = page.getMeasuredHeight();
        } else {
            // 找不到那一页时用最高的一页
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // height stays -1 only when neither a page view nor any child was measured, and in that
        // case the parent's spec is passed on unchanged.
        if (height >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 第 position 页的根视图（页面是 Fragment 时取 Fragment 的视图）
     */
    private View findPageView(int position) {
        PagerAdapter adapter = getAdapter();
        // The position is checked against getCount before getItem is called, and the fragment's
        // view counts only while it is attached directly to this pager.
        if (adapter instanceof FragmentPagerAdapter && position < adapter.getCount()) {
            Fragment fragment = ((FragmentPagerAdapter) adapter).getItem(position);
            View view = fragment.getView();
            if (view != null && view.getParent() == this) {
                return view;
            }
        }
        return null;
    }
}
