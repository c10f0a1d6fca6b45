/*
 * Exposes the widgets and host objects of the nine index screen to IndexNinePresenter. These are
 * the view pager and tab layout that carry one tab per category, the horizontal navigation list,
 * and the loading, error and swipe layouts handed to ViewCallback. The host fragment manager backs
 * the pager adapter.
 */
package com.braronix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.braronix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface NineIndexView {

    CustomTabLayout getTabLayout();

    ViewPager getViewPager();

    Activity getHostActivity();

    FragmentManager getHostFragmentManager();

    SwipeToLoadLayout getSwipeLayout();

    RecyclerView getRecyclerNavigation();

    AppBarLayout getAppBarLayout();

    FrameLayout getIndicatorBase();

    LinearLayout getLinearLoading();

    LinearLayout getLinearErrorReload();

    Button getBtnErrorReload();
}
