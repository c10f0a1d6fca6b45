// Stand-in for the SwipeToLoadLayout library (it can't be had here): a layout around its
// swipe_target child (or its first child) that calls onRefresh when pulled down from the top,
// or when setRefreshing(true) is called, while refreshing is enabled. It draws no header.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * In this stub, onRefresh runs at once inside this call. The library's layout first scrolls
     * its header into the refreshing position and calls onRefresh only when that scroll ends.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!refreshEnabled || this.refreshing)) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing && listener != null) {
            listener.onRefresh();
        }
    }

    private View target() {
        View target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        return target != null ? target : getChildAt(0);
    }

    private boolean atTop() {
        View target = target();
        return target == null || !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && atTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (ev.getY() - downY > touchSlop * 4 && atTop()) {
                    setRefreshing(true);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
