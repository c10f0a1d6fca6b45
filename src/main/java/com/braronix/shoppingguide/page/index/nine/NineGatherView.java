/*
 * Exposes the widgets of a goods-list screen to NineGatherPresenter. The presenter uses them to
 * attach the list adapter, the floating counter and back-to-top buttons, the error reload button
 * and the loading message, and it hands the loading, error and swipe layouts to ViewCallback.
 */
package com.braronix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface NineGatherView {

    LinearLayout getErrorReloadLayout();

    Activity getActivity();

    SwipeToLoadLayout getSwipeLayout();

    RecyclerView getGoodsRecycler();

    RelativeLayout getFloatBtnLayout();

    LinearLayout getFloatNumLayout();

    TextView getCurrentNumText();

    TextView getTotalNumText();

    LinearLayout getFloatToTopLayout();

    Button getBtnErrorReload();

    LinearLayout getLinearLoading();

    TextView getLoadingMessageText();
}
