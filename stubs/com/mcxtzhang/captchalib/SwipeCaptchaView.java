/*
 * Stand-in for SwipeCaptchaView (com.mcxtzhang:captchalib), which no registry here serves: an
 * ImageView with a square gap at a random place and a piece the user slides from the left edge to
 * it. matchCaptcha succeeds when the piece lies within 3 dp of the gap.
 */
package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class SwipeCaptchaView extends ImageView {
    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    private final Random random = new Random();
    private final Paint gapPaint = new Paint();
    private final Paint piecePaint = new Paint();
    private OnCaptchaMatchCallback callback;
    /** The gap's place as shares of the free width and height; gapX < 0 until a captcha is made. */
    private float gapX = -1, gapY;
    private int swipe;

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        gapPaint.setColor(0x99000000);
        piecePaint.setColor(Color.WHITE);
        piecePaint.setStyle(Paint.Style.STROKE);
        piecePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    private int side() {
        return Math.min(getWidth(), getHeight()) / 4;
    }

    /** Puts the gap at a random place in the right two thirds and the piece back at the left. */
    public void createCaptcha() {
        gapX = 1f / 3 + random.nextFloat() * 2 / 3;
        gapY = random.nextFloat();
        resetCaptcha();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - side());
    }

    public void setCurrentSwipeValue(int value) {
        swipe = value;
        invalidate();
    }

    public void resetCaptcha() {
        setCurrentSwipeValue(0);
    }

    public void matchCaptcha() {
        if (callback == null) return;
        float tolerance = 3 * getResources().getDisplayMetrics().density;
        if (gapX >= 0 && Math.abs(swipe - gapX * getMaxSwipeValue()) <= tolerance) {
            callback.matchSuccess(this);
        } else {
            callback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gapX < 0) return;
        int side = side();
        float left = gapX * getMaxSwipeValue(), top = gapY * (getHeight() - side);
        canvas.drawRect(left, top, left + side, top + side, gapPaint);
        // The piece is only a white outline at the swipe offset, not the image cut out at the gap
        // as captchalib draws it.
        canvas.drawRect(swipe, top, swipe + side, top + side, piecePaint);
    }
}
