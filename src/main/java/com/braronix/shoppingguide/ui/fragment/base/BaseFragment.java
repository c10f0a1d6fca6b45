/*
 * Specializes the tab fragment base for list pages. initPresenter defers to initListPresenter.
 * Each onVisible sets the two visibility flags, calls loadRoundInfo and then onRoundShown, and
 * then lets the base call loadDataIfReady, which is routed here to refreshIfReady.
 */
package com.braronix.shoppingguide.ui.fragment.base;

/**
 * 列表分页的基类：可见时先取本页信息，再在界面准备好后刷新
 */
public abstract class BaseFragment extends BaseChildFragment {

    protected boolean active;
    protected boolean visibleToUser;
    protected boolean prepared;

    @Override
    public void initPresenter() {
        initListPresenter();
    }

    public abstract void initListPresenter();

    @Override
    protected void onVisible() {
        active = true;
        visibleToUser = true;
        loadRoundInfo();
        onRoundShown();
        // The super call must stay last, so the refresh runs after the page's own info hooks.
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        // Both flags are cleared before the base hook runs, mirroring onVisible.
        active = false;
        visibleToUser = false;
        super.onInvisible();
    }

    /**
     * 视图被 viewPager 销毁后，要等新视图的 initViews 再刷新
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prepared = false;
    }

    @Override
    protected void loadDataIfReady() {
        refreshIfReady();
    }

    protected abstract void refreshIfReady();

    protected void loadRoundInfo() {
    }

    protected void onRoundShown() {
    }
}
