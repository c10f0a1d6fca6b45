/*
 * Host page for the rush-buy rounds. It inflates a layout with a tab indicator, a view pager and
 * loading and error views, and hands them to IndexDdqPresenterImpl through the IndexDdqView
 * getters. inflateViews stores the floating button, coordinator and app bar views in static
 * fields, so the list fragments inside the pager can reach them through the static getters.
 * initViews then tracks the app bar offset in scrollOffset and starts the pager load once the page
 * is both visible and prepared. onDestroyView clears the static references. Because the fields are
 * static, only the most recently inflated instance's views are reachable.
 */
package com.braronix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app711877.R;
import com.braronix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenter;
import com.braronix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenterImpl;
import com.braronix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.braronix.shoppingguide.ui.widget.HackyViewPager;
import com.braronix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.braronix.shoppingguide.util.common.AppLogger;
import com.braronix.shoppingguide.util.track.PageTracker;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqView {

    // Floating button views, shared with the list fragments through the static getters
    private static RelativeLayout floatBtnLayout;
    private static TextView floatCurrentNum, floatTotalNum;
    private static LinearLayout floatNumLayout, floatToTopBtn;
    /**
     * Public and static so IndexDdqNewListFragment can read and expand the app bar directly from
     * its touch listener.
     */
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and negative as it
     * collapses, for example -120 after collapsing by 120 pixels.
     */
    public static int scrollOffset = 0;
    private IndexDdqPresenter presenter;

    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;

    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;

    @Bind(R.id.viewpager)
    HackyViewPager viewpager;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;

    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;

    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * Returns false only for KEYCODE_BACK and true for every other key code.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return true;
    }

    public static LinearLayout getFloatNumLayout() {
        return floatNumLayout;
    }

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static LinearLayout getFloatToTopBtn() {
        return floatToTopBtn;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * The page tag is stored under the "tag" argument key.
     */
    public static IndexDdqNewFragment newInstance(String pageTag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", pageTag);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * The pager is loaded only when the page is visible and prepared and the pager has no adapter
     * yet, so later visibility changes do not load it again. Any exception from the load is logged
     * instead of propagating.
     */
    @Override
    protected void loadDataIfReady() {
        if (isVisible && isPrepared) {
            try {
                if (viewpager.getAdapter() == null && viewpager != null)
                    presenter.loadPager();
            } catch (Exception e) {
                AppLogger.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PageTracker.trackPage(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (firstLoad) {
        }
    }

    @Override
    protected void initViews() {
        // This needs inflateViews to have already set appBarLayout. Each offset change is copied
        // into the static scrollOffset, which the list fragments read.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                scrollOffset = verticalOffset;
            }
        });
        // Marking the page prepared and then checking at once means the load starts here if the
        // page is already visible.
        isPrepared = true;
        loadDataIfReady();
    }

    @Override
    protected void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The floating button, coordinator and app bar views are looked up from this root and kept
        // in the static fields, replacing those of any earlier instance.
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);
        floatBtnLayout = rootView.findViewById(R.id.relative_float_btn);
        floatNumLayout = rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopBtn = rootView.findViewById(R.id.linear_float_btn_to_top);
        floatCurrentNum = rootView.findViewById(R.id.tv_float_btn_num_current);
        floatTotalNum = rootView.findViewById(R.id.tv_float_btn_num_total);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    public void initPresenter() {
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, nulling the @Bind fields.
        ButterKnife.unbind(this);
        // The static fields no longer hold the destroyed views
        floatBtnLayout = null;
        floatCurrentNum = floatTotalNum = null;
        floatNumLayout = floatToTopBtn = null;
        coordinatorLayout = null;
        appBarLayout = null;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    /**
     * The pager's list fragments are nested, so the child fragment manager is returned rather than
     * the activity's.
     */
    @Override
    public android.support.v4.app.FragmentManager getSupportFragmentMgr() {
        return getChildFragmentManager();
    }

    @Override
    public RelativeLayout getTabBackLayout() {
        return relativeTabBac;
    }

    @Override
    public RecyclerIndicatorView getRecyclerIndicator() {
        return recIndicator;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }
}
