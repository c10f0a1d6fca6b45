/*
 * Shows the goods of one category as a pull-to-refresh list inside either the home tab or the 9.9
 * tab. newInstance stores the category id and the parent in the arguments. initPresenter picks
 * that parent's static float-button views, and initViews wires the list and then calls
 * loadDataIfReady. Data loads only once the fragment is both visible and prepared, and only while
 * the adapter is empty. Returning to a loaded page therefore only rebinds the float buttons.
 */
package com.braronix.shoppingguide.page.index.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.page.index.home1.IndexHomeNewFragment;
import com.braronix.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.braronix.shoppingguide.ui.adapter.GoodsAdapter;
import com.braronix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.braronix.shoppingguide.util.recycler.FloatButtonHelper;
import com.dataoke.shoppingguide.app711877.R;

/**
 * 首页和 9.9 每个分类 tab 的商品列表，浮动按钮用所在 tab 的
 */
public class GoodsListFragment extends BaseChildFragment implements OnRefreshListener {

    /**
     * Values for the parent argument; any value other than PARENT_HOME is treated as the 9.9 tab.
     */
    public static final int PARENT_HOME = 0;
    public static final int PARENT_NINE = 1;

    private final GoodsAdapter adapter = new GoodsAdapter();
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recycler;
    private FloatButtonHelper floatButtons;

    public static GoodsListFragment newInstance(String cid, int parent) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putInt("parent", parent);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_list, container, false);
    }

    @Override
    public void initPresenter() {
        if (getArguments().getInt("parent") == PARENT_HOME) {
            floatButtons = new FloatButtonHelper(IndexHomeNewFragment.getRelativeFloatBtn(),
                    IndexHomeNewFragment.getLinearFloatBtnNum(), IndexHomeNewFragment.getLinearFloatBtnToTop());
        } else {
            floatButtons = new FloatButtonHelper(IndexNineNewFragment.getFloatBtnLayout(),
                    IndexNineNewFragment.getFloatNumLayout(), IndexNineNewFragment.getFloatToTopLayout());
        }
    }

    @Override
    protected void initViews() {
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        recycler = rootView.findViewById(R.id.swipe_target);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hidden pages do not move the float buttons their parent tab shares.
                if (isVisible) {
                    floatButtons.update();
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);
        // Set before loadDataIfReady so a page that is already visible loads at once.
        isPrepared = true;
        loadDataIfReady();
    }

    @Override
    protected void loadDataIfReady() {
        if (isVisible && isPrepared) {
            floatButtons.follow(recycler);
            floatButtons.update();
            // A non-empty adapter means the page loaded before; after that, a refresh happens only
            // by pulling or by a new intent.
            if (adapter.getItemCount() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // No loading or error view is passed, so a failed request only stops the refresh spinner
        // and leaves the current items in place.
        ApiClient.get(activity, "goods", new ViewCallback(null, null, swipeLayout, false,
                data -> adapter.setItems(data.optJSONArray("list"))), "cid", getArguments().getString("cid"));
    }

    /**
     * 推送跳到本页：回到顶部并重新加载
     */
    @Override
    public void onNewIntent(Intent intent) {
        recycler.scrollToPosition(0);
        onRefresh();
    }
}
