/*
 * Loads the home payload and builds the home screen from it: search hint, strategy entry, one
 * goods tab per category, and the floating ad. The response is kept in home and every builder
 * reads from it. Before the first load, initTabs and initFloatAd return early and initCategoryGrid
 * shows an empty grid. Sign-in state is separate: the cached value from HomeStateCache is shown at
 * once and then replaced by the server's answer.
 */
package com.braronix.shoppingguide.page.index.home1.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.braronix.shoppingguide.data.cache.HomeStateCache;
import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.page.index.goods.GoodsListFragment;
import com.braronix.shoppingguide.page.index.home1.IndexHomeNewFragment;
import com.braronix.shoppingguide.page.index.home1.IndexHomeView;
import com.braronix.shoppingguide.page.search.SearchActivity;
import com.braronix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.braronix.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app711877.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据：搜索提示、分类 tab、浮动广告、攻略入口和签到状态
 */
public class IndexHomePresenter {

    private final IndexHomeView view;
    /**
     * Last successful home response; null until loadData succeeds, which the init methods check
     * before reading it.
     */
    private JSONObject home;
    /**
     * Holds one fragment per category in category order; getFragment indexes into it, so positions
     * match the tabs.
     */
    private final List<GoodsListFragment> fragments = new ArrayList<>();

    public IndexHomePresenter(IndexHomeView view) {
        this.view = view;
    }

    public void loadData() {
        LinearLayout error = view.getErrorReloadLayout();
        error.findViewById(R.id.btn_net_error_reload).setOnClickListener(v -> loadData());
        // A failed load shows the error block, whose reload button calls loadData again; no
        // loading view is used.
        ApiClient.get(view.getHostActivity(), "home", new ViewCallback(null, error, null, false, data -> {
            home = data;
            IndexHomeNewFragment.loaded = true;
            view.getSearchRecommendText().setText(data.optString("search_hint"));
            initStrategy();
            initTabs();
            initFloatAd();
        }));
    }

    private void initStrategy() {
        final String url = home.optString("strategy_url");
        // An absent or empty strategy_url hides the entry.
        view.getStrategyLayout().setVisibility(url.isEmpty() ? View.GONE : View.VISIBLE);
        view.getStrategyButton().setOnClickListener(v -> openUrl(url));
    }

    /**
     * 每个分类一个 tab，一页商品列表
     */
    public void initTabs() {
        // Once the pager has an adapter, later calls return here. Without this check a second
        // successful load would append a duplicate set of fragments.
        if (home == null || view.getViewPager().getAdapter() != null) {
            return;
        }
        // Fragments and page titles both read this array by position, so tab i shows category i's
        // name and goods.
        final JSONArray categories = home.optJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            fragments.add(GoodsListFragment.newInstance(categories.optJSONObject(i).optString("id"),
                    GoodsListFragment.PARENT_HOME));
        }
        view.getViewPager().setAdapter(new FragmentPagerAdapter(view.getHostFragment().getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.optJSONObject(position).optString("name");
            }
        });
        view.getTabLayout().setViewPager(view.getViewPager());
    }

    /**
     * 分类弹窗的宫格，顺序与 tab 相同
     */
    public void initCategoryGrid() {
        List<String> names = new ArrayList<>();
        JSONArray categories = home == null ? new JSONArray() : home.optJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            names.add(categories.optJSONObject(i).optString("name"));
        }
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(),
                android.R.layout.simple_list_item_1, names));
    }

    /**
     * 未登录或今天没签到显示签到入口，已签到显示签到动图
     */
    public void initSignState() {
        Activity activity = view.getHostActivity();
        // Logged-out users always see the unsigned entry, and no request is made.
        if (!LoginUtil.isLoggedIn(activity)) {
            showSignState("0");
            return;
        }
        // The cached value is shown first. The initial -1 is not "1", so the unsigned entry shows
        // until the server answers.
        showSignState(HomeStateCache.get());
        ApiClient.get(activity, "sign", new ViewCallback(null, null, null, false,
                data -> showSignState(data.optBoolean("signed") ? "1" : "0")), "token", LoginUtil.getToken(activity));
    }

    private void showSignState(String state) {
        // Every shown state is saved, so the next visit starts from the last known value.
        HomeStateCache.save(state);
        view.getSignBase().setVisibility("1".equals(state) ? View.VISIBLE : View.GONE);
        view.getNotSignBase().setVisibility("1".equals(state) ? View.GONE : View.VISIBLE);
    }

    public void initFloatAd() {
        if (home == null) {
            return;
        }
        final JSONObject ad = home.optJSONObject("float_ad");
        final LinearLayout layout = view.getFloatAdLayout();
        // The ad stays hidden while the category popup is open, even when the payload has one.
        layout.setVisibility(ad == null || IndexHomeNewFragment.categoryPopOpen ? View.GONE : View.VISIBLE);
        if (ad == null) {
            return;
        }
        // Closing only hides the layout; a later initFloatAd call can show it again.
        view.getFloatCloseLayout().setOnClickListener(v -> layout.setVisibility(View.GONE));
        view.getFloatImage().setOnClickListener(v -> openUrl(ad.optString("url")));
    }

    /**
     * 回到首页时重新显示签到状态
     */
    public void refreshOnVisible() {
        initSignState();
    }

    public void toSearch() {
        Activity activity = view.getHostActivity();
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    public void openUrl(String url) {
        view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public BaseChildFragment getFragment(int position) {
        return fragments.get(position);
    }
}
