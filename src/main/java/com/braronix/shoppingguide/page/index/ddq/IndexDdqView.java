/*
 * Contract through which the rush-buy host page lets its presenter reach the tab background, the
 * tab indicator, the view pager, the loading and error views, the fragment manager for the pager's
 * pages, and the host activity.
 */
package com.braronix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braronix.shoppingguide.ui.widget.HackyViewPager;
import com.braronix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

public interface IndexDdqView {

    Button getErrorReloadButton();

    RelativeLayout getTabBackLayout();

    RecyclerIndicatorView getRecyclerIndicator();

    HackyViewPager getViewPager();

    LinearLayout getLoadingLayout();

    LinearLayout getErrorLayout();

    FragmentManager getSupportFragmentMgr();

    Activity getHostActivity();
}
