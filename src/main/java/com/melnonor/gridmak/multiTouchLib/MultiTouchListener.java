package com.melnonor.gridmak.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves its view with one finger (translation) and scales it with two
 * (pinch). It consumes every touch it gets.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float mPrevX, mPrevY;
    private float mPrevSpan;
    private boolean mDragStarted;

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getRawX();
                mPrevY = event.getRawY();
                mDragStarted = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPrevSpan = spacing(event) * view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // The span is measured in the view's own (unscaled) coordinates, so it is
                    // multiplied by the scale to compare screen distances.
                    float span = spacing(event) * view.getScaleX();
                    if (mPrevSpan > 0 && span > 0) {
                        float scale = view.getScaleX() * span / mPrevSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    mPrevSpan = span;
                } else {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (mDragStarted) {
                        view.setTranslationX(view.getTranslationX() + x - mPrevX);
                        view.setTranslationY(view.getTranslationY() + y - mPrevY);
                    }
                    mPrevX = x;
                    mPrevY = y;
                    mDragStarted = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view starts a new drag from where it is on its next move.
                mDragStarted = false;
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
