/*
 * Spaces TabLayout tabs by reaching the private tab container through reflection and giving each
 * tab equal weight plus the given dp side margins, so the indicator spans only the narrowed tab.
 */
package lannobex.lannobex.Utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * 调整 TabLayout 指示器的宽度：给每个 tab 左右留出边距，指示器只画在 tab 的内容宽度里
 */
public class TabLayoutUtils {

    /**
     * @param tabs      TabLayout（support 28）
     * @param leftDip   每个 tab 左边距（dp）
     * @param rightDip  每个 tab 右边距（dp）
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout tabStrip;
        try {
            // support 28 的 TabLayout 里 tab 的容器字段名为 slidingTabIndicator（27 及以前叫 mTabStrip）
            Field tabStripField = TabLayout.class.getDeclaredField("slidingTabIndicator");
            tabStripField.setAccessible(true);
            // If the field is absent, as in support versions where it has another name, the error
            // is printed and the tabs are left as they are.
            tabStrip = (LinearLayout) tabStripField.get(tabs);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // dp are converted with the display density and truncated: 10 dp at density 1.5 becomes 15
        // px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabs.getResources().getDisplayMetrics());

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally, so the margins shrink each tab
            // rather than widen the strip; only tabs that already exist are changed, so call this
            // after the tabs are added.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
