package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for QMUI's arch module: the frame a QMUIActivity's content sits in. A swipe that starts
 * at the left edge and ends past a third of the width closes the activity, unless turned off.
 */
public class SwipeBackLayout extends FrameLayout {

    private boolean enableSwipeBack = true;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean edge = event.getX() < 24 * getResources().getDisplayMetrics().density;
            downX = enableSwipeBack && edge ? event.getX() : -1;
        }
        return downX >= 0 && event.getX() - downX > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (downX < 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX > getWidth() / 3f) {
            downX = -1;
            ((Activity) getContext()).finish();
        }
        return true;
    }
}
