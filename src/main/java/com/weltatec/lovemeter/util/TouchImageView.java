/*
 * Zooms by scaling the whole view and pans by translating it, rather than through an image matrix.
 * Every touch goes first to a ScaleGestureDetector, whose onScale clamps the scale and re-clamps
 * the offset through moveBy. Single-finger moves outside a pinch pan by the raw-coordinate change
 * since the previous event. The parent may take touches again only once the scale is back at 1.
 */
package com.weltatec.lovemeter.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user pinches to zoom (1x to 4x) and drags while zoomed. While zoomed it keeps the
 * touches from the pager around it.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this step's factor and clamps the result to
                // 1..4; e.g. 3.5 × 1.5 = 5.25 becomes 4, and 1.2 × 0.5 = 0.6 becomes 1.
                float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                // A zero move re-clamps the offset to the new, smaller bounds, so zooming out
                // never leaves the image shifted past its edges.
                moveBy(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Uses raw screen coordinates because translating the view moves its local coordinates
        // under the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        // Updated on every action, DOWN included, so the first MOVE measures from the touch-down
        // point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
        return true;
    }

    /**
     * Drags the zoomed image, never past its edges; at 1x it stays in place.
     */
    private void moveBy(float dx, float dy) {
        // The default pivot is the centre, so each side grows by (scale − 1) × width / 2. At 2x, a
        // 200 px wide view may shift at most 100 px either way; at 1x it cannot shift at all.
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + dx, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
    }

}
