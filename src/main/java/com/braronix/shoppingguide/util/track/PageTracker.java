/*
 * Records page visits and detail views as log lines rather than sending them anywhere. Detail
 * fields are joined with '|' in the order index, id, name, title.
 */
package com.braronix.shoppingguide.util.track;

import android.content.Context;

import com.braronix.shoppingguide.util.common.AppLogger;

/**
 * 页面统计：没有统计服务，记录到日志
 */
public class PageTracker {

    public static void trackPage(Context context, String page) {
        AppLogger.log("PageTracker-page-->" + page);
    }

    public static void trackPageDetail(Context context, String index, String id, String name, String title) {
        AppLogger.log("PageTracker-detail-->" + index + "|" + id + "|" + name + "|" + title);
    }
}
