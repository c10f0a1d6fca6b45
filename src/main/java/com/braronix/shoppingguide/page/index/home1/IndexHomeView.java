/*
 * Contract the home fragment implements so IndexHomePresenter can reach its widgets. These include
 * the search hint, the strategy entry, the category tabs, pager and grid, the floating ad with its
 * close control, the sign-in blocks and the error block. It also exposes the host Fragment and
 * Activity, used for child fragments and navigation.
 */
package com.braronix.shoppingguide.page.index.home1;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronix.shoppingguide.ui.widget.HackyViewPager;
import com.braronix.shoppingguide.ui.widget.MyGridView;
import com.braronix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface IndexHomeView {

    View getHolderView();

    LinearLayout getStrategyLayout();

    LinearLayout getStrategyButton();

    Fragment getHostFragment();

    CustomTabLayout getTabLayout();

    LinearLayout getErrorReloadLayout();

    LinearLayout getFloatAdLayout();

    LinearLayout getNotSignBase();

    LinearLayout getSignBase();

    Activity getHostActivity();

    HackyViewPager getViewPager();

    MyGridView getCategoryGrid();

    LinearLayout getFloatCloseLayout();

    ImageView getFloatImage();

    TextView getSearchRecommendText();

    RelativeLayout getSignLayout();
}
