// Stand-in for the Circle-Progress-View library's view, which no registry serves: it draws the
// value (0 to 100) as an arc with the number in its middle and moves to the value it is given.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;
    private ValueAnimator animator;

    /**
     * Layout attributes reach only View here, so the library's own cpv_ attributes, such as
     * colours and maximum value, are ignored, whereas the real view reads them.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(233, 30, 99));
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.rgb(248, 187, 208));
        textPaint.setColor(Color.rgb(136, 14, 79));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getValue() {
        return value;
    }

    public void setValueAnimated(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(value, Math.max(0f, Math.min(target, 100f)));
        animator.setDuration(900);
        animator.addUpdateListener(a -> {
            value = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        barPaint.setStrokeWidth(stroke);
        rimPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 4f);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, -90, 360 * value / 100f, false, barPaint);
        canvas.drawText(Math.round(value) + "%", bounds.centerX(), bounds.centerY() + textPaint.getTextSize() / 3f, textPaint);
    }
}
