/*
 * Adds no behaviour: the three constructors forward straight to the library's FlowLayout, so all
 * measuring and line wrapping come from that superclass.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行（支持子控件的 margin），即 flowlayout 库的 FlowLayout
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
