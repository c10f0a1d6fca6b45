/*
 * Runs the favourites tab of the index screen. It binds the layout's views with ButterKnife and
 * hands them out through the CollectView getters to a CollectPresenterImpl, which fills and
 * manages the list. Setup runs inflateViews, which builds the root view, then initPresenter, then
 * initViews, which wires pull-to-refresh and starts the first load. Later, becoming visible,
 * resuming while visible, or pulling to refresh each ask the presenter to load again with the same
 * code. The first time the tab is shown, a user who is not logged in is sent to the login screen.
 */
package com.braronix.shoppingguide.page.index.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app711877.R;
import com.braronix.shoppingguide.page.favorite.CollectView;
import com.braronix.shoppingguide.page.favorite.presenter.CollectPresenter;
import com.braronix.shoppingguide.page.favorite.presenter.CollectPresenterImpl;
import com.braronix.shoppingguide.page.personal.login.UserLoginActivity;
import com.braronix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.braronix.shoppingguide.util.common.AppLogger;
import com.braronix.shoppingguide.util.common.LoginUtil;
import com.braronix.shoppingguide.util.track.PageTracker;

import common.helper.FragmentHelper;

/**
 * Acts as the view side of the presenter pair and as the listener for clicks and pull-to-refresh,
 * so the presenter and the swipe layout call back into this one object.
 */
public class IndexCollectFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener, CollectView {

    /**
     标题
     */
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    /**
     管理（编辑）
     */
    @Bind(R.id.linear_collect_manage)
    LinearLayout linear_collect_manage;
    @Bind(R.id.tv_collect_manage)
    TextView tv_collect_manage;
    /**
     无效
     */
    @Bind(R.id.linear_invalid_base)
    LinearLayout linear_invalid_base;
    @Bind(R.id.linear_invalid_cbx)
    LinearLayout linear_invalid_cbx;
    @Bind(R.id.checkbox_collect_invalid)
    CheckBox checkbox_collect_invalid;
    @Bind(R.id.tv_collect_invalid_remind)
    TextView tv_collect_invalid_remind;
    @Bind(R.id.tv_collect_invalid_bracket1)
    TextView tv_collect_invalid_bracket1;
    @Bind(R.id.tv_collect_invalid_num)
    TextView tv_collect_invalid_num;
    @Bind(R.id.tv_collect_invalid_bracket2)
    TextView tv_collect_invalid_bracket2;
    /**
     全选、删除
     */
    @Bind(R.id.linear_all_base)
    LinearLayout linear_all_base;
    @Bind(R.id.linear_all_cbx)
    LinearLayout linear_all_cbx;
    @Bind(R.id.checkbox_collect_all)
    CheckBox checkbox_collect_all;
    @Bind(R.id.tv_collect_all_remind)
    TextView tv_collect_all_remind;
    @Bind(R.id.tv_collect_all_bracket1)
    TextView tv_collect_all_bracket1;
    @Bind(R.id.tv_collect_all_num)
    TextView tv_collect_all_num;
    @Bind(R.id.tv_collect_all_bracket2)
    TextView tv_collect_all_bracket2;
    @Bind(R.id.linear_collect_delete)
    LinearLayout linear_collect_delete;

    /**
     商品列表
     */
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;


    /**
     页面布局
     */

    /**
     底部错误重载
     */
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    // 点击跳转设置,此布局中部部分
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    // 点击重新加载,此布局底部
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    // 加载中
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;

    /**
     未登录布局
     */
    @Bind(R.id.linear_not_login)
    LinearLayout linear_not_login;
    @Bind(R.id.btn_to_login)
    TextView btn_to_login;


    /**
     * Starts as a placeholder, but initViews sets it to empty text before it is ever shown in the
     * title view.
     */
    private String title = "Title";
    /**
     * Created in initPresenter. Every load path dereferences it, so initPresenter must run before
     * initViews, onVisible, onResume or onRefresh.
     */
    private CollectPresenter presenter;

    /**
     * Puts the tag into the arguments bundle rather than a field, because Android keeps fragment
     * arguments when it recreates the fragment.
     */
    public static IndexCollectFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexCollectFragment fragment = new IndexCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each getter returns the field ButterKnife filled in onCreateView, so it yields null before
     * binding and after onDestroyView unbinds.
     */
    @Override
    public CheckBox getCheckboxCollectAll() {
        return checkbox_collect_all;
    }

    @Override
    public TextView getTvCollectManage() {
        return tv_collect_manage;
    }

    @Override
    public TextView getTvCollectAllRemind() {
        return tv_collect_all_remind;
    }

    @Override
    public LinearLayout getLinearInvalidCbx() {
        return linear_invalid_cbx;
    }

