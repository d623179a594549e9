/*
 * Paints a dark full-view fill, then a gray track and an orange bar whose length follows the
 * progress value. setProgress stores the value as given and invalidates the view, so the next
 * onDraw repaints with it.
 */
package com.veltevio.h5.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The loading overlay over the game page: a dark background and a bar filled to the progress
 * (0..100).
 */
public class SplashLoadingView extends View {

    private final Paint mPaint = new Paint();
    private int mProgress;

    public SplashLoadingView(Context context) {
        super(context);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(20, 20, 30));
        // The track is 2% of the height tall, starting at 85% of it, and spans from 10% to 90% of
        // the width.
        float top = getHeight() * 0.85f;
        float bottom = top + getHeight() * 0.02f;
        float left = getWidth() * 0.1f;
        float width = getWidth() * 0.8f;
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(left, top, left + width, bottom, mPaint);
        mPaint.setColor(Color.rgb(255, 170, 0));
        // The fill grows from the track's left edge; in a 1000-pixel-wide view at progress 40 it
        // ends at 100 + 800 * 40 / 100 = 420.
        canvas.drawRect(left, top, left + width * mProgress / 100, bottom, mPaint);
    }
}
