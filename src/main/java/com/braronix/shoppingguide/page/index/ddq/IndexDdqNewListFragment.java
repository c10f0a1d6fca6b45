/*
 * One page in the rush-buy round pager. It shows a round's goods in a vertical recycler view
 * inside a SwipeToLoadLayout and delegates loading to IndexDdqListPresenterImpl through the
 * IndexDdqListView getters. The round and its page index come from the arguments set by
 * newInstance. The floating buttons and app bar belong to IndexDdqNewFragment and are reached
 * through its static getters. initViews sets the layout manager, marks the page prepared and calls
 * refreshIfReady. That call makes the first load or updates the presenter's position. A touch
 * listener expands a collapsed app bar on a downward drag before pull-to-refresh is allowed.
 */
package com.braronix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app711877.R;
import com.braronix.shoppingguide.model.RushBuyRoundBean;
import com.braronix.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenter;
import com.braronix.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenterImpl;
import com.braronix.shoppingguide.ui.fragment.base.BaseFragment;
import com.braronix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.braronix.shoppingguide.util.common.AppLogger;
import com.braronix.shoppingguide.util.track.PageTracker;
import com.braronix.shoppingguide.util.recycler.SpaceItemDecoration;

public class IndexDdqNewListFragment extends BaseFragment implements OnRefreshListener, com.bigkoo.convenientbanner.listener.OnItemClickListener, IndexDdqListView {

    private IndexDdqListPresenter listPresenter;
    private RushBuyRoundBean round = new RushBuyRoundBean();
    private String roundShow;
    private int loadState = 0;
    /**
     * Static, so all instances share it: 1 after any instance resumes and 0 after any instance
     * pauses, the last call winning.
     */
    public static int visibleFlag = 0;

    private int pageIndex;
    private LinearLayoutManager layoutManager;

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;

    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;

    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;

    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * The index is put as a boxed Integer through putSerializable, which getInt reads back in
     * inflateViews and loadRoundInfo.
     */
    static public IndexDdqNewListFragment newInstance(RushBuyRoundBean rushBuyRoundBean, int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_obj", rushBuyRoundBean);
        bundle.putSerializable("page_index", pageIndex);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Only an active page is tracked. The detail entry uses pageIndex + 1, so the first page
     * (index 0) is reported as "1".
     */
    @Override
    protected void loadRoundInfo() {
        super.loadRoundInfo();
        if (active) {
            if (round == null) {
                round = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
                roundShow = round.getRound_show();
                pageIndex = getArguments().getInt("page_index");
            }
            PageTracker.trackPage(getContext(), "" + roundShow);
            PageTracker.trackPageDetail(getContext(), "" + (pageIndex + 1), "", roundShow, "" + roundShow);
        }
    }

    @Override
    protected void onRoundShown() {
        super.onRoundShown();
        if (active && round.getRound_show() != null) {
        }
    }

    /**
     * Nothing happens until the page is both visible and prepared. The first time, when no adapter
     * exists yet and an activity is attached, the list is built and loaded with the code 70004.
     * Later calls report the last visible item position instead.
     */
    @Override
    protected void refreshIfReady() {
        if (visibleToUser && prepared) {
            // Set to 1 first, so the first load has a position even before the layout manager can
            // report one.
            listPresenter.updatePosition(1);
            if (recyclerGoodsList.getAdapter() == null) {
                if (activity != null) {
                    listPresenter.initList();
                    listPresenter.loadData(70004);
                }
            } else {
                // The layout manager must already be set. It is set in initViews before prepared
                // becomes true, so this branch cannot see a null manager.
                listPresenter.updatePosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    public void initListPresenter() {
        listPresenter = new IndexDdqListPresenterImpl(this);
    }

    /**
     * Raw screen coordinates of the previous touch event, kept between calls so each move can be
     * measured against the one before.
     */
    int touchLastX = 0, touchLastY = 0;

    @Override
    public BetterRecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRound() {
        return round;
    }

    @Override
    public String getRoundTitle() {
        return null;
    }

    @Override
    public String getRoundSubtitle() {
        return null;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyLayout() {
        return relativeEmptyBase;
    }

    @Override
    public RelativeLayout getParentFloatBtnLayout() {
        return IndexDdqNewFragment.getFloatBtnLayout();
    }

    @Override
    public LinearLayout getParentFloatNumLayout() {
        return IndexDdqNewFragment.getFloatNumLayout();
    }

    @Override
    public LinearLayout getParentFloatToTopBtn() {
        return IndexDdqNewFragment.getFloatToTopBtn();
    }

    @Override
    public CoordinatorLayout getParentCoordinatorLayout() {
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getParentAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_index_ddq_new_list,
                container,
                false);
        // getArguments must hold the keys written by newInstance; a fragment built any other way
        // has no arguments and fails here.
        round = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = round.getRound_show();
        pageIndex = getArguments().getInt("page_index");
    }

    @Override
    protected void initViews() {
        recyclerGoodsList.setHasFixedSize(true);
        // The manager is kept in a field because refreshIfReady and getLayoutManager read it
        // later.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_LIST_VERTICAL, 15));

        // Setting prepared after the recycler view is configured means refreshIfReady can use the
        // layout manager. If the page is already visible, the load starts here.
        prepared = true;
        refreshIfReady();

        // Pull-to-refresh calls onRefresh, which loads with the code 70001.
        mSwipeToLoadLayout.setOnRefreshListener(this);

        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are relative to the screen, so the deltas are not affected by
                // the layout moving under the finger during a pull.
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A new gesture measures its first move from where it starts
                        touchLastX = rawX;
                        touchLastY = rawY;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // A positive offsetY means the finger moved down. For example, a move from
                        // y 500 to y 520 gives 20.
                        int offsetX = rawX - touchLastX;
                        int offsetY = rawY - touchLastY;
                        touchLastX = rawX;
                        touchLastY = rawY;
                        // Pulling down while the app bar is collapsed expands it first instead of refreshing
                        if (offsetY > 0) {
                            // With scrollOffset at -120 the bar is partly collapsed: it is
                            // expanded with animation and this move cannot start a refresh. Once
                            // scrollOffset is back to 0, refresh is enabled again.
                            if (IndexDdqNewFragment.scrollOffset < 0) {
                                IndexDdqNewFragment.appBarLayout.setExpanded(true, true);
                                mSwipeToLoadLayout.setRefreshEnabled(false);
                            } else
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                        }
                        AppLogger.debug("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so SwipeToLoadLayout still handles
                // the drag itself.
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        listPresenter.loadData(70001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * visibleFlag is set after the base class has resumed and cleared after it pauses.
     */
    @Override
    public void onResume() {
        super.onResume();
        visibleFlag = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleFlag = 0;
    }
}
