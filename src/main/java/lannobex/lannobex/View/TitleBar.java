/*
 * A RelativeLayout adding no behavior; each constructor passes its arguments to RelativeLayout's
 * matching constructor.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 页面顶部的标题栏容器（返回、标题、右侧按钮放在布局里的子控件中），
 * 播放页全屏时整体隐藏
 */
public class TitleBar extends RelativeLayout {

    public TitleBar(Context context) {
        super(context);
    }

    /**
     * Inflation from XML calls this two-argument form.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