    @Override
    public TextView getTvCollectAllBracket1() {
        return tv_collect_all_bracket1;
    }

    @Override
    public TextView getTvCollectAllNum() {
        return tv_collect_all_num;
    }

    @Override
    public TextView getTvCollectAllBracket2() {
        return tv_collect_all_bracket2;
    }

    @Override
    public LinearLayout getLinearCollectDelete() {
        return linear_collect_delete;
    }

    @Override
    public RecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public TextView getTvLoadingMessage() {
        return tvLoadingMessage;
    }

    @Override
    public LinearLayout getLinearNotLogin() {
        return linear_not_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view, and the bind call needs it because the bound ids are
        // looked up inside this returned view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void loadDataIfReady() {
        if (firstLoad && isPrepared) {
            try {
                firstLoad = true;
            } catch (Exception e) {
                AppLogger.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    /**
     * Stays true once set and is never reset here, so the login redirect can happen at most once
     * for each fragment instance.
     */
    private boolean loginChecked = false;

    @Override
    protected void onVisible() {
        super.onVisible();
        // Uses the inherited isVisible flag, so a call made while the tab is hidden does nothing.
        if (isVisible) {
            presenter.loadData(70001);
            AppLogger.debug("IndexPersonalFragment-onVisible->");
            // Runs after the load request is sent, so loading is not held back by the redirect to
            // login.
            ensureLoggedIn();
            PageTracker.trackPage(getContext(), "");
        }
    }

    // 未登录时跳转登录页，只检查一次
    private void ensureLoggedIn() {
        // Both branches set the flag, so a user who is already logged in is also never checked
        // again, even after logging out.
        if (!loginChecked) {
            if (!LoginUtil.isLoggedIn(getContext())) {
                Intent login = new Intent(getActivity(), UserLoginActivity.class);
                // Launches from the host activity, so this only works while the fragment is
                // attached.
                getActivity().startActivity(login);
                loginChecked = true;
            } else {
                loginChecked = true;
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isVisible) {
            AppLogger.debug("IndexPersonalFragment-onInvisible->");
        }
    }

    @Override
    protected void initViews() {
        // 界面
        isPrepared = true;
        // 刷新
        mSwipeToLoadLayout.setOnRefreshListener(this);

        // 数据
        title = "";
        // 标题
        tvGoodsListTitle.setText(title);

        // 加载数据
        presenter.init();// 初始化
        // Uses 70002 here, while the refresh, visible and resume paths all pass 70001.
        presenter.loadData(70002);// 加载数据

        // 展示
        loadDataIfReady();
    }

    @Override
    protected void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the container only hosts the returned rootView and
        // does not get it added twice.
        rootView = inflater.inflate(R.layout.fragment_index_collect, container, false);
        helper = new FragmentHelper();
    }

    @Override
    public void initPresenter() {
        // Passes this fragment as the view, so the presenter reaches the widgets and the host
        // activity only through the CollectView methods.
        presenter = new CollectPresenterImpl(this);
    }

    @Override
    public void onRefresh() {
        // Uses the same load code as onVisible and onResume, so a manual pull reloads the list the
        // same way as coming back to the tab.
        presenter.loadData(70001);
    }

    protected FragmentHelper helper;

    @Override
    public void onDestroyView() {
        // Unbinds after the superclass tears the view down, which clears the bound fields so they
        // do not point at views that are gone.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public Activity getHostActivity() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public LinearLayout getLinearInvalidBase() {
        return linear_invalid_base;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug("IndexPersonalFragment-onPause->");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the tab is the visible one, so hidden tabs do not fetch data when the
        // activity resumes.
        if (isVisible) {
            presenter.loadData(70001);
        }
        AppLogger.debug("IndexPersonalFragment-onResume->");
    }

    @Override
    public CheckBox getCheckboxCollectInvalid() {
        return checkbox_collect_invalid;
    }

    @Override
    public TextView getTvCollectInvalidRemind() {
        return tv_collect_invalid_remind;
    }

    @Override
    public TextView getTvCollectInvalidBracket1() {
        return tv_collect_invalid_bracket1;
    }

    @Override
    public TextView getTvCollectInvalidNum() {
        return tv_collect_invalid_num;
    }

    @Override
    public TextView getTvCollectInvalidBracket2() {
        return tv_collect_invalid_bracket2;
    }

    @Override
    public LinearLayout getLinearAllBase() {
        return linear_all_base;
    }

    @Override
    public LinearLayout getLinearAllCbx() {
        return linear_all_cbx;
    }

    @Override
    public LinearLayout getLinearCollectManage() {
        return linear_collect_manage;
    }
}
