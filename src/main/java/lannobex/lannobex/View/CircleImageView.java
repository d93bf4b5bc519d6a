/*
 * Keeps a circular clip path that onSizeChanged rebuilds for the current size, and onDraw applies
 * it around the normal ImageView drawing, so whatever the superclass paints is cut to that circle.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：图片按 scaleType 绘制后裁剪成以控件中心为圆心、短边为直径的圆
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 200×100 view the radius is 50 and the centre is (100, 50), so 50 px on each side
        // of the long edge fall outside the circle.
        float radius = Math.min(w, h) / 2f;
        // addCircle appends to the path, so without reset every resize would leave the old circle
        // in the clip.
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // view.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
