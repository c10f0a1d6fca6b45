/*
 * Base for home-page tab fragments. onCreateView inflates through the subclass, binds ButterKnife
 * to rootView, and then calls initPresenter and initViews. Visibility arrives from two sources,
 * setUserVisibleHint for pager pages and onHiddenChanged for shown or hidden tabs. Both lead into
 * onVisibilityChanged, which updates isVisible, fires onFirstVisible once and then calls onVisible
 * or onInvisible. The host activity is kept in a static field shared by every instance.
 */
package com.braronix.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 首页各 tab 及其分页的基类：加载布局、绑定视图、初始化 presenter 与界面，
 * 并在对用户显示 / 隐藏时（viewPager 分页或 tab 切换）回调 onVisible / onInvisible
 */
public abstract class BaseChildFragment extends Fragment {

    /**
     * Static, so every instance sees the host of whichever fragment attached last.
     */
    protected static Activity activity;
    protected View rootView;
    protected boolean isVisible;
    protected boolean isPrepared;
    protected boolean firstLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * 宿主页面销毁后不再持有它
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared only when this fragment's host is the one held and it is already destroyed. A
        // detach from a live host, or from a host replaced by a newer attach, keeps the reference.
        if (activity == getActivity() && activity.isDestroyed()) {
            activity = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateViews must assign rootView, because it is bound and returned here.
        inflateViews(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initPresenter();
        initViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both true and false from the pager go through the same path as tab show and hide.
        onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    private void onVisibilityChanged(boolean visible) {
        isVisible = visible;
        if (!visible) {
            onInvisible();
            return;
        }
        // firstLoad is flipped before onFirstVisible, so that hook runs only on the first visible
        // event. For example, the sequence true, false, true gives one onFirstVisible, two
        // onVisible calls and one onInvisible.
        if (firstLoad) {
            firstLoad = false;
            onFirstVisible();
        }
        onVisible();
    }

    protected void onFirstVisible() {
    }

    /**
     * The default loads data on every visible event; subclasses that override this should keep the
     * super call to keep loading.
     */
    protected void onVisible() {
        loadDataIfReady();
    }

    protected void onInvisible() {
    }

    /**
     * 可见且界面已准备好时加载数据
     */
    protected void loadDataIfReady() {
    }

    protected abstract void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initPresenter();

    protected abstract void initViews();

    public abstract void onNewIntent(Intent intent);
}
