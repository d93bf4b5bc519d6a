/*
 * Draws a rounded track in the open or closed color and a white circle at its right or left end,
 * both read from isOpen. The view is made clickable, so a click reaches performClick, which flips
 * the state, redraws and then calls the listener. changeOpenState sets the state without that
 * callback. The size defaults to 50×30dp unless the parent's measure spec says otherwise.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开 / 关，并通知 SlideListener。
 * changeOpenState 只改变显示状态，不通知监听。
 */
public class SlideSwitchButton extends View {

    /** 打开时的底色 */
    private static final int COLOR_OPEN = Color.parseColor("#4CD964");
    /** 关闭时的底色 */
    private static final int COLOR_CLOSE = Color.parseColor("#DDDDDD");
    /** 默认宽高（dp） */
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    /**
     * This starts as false. onDraw reads it for both the track color and the thumb position.
     */
    private boolean isOpen;
    private SlideListener slideListener;

    public interface SlideListener {
        /**
         * @param isOpen 切换后的状态
         * @param view   被点击的开关
         */
        void openState(boolean isOpen, View view);
    }

    public SlideSwitchButton(Context context) {
        this(context, null);
    }

    public SlideSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * 设置开关状态（不回调监听）
     */
    public void changeOpenState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so the listener receives the new value.
        isOpen = !isOpen;
        invalidate();
        if (slideListener != null) {
            slideListener.openState(isOpen, this);
        }
        // super.performClick still runs any OnClickListener set on the view and reports whether
        // one ran.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec is EXACTLY or a smaller AT_MOST, and at
        // density 2 the default is 100×60 px.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn when the padding leaves no width or height.
        if (right <= left || height <= 0) {
            return;
        }
        // A corner radius of half the inner height makes both ends of the track semicircles.
        float radius = height / 2f;

        // 底
        trackRect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSE);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // 圆形滑块：打开在右，关闭在左
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        float cx = isOpen ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
