// Stand-in for youth banner 1.4.x (com.youth.banner.Transformer), not served by any registry:
// the page transformer classes a Banner can use (only Default is used).
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** 默认的左右滑动，不改变页面 */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
