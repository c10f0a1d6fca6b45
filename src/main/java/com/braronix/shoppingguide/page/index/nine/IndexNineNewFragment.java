/*
 * Hosts a tab strip, a view pager and a top navigation list, and exposes these views to
 * IndexNinePresenter through the NineIndexView getters. inflateViews builds the root layout and
 * fills the static swipe, coordinator and app bar fields. initViews then adds the tab strip, finds
 * the floating-button views, ties pull-to-refresh to the app bar offset, marks the fragment
 * prepared and asks for the first load. Data is requested only when the fragment is both prepared
 * and visible and the pager still has no adapter, and push intents reach the presenter as a URL.
 * Several fields are static, so every instance shares them, and onDestroyView nulls them.
 */
package com.braronix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app711877.R;
import com.braronix.shoppingguide.aapush.bean.IntentDataBean;
import com.braronix.shoppingguide.page.index.nine.presenter.IndexNinePresenter;
import com.braronix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.braronix.shoppingguide.ui.widget.HackyViewPager;
import com.braronix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.braronix.shoppingguide.util.intent.NetSettingNavigator;
import com.braronix.shoppingguide.util.common.AppLogger;
import com.braronix.shoppingguide.util.track.PageTracker;

public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener, NineIndexView {

    /**
     * Static, so every instance shares one presenter; each initPresenter call replaces it, and
     * onDestroyView sets it to null.
     */
    private static IndexNinePresenter presenter;
    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    @Bind(R.id.tab)
    FrameLayout indicatorBase;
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
     * Floating-button views found from rootView in initViews; they are null before initViews runs
     * and return to null in onDestroyView, and the static getters above return whatever they hold
     * at the time.
     */
    private static LinearLayout floatNumLayout;
    private static LinearLayout floatToTopLayout;
    private static TextView currentNumText;
    private static TextView totalNumText;

    private static RelativeLayout floatBtnLayout;
    /**
     * Set in inflateViews and public, so code outside this fragment can reach the refresh layout,
     * coordinator and app bar of the current view.
     */
    public static SwipeToLoadLayout swipeLayout;
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;
    /**
     * Last offset the app bar reported: 0 while it is fully expanded and negative as it collapses;
     * it stays 0 until the first callback.
     */
    public static int verticalOffset = 0;

    /**
     * Holds the last URL taken from a push intent; pushPending is true only inside onNewIntent,
     * between reading that URL and handing it to the presenter.
     */
    private String pushUrl = "";
    private boolean pushPending = false;
    private CustomTabLayout tabLayout;

    /**
     * True for every key except back, and the event argument is not consulted: KEYCODE_MENU gives
     * true, KEYCODE_BACK gives false.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    public static LinearLayout getFloatNumLayout() {
        return floatNumLayout;
    }

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    // 构造该 Fragment 实例
    public static IndexNineNewFragment newInstance(String tag) {
        // The tag travels in the arguments bundle, which the framework keeps and restores when it
        // re-creates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        AppLogger.log("IndexNineNewFragment---onNewIntent--push--intent-->" + newIntent);
        //获取从push跳转到fragment主页时的 intent 数据
        String intentFromType = newIntent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentDataBean = (IntentDataBean) newIntent.getSerializableExtra("intentBean");
        AppLogger.log("IndexNineNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        // Both the source-type extra and the serializable bean must be present; an intent missing
        // either one leaves the page untouched.
        if (null != intentFromType && null != intentDataBean) {
            pushUrl = intentDataBean.getUrl();
            pushPending = true;
            AppLogger.log("IndexNineNewFragment--onNewIntent-push-jumpPage-->" + pushUrl);
            //解析pushUrl
            if (pushPending) {
                presenter.handlePushUrl(pushUrl);
                pushPending = false;
            }
        }
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    @Override
    protected void loadDataIfReady() {
        // Loads only when the base class has flagged the fragment visible and initViews has set
        // isPrepared. A pager that already has an adapter counts as loaded, so a repeated call
        // requests nothing.
        if (isVisible && isPrepared) {
            // Any exception from the load request is logged and swallowed, so it does not
            // propagate into the lifecycle callback that called this method.
            try {
                if (viewpager.getAdapter() == null) {
                    presenter.loadData(70002);
                }
            } catch (Exception e) {
                AppLogger.error("IndexNineNewFragment-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Records a page view each time the base class reports the fragment as visible.
        PageTracker.trackPage(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (!isVisible) {
        }
    }

    public void setupNetSettingClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is read at click time, so the settings screen opens from whichever
                // activity hosts the fragment then.
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void initViews() {
        // Passing indicatorBase as the parent with attachToRoot false gives the tab view the
        // frame's layout params, and addView then attaches it exactly once.
        indicatorBase.addView(
                LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_tab_nine_new,
                        indicatorBase,
                        false
                )
        );
        // Looked up after addView, because the tab layout exists inside indicatorBase only once
        // the inflated view is attached.
        tabLayout = indicatorBase.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTabTextSize(14f, 14f);
        tabLayout.setScrollOffset(5);

        // In this class swipeLayout and appBarLayout are assigned only in inflateViews, so that
        // method must have run before this point. Refresh starts disabled until the app bar
        // reports its first offset.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(false);
        //浮动布局
        floatBtnLayout = rootView.findViewById(R.id.relative_float_btn);
        floatNumLayout = rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = rootView.findViewById(R.id.linear_float_btn_to_top);
        currentNumText = rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = rootView.findViewById(R.id.tv_float_btn_num_total);
        //AppBar 监听列表的滑动状态变化
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                verticalOffset = i;
                // Pull-to-refresh is allowed only while the app bar is fully expanded: an offset
                // of 0 enables it, while -120 after scrolling up disables it.
                if (verticalOffset >= 0) {
                    swipeLayout.setRefreshEnabled(true);
                } else {
                    swipeLayout.setRefreshEnabled(false);
                }
            }
        });

        // Set before loadDataIfReady so the prepared half of its check passes on this first call.
        isPrepared = true;
        loadDataIfReady();
        setupNetSettingClick();
    }

    @Override
    protected void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    public void initPresenter() {
        presenter = new IndexNinePresenter(this);
    }

    @Override
    public void onRefresh() {
        // Called by the swipe layout, which accepts a refresh only while verticalOffset is 0 or
        // above.
        presenter.refresh();
    }

    @Override
    public android.support.v4.app.FragmentManager getHostFragmentManager() {
        // Returns the child manager, so fragments the presenter adds through it are nested inside
        // this fragment rather than in the activity.
        return getChildFragmentManager();
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    public RecyclerView getRecyclerNavigation() {
        return recyclerNineNewNavigation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the seven view fields bound by annotation; the static fields below need
        // their own clearing.
        ButterKnife.unbind(this);
        // 静态字段不再持有已销毁的视图和 presenter
        presenter = null;
        floatNumLayout = floatToTopLayout = null;
        currentNumText = totalNumText = null;
        floatBtnLayout = null;
        swipeLayout = null;
        coordinatorLayout = null;
        appBarLayout = null;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
