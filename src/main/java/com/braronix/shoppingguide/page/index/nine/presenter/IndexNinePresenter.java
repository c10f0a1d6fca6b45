/*
 * Loads the nine section from the "nine" endpoint and builds two views from the reply. One is a
 * horizontal navigation strip whose items open NineGatherGoodsListActivity. The other is a view
 * pager with one GoodsListFragment per category, with titles shown by the tab layout. A push link
 * can arrive before or after the reply, so handlePushUrl parks it until categories exist and the
 * success callback replays it. The error button and refresh both re-enter loadData, each with its
 * own type code.
 */
package com.braronix.shoppingguide.page.index.nine.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.page.index.goods.GoodsListFragment;
import com.braronix.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.braronix.shoppingguide.page.index.nine.NineIndexView;
import com.braronix.shoppingguide.util.common.ConvertUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 9.9：顶部导航和分类 tab
 */
public class IndexNinePresenter {

    private final NineIndexView view;
    /**
     * Null until the first successful load; handlePushUrl reads null as the signal to defer.
     */
    private JSONArray categories;
    /**
     * Holds the push link that is waiting for categories; it is cleared as soon as it is handled.
     */
    private String pendingPushUrl;

    public IndexNinePresenter(NineIndexView view) {
        this.view = view;
    }

    public void loadData(int type) {
        // The listener is set on every call and replaces the previous one. A retry always uses
        // 70002, which makes the fourth ViewCallback argument true.
        view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
        ApiClient.get(view.getHostActivity(), "nine", new ViewCallback(view.getLinearLoading(),
                view.getLinearErrorReload(), view.getSwipeLayout(), type == 70002, data -> {
            // Navigation and categories are applied before the pending link is replayed, because
            // handlePushUrl needs categories and the pager adapter set by initTabs in order to
            // switch pages.
            showNavigation(data.optJSONArray("navigation"));
            categories = data.optJSONArray("categories");
            initTabs();
            if (pendingPushUrl != null) {
                handlePushUrl(pendingPushUrl);
            }
        }));
    }

    public void refresh() {
        // Same request as a retry, but with 70001, so the ViewCallback flag is false.
        loadData(70001);
    }

    /**
     * 推送链接的 cid 参数指明分类时切到那个 tab；分类未加载时等加载后再切
     */
    public void handlePushUrl(String url) {
        // Only the latest early link is kept, because a second call before the load overwrites
        // pendingPushUrl.
        if (categories == null) {
            pendingPushUrl = url;
            return;
        }
        pendingPushUrl = null;
        // A link without cid gives null, which matches no id, so the current tab stays. Every
        // matching index is applied in turn, so the last match wins: ids [a, b, a] with cid=a
        // select page 2.
        String cid = Uri.parse(url).getQueryParameter("cid");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.optJSONObject(i).optString("id").equals(cid)) {
                view.getViewPager().setCurrentItem(i);
            }
        }
    }

    private void initTabs() {
        // The adapter is built only once. Later reloads replace categories, but the pager keeps
        // its first tab set.
        if (view.getViewPager().getAdapter() != null) {
            return;
        }
        // Captured so the adapter keeps reading the array it was built with, even after categories
        // is reassigned.
        final JSONArray tabs = categories;
        view.getViewPager().setAdapter(new FragmentPagerAdapter(view.getHostFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GoodsListFragment.newInstance(tabs.optJSONObject(position).optString("id"),
                        GoodsListFragment.PARENT_NINE);
            }

            @Override
            public int getCount() {
                return tabs.length();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.optJSONObject(position).optString("name");
            }
        });
        // Must follow setAdapter, because CustomTabLayout.setViewPager reads the adapter's count
        // and page titles to build its tabs.
        view.getTabLayout().setViewPager(view.getViewPager());
    }

    /**
     * 导航项点击打开该项的商品列表页
     */
    private void showNavigation(final JSONArray items) {
        final Activity activity = view.getHostActivity();
        // Each item is 90dp wide and fills the strip's height. For example, at density 2.0 this is
        // 90 * 2 + 0.5 = 180.5, cast to 180px.
        final int width = ConvertUtil.dpToPx(90);
        RecyclerView recycler = view.getRecyclerNavigation();
        // A new layout manager and adapter are set on every load, so a refresh rebuilds the strip
        // from the new array.
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(activity);
                item.setGravity(Gravity.CENTER);
                item.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final JSONObject item = items.optJSONObject(position);
                ((TextView) holder.itemView).setText(item.optString("title"));
                // The listener captures this position's JSON, so a recycled holder gets a fresh
                // listener on each bind. NineGatherPresenter later sends intent_id as the cid
                // query.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, NineGatherGoodsListActivity.class);
                    intent.putExtra("intent_title", item.optString("title"));
                    intent.putExtra("intent_tag", item.optString("tag"));
                    intent.putExtra("intent_id", item.optString("id"));
                    activity.startActivity(intent);
                });
            }

            @Override
            public int getItemCount() {
                return items.length();
            }
        });
    }
}
