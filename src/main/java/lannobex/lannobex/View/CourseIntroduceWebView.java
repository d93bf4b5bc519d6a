/*
 * A WebView that measures to its full content height, so a scrolling parent can show all of its
 * content.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CourseIntroduceWebView extends WebView {
    public CourseIntroduceWebView(Context context) {
        this(context, null);
    }

    public CourseIntroduceWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseIntroduceWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The size is shifted right by two because MeasureSpec keeps the mode in the top two bits. A
     * larger size would overwrite the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure height with no real limit so the full content is shown (wrap_content)
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
