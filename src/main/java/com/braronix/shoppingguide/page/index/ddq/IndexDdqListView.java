/*
 * Contract through which a presenter drives one rush-buy round list page. It gets the goods list
 * with its layout manager, the round data, the swipe layout, and the empty, error and loading
 * views. It also reaches views that belong to the enclosing page: the floating buttons, the
 * coordinator layout and the app bar.
 */
package com.braronix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.braronix.shoppingguide.model.RushBuyRoundBean;
import com.braronix.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface IndexDdqListView {

    BetterRecyclerView getRecyclerGoodsList();

    RushBuyRoundBean getRound();

    String getRoundTitle();

    String getRoundSubtitle();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getEmptyLayout();

    /**
     * In IndexDdqNewListFragment, this and the next four getters return the static views of
     * IndexDdqNewFragment. They are null before that fragment inflates its layout and after its
     * onDestroyView.
     */
    RelativeLayout getParentFloatBtnLayout();

    LinearLayout getParentFloatNumLayout();

    LinearLayout getParentFloatToTopBtn();

    CoordinatorLayout getParentCoordinatorLayout();

    AppBarLayout getParentAppBarLayout();

    LinearLayout getErrorLayout();

    LinearLayout getLoadingLayout();

    Button getErrorReloadButton();

    Activity getHostActivity();
}
