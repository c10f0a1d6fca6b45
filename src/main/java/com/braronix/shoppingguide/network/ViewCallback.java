/*
 * Adapts ApiClient.Callback to a page's loading view, error view and pull-to-refresh layout, so
 * every request resets them the same way. The constructor can show the loading view. finish then
 * always hides it and stops refreshing. onSuccess hides the error view before passing data to
 * OnData, while onError shows it and drops the code and message. Any of the three views may be
 * null and is then skipped.
 */
package com.braronix.shoppingguide.network;

import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.json.JSONObject;

/**
 * 页面请求的回调：首次加载时显示加载中，结束时收起加载中和下拉刷新，失败时显示网络错误块（各项可为 null）
 */
public class ViewCallback implements ApiClient.Callback {

    public interface OnData {
        void onData(JSONObject data);
    }

    private final View loading;
    private final View error;
    private final SwipeToLoadLayout swipeLayout;
    private final OnData onData;

    public ViewCallback(View loading, View error, SwipeToLoadLayout swipeLayout, boolean showLoading, OnData onData) {
        this.loading = loading;
        this.error = error;
        this.swipeLayout = swipeLayout;
        this.onData = onData;
        if (showLoading && loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        finish(View.GONE);
        onData.onData(data);
    }

    @Override
    public void onError(int code, String msg) {
        finish(View.VISIBLE);
    }

    private void finish(int errorVisibility) {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(errorVisibility);
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }
}
